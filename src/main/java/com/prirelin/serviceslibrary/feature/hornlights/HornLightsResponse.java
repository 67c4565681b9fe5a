/*
 * Holds a service reply as code, description and status strings, and judges success from the
 * status string alone.
 */
package com.prirelin.serviceslibrary.feature.hornlights;

import com.prirelin.serviceslibrary.base.ServiceResponse;

public class HornLightsResponse extends ServiceResponse {

    private String responseCode;
    private String responseDescription;
    private String responseStatus;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String mResponseCode) {
        this.responseCode = mResponseCode;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String mResponseDescription) {
        this.responseDescription = mResponseDescription;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String mResponseStatus) {
        this.responseStatus = mResponseStatus;
    }

    /**
     * Returns true only when the status is non-null and equals "TOS Received" ignoring case, so
     * "tos received" passes while null, "" or "Failed" fail; the code and description are never
     * read here.
     */
    @Override
    public boolean validateResponse() {
        return getResponseStatus() != null && getResponseStatus().equalsIgnoreCase("TOS Received");
    }
}
