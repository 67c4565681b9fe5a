/*
 * Carries the driving journal status reply: tracking mode and interval strings in Data, a status
 * holder in Response, and an MbContext, all as public fields. validateResponse is true only when
 * Response and its status are non-null and the status equals Success ignoring case, so "SUCCESS"
 * passes and "Failed" does not.
 */
package com.prirelin.serviceslibrary.feature.drivingjournal.status;

import com.prirelin.serviceslibrary.base.MbContext;
import com.prirelin.serviceslibrary.base.ServiceResponse;
import com.prirelin.serviceslibrary.feature.remotestart.BaseResponse;

public class DjStatusResponse extends ServiceResponse {
    public DrivingJournalStatusResponseData Data;
    public BaseResponse Response;
    public MbContext context;

    public DjStatusResponse(){
    }

    public DjStatusResponse(DrivingJournalStatusResponseData data, BaseResponse response, MbContext context) {
        this.Data = data;
        this.Response = response;
        this.context = context;
    }

    public static class DrivingJournalStatusResponseData {
        public String trackingMode;
        public String trackingInterval;
    }

    @Override
    public boolean validateResponse() {
        return Response != null && Response.getResponseStatus() != null && Response.getResponseStatus().equalsIgnoreCase("Success");
    }

}
