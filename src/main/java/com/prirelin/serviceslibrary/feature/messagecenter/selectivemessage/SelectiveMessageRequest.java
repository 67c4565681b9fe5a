package com.prirelin.serviceslibrary.feature.messagecenter.selectivemessage;

/**
 * Request body for the full text of one message.
 * Only setters: Gson writes the fields, so each field name is its JSON key. Unset fields
 * stay null and are left out.
 */
public class SelectiveMessageRequest {

    private String region;
    private String organization;
    private String transactionId;
    private String timeStamp;
    private String sourceName;
    private String applicationName;
    private String messageId;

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

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
