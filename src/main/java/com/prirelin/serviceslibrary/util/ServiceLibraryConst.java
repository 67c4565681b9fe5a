/*
 * Holds constants shared across the services library: service request identifiers, response and
 * status strings, request defaults, certificate database operation identifiers and controller
 * tags. Every member is static, and nested types are either plain enums or interfaces holding
 * constants. Controllers implements StringConstant, so each tag string is read through get()
 * rather than from a public field.
 */
package com.prirelin.serviceslibrary.util;

public final class ServiceLibraryConst {

    /**
     * Plain enum constants carry no data of their own; name() and ordinal() are their only
     * built-in values, so reordering these constants changes every ordinal after the move.
     */
    public enum serviceName {
        FORCE_UPGRADE,
        DOOR_LOCK, DOOR_UNLOCK, SEARCH_POI, SEARCH_DEALER,
        PHEV_RCS_DATA, PHEV_DEPARTURE_TIME,
        HORN_LIGHTS, SELLING_DEALER,

        PREFERRED_DEALER, INITIATE_VEHICLE_LOCATE, POLLING_VEHICLE_LOCATE,

        ACCOUNT_DETAILS, AUTHENTICATE, PASS_CURRENT_LOCATION, SEND_TO_BENZ,

        SEARCH_ADDRESS, CURFEW_MINDER_STATUS,

        VALET_PROTECT_STATUS, VALET_PROTECT_UPDATE,
        UPDATE_ACCOUNT_DETAILS, CURFEW_MINDER_SETTINGS_UPDATE,

        RS_STATUS, RS_START_STOP,
        LIST_MESSAGES, RETRIEVE_SELECTIVE_MESSAGE, DELETE_MESSAGE,
        REPORTING_MESSAGE, PNS_REGISTRATION,
        PNS_DEREGISTRATION,

        RS_TEMPERATURE,

        DRIVING_JOURNAL_STATUS, DRIVING_JOURNAL_UPDATE,
        DOOR_LOCK_HERMES, DOOR_UNLOCK_HERMES, AUTHORIZATION_SERVICE, DOOR_LOCK_UNLOCK,
        GET_DELIVERY_METHOD, ADD_DELIVERY_METHOD, GET_ASSET_DETAILS, MOBILE_DEVICE_PAIRING,
        GETCERTID, VALIDATE_REGISTRATION
    }

    /**
     * Interface fields are implicitly public static final, so these are read as, for example,
     * ResponseDescription.SUCCESS without any instance.
     */
    public static interface ResponseDescription {
        String ACCOUNT_INFORMATION_FOUND = "ACCOUNT INFORMATION FOUND.";
        String DEALER_INFORMATION_FOUND = "DEALER INFORMATION FOUND.";
        String SUCCESS = "Success";
        /**
         * Aliases the outer OP_SUCCESS_STR, so both names resolve to "opSuccess" and a change to
         * the outer constant carries over here.
         */
        String OP_SUCCESS = ServiceLibraryConst.OP_SUCCESS_STR;
    }

    public static final String TRUE = "true";
    public static final String SOURCE_NAME = "MAPP";
    public static final String RESPONSE_SUCCESS = "Response Success";
    public static final String RESPONSE_FAILURE = "Response Failure";
    public static final String NETWORK_FAILURE = "NETWORK FAILURE";
    public static final String NEWTORK_ERROR = "Network Error";
    public static final String SERVER_ERROR = "Server error";
    public static final String TIME_OUT = "Timeout";
    public static final String SUCCESS_STR = "SUCCESS";
    public static final String OP_SUCCESS_STR = "opSuccess";
    /**
     * DEFAULT_RETRY_COUNT, DEFAULT_BACKOFF_MULTIPIER and ZERO_RETRY all hold the same value, 0.
     */
    public static final int DEFAULT_RETRY_COUNT = 0;
    public static final int BASE_REQUEST_SOCKET_TIMEOUT = 30000;
    public static final int DEFAULT_BACKOFF_MULTIPIER = 0;
    public static final int ZERO_RETRY = 0;
    public static final String OEM = "Mercedes-Benz";

    /**
     * Certificate store operations; like serviceName these constants hold nothing beyond their
     * names.
     */
    public enum database {
        GET_CERT, UPDATE_CERT, CERT_AVAILABLE, ADD_CERT, LOAD_CERT, DELETE_CERT;
    }

    /**
     * IntegerConstant has no implementing type in this file, while StringConstant is implemented
     * by Controllers.
     */
    public static interface IntegerConstant {
        int get();
    }

    public static interface StringConstant {
        String get();
    }

    /**
     * Each constant passes its tag string to the constructor and get() returns it, so
     * TAG_SEND2BENZ.get() yields "Send2Benz".
     */
    public static enum Controllers implements StringConstant {
        TAG_DOOR_LOCK_UNLOCK("Door_Lock_Unlock_Controller"),
        TAG_SEARCH_DEALER("DealerSearch"), TAG_LOCAL_DEALER_SEARCH(
                "Local_Dealer_Search"), TAG_SEARCH_ADDRESS("Search_Address"),
        TAG_SEARCH_DESTINATION("Search_Destination"),

        TAG_SEND2BENZ("Send2Benz"),

        TAG_HORN_LIGHTS("Horn_Lights"),

        TAG_ACCOUNT_DETAIL("Account_Detail"), TAG_GET_SINGLE_MESSAGE(
                "Get_Single_Message"), TAG_GET_MESSAGES("Get_Messages_List"),
        TAG_DELETE_MESSAGE("Delete_Single_Message"), TAG_UPDATE_ACCOUNT_DETAILS(
                "Update_Account_Details"),

        TAG_CURFEW_MINDER_STATUS("Curfew_Minder_Status"),

        TAG_CURRENT_MINDER_SETTING("Curfew_Minder_Settings"),

        TAG_AUTHENTICATION("Authentication");

        /**
         * Assigned once in the constructor and never reassigned afterwards, although it is not
         * declared final.
         */
        private String mTag;

        Controllers(String mTag) {
            this.mTag = mTag;
        }

        @Override
        public String get() {
            return mTag;
        }
    }

}
