/*
 * Builds an outgoing report of message events: callers fill the envelope strings and a list of
 * MsgEventLog entries through setters. Every field starts as "" or an empty list, so anything left
 * unset stays that way rather than becoming null.
 */
package com.prirelin.serviceslibrary.feature.messagecenter.messagereporting;

import java.util.ArrayList;

public class MessageReportingRequest {

    private String region = "";
    private String organization = "";
    private String transactionId = "";
    private String timeStamp = "";
    /**
     * setMsgEventLog replaces this reference with the caller's list rather than copying its
     * entries, so later changes to that list show here and passing null stores null.
     */
    private ArrayList<MsgEventLog> msgEventLog = new ArrayList<MsgEventLog>();
    private String sourceName = "";
    private String applicationName = "";

    public void setRegion(String region) {
        this.region = region;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setMsgEventLog(ArrayList<MsgEventLog> msgEventLog) {
        this.msgEventLog = msgEventLog;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }



    /**
     * One reported event; its four strings also default to "" and are filled through setters.
     */
    public static class MsgEventLog{
        private String eventReported = "";
        private String eventCode = "";
        private String msgId = "";
        private String eventDetail = "";

        public void setEventReported(String eventReported) {
            this.eventReported = eventReported;
        }

        public void setEventCode(String eventCode) {
            this.eventCode = eventCode;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setEventDetail(String eventDetail) {
            this.eventDetail = eventDetail;
        }
    }
}
