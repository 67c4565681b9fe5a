package com.prirelin.serviceslibrary.feature.doorlockunlockhermes;

/**
 * Request body for door lock and unlock. The constructor always fills Data, so getData is non-null
 * unless setData(null) is called.
 */
public class DoorLockUnlockRequest {

    private Data Data = null;
    public DoorLockUnlockRequest() {
        this.Data = new Data();
    }

    public Data getData() {
        return this.Data;
    }

    /**
     * Replaces the Data built in the constructor. Passing null leaves the request with no data
     * block.
     */
    public void setData(Data Data) {
        this.Data = Data;
    }


    /**
     * Data is a non-static inner class, so an instance can only be made through an enclosing
     * DoorLockUnlockRequest, as the constructor does.
     */
    public class Data {

        /**
         * All six fields start null. The class holds no defaults and checks no values.
         */
        private String TCUID;

        private String TCUType;

        private String AccountID;

        private String VIN;

        private String TraceID;

        private String TraceTimestamp;

         /**
         * TCUID
         * <p>
         * @return
         * The TCUID
         */
        public String getTCUID() {
            return TCUID;
        }

        /**
         * TCUID
         *
         * @param TCUID
         * The TCUID
         */
        public void setTCUID(String TCUID) {
            this.TCUID = TCUID;
        }

        /**
         * TCUType
         * <p>
         * @return
         * The TCUType
         */
        public String getTCUType() {
            return TCUType;
        }

        /**
         * TCUType
         *
         * @param TCUType
         * The TCUType
         */
        public void setTCUType(String TCUType) {
            this.TCUType = TCUType;
        }

        /**
         * AccountID
         * <p>
         * @return
         * The AccountID
         */
        public String getAccountID() {
            return AccountID;
        }

        /**
         * AccountID
         *
         * @param AccountID
         * The AccountID
         */
        public void setAccountID(String AccountID) {
            this.AccountID = AccountID;
        }


        /**
         * VIN
         * <p>
         * @return
         * The VIN
         */
        public String getVIN() {
            return VIN;
        }

        /**
         * VIN
         *
         * @param VIN
         * The VIN
         */
        public void setVIN(String VIN) {
            this.VIN = VIN;
        }

        /**
         * TraceID
         * <p>
         * @return
         * The TraceID
         */
        public String getTraceID() {
            return TraceID;
        }

        /**
         * TraceID
         *
         * @param TraceID
         * The TraceID
         */
        public void setTraceID(String TraceID) {
            this.TraceID = TraceID;
        }


        /**
         * TraceTimestamp
         * <p>
         * @return
         * The TraceTimestamp
         */
        public String getTraceTimestamp() {
            return TraceTimestamp;
        }

        /**
         * TraceTimestamp
         *
         * @param TraceTimestamp
         * The TraceTimestamp
         */
        public void setTraceTimestamp(String TraceTimestamp) {
            this.TraceTimestamp = TraceTimestamp;
        }

    }

}
