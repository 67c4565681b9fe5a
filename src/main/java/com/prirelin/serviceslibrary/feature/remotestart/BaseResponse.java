/*
 * Holds the code, status and description of a service reply, read through getters only; nothing
 * here sets them, so all three stay null until assigned through the public fields.
 */
package com.prirelin.serviceslibrary.feature.remotestart;

public class BaseResponse {
    public String ResponseCode;
    public String ResponseStatus;
    public String ResponseDescription;

    /**
     * The response classes null-check this value before comparing it with 2000, because it may be
     * null.
     */
    public String getResponseCode() {
        return ResponseCode;
    }

    public String getResponseDescription() {
        return ResponseDescription;
    }

    public String getResponseStatus() {
        return ResponseStatus;
    }
}
