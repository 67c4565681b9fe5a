package com.prirelin.serviceslibrary.feature.curfewminder.curfewminderstatus;

import com.prirelin.serviceslibrary.base.ServiceResponse;

/**
 * Curfew Minder status of the vehicle. The app rewrites status in the stored copy after an update.
 */
public class CurfewMinderStatusResponse extends ServiceResponse {

    /**
     * Envelope of the reply. Only responseStatus decides success; code and description are
     * kept for the stored copy.
     */
    private String responseCode;
    private String responseStatus;
    private String responseDescription;
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public boolean validateResponse() {
        // A null responseStatus counts as failure. The match ignores case, so "success" and
        // "SUCCESS" both pass. The status value itself must be present too.
        return responseStatus != null && responseStatus.equalsIgnoreCase("SUCCESS")
                && status != null;
    }
}
