/*
 * Holds the app's shared constants: fragment and tab tags, preference and extra keys, broadcast
 * action names, remote-start command texts, status and result codes, and a few settings, plus some
 * mutable flags shared across the process. Most members are compile-time constants, which javac
 * copies into every class that uses them, so reading one does not run this class's static
 * initialization. Touching CONTAINER_ID, SENDER_ID or one of the non-final fields does run it.
 * That initialization runs in textual order: getContainterID first, then the PropertyHolder lookup
 * that fills SENDER_ID. Nested types group login response codes, result codes, subscriber
 * products, dealer types and controller tags.
 */
package com.telvatix.common;

import com.telvatix.mb.util.PropertyHolder;

/**
 * Every member is static, so nothing here needs an instance.
 */
public class MBraceConstants {
    /**
     * Several of these values differ from their constant names, as with IGNITION_ON holding a
     * trigger text. Only the value text is seen at runtime, so renaming a constant changes
     * nothing, while editing a string changes what it matches.
     */
    public static final String LOCATION_ALERT_POPUP = "Location_alert_popoup";
    public static final String EXIT_FENCE = "noGeofenceIgnitionTrigger";
    public static final String IGNITION_ON = "ignitionOffToRunTrigger";
    public static final String IGNITION_OFF = "ignitionRunToOffTrigger";

    /**
     * Public and not final, so any code may overwrite it after class initialization. It starts as
     * whatever getContainterID returns, and as a non-constant field, reading it forces this class
     * to initialize.
     */
    public static int CONTAINER_ID;

    static {
        // Static initializers run top to bottom, so this assignment happens before mProps and
        // SENDER_ID further down are set. The call is legal this early because getContainterID
        // reads no static field of this class.
        CONTAINER_ID = getContainterID();
    }

    public static final String APPLICATION_NAME = "MBrace";
    public static final String UI_LANGUAGE = "en";
    public static final String REGION = "US";
    public static final String MARKET = "en-us";
    public static final String TOS = "TOS";
    public static final String OEM = "Mercedes-Benz";
    public static final int FLASHTIME = 5;
    /**
     * Dialog Fragment Tags
     */
    public static final String TAG_CUSTOM_PROGRESS_DIALOG = "tag_custom_progress_dialog";
    /**
     * These tags are compile-time constants, so javac copies each value into the classes that use
     * it. After changing a value, every such class must be recompiled or it keeps the old text.
     */
    public static final String TAG_MESSAGE_DIALOG_FRAGMENT = "tag_message_dialog_fragment";
    public static final String TAG_FIND_IN_CONTACTS_FRAGMENT = "tag_find_in_contacts_fragment";
    public static final String FRAGMENT_ADDRESS_CONFIRMATION_DIALOG = "tag_address_confirmation_dialog_fragment";
    public static final String TAG_TITLE_MESSAGE_DIALOG_FRAGMENT = "tag_title_message_dialog_fragment";
    public static final String TAG_PROGRESS_DIALOG_FRAGMENT = "tag_progress_dialog_fragment";
    public static final String TAG_CUSTOM_PROGRESS_DIALOG_BUTTON = "tag_custom_progress_dialog_button";
    public static final String TAG_CALL_TOUPDATE_DIALOG = "tag_call_toupdate_Dialog";
    public static final String TAG_UPGRADE_DIALOG_FRAGMENT = "tag_upgrade_dialog_fragment";
    public static final String TAG_YESNO_DIALOG_FRAGMENT = "tag_yesno_dialog_fragment";
    /**
     * Maps Fragment Tags
     */
    public static final String TAG_MAPS_FRAGMENT = "tag_maps_fragment";
    public static final String TAG_SEARCH_MAPS_FRAGMENT = "tag_search_maps_fragment";
    public static final String TAG_DETAILS_MAP_FRAGMENT = "tag_details_map_fragment";
    public static final String TAG_SEARCH_DETAILS_FRAGMENT = "tag_search_details_fragment";
    public static final String TAG_DEALER_MAPS_FRAGMENT = "tag_dealer_maps_fragment";
    public static final String TAG_DEALER_DETAILS_MAP_FRAGMENT = "tag_dealer_details_map_fragment";
    /**
     * Tabs
     */
    public static final String TAG_HOME_TAB = "tag_home";
    public static final String TAG_LOCATE_TAB = "tag_locate";
    public static final String TAG_SEND2BENZ_TAB = "tag_send2benz";
    public static final String TAG_PROTECT_TAB = "tag_valet_protect";
    public static final String TAG_CONCIERGE_TAB = "tag_concierge";
    public static final String TAG_MESSAGE_TAB = "tag_message";
    public static final String TAG_MORE_TAB = "tag_more";
    public static final String TAG_ACCOUNT_TAB = "tag_account";
    public static final String TAG_DEALER_TAB = "tag_dealer";
    /**
     * Login and Activation
     */
    public static final String ACCOUNT_NUMBER = "account_number";
    public static final String CERT_ID = "cert_Id";
    public static final String ACCOUNT_TCU2 = "TCU2";
    public static final String ACCOUNT_TCU3 = "TCU3";
    public static final String ACCOUNT_LCT = "LCT";

    public static final String TAG_HOME_FRAGMENT = "tag_home_fragment";
    public static final String TAG_SEARCH_DESTINATION_FRAGMENT = "tag_search_destination_fragment";
    public static final String TAG_VEHICLE_LOCATE_FRAGMENT = "tag_vehicle_locate_fragment";
    public static final String TAG_LOCATION_FRAGMENT = "tag_location_fragment";
    public static final String TAG_SEND2BENZ_FRAGMENT = "tag_send2benz_fragment";
    public static final String TAG_HORN_LIGHT_FRAGMENT = "tag_horn_light_fragment";
    public static final String TAG_ACCOUNT_LIST_FRAGMENT = "tag_account_fragment";
    public static final String TAG_DEALER_FRAGMENT = "tag_dealer_fragment";
    public static final String TAG_MESSAGE_FRAGMENT = "tag_message_fragment";
    public static final String TAG_MESSAGE_WEBVIEW_FRAGMENT = "tag_message_webView_fragment";
    public static final String TAG_MESSAGE_TEXTVIEW_FRAGMENT = "tag_message_textview_fragment";
    public static final String TAG_MORE_FRAGMENT = "tag_more_fragment";
    public static final String TAG_ASSISTANCE_FRAGMENT = "tag_assistance_fragment";
    public static final String TAG_ABOUT_FRAGMENT = "tag_about_fragment";
    public static final String TAG_DRIVE_TO_FRIEND_FRAGMENT = "tag_drive_to_friend_fragment";
    public static final String TAG_DRIVE_TO_FRIEND_INFO_FRAGMENT = "tag_drive_to_friend_info_fragment";
    public static final String TAG_DRIVE_TP_FRIEND_HELP_FRAGMENT = "tag_drive_to_friend_help_fragment";
    public static final String TAG_SEARCH_FRAGMENT = "tag_search_fragment";
    /**
     * Only the value text here is used in any comparison, so it may differ from the constant name
     * without changing behaviour. Editing the value, though, changes which stored tag matches.
     */
    public static final String TAG_SEARCH_ADDRESS_FRAGMENT = "tag_search_adress_fragment";
    public static final String TAG_SEARCH_DEALER_FRAGMENT = "tag_search_dearler_fragment";
    public static final String TAG_VALET_PROTECT_ON_FRAGMENT = "tag_valet_protect_on_fragment";
    public static final String TAG_VALET_PROTECT_STATUS_FRAGMENT = "tag_valet_protect_status_fragment";
    public static final String TAG_VALET_PROTECT_UNSUCCESSFUL_FRAGMENT = "tag_valet_protect_unsuccessful_fragment";
    public static final String TAG_VALET_PROTECT_SUCCESSFUL_FRAGMENT = "tag_valet_protect_successful_fragment";
    public static final String TAG_VALET_PROTECT_MAP_FRAGMENT = "tag_valet_protect_map_fragment";
    public static final String TAG_VALET_PROTECT_SETTINGS_FRAGMENT = "tag_valet_protect_seetings_fragment";
    public static final String TAG_VALET_PROTECT_ABOUT_FRAGMENT = "tag_valet_protect_about_fragment";
    public static final String TAG_VALET_PROTECT_HELP_FRAGMENT = "tag_valet_protect_help_fragment";
    public static final String TAG_EULA_FRAGMENT = "tag_eula_fragment";
    public static final String TAG_DEALER_DETAILS_FRAGMENT = "tag_dealer_details_fragment";
    public static final String TAG_ACCOUNT_NUMBERS_FRAGMENT = "tag_account_numbers_fragment";
    public static final String TAG_ACCOUNT_DETAIL_FRAGMENT = "tag_account_detail_fragment";
    public static final String TAG_ACCOUNT_EDIT_FRAGMENT = "tag_account_edit_fragment";
    public static final String TAG_ACCOUNT_UPDATE_UNSUCCESS_FRAGMENT = "tag_account_update_unsuccess_fragment";
    public static final String TAG_ACCOUNT_HELP_FRAGMENT = "tag_account_help_fragment";
    public static final String TAG_CONFIRM_ADRESS_FRAGMENT = "tag_confirm_adress_fragment";
    public static final String TAG_ENTER_ADRESS_FRAGMENT = "tag_enter_adress_fragment";
    public static final String TAG_REMOTE_START_FRAGMENT = "tag_remote_start_fragment";
    public static final String TAG_NOTIFICATION_SETTINGS_FRAGMENT = "tag_notification_settings_fragment";
    public static final String TAG_NOTIFICATION_SETTINGS_LIST_FRAGMENT = "tag_notification_settings_list_fragment";
    public static final String TAG_LANGUAGE_SETTINGS_FRAGMENT = "tag_language_settings_fragment";
    public static final String TAG_MESSAGE_CENTER_HOME_FRAGMENT = "tag_message_center_home_fragment";
    public static final String TAG_MESSAGE_CENTER_UNSUCCESS_FRAGMENT = "tag_message_center_unsucess_fragment";
    public static final String TAG_MESSAGE_CENTER_HELP_FRAGMENT = "tag_message_center_help_fragment";
    public static final String TAG_DRIVING_JOURNAL_HELP_SCREEN = "tag_driving_journal_help_screen";
    public static final String TAG_CURFEW_MINDER_HELP_SCREEN = "tag_curfew_minder_help_screen";
    /**
     * This differs from TAG_CURFEW_MINDER_HELP_SCREEN only by the missing tag_ prefix, so the two
     * are distinct keys and cannot stand in for each other.
     */
    public static final String CURFEW_MINDER_HELP_SCREEN = "curfew_minder_help_screen";

    public static final String TAG_DRIVING_JOURNAL_FRAGMENT = "tag_driving_journal_fragment";
    public static final String TAG_DRIVING_JOURNAL_UNSUCCESSFUL_FRAGMENT = "tag_driving_journal_unsuccessful_fragment";
    public static final String TAG_DRIVING_JOURNAL_FRAGMENT_ON_FRAGMENT = "tag_driving_journal_on_fragment";
    public static final String TAG_DRIVING_JOURNAL_FRAGMENT_OFF_FRAGMENT = "tag_driving_journal_off_fragment";
    public static final String TAG_DRIVING_JOURNAL_SERVICE_FRAGMENT = "tag_driving_journal_service_fragment";

    public static final String TAG_CURFEW_MINDER_HOME_FRAGMENT = "tag_curfew_minder_home_fragment";
    public static final String TAG_CURFEW_MINDER_STATUS_FRAGMENT = "tag_curfew_minder_status_fragment";
    public static final String TAG_CURFEW_MINDER_SERVICE_FRAGMENT = "tag_curfew_minder_service_fragment";
    public static final String TAG_CURFEW_MINDER_HELP_FRAGMENT = "tag_curfew_minder_help_fragment";
    public static final String TAG_CURFEW_MINDER_UNSUCCESSFUL_FRAGMENT = "tag_curfew_minder_unsuccessful_fragment";
    /**
     * As with the help-screen pair, this lacks the tag_ prefix of
     * TAG_CURFEW_MINDER_UNSUCCESSFUL_FRAGMENT, so equals treats the two as different strings.
     */
    public static final String CURFEW_MINDER_UNSUCCESSFUL_FRAGEMENT = "curfew_minder_unsuccessful_fragment";

    public static final String TAG_REMOTE_START_ABOUT_FRAGMENT = "tag_remote_start_about_fragment";
    public static final String TAG_REMOTE_START_SERVICE_FRAGMENT = "tag_remote_start_service_fragment";

    public static final String TAG_CONCEIRGE_FRAGMENT = "tag_conceirge_fragment";
    public static final String TAG_HORN_HELP_FRAGMENT = "tag_horn_help_fragment";
    public static final String TAG_HORN_UNSUCCESSFUL_FRAGMENT = "tag_horn_unsuccessful_fragment";
    public static final String TAG_LOCATE_HELP_FRAGMENT = "tag_locate_help_fragment";
    public static final String TAG_LOCATE_VEHICLE = "tag_locate_vehicle";

    // Door lock
    public static final String TAG_DOOR_LOCK_FRAGMENT = "tag_door_lock_fragment";
    public static final String TAG_DOOR_UNLOCK_FRAGMENT = "tag_door_unlock_fragment";
    public static final String TAG_DOOR_HELP_FRAGMENT = "tag_door_help_fragment";
    public static final String TAG_DOOR_LOCK_HELP_FRAGMENT = "tag_door_lock_help_fragment";
    public static final String TAG_DOOR_UNLOCK_HELP_FRAGMENT = "tag_door_unlock_help_fragment";
    public static final String TAG_DOOR_LOCK_UNSUCCESSFUL_FRAGMENT = "tag_door_lock_unsuccessful_fragment";
    public static final String TAG_DOOR_UNLOCK_UNSUCCESSFUL_FRAGMENT = "tag_door_unlock_unsuccessful_fragment";
    public static final String TAG_DOOR_LOCK_UNAVAILABLE_FRAGMENT = "tag_door_lock_unavailable_fragment";

    public static final String AUTH_IN_PROGRESS_STR = "authInProgress";
    public static final String AUTH_PASSED_STR = "authPassed";
    public static final String CYCLE_DURATION = "cycle_duration";
    public static final String CURRENT_LATITUDE = "current_latitude";
    public static final String CURRENT_LONGITUDE = "current_longitude";
    public static final String ASSET_DETAILS = "asset_details";
    public static final String SOURCE_NAME = "MAPP";
    /**
     * This is an int, while JSON_TARGET_NAME further down is a String. Despite the similar names,
     * they are separate values of different types.
     */
    public static final int TARGET_NAME = 1;
    //Static Strings
    public static final int POPUP_RED = 0xffCC0000;
    public static final int POPUP_GREEN = 0xff61C357;
    public static final String REQ_SUCCESS = "Success";
    public static final String AUTHENTICATION_PARSED_DATA = "authentication_parsed_data";
    //Ui String
    public static final String CURFEW_MINDER_PHONE = "curfew_minder_phone";
    public static final String DEFAULT_NOTIFICATION_MODE = "Status bar notification";
    /**
     * The value is a single space, not an empty string, so isEmpty() returns false for it while
     * trim().isEmpty() returns true.
     */
    public static final String MAIL_ID = " ";
    /**
     * These flags are one-letter Strings, not booleans, so they must be compared with equals
     * against the exact letter.
     */
    public static final String EMAIL_NOTIFICATION_FLAG = "F";
    public static final String SMS_NOTIFICATION_FLAG = "T";
    public static final String DRIVE2FRIEND_NOTIFICATION_TYPE = "SMS";
    public static final String ERROR_DESC_NO_RECORDS = "No Records Found";
    public static final String SERVICE_IN_PROGRESS = "service_in_progress";
    public static final String NOTIFICATION_SETTINGS_NOTIFICATIONS_VALUE = "notification_settings_notifications_value";
    public static final String NOTIFICATION_SETTINGS_RINGTONES_VALUE = "notification_settings_ringtones_value";
    public static final String NOTIFICATION_SETTINGS_RINGTONES_URI_VALUE = "notification_settings_ringtones_uri_value";
    public static final String NOTIFICATION_SETTINGS_VIBRATION_VALUE = "notification_settings_vibration_value";
    public static final String UNREAD_MESSAGE_COUNT = "unread_message_count";
    public static final String PUSH_CLICKED = "push_clicked";
    public static final String PUSH_NOTIFICATION_ALERTS_SETTINGS_SELECTED_POS = "push_notification_alerts_settings_selected_pos";
    public static final String PUSH_NOTIFICATION_RINGTONES_SETTINGS_SELECTED_POS = "push_notification_ringtones_settings_selected_pos";
    public static final String PUSH_NOTIFICATION_VIBRATION_SETTINGS_SELECTED_POS = "push_notification_vibration_settings_selected_pos";
    public static final String EXTRA_SELECTED_ACCOUNT = "selected_account";
    public static final String EXTRA_ADDRESS_FROM_CONTACTS = "address_from_contacts";
    /**
     * These codes are Strings, so a code taken from a response must be compared as text, for
     * example "0".equals(code). A value with leading zeros or spaces, or an Integer, would not
     * match.
     */
    public static final String ERROR_CODE_ZERO = "0";
    public static final String ERROR_CODE_101 = "101";
    public static final String DISTANCE_ERROR = "1008";
    public static final String CURRENT_LOCATION_FAIL = "current_location_fail";
    public static final String CURRENT_LOCATION_SUCCESS = "current_location_success";
    public static final String SUCCESS_CODE = "2000";
    public static final String CONTACT_METHOD_ADDED = "contact_method_added";
    public static final String SEARCH_BUTTON_CLICKED = "search_button_clicked";
    public static final String VEHICLE_LATITUDE = "vehicle_latitude";
    public static final String VEHICLE_LONGITUDE = "vehicle_longitude";
    public static final String SUCCESS_STR = "SUCCESS";
    public static final String DRIVING_JOURNAL_PARSE_DATA = "driving_journal_parse_data";
    public static final String VALET_PROTECT_PARSE_DATA = "valet_protect_parse_data";

    public static final String SEARCH_DESTINATION_PARSE_DATA = "search_destination_parse_data";
    public static final String CURRENT_LOCATION_SUCCESS_GPS = "current_location_success_gps";
    public static final String CURRENT_LOCATION_SUCCESS_NW = "current_location_success_nw";
    public static final String SEND2BENZ_PARSE_DATA = "send2benz_parse_data";
    public static final String MESSAGE_PARSE_DATA_ID = "message_parse_data_id";

    //Intent String
    public static final String URI = "tel://";
    public static final String ACTION_LANGUAGE_CHANGED = "com.telvatix.activity.ca.LANGUAGE_CHANGED";

    // Message center
    public static final String EXTRA_KEY_MESSAGES_URL = "key_url";
    public static final String EXTRA_KEY_MESSAGES_REQUEST = "key_request";
    public static final String EXTRA_KEY_MESSAGES_RECEIVED_UPDATED_MESSAGES = "key_retrieved_updated_messages";
    public static final String EXTRA_KEY_MESSAGES_RECEIVED_PUSH_MESSAGE_DATA = "key_received_push_message_data";
    public static final String ACTION_RECEIVED_UPDATED_MESSAGES = "com.telvatix.activity.action.RECEIVED_UPDATED_MESSAGES";
    public static final String ACTION_RECEIVED_PUSH_NOTIFICATION = "com.telvatix.activity.action.RECEIVED_PUSH_NOTIFICATION";
    /**
     * Unlike the two actions above, this action name carries no package prefix, so it matches only
     * a broadcast that uses this exact bare text.
     */
    public static final String ACTION_BROADCAST_POWER_OFF = "RECIEVED_HTC_POWER_OFF";
    /**
     * This request code is an int distinct from CONNECTION_FAILURE_RESOLUTION_REQUEST (9000) and
     * the ResultCode values (9999, 10000), so a handler can tell them apart by value.
     */
    public final static int REQUEST_CODE_VIEW_MESSAGE_IN_BROWSER = 1011;
    public static final String CURRENT_LOC_PROGRESS = "current_loc_progress";

    // remote start
    public static final String RS_START_COMMAND_MESSAGE = "REMOTE_START_COMMAND_MSG";
    /**
     * These texts are the same as RS_COMMAND_START and RS_COMMAND_STOP below, so each pair
     * compares equal and either name yields the same command text.
     */
    public static final String RS_STOP_COMMAND_MESSAGE = "REMOTE_STOP_COMMAND_MSG";
    public static final String RS_INTERROGATION_COMMAND_MESSAGE = "GET_DATA_STATUS";
    public static final String RS_STOP_STR = "RS Stop";
    public static final int RS_RETRY_COUNT = 2;
    public static final String RS_START_BTN = "Start";
    public static final String RS_CANCEL_BTN = "Cancel";
    public static final String RS_STOP_BTN = "Stop";
    public static final String RS_STOP_CANCEL_STR = "RS_STOP_CANCEL";
    public static final String RS_START_STOP_COMMAND = "RS_START_STOP_COMMAND";
    public static final String RS_POPUP_FLAG = "RS_POPUP_FLAG";
    public static final String NO_SUCH_OPERATION_STR = "NoSuchOperationInProgress";
    public static final String RS_APPLICATION_ID = "REMOTE_START";
    public static final String RS_INITIATOR = "AGENT";
    public static final String RS_START_REASON = "CLIMATECONTROL";
    public static final String RS_REQUEST_PROCESSING = "RSRequestProcessing";
    public static final String IN_PROGRESS_STR = "inProgress";
    public static final String CURFEW_MINDER_ON_OFF_STATUS = "curfew_minder_on_off_status";
    /**
     * This is the String "true", not a boolean, so Boolean.parseBoolean is needed to get a
     * boolean, and it returns true for this text.
     */
    public static final String REMOTE_START_SUPPORTED = "true";
    /**
     * These intervals are stored as Strings, so Integer.parseInt is needed before any arithmetic.
     * For example, "2" parses to 2 and "5" to 5; the unit is not stated here.
     */
    public static final String IGNITION_ON_TIME_INTERVAL = "2";
    public static final String IGNITION_OFF_TIME_INTERVAL = "5";
    public static final String DJ_TIME_INTERVAL = "dj_time_interval";
    /**
     * This holds the same value as RS_START_COMMAND_MESSAGE, as does RS_COMMAND_STOP with
     * RS_STOP_COMMAND_MESSAGE, so changing one text without the other makes the pair stop
     * matching.
     */
    public static final String RS_COMMAND_START = "REMOTE_START_COMMAND_MSG";
    public static final String RS_COMMAND_STOP = "REMOTE_STOP_COMMAND_MSG";
    public static final String CURFEW_MINDER_SETTING = "curfew_minder_setting";
    public static final String DRIVING_JOURNAL_STATUS = "driving_journal_status";
    public static final String DRIVING_JOURNAL_STATUS_OBTAINED = "driving_journal_status_obtained";
    public static final String DRIVING_JOURNAL_STATUS_FETCHING_FINISHED = "driving_journal_status_fetching_finished";
    public static final String VALET_PROTECT_STATUS_FETCHING_FINISHED = "valet_protect_status_fetching_finished";

    public static final String DRIVING_JOURNAL_STATUS_ON_PARSE_DATA = "driving_journal_on_parse_data";
    public static final String DRIVING_JOURNAL_STATUS_OFF_PARSE_DATA = "driving_journal_off_parse_data";
    public static final String DRIVING_JOURNAL_STATUS_REQUEST_FAILED = "driving_journal_status_request_failed";
    public static final String COMPLETED_STR = "completed";
    public static final String EXECUTED_STR = "executed";
    public static final String OP_FAILED_STR = "opFailed";
    public static final String STOPPED_STR = "stopped";
    public static final String RS_ERROR = "Error";
    public static final String OP_SUCCESS_STR = "opSuccess";
    public static final String VALET_PROTECT_STATUS_REQUEST_FAILED = "valet_protect_status_request_failed";
    public static final String TOS_RECEIVED_STR = "TOS Received";
    public static final String VALET_PROTECT_STATUS = "valet_protect_status";
    public static final String CURFEW_MINDER_STATUS_REQUEST_FAILED = "curfew_minder_status_request_failed";
    public static final String CURFEW_MINDER_STATUS_FETCHING_FINISHED = "curfew_minder_status_fetching_finished";
    public static final String JSON_TARGET_NAME = "GW";
    public static final String VEHICLE_LOCATE_SUCCESS = "vehicle_locate_success";
    /**
     * These are int outcome codes, separate from the String key VEHICLE_LOCATE_SUCCESS above. Here
     * 1 means success and 0 means timeout, so a default int of 0 reads as a timeout.
     */
    public static final int VEHICLE_LOCATION_SUCESS = 1;
    public static final int VEHICLE_LOCATION_TIMEOUT = 0;
    /**
     * CURRENT_LOCATION_WAIT is 30 times COUNTDOWN_INTERVAL (30000 / 1000 = 30), so a countdown of
     * the wait in steps of the interval ticks 30 times.
     */
    public static final int COUNTDOWN_INTERVAL = 1000;
    public static final int CURRENT_LOCATION_WAIT = 30000;

    public static final String TAG_LOCATE_MAP_FRAGMENT = "tag_locate_map_fragment";
    public static final String RS_ERROR_FLAG = "RS_ERROR_FLAG";
    public static final String CURFEW_MINDER_VALIDATION_FAILED = "curfew_minder_validation_failed";
    public static final String CURFEW_MINDER_VALIDATION = "curfew_minder_validation";
    public static final String CURFEW_MINDER_SERVICE_PHONE = "curfew_minder_service_phone";
    public static final String CURFEW_MINDER_STATUS_START_DATE = "curfew_minder_status_start_date";
    public static final String CURFEW_MINDER_STATUS_END_DATE = "curfew_minder_status_end_date";
    public static final String CURFEW_MINDER_DISPLAY_START_DATE = "curfew_minder_display_start_date";
    public static final String CURFEW_MINDER_DISPLAY_START_TIME = "curfew_minder_display_start_time";
    public static final String CURFEW_MINDER_DISPLAY_END_DATE = "curfew_minder_display_end_date";
    public static final String CURFEW_MINDER_DISPLAY_END_TIME = "curfew_minder_display_end_time";
    public static final String CURFEW_MINDER_SERVICE_START_DATE = "curfew_minder_service_start_date";
    public static final String CURFEW_MINDER_SERVICE_START_TIME = "curfew_minder_service_start_time";
    public static final String CURFEW_MINDER_SERVICE_END_DATE = "curfew_minder_service_end_date";
    public static final String CURFEW_MINDER_SERVICE_END_TIME = "curfew_minder_service_end_time";
    public static final String CURFEW_MINDER_SETTINGS_CHANGED = "curfew_minder_is_settings_changed";
    public static final String CURFEW_MINDER_DISPLAY_START_DATE_TIME = "curfew_minder_display_start_date_time";
    public static final String CURFEW_MINDER_DISPLAY_END_DATE_TIME = "curfew_minder_display_end_date_time";
    public static final String CURFEW_MINDER_SERVICE_START_DATE_TIME = "curfew_minder_service_start_date_time";
    public static final String CURFEW_MINDER_SERVICE_END_DATE_TIME = "curfew_minder_service_end_date_time";
    public static final int DELAY_NETWORK_BANNER_DISMISS = 2000;
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    public static final String BATTERY_CHARGING_STR = "Battery Charging";
    public static final String CLIMATIZATION_STR = "Climatization";
    /**
     * These boundary type values are compared as exact, case-sensitive text, so "InToOut" and
     * "intoout" do not match under equals.
     */
    public static final String BOUNDARY_TYPE_1 = "InToOut";
    public static final String BOUNDARY_TYPE_2 = "Bidirectional";

    /**
     * Response codes passed to the callbacks.
     */
    public interface ResponseCode {
        public static final int LOGIN_SUCESS = 1;
        public static final int LOGIN_FAIL = 2;
        public static final int INVALID_CREDENTIALS = 3;
        /**
         * Interface fields are implicitly public static final. NETWORK_FAILURE here is -1, while
         * the outer MBraceConstants.NETWORK_FAILURE is 3, so the qualifier decides which value is
         * meant.
         */
        public static final int NETWORK_FAILURE = -1;
    }

    public final static int REFRESH_BUTTON = 100;

    public static final int CONNECTION_SUCCESS = 20;
    public static final int CONNECTION_TIMEOUT = 10;
    public static final int NETWORK_FAILURE = 3;
    public static final int CONNECTION_FAIL = 30;
    /**
     * REQUEST_FAILURE (2) and REQUEST_SUCCESS (1) share their values with ResponseCode.LOGIN_FAIL
     * and ResponseCode.LOGIN_SUCESS, so an int alone does not say which set it came from.
     */
    public static final int REQUEST_FAILURE = 2;
    public static final int REQUEST_SUCCESS = 1;

    /**
     * This is a static nested class used only as a namespace, so its codes are reached as
     * ResultCode.MDP_SUCCESS without creating any object.
     */
    public static class ResultCode {
        public static final int MDP_SUCCESS = 9999;
        public static final int ALERT_PHONE_NUMBER_SAVED = 10000;
    }

    /**
     * Returns the framework id android.R.id.tabcontent, the id a TabHost expects on its content
     * FrameLayout. The static block copies this value into CONTAINER_ID once, so later changes to
     * this method do not affect an already initialized class.
     */
    public static int getContainterID() {
        int containerId = android.R.id.tabcontent;
        return containerId;
    }

    /**
     * Matching these values with equals is case-sensitive, so MBRACE ("Mbrace") does not equal
     * APPLICATION_NAME ("MBrace"); only equalsIgnoreCase treats the two as the same.
     */
    public static final class SubscriberProduct {
        public static final String MBRACE = "Mbrace";
        public static final String CMDJC = "CMDJC";
        public static final String CMDJ = "CMDJ";
        public static final String NO_TELEMATICS = "NO_TELEMATICS";
        public static final String PLUS = "Plus";
    }

    public static final class DealerType {
        /**
         * Both values contain a space and a capital letter, so they match only the exact text,
         * such as "Sales Dealer".
         */
        public static final String SELLING_DEALER = "Sales Dealer";
        public static final String PREFERRED_DEALER = "Preferred Dealer";
    }

    /**
     * As in ResponseCode, these interface fields are implicitly public static final, so the
     * written modifiers add nothing.
     */
    public interface Controllers {
        public static final String TAG_LOGIN = "Login";
        public static final String TAG_SEARCH_DESTINATION = "SearchDestination";
        public static final String TAG_SEND2BENZ = "Send2Benz";
        public static final String TAG_HORN_LIGHTS = "HornLights";
    }

    /**
     * These flags are plain public static fields, so every part of the app reads and writes the
     * same copy. The values shown are only their state at class initialization, and any code may
     * change them later.
     */
    public static boolean TAB_UNSELECTED = true;
    public static boolean TAB_MESSAGE_UNSELECTED = false;
    public static boolean DEALER_STACK_CALLED = true;
    public static boolean isLoggedIn = false;
    /**
     * This factor is a non-final double, so it is not a compile-time constant, and any code can
     * reassign the shared value.
     */
    public static double FACTOR_MILES = 0.000621371204033494;
    /**
     * Not being final, this String is read from the field each time rather than inlined. Reading
     * it forces this class to initialize.
     */
    public static String MSG_SESSION_EXPIRED = "session_expired";

    public static final String VEHICLE_TRACKING_TYPE = "ONE_SHOT";
    public static final String VEHICLE_TRACKING_MODE = "START";

    /**
     * This must be assigned before SENDER_ID, which uses it. If the two lines were swapped, mProps
     * would still be null there, and class initialization would fail with an
     * ExceptionInInitializerError.
     */
    private static final PropertyHolder mProps = PropertyHolder.getInstance();

    /**
     * This is read once, during class initialization, from the PropertyHolder instance. Because it
     * is not a compile-time constant, its value is fixed per process run, and changing the
     * property afterwards does not update it.
     */
    public static final String SENDER_ID = mProps.getProperty("kGoogleSenderId");
    public static final String APP_ENV = "PROD";

    /**
     * Like the other literal ints, this value is inlined where it is used, so changing it requires
     * recompiling the classes that read it.
     */
    public static final int ZOOM_LEVEL = 17;
}
