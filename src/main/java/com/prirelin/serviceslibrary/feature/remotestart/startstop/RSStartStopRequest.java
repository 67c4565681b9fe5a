/*
 * Assembles a remote start or stop request from a context and a Data body. The body carries the
 * application ID, initiator, start reason, message type parameter, identifiers, user location,
 * notification settings and status fields. A new request holds a default context and a Data whose
 * strings are empty and whose location, notification and identifiers are empty-valued objects, so
 * a partly filled body has no null members unless a setter passes null. The getters return the
 * stored objects themselves, so changes made through them reach this request.
 */
package com.prirelin.serviceslibrary.feature.remotestart.startstop;

import com.prirelin.serviceslibrary.base.MbContext;
import com.prirelin.serviceslibrary.feature.remotestart.BaseRSDataHandler;

@SuppressWarnings("WeakerAccess")
public class RSStartStopRequest {

    //Data
    private Data Data = new Data();
    //Context
    private MbContext context = new MbContext();

    /**
     * Relies on the field initializers for a default Data and context.
     */
    public RSStartStopRequest() {
    }

    /**
     * Replaces the whole body, so values set on the earlier Data object are not carried over.
     */
    public void setData(Data Data) {
        this.Data = Data;
    }

    public void setContext(MbContext context) {
        this.context = context;
    }

    public MbContext getContext() {
        return context;
    }

    /**
     * Returns the stored body itself, so setters called on the result change this request.
     */
    public Data getData() {
        return Data;
    }

    //Notification
    public static class Notification {
        //sms
        public String smsNotificationFlag = "";
        public String emailNotificationFlag = "";
        public String alertSMSNumber = "";
        public String alertEmail = "";

        /**
         * Arguments are stored in the order smsNotificationFlag, emailNotificationFlag,
         * alertSMSNumber, alertEmail; the default Data passes four empty strings.
         */
        public Notification(String smsNotificationFlag, String emailNotificationFlag, String alertSMSNumber, String alertEmail) {
            this.smsNotificationFlag = smsNotificationFlag;
            this.emailNotificationFlag = emailNotificationFlag;
            this.alertSMSNumber = alertSMSNumber;
            this.alertEmail = alertEmail;
        }
    }

    //== Data ==
    public static class Data {
        //applicationID
        private String applicationID = "";
        //Initiator
        private String initiator = "";
        //start Reason
        private String startReason = "";
        // messsageType param
        private String messageTypeParam = "";
        //identify type
        private BaseRSDataHandler.IdentifierType IdentifierType = new BaseRSDataHandler.IdentifierType("", "", "");
        //User location
        private BaseRSDataHandler.Location userLocation;
        //Notification
        private Notification notification;
        //rs status
        private String rsStatus;
        //rs desc
        private String rsDesc;


        /**
         * Sets the string fields to empty again and creates the location and notification with
         * empty values. IdentifierType comes from its field initializer, so every member of a new
         * Data starts non-null.
         */
        public Data() {
            this.applicationID = "";
            this.initiator = "";
            this.startReason = "";
            this.userLocation = new BaseRSDataHandler.Location("", "");
            this.notification = new Notification("", "", "", "");
            this.messageTypeParam = "";
            this.rsStatus = "";
            this.rsDesc = "";
        }

        /**
         * Replaces the identifier object whole; passing null leaves the body without identifiers.
         */
        public void setIdentifierType(BaseRSDataHandler.IdentifierType identifierType) {
            IdentifierType = identifierType;
        }

        public void setApplicationID(String applicationID) {
            this.applicationID = applicationID;
        }

        public void setInitiator(String initiator) {
            this.initiator = initiator;
        }

        public void setStartReason(String startReason) {
            this.startReason = startReason;
        }

        /**
         * Replaces the default empty location; the coordinates stay strings as Location holds
         * them.
         */
        public void setUserLocation(BaseRSDataHandler.Location userLocation) {
            this.userLocation = userLocation;
        }

        public void setNotification(Notification notification) {
            this.notification = notification;
        }

        public void setMessageTypeParam(String messageTypeParam) {
            this.messageTypeParam = messageTypeParam;
        }

        /**
         * Status and description are set on the request body too, under the same names as the
         * reply's Data fields.
         */
        public void setRsStatus(String rsStatus) {
            this.rsStatus = rsStatus;
        }

        public void setRsDesc(String rsDesc) {
            this.rsDesc = rsDesc;
        }

        /**
         * Only getter on the body; its other fields can be set from outside this class but not
         * read.
         */
        public String getMessageTypeParam() {
            return messageTypeParam;
        }
    }

}
