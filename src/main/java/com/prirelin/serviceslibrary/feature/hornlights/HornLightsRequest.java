package com.prirelin.serviceslibrary.feature.hornlights;

/**
 * Request body for the horn and lights command.
 * Only setters: Gson writes the fields, so each field name is its JSON key. Unset fields
 * stay null and are left out.
 */
public class HornLightsRequest {

    private String region;
    private String emailId;
    private String organization;
    private String transactionId;
    private String timeStamp;
    private String flashTime;
    private String sourceName;
    private String applicationName;
    private String targetName;
    private String tcuId;

    public void setRegion(String region) {
        this.region = region;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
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

    public void setFlashTime(String flashTime) {
        this.flashTime = flashTime;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTcuId(String tcuId) {
        this.tcuId = tcuId;
    }
}
