/*
 * Reply to a device pairing call that adds no payload and accepts only response code 2000.
 */
package com.prirelin.serviceslibrary.feature.Layer7.mdpService;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.BaseResponse;

public class MobileDevicePairingResponse extends BaseResponse {


    @Override
    public boolean validateResponse() {
        // A null block or code fails; the code is trimmed and compared without case.
        if(Response !=null && Response.getResponseCode() !=null)
        {
            if(Response.getResponseCode().trim().equalsIgnoreCase("2000"))
                return true;
            else
                return false;
        }
        else return false;
    }
}
