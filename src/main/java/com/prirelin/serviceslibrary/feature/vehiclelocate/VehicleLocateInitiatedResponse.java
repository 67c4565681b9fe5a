package com.prirelin.serviceslibrary.feature.vehiclelocate;

import com.prirelin.serviceslibrary.base.ServiceResponse;

/**
 * Reply that a vehicle locate was started; the app then polls with the same transactionId.
 */
public class VehicleLocateInitiatedResponse extends ServiceResponse {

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
