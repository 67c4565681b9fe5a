/*
 * Carries seven string header fields, each defaulting to the empty string. They can be filled all
 * at once through the seven-argument constructor or one at a time through the getter and setter
 * pairs. The public fields and the accessors use the same storage, so a value set one way is seen
 * the other way.
 */
package com.prirelin.serviceslibrary.feature.remotestart;

@SuppressWarnings("WeakerAccess")
public class BaseHeader {
    public String SourceName = "";
    public String TargetName = "";
    public String TransactionId = "";
    public String Timestamp = "";
    public String Organization = "";
    public String Region = "";
    public String ApplicationName = "";

    /**
     * Leaves every field at its empty-string default, ready to be filled through the setters.
     */
    public BaseHeader() {
    }

    /**
     * Arguments map to fields in order, with transactionID filling TransactionId; null arguments
     * are stored as null in place of the empty defaults.
     */
    public BaseHeader(String sourceName, String targetName, String transactionID, String timestamp, String organization, String region, String applicationName) {
        this.SourceName = sourceName;
        this.TargetName = targetName;
        this.TransactionId = transactionID;
        this.Timestamp = timestamp;
        this.Organization = organization;
        this.Region = region;
        this.ApplicationName = applicationName;
    }

    public String getSourceName() {
        return SourceName;
    }

    public void setSourceName(String sourceName) {
        SourceName = sourceName;
    }

    public String getTargetName() {
        return TargetName;
    }

    public void setTargetName(String targetName) {
        TargetName = targetName;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    /**
     * Timestamp is held as a plain string, and no format is checked or parsed here.
     */
    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getApplicationName() {
        return ApplicationName;
    }

    public void setApplicationName(String applicationName) {
        ApplicationName = applicationName;
    }
}
