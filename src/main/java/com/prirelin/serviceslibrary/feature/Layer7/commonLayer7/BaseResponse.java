/*
 * Holds the common envelope of a Layer7 reply: a Response block with code, description, status and
 * a nested Tracing id and timestamp, plus a shared Context. Subclasses read the protected Response
 * field in their own validateResponse overrides to decide success from the response code.
 */
package com.prirelin.serviceslibrary.feature.Layer7.commonLayer7;

import com.prirelin.serviceslibrary.base.ServiceResponse;

public class BaseResponse extends ServiceResponse {

    /**
     * The field has the same name as the inner Response type, so subclasses write
     * Response.getResponseCode() against this field.
     */
    protected Response Response;
    protected Context context;

    public Response getResponse() {
        return Response;
    }

    public void setResponse(Response response) {
        Response = response;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Default for the base envelope: it never counts as valid until a subclass supplies its own
     * code check.
     */
    @Override
    public boolean validateResponse() {
        return false;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing BaseResponse, as in new
     * Response() inside a subclass constructor.
     */
    public class Response {
        private String ResponseCode;
        private String ResponseDescription;
        private String ResponseStatus;
        private Tracing Tracing;

        public Tracing getTracing() {
            return Tracing;
        }

        public void setTracing(Tracing tracing) {
            Tracing = tracing;
        }


        public String getResponseCode() {
            return ResponseCode;
        }

        public void setResponseCode(String responseCode) {
            ResponseCode = responseCode;
        }

        public String getResponseDescription() {
            return ResponseDescription;
        }

        public void setResponseDescription(String responseDescription) {
            ResponseDescription = responseDescription;
        }

        public String getResponseStatus() {
            return ResponseStatus;
        }

        public void setResponseStatus(String responseStatus) {
            ResponseStatus = responseStatus;
        }




        /**
         * Also non-static, so a Tracing can only be created through an existing Response instance.
         */
        public class Tracing {
            private String TraceID;
            private String TraceTimestamp;

            public String getTraceID() {
                return TraceID;
            }

            public void setTraceID(String traceID) {
                TraceID = traceID;
            }

            public String getTraceTimestamp() {
                return TraceTimestamp;
            }

            public void setTraceTimestamp(String traceTimestamp) {
                TraceTimestamp = traceTimestamp;
            }
        }


    }
}
