package com.prirelin.serviceslibrary.feature.curfewminder.curfewmindersettings;

/**
 * Request body that turns Curfew Minder on or off (action) for a period.
 * Only setters: Gson writes the fields, so each field name is its JSON key. Unset fields
 * stay null and are left out.
 */
public class CurfewMinderSettingsRequest {

    private String region;
    private String organization;
    private String transactionId;
    private String timeStamp;
    private String sourceName;
    private String applicationName;
    private String accountId;
    private String vin;
    private String tcuId;
    private String action;
    private String startDate;
    private String endDate;
    private String alertSmsNumber;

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

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setTcuId(String tcuId) {
        this.tcuId = tcuId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setAlertSmsNumber(String alertSmsNumber) {
        this.alertSmsNumber = alertSmsNumber;
    }
}
