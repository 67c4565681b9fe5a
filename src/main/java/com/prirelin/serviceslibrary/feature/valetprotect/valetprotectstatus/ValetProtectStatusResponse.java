package com.prirelin.serviceslibrary.feature.valetprotect.valetprotectstatus;

import com.prirelin.serviceslibrary.base.ServiceResponse;

/**
 * Valet Protect status of the vehicle, "T" (on) or "F" (off). The app rewrites it in the stored
 * copy after an update, and reuses the stored copy only while it validates.
 */
public class ValetProtectStatusResponse extends ServiceResponse {

    /**
     * Envelope of the reply. Only responseStatus decides success; code and description are
     * kept for the stored copy.
     */
    private String responseCode;
    private String responseStatus;
    private String responseDescription;
    private String valetProtectStatus;

    public String getValetProtectStatus() {
        return valetProtectStatus;
    }

    public void setValetProtectStatus(String valetProtectStatus) {
        this.valetProtectStatus = valetProtectStatus;
    }

    @Override
    public boolean validateResponse() {
        // A null responseStatus counts as failure. The match ignores case, so "success" and
        // "SUCCESS" both pass. The status value itself must be present too.
        return responseStatus != null && responseStatus.equalsIgnoreCase("SUCCESS")
                && valetProtectStatus != null;
    }
}
