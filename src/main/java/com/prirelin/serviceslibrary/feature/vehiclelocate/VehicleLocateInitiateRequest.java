package com.prirelin.serviceslibrary.feature.vehiclelocate;

/**
 * Request body that starts locating the vehicle, sent with the phone's position.
 * Only setters: Gson writes the fields, so each field name is its JSON key. Unset fields
 * stay null and are left out.
 */
public class VehicleLocateInitiateRequest {

    private String region;
    private String organization;
    private String transactionId;
    private String timeStamp;
    private String sourceName;
    private String applicationName;
    private String latitude;
    private String longitude;
    private String tcuType;
    private String tcuId;

    public void setRegion(String region) {
        this.region = region;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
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

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTcuType(String tcuType) {
        this.tcuType = tcuType;
    }

    public void setTcuId(String tcuId) {
        this.tcuId = tcuId;
    }
}
