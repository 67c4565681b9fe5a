/*
 * Describes remote start errors and the values used to pick them. ErrorInfo holds a command,
 * status and reason, plus either a message or a description index, and an error type. Subclasses
 * supply the response-specific isDataCorrupted and getMappedErrorInfo. The three shared getters
 * build fixed ErrorInfo records whose message text is read through the protected context, which
 * must be set before any getter runs because each one dereferences it. The nested constant
 * interfaces hold the exact command, status and reason strings that subclasses compare against.
 */
package com.telvatix.feature.remoteStart.error;

import android.content.Context;
import android.content.res.Resources;

import com.telvatix.activity.R;

// Maps the reason, status and command of a remote start response
// to the specific error that has to be shown for it.
// Where an error carries a message, its text is taken from the string resources.
public abstract class RSErrorMapper 
{
    /**
     * One error record, used both as a pattern to match a response against and as the result
     * handed back; its fields are public and mutable, so whoever holds an instance can change it.
     */
    public static class ErrorInfo
    {
        public String rsStatus;      
        public String rsReason;
        public String rsDescription;
        /**
         * A value of -1, set by the two shorter constructors, means no index was given.
         */
        public int rsDescriptionArrayIndex;
        public String rsCommand;
        /**
         * Left null for records built from raw response data, which are only search keys.
         */
        public RSErrorMapper.RS_ERROR_TYPE errorType;
        
        /**
         * Leaves every text field and the type null and the index at -1.
         */
        public ErrorInfo()
        {
            this(null, null, null, null, -1, null);
        }
        
        public ErrorInfo(final String rsCommand, final String rsStatus, final String rsReason,
                final String rsDescription, final RS_ERROR_TYPE errorType)
        {
            this(rsCommand, rsStatus, rsReason, rsDescription, -1, errorType);
        }
        
        public ErrorInfo(final String rsCommand, final String rsStatus, final String rsReason,
                final String rsDescription, final int rsDescriptionArrayIndex, final RS_ERROR_TYPE errorType)
        {
            this.rsStatus = rsStatus;
            this.rsReason = rsReason;
            this.rsDescription = rsDescription;
            this.rsDescriptionArrayIndex = rsDescriptionArrayIndex;
            this.rsCommand = rsCommand;
            this.errorType = errorType;
        }
        
        /**
         * Only status, reason and command are written, for example "rsStatus = opFailed; rsReason
         * = null; rsCommand = null"; description, index and type are left out.
         */
        @Override
        public String toString()
        {
            StringBuilder str = new StringBuilder();
            str.append("rsStatus = ").append(rsStatus).
                append("; ").
                append("rsReason = ").append(rsReason).
                append("; ").
                append("rsCommand = ").append(rsCommand);
            
            return str.toString();
        }
    }
    
    
    /**
     * Read by every message lookup; stays null until a subclass sets it, as the polling mapper's
     * factory does.
     */
    protected Context context;
    
    /**
     * The polling mapper returns true when the response, its data, or all three matched fields are
     * missing.
     */
    public abstract boolean isDataCorrupted();
    /**
     * The polling mapper returns the first matching table record or the communication error, and
     * never null.
     */
    public abstract ErrorInfo getMappedErrorInfo();
    
    /*
     * Engine timed out error
     * 
     * Command          Status                     Reason 
     * Climatization    startTimeDurationExpired   startTimeDurationExpired
     */
    public ErrorInfo getTimeoutError()
    {
        // Builds the same record as the first engine timeout row of the polling table, with the
        // message loaded fresh on each call.
        Resources res = context.getResources();
        final String message = res.getString(R.string.rs_engine_timeout_error_message);
        return new ErrorInfo(RS_COMMAND_CONST.START_CLIMATIZATION, 
                RS_STATUS_CONST.START_TIME_DURATION_EXPIRED, 
                RS_REASON_CONST.START_TIME_DURATION_EXPIRED, 
                message,
                RS_ERROR_TYPE.ENGINE_TIME_OUT_ERROR);
    }
    
    /*
     * Authentication error
     */
    public ErrorInfo getAccountError()
    {
        //in case we are not able to authenticate use this message
        Resources res = context.getResources();
        final String message = res.getString(R.string.rs_account_error_message);
        // Command is null, so as a pattern this record would match any command.
        return new ErrorInfo(null, 
                RS_STATUS_CONST.AUTHENTICATION_FAILED, 
                RS_REASON_CONST.UTHENTICATION_FAILED, 
                message,
                RS_ERROR_TYPE.ACCOUNT_ERROR);
    }
    
    /*
     * Communication error, also used when no other error matches
     */
    public ErrorInfo getCommunicationError()
    {
        Resources res = context.getResources();
        final String message = res.getString(R.string.rs_communication_error_message);
        // Same status, reason, message and type as the first row of the polling mapper's
        // communication table, so this fallback and that row cannot be told apart by their fields.
        return new ErrorInfo(null, 
                RS_STATUS_CONST.DENIED_BY_VEHICLE, 
                RS_REASON_CONST.UTHENTICATION_FAILED, 
                message,
                RS_ERROR_TYPE.COMMUNICATION_ERROR);
    }
    
    /**
     * reason values of the RS response
     */
    public static interface RS_REASON_CONST
    {
        String NUMBER_OF_REQUESTS_EXPIRED = "numberOfRequestsExpired";
        String ENGINE_UNEXPECTED_SHUT_OFF = "engineUnexpectedShutOff";
        String NOT_ALLOWD_BY_ENGINE_IGNITION_SYSTEM = "notAllowedByEngineIgnitionSystem";
        String FUEL_LOW ="fuelLow"; 
        String START_TIME_DURATION_EXPIRED = "startTimeDurationExpired";
        String DELAY_NOT_EXPIRED = "delayNotExpired";
        String FAILED_TO_REACH_ENGINE_IGNITION_SYSTEM = "failedToReachEngineIgnitionSystem";
        String OPERATION_TIMEOUT = "operationTimedOut";
        String REQUEST_REFUSED_BY_ENGINE = "requestRefusedByEngine";
        String UTHENTICATION_FAILED = "authenticationFailed";
        String NOT_AUTHORIZED = "notAuthorized";
        String DOORS_NOT_LOCKED = "doorsNotLocked";
        String HOOD_OPEN = "hoodOpen";
        String VEHICLE_OUT_OF_RANGE = "vehicleOutOfRange";
        String ALARM_ACTIVE="alarmActive";
        String GAS_PEDAL_PRESSED="gasPedalPressed";
        String DOORS_OPEN = "doorsOpen";
        String WINDOWS_OPEN = "windowsOpen";
        String VEHICLE_NOT_IN_PARK = "vehicleNotInPark";
    }
    
    /**
     * Compared ignoring case against the response's command; the values contain spaces, as in
     * "Battery Charging".
     */
    public static interface RS_COMMAND_CONST
    {
        String START_CLIMATIZATION = "Climatization";
        String START_BATTERY_CHARGING = "Battery Charging";
        String STOP = "RS Stop";
    }
    
    /**
     * Compared ignoring case against the response's status; some values equal reason strings, such
     * as vehicleOutOfRange, but status and reason are always matched field by field.
     */
    public static interface RS_STATUS_CONST
    {
        String START_TIME_DURATION_EXPIRED = "startTimeDurationExpired";
        String DENIED_BY_VEHICLE = "deniedByVehicle";
        String AUTHENTICATION_FAILED = "authenticationFailed";
        String SUSPENDED_BY_VEHICLE = "suspendedByVehicle";
        String SUSPENDED_DUE_TIME_EXPIRATION = "suspendedDueTimeExpiration";
        String OP_FAILED = "opFailed";
        String SMS_SENT_FAILED = "smsSentFailed";
        String DB_OP_FAILED = "dbOpFailed";
        String INVALID_COMMAND = "invalidCommand";
        String UNKNOWN_TCUID = "unknownTcuId";
        String UNKNOWN_VIN = "unknownVIN";
        String PROTOCOL_NOT_ASSIGNED = "protocolNotAssigned";
        String OP_UNSUPPORTED_BY_PROTOCOL = "opUnsupportedByProtocol";
        String VEHICLE_OUT_OF_RANGE = "vehicleOutOfRange";
        String OPERATION_ALREADY_IN_PROGRESS = "operationAlreadyInprogress";
        String NO_SUCH_OPERATION_IN_PROGRESS = "noSuchOperationInprogress";
        String UN_KNOWN_STATUS = "unknownStatus";
        String THIRD_PARTY_AUTH_SERVICE_OUTAGE = "thirdPartyAuthServiceOutage";
    }
    
    /**
     * Each getter and table row sets one of these; records converted from a response leave the
     * type null.
     */
    public static enum RS_ERROR_TYPE
    {
        SUCCESS,
        ABORTED_ERROR,
        ACCOUNT_ERROR,
        COMMUNICATION_ERROR,
        DOOR_UNLOCK_ERROR,
        ENGINE_TIME_OUT_ERROR,
        MAX_NUMBER_ERROR,
        PRECONDITION_ERROR
    }
}
