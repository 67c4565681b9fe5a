/*
 * Plain string holder for the call context: source name, transaction id, timestamp, organization,
 * region and application name. BaseResponse carries one on replies, and MobileDevicePairingRequest
 * creates one up front for outgoing requests.
 */
package com.prirelin.serviceslibrary.feature.Layer7.commonLayer7;

public class Context {
    private String SourceName;
    private String TransactionId;
    /**
     * Kept as a raw string, with no parsing or format check here, so callers must supply it
     * already formatted.
     */
    private String Timestamp;
    /**
     * Organization, Region and ApplicationName are likewise plain strings with no defaults, so
     * they stay null until set.
     */
    private String Organization;
    private String Region;
    private String ApplicationName;

    public String getSourceName() {
        return SourceName;
    }

    public void setSourceName(String sourceName) {
        SourceName = sourceName;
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
