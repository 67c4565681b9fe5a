/*
 * Holds the request for a driving journal status call. An AccountInformation with TCU ID, account
 * ID and VIN sits inside Data next to a TCU type, and Data sits beside an MbContext. Values come
 * in through constructors or setters; the class exposes no getters and no payload method.
 */
package com.prirelin.serviceslibrary.feature.drivingjournal.status;

import com.prirelin.serviceslibrary.base.MbContext;

public class DjStatusRequest {
    private Data Data;
    private MbContext context;

    public void setData(Data data) {
        Data = data;
    }

    public void setContext(MbContext context) {
        this.context = context;
    }

    public static class Data {
        private AccountInformation AccountInformation;
        private String tcuType;

        /**
         * There is no no-argument constructor, so a Data must start with both values; the setters
         * only replace them afterwards.
         */
        public Data(AccountInformation accountInfo, String tcutype) {
            this.AccountInformation = accountInfo;
            this.tcuType = tcutype;
        }

        public void setAccountInformation(AccountInformation accountInformation) {
            AccountInformation = accountInformation;
        }

        public void setTcuType(String tcuType) {
            this.tcuType = tcuType;
        }
    }

    public static class AccountInformation {
        private String TCUID;

        private String AccountID;

        private String VIN;

        public AccountInformation(String tcuid, String accountId, String vin) {
            this.TCUID = tcuid;
            this.AccountID = accountId;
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

}
