/*
 * validateResponse reports success only when the inherited Response has a code that, once trimmed,
 * equals 2000 or 2010; for example " 2010 " passes.
 */
package com.prirelin.serviceslibrary.feature.doorlockunlockhermes;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.BaseResponse;

public class DoorLockUnlockResponse extends BaseResponse {

    @Override
    public boolean validateResponse() {

        return Response != null
                && Response.getResponseCode() != null
                && (Response.getResponseCode().trim().equalsIgnoreCase("2000")
                || Response.getResponseCode().trim().equalsIgnoreCase("2010"));

    }

}
