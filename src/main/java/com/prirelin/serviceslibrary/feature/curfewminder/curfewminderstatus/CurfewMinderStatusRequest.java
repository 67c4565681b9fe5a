package com.prirelin.serviceslibrary.feature.curfewminder.curfewminderstatus;

/**
 * Request body for the Curfew Minder status of a vehicle.
 * Only setters: Gson writes the fields, so each field name is its JSON key. Unset fields
 * stay null and are left out.
 */
public class CurfewMinderStatusRequest {

    private String region;
    private String organization;
    private String accountId;
    private String transactionId;
    private String timeStamp;
    private String sourceName;
    private String applicationName;
    private String vin;
    private String tcuId;

    public void setRegion(String region) {
        this.region = region;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setTcuId(String tcuId) {
        this.tcuId = tcuId;
    }
}
