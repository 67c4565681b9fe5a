/*
 * Carries the fields of one send-to-car call: the caller sets each value through its setter, and
 * the object is then turned into JSON from its private fields. Nothing here reads a field back or
 * checks one.
 */
package com.prirelin.serviceslibrary.feature.send2benz;

/**
 * Request body that sends a destination to the car.
 * Only setters: Gson writes the fields, so each field name is its JSON key. Unset fields
 * stay null and are left out.
 */
public class Send2BenzRequest {

    /**
     * The first nine fields form the envelope of the call. Region, organization, transactionId,
     * timeStamp, sourceName, applicationName and accountId also appear in the Valet Protect status
     * request.
     */
    private String sourceName;
    private String transactionId;
    private String accountId;
    private String timeStamp;
    private String region;
    private String oem;
    private String organization;
    private String applicationName;
    private String website;
    /**
     * The poi fields and the two coordinates describe the destination. Coordinates travel as
     * strings, the same form POIAddressCol holds them in, so values taken from a search result fit
     * without conversion.
     */
    private String poiName;
    private String poiAddress;
    private String poiCity;
    private String poiState;
    private String poiCountry;
    private String poiZip;
    private String latitude;
    private String longitude;

    /**
     * Each setter stores its argument unchanged, null or empty included, and calling it again
     * replaces the earlier value.
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public void setPoiCity(String poiCity) {
        this.poiCity = poiCity;
    }

    public void setPoiState(String poiState) {
        this.poiState = poiState;
    }

    public void setPoiCountry(String poiCountry) {
        this.poiCountry = poiCountry;
    }

    public void setPoiZip(String poiZip) {
        this.poiZip = poiZip;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
