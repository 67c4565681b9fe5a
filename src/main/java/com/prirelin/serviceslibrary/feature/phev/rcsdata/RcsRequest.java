/*
 * Builds a request body holding VIN, TraceID and TraceTimestamp strings inside one RCSRequestData,
 * all defaulting to ""; callers set them and then call getJsonRequestPayload to get the wrapper as
 * a string.
 */
package com.prirelin.serviceslibrary.feature.phev.rcsdata;

import com.prirelin.serviceslibrary.util.LibraryUtil;

public class RcsRequest  {

    private RCSRequestData Data = new RCSRequestData();

    public RcsRequest() {
        super();
    }

    public RCSRequestData getData() {
        return Data;
    }

    public void setData(RCSRequestData data) {
        Data = data;
    }

    public static class RCSRequestData {
        public String VIN = "";
        public String TraceID = "";
        public String TraceTimestamp = "";

        /**
         * Resets the three strings to the "" their declarations already give.
         */
        public RCSRequestData() {
            VIN = "";
            TraceID = "";
            TraceTimestamp = "";
        }

        public String getVIN() {
            return VIN;
        }

        public void setVIN(String vIN) {
            VIN = vIN;
        }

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


    /**
     * Passes the whole wrapper, not only the inner data, to LibraryUtil.getStringFromObject and
     * returns its result.
     */
    public String getJsonRequestPayload() {
        return LibraryUtil.getStringFromObject(this);
    }

}
