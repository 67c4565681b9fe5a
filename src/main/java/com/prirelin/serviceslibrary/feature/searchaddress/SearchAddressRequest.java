package com.prirelin.serviceslibrary.feature.searchaddress;

/**
 * Request body that looks up a typed address.
 * Only setters: Gson writes the fields, so each field name is its JSON key. Unset fields
 * stay null and are left out.
 */
public class SearchAddressRequest {

    private String sourceName;
    private String transactionId;
    private String searchAddressParameter;
    private String timeStamp;
    private String organization;
    private String region;
    private String applicationName;

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setSearchAddressParameter(String searchAddressParameter) {
        this.searchAddressParameter = searchAddressParameter;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }
}
