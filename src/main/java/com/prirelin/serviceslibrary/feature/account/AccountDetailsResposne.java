package com.prirelin.serviceslibrary.feature.account;

import com.prirelin.serviceslibrary.base.ServiceResponse;

/**
 * Account details of one account (the class name keeps the spelling its callers use).
 */
public class AccountDetailsResposne extends ServiceResponse {

    /**
     * Envelope of the reply. Only responseStatus decides success; code and description are
     * kept for the stored copy.
     */
    private String responseCode;
    private String responseStatus;
    private String responseDescription;
    private String accountName;
    private String accountStatus;
    private String email;
    private String primaryNumber;
    private String emergencyContactFirstName;
    private String emergencyContactLastName;
    private String emergencyNumber;

    public String getAccountName() {
        return accountName;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getEmail() {
        return email;
    }

    public String getPrimaryNumber() {
        return primaryNumber;
    }

    public String getEmergencyContactFirstName() {
        return emergencyContactFirstName;
    }

    public String getEmergencyContactLastName() {
        return emergencyContactLastName;
    }

    public String getEmergencyNumber() {
        return emergencyNumber;
    }

    @Override
    public boolean validateResponse() {
        // A null status counts as failure. The match ignores case, so "success" and "SUCCESS" both
        // pass; any other value, including an empty string, fails.
        return responseStatus != null && responseStatus.equalsIgnoreCase("SUCCESS");
    }
}
