/*
 * Builds the request for the authorization service. A caller fills a nested Data with a type,
 * source name, trace ID and trace timestamp, and passes it to the outer constructor.
 * getJsonRequestPayload then hands the whole object to LibraryUtil.getStringFromObject. The outer
 * object holds no other state and has no getter for its Data.
 */
package com.prirelin.serviceslibrary.feature.authorization;

import com.prirelin.serviceslibrary.util.LibraryUtil;

public class AuthorizationServiceRequest {

    private Data Data;

    public AuthorizationServiceRequest(Data data){
        this.Data=data;
    }



    public String getJsonRequestPayload(){

        return LibraryUtil.getStringFromObject(this);

    }

    public static class Data  {
        private String Type;
        private String SourceName;
        private String TraceID;
        private String TraceTimestamp;

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getSourceName() {
            return SourceName;
        }

        public void setSourceName(String sourceName) {
            SourceName = sourceName;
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

        /**
         * Arguments are stored in the order type, source name, trace ID, trace timestamp; swapping
         * two strings compiles but fills the wrong fields.
         */
        public Data(String type, String sourcename, String traceID, String traceTimeStamp){
            Type=type;
            SourceName=sourcename;
            TraceID= traceID;
            TraceTimestamp = traceTimeStamp;
        }

    }


}
