/*
 * Models the reply to a start or stop request. It pairs a response block and a context with a Data
 * body that mirrors the request body's fields, including the request's Notification type. Every
 * field is read through getters, with no setters or constructors defined here, and
 * validateResponse decides success from the response code alone.
 */
package com.prirelin.serviceslibrary.feature.remotestart.startstop;

import com.prirelin.serviceslibrary.base.MbContext;
import com.prirelin.serviceslibrary.base.ServiceResponse;
import com.prirelin.serviceslibrary.feature.remotestart.BaseRSDataHandler;

@SuppressWarnings("unused")
public class RsStartStopResponse extends ServiceResponse {
    //Data
    private Data Data;
    //Response
    private BaseRSDataHandler.Response response;
    //Context
    @SuppressWarnings("FieldCanBeLocal")
    private MbContext context;

    /**
     * Returns whatever context the reply holds; it has no default, so it may be null.
     */
    public MbContext getContext() {
        return context;
    }

    public Data getData() {
        return Data;
    }

    //==  Response ==

    public BaseRSDataHandler.Response getResponse() {
        return response;
    }

    /**
     * True only if the response block exists, its code is non-null and the code equals 2000
     * ignoring case. For example, a code of 2000 passes, while 200, 4000 or a missing response
     * block fails.
     */
    @Override
    public boolean validateResponse() {
        return response != null && response.getResponseCode() != null && response.getResponseCode().equalsIgnoreCase("2000");
    }

    //== Data Response ==

    public static class Data {
        //applicationID
        private String applicationID = "";
        //Initiator
        private String initiator = "";
        //start Reason
        private String startReason = "";
        //messsageTypeParam
        private String messageTypeParam = "";
        //identify type
        private BaseRSDataHandler.IdentifierType IdentifierType;
        //User location
        private BaseRSDataHandler.Location userLocation;
        //Notification
        private RSStartStopRequest.Notification notification;
        //rs status
        private String rsStatus;
        //rs desc
        private String rsDesc;

        /**
         * Unlike the four strings that start empty, IdentifierType, userLocation, notification,
         * rsStatus and rsDesc have no initializer and read as null until assigned.
         */
        public BaseRSDataHandler.IdentifierType getIdentifierType() {
            return IdentifierType;
        }

        public String getApplicationID() {
            return applicationID;
        }

        public String getInitiator() {
            return initiator;
        }

        public String getStartReason() {
            return startReason;
        }

        public BaseRSDataHandler.Location getUserLocation() {
            return userLocation;
        }

        /**
         * Returns the request's Notification type, so both directions share one class for these
         * settings.
         */
        public RSStartStopRequest.Notification getNotification() {
            return notification;
        }

        public String getMessageTypeParam() {
            return messageTypeParam;
        }

        public String getRsStatus() {
            return rsStatus;
        }

        public String getRsDesc() {
            return rsDesc;
        }
    }
}
