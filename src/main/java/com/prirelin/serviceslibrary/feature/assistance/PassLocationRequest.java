/*
 * Carries one location report for an assistance call as fifteen strings. Callers set them and
 * can't read them back, because the class has no getters. Setters copy their argument with no
 * parsing or checks, so the last call for a field wins and passing null clears it.
 */
package com.prirelin.serviceslibrary.feature.assistance;

/**
 * Request body that passes the phone's current location for an assistance call.
 * Only setters: Gson writes the fields, so each field name is its JSON key. Unset fields
 * stay null and are left out.
 */
public class PassLocationRequest {

    private String region;
    private String organization;
    private String transactionId;
    private String timeStamp;
    private String sourceName;
    private String applicationName;
    private String accountId;
    /**
     * Coordinates are stored as the exact string passed, so their precision and decimal mark are
     * whatever the caller formatted; no range is checked.
     */
    private String currentLatitude;
    private String currentLongitude;
    /**
     * tcuId and vin are independent of accountId here; nothing links them or checks that any of
     * the three is set.
     */
    private String tcuId;
    private String vin;
    /**
     * These two time strings are separate from timeStamp. Each is stored as passed, with no format
     * or ordering between them enforced.
     */
    private String dataReceivedTime;
    private String messageCreationTime;
    /**
     * The mobile number stays text, so a leading plus sign or zeros are kept as typed.
     */
    private String mobileNumber;
    private String serviceType;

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

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCurrentLatitude(String currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public void setCurrentLongitude(String currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public void setTcuId(String tcuId) {
        this.tcuId = tcuId;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setDataReceivedTime(String dataReceivedTime) {
        this.dataReceivedTime = dataReceivedTime;
    }

    public void setMessageCreationTime(String messageCreationTime) {
        this.messageCreationTime = messageCreationTime;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
