/*
 * Holds the values for one account update as thirteen strings. Callers fill them in through
 * setters and can't read them back, because the class has no getters. Each setter stores its
 * argument as given, with no trimming or checks. A second call replaces the first, and passing
 * null clears the field.
 */
package com.prirelin.serviceslibrary.feature.account;

/**
 * Request body that updates the contact details of an account.
 * Only setters: Gson writes the fields, so each field name is its JSON key. Unset fields
 * stay null and are left out.
 */
public class UpdateAccountRequest {

    private String region;
    private String organization;
    private String transactionId;
    private String timeStamp;
    private String sourceName;
    private String applicationName;
    /**
     * oem is set like every other field; nothing here requires it or checks its value.
     */
    private String oem;
    private String accountId;
    private String email;
    /**
     * Phone numbers are kept as text, so a leading plus sign or leading zeros survive exactly as
     * passed; no format is checked.
     */
    private String primaryNumber;
    private String emergencyContactFirstName;
    private String emergencyContactLastName;
    private String emergencyNumber;

    public void setRegion(String region) {
        this.region = region;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * The caller chooses the timeStamp format, since this class never parses it.
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPrimaryNumber(String primaryNumber) {
        this.primaryNumber = primaryNumber;
    }

    public void setEmergencyContactFirstName(String emergencyContactFirstName) {
        this.emergencyContactFirstName = emergencyContactFirstName;
    }

    public void setEmergencyContactLastName(String emergencyContactLastName) {
        this.emergencyContactLastName = emergencyContactLastName;
    }

    public void setEmergencyNumber(String emergencyNumber) {
        this.emergencyNumber = emergencyNumber;
    }
}
