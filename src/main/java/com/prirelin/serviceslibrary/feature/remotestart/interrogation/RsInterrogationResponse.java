/*
 * Models the reply to an interrogation request. It holds a response block with code, status and
 * description, a context, and a Data body that echoes the command and identifiers and adds the
 * remote start status and description. The class has no setters or constructors of its own, and
 * validateResponse decides success from the response code alone.
 */
package com.prirelin.serviceslibrary.feature.remotestart.interrogation;

import com.prirelin.serviceslibrary.base.MbContext;
import com.prirelin.serviceslibrary.base.ServiceResponse;
import com.prirelin.serviceslibrary.feature.remotestart.BaseRSDataHandler;

@SuppressWarnings("unused")
public class RsInterrogationResponse extends ServiceResponse {
    //Response
    private BaseRSDataHandler.Response response;
    // Context
    @SuppressWarnings("FieldCanBeLocal")
    private MbContext context;
    //Data
    private Data Data = null;

    //==  Response ==

    public BaseRSDataHandler.Response getResponse() {
        return response;
    }

    /**
     * Counts the reply as successful only when the response block and its code are present and the
     * code equals 2000, ignoring case. A null response or code gives false, as does any other code
     * such as 200.
     */
    @Override
    public boolean validateResponse() {
        return response != null && response.getResponseCode() != null && response.getResponseCode().equalsIgnoreCase("2000");
    }

    //== Data ==
    public static class Data {
        //InterrogationCommand
        public String interrogationCommand;
        //interrogation data, includes identifiable data type
        public BaseRSDataHandler.IdentifierType IdentifierType;
        //Remote start status
        public String rsStatus = "";
        //Remote start desc message
        public String rsDesc = "";

        /**
         * rsStatus and rsDesc default to empty strings, while interrogationCommand and
         * IdentifierType start as null.
         */
        public Data() {

        }

        public String getRsStatus() {
            return rsStatus;
        }

        public String getRsDesc() {
            return rsDesc;
        }
    }
}
