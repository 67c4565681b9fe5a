package com.prirelin.serviceslibrary.feature.valetprotect.valetprotectupdate;

import com.prirelin.serviceslibrary.base.ServiceResponse;

/**
 * Reply to a Valet Protect update. Screens read only the outcome.
 */
public class ValetProtectUpdateResponse extends ServiceResponse {

    /**
     * Envelope of the reply. Only responseStatus decides success; code and description are
     * kept for the stored copy.
     */
    private String responseCode;
    private String responseStatus;
    private String responseDescription;

    @Override
    public boolean validateResponse() {
        // A null status counts as failure. The match ignores case, so "success" and "SUCCESS" both
        // pass; any other value, including an empty string, fails.
        return responseStatus != null && responseStatus.equalsIgnoreCase("SUCCESS");
    }
}
