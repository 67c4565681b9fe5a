package com.prirelin.serviceslibrary.feature.authorization;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.BaseResponse;

/**
 * AuthorizationServiceResponse is the response object which holds response data from authorization service
 */

public class AuthorizationServiceResponse extends BaseResponse {

    /**
     * True only when the response and its status are both present and the status equals SUCCESS in
     * any case. A null response or status gives false.
     */
    @Override
    public boolean validateResponse() {
        boolean status = false;
        if(getResponse() != null && getResponse().getResponseStatus() != null
                && getResponse().getResponseStatus().equalsIgnoreCase("SUCCESS")){
            status =  true;
        }
        return status;
    }
}
