/*
 * Builds the request for a driving journal update call and turns it into a string payload. A
 * caller fills a Data with tracking mode, tracking type, TCU type, an AccountInformation and
 * optional retry and duration settings, and pairs it with an MbContext through the setters.
 * getJsonRequestPayload then hands the whole object to LibraryUtil.getStringFromObject.
 * RetryInterval and TrackingDuration are separate unit and value string pairs.
 */
package com.prirelin.serviceslibrary.feature.drivingjournal.update;

import com.prirelin.serviceslibrary.base.MbContext;
import com.prirelin.serviceslibrary.util.LibraryUtil;

/**
 * This is a POJO class to create json FOR dj service
 * Data - data has a Account information object {@link AccountInformation},trackingMode,tcuType, trackingType
 * Context - IS MbContext
 */

public class DjUpdateRequest {

    private Data Data;
    private MbContext context;

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    public MbContext getContext() {
        return context;
    }

    public void setContext(MbContext context) {
        this.context = context;
    }


    /**
     * Data - Request data
     * AccountInformation - AccountInformation
     */

    public static class Data {

        /**
         * The three tracking strings start empty rather than null, and AccountInformation starts
         * as an instance holding three empty strings, so a Data built with no setter calls still
         * holds non-null values in these four fields.
         */
        private String trackingMode = "";
        private String trackingType = "";
        private String tcuType = "";
        private AccountInformation AccountInformation = new AccountInformation("", "", "");
        /**
         * The retry count, tracking interval, retry interval and tracking duration start null and
         * stay null unless their setter is called; the retry count and interval are held as text,
         * not numbers.
         */
        private String retryCount = null;
        private String trackingInterval = null;
        private RetryInterval retryInterval = null;
        private TrackingDuration trackingDuration  = null;

        public void setRetryCount(String retryCount) {
            this.retryCount = retryCount;
        }

        /**
         * Passing null here replaces the default empty AccountInformation with null.
         */
        public void setAccountInformation(AccountInformation accountInformation) {
            AccountInformation = accountInformation;
        }


        public void setTrackingInterval(String trackingInterval) {
            this.trackingInterval = trackingInterval;
        }

        public void setTrackingMode(String trackingMode) {
            this.trackingMode = trackingMode;
        }

        public void setTcuType(String tcuType) {
            this.tcuType = tcuType;
        }

        public void setTrackingType(String trackingType) {
            this.trackingType = trackingType;
        }

        public void setRetryInterval(RetryInterval retryInterval) {
            this.retryInterval = retryInterval;
        }

        public void setTrackingDuration(TrackingDuration trackingDuration) {
            this.trackingDuration = trackingDuration;
        }
    }

    /**
     * This is a separate type from the status request's AccountInformation of the same shape, so
     * an instance of one cannot be set on the other's Data.
     */
    public static class AccountInformation {

        private String TCUID;

        private String AccountID;

        private String VIN;

        public AccountInformation(String tcuid, String accountID, String vin) {
            this.TCUID = tcuid;
            this.AccountID = accountID;
            this.VIN = vin;
        }

        public void setTCUID(String TCUID) {
            this.TCUID = TCUID;
        }

        public void setAccountID(String accountID) {
            AccountID = accountID;
        }

        public void setVIN(String VIN) {
            this.VIN = VIN;
        }

    }

    /**
     * Unit and value are stored exactly as given, with no check on either; TrackingDuration
     * behaves the same way.
     */
    public static class RetryInterval {

        private String unit;
        private String value;

        public RetryInterval(String unit, String value) {
            this.unit = unit;
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    public static class TrackingDuration {

        private String unit;
        private String value;

        public TrackingDuration(String unit, String value) {
            this.unit = unit;
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * To convert java object to json string
     * @return the json string
     */
    public  String getJsonRequestPayload() {

        return LibraryUtil.getStringFromObject(this);
    }
}
