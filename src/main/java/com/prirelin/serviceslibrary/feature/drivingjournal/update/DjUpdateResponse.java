/*
 * Carries the driving journal update reply; validateResponse is true only when Response and its
 * status are non-null and the status equals Success ignoring case, for example "SUCCESS".
 */
package com.prirelin.serviceslibrary.feature.drivingjournal.update;

import com.prirelin.serviceslibrary.base.MbContext;
import com.prirelin.serviceslibrary.base.ServiceResponse;
import com.prirelin.serviceslibrary.feature.remotestart.BaseResponse;

public class DjUpdateResponse extends ServiceResponse {

    public BaseResponse Response;
    public MbContext context;

    @Override
    public boolean validateResponse() {
        return Response != null && Response.getResponseStatus() != null && Response.getResponseStatus().equalsIgnoreCase("Success");
    }
}
