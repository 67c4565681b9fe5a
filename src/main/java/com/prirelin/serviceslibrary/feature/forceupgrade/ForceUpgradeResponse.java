/*
 * Holds the force upgrade reply as three private parts: a status Response, a Data with two
 * build-date integers, and a Context with six strings. Callers read Data and Response through
 * getters, while context has no getter here. validateResponse reports success only when Response
 * and its status are non-null and the status equals SUCCESS ignoring case.
 */
package com.prirelin.serviceslibrary.feature.forceupgrade;

import com.prirelin.serviceslibrary.base.ServiceResponse;

public class ForceUpgradeResponse extends ServiceResponse {

    private Response Response;

    private Data Data;

    private Context context;

    public Data getData() {
        return Data;
    }

    public Response getResponse()
    {
        return Response;
    }

    /**
     * Context, Response and Data are inner rather than static classes, so creating one needs an
     * enclosing ForceUpgradeResponse instance, as in outer.new Data().
     */
    public class Context {
        public String ApplicationName;
        public String TransactionId;
        public String Region;
        public String SourceName;
        public String Organization;
        public String Timestamp;


        /**
         * Parameters run source name, transaction ID, timestamp, organization, region, application
         * name, which differs from the field order, so callers must follow this signature.
         */
        public Context(String sourcename, String transactionId,String timestamp, String organization, String region, String applicationName){

            this.ApplicationName=applicationName;
            this.TransactionId=transactionId;
            this.Region=region;
            this.SourceName=sourcename;
            this.Organization=organization;
            this.Timestamp=timestamp;

        }

        public String getApplicationName() {
            return ApplicationName;
        }

        public String getTransactionId() {
            return TransactionId;
        }

        public String getRegion() {
            return Region;
        }

        public String getSourceName() {
            return SourceName;
        }

        public String getOrganization() {
            return Organization;
        }

        public String getTimestamp() {
            return Timestamp;
        }
    }

    @Override
    public boolean validateResponse() {
        boolean status = false;
        if(this.Response != null &&
           this.Response.getResponseStatus() != null && this.Response.getResponseStatus().equalsIgnoreCase("SUCCESS")){

              status = true;
        }
        return status;
    }

    public class Response {

        public String ResponseCode;
        public String ResponseDescription;
        public String ResponseStatus;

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

    public class Data {
        /**
         * Both dates start at 0, so a Data whose values were never set reads 0 for each.
         */
        public int LastSupportedVersionBuiltDate = 0;
        public int CurrentVersionBuiltDate = 0;

        public int getLastSupportedVersionBuiltDate() {
            return LastSupportedVersionBuiltDate;
        }

        public int getCurrentVersionBuiltDate() {
            return CurrentVersionBuiltDate;
        }
    }
}
