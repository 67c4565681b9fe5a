/*
 * Picks the error to show for a polled remote start status response. The create factory stores the
 * response and context. getMappedErrorInfo checks isDataCorrupted, copies the response's command,
 * status and reason into an ErrorInfo, rebuilds the full rule table and scans it in order. It
 * returns the first record whose non-null fields all equal the response's values, ignoring case; a
 * null field in a record acts as a wildcard. When the data is unusable or nothing matches, the
 * shared communication error is returned instead, so the result is never null.
 */
package com.telvatix.feature.remoteStart.error;

import android.content.Context;
import android.content.res.Resources;

import com.telvatix.activity.R;
import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;
import com.prirelin.serviceslibrary.feature.remotestart.status.RsStatusResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses can change the table by overriding createErrorCodeMapper or any map method, since all
 * of them are protected.
 */
public class RSPollingErrorMapper extends RSErrorMapper
{
    private final static LibraryLogger LOGGER = LibraryLoggerFactory.getInstance(RSPollingErrorMapper.class);
    /**
     * Set only through create; isDataCorrupted is the only method here that tolerates it being
     * null.
     */
    protected RsStatusResponse rsStatusResposne;
    
    
    /**
     * Uses the default constructor, so the response and context are assigned straight after; a
     * null response is kept and later treated as corrupted data.
     */
    public static RSPollingErrorMapper create(RsStatusResponse rsStatusResposne, Context context)
    {
        RSPollingErrorMapper mapper = new RSPollingErrorMapper();
        mapper.rsStatusResposne = rsStatusResposne;
        mapper.context = context;
        
        return mapper;
    }
    
    @Override
    public boolean isDataCorrupted()
    {
        // Data counts as usable if any one of the three fields is present; a response with only
        // rsStatus "opFailed" passes and then matches the opFailed communication row.
        return rsStatusResposne == null ||
                rsStatusResposne.getData() == null ||
                    (rsStatusResposne.getData().rsStatus == null && 
                    rsStatusResposne.getData().rsStatusReason == null && 
                    rsStatusResposne.getData().rsCommand == null);
    }

    @Override
    public ErrorInfo getMappedErrorInfo()
    {
        // Holds the chosen record; every branch below assigns it, so the method never returns
        // null.
        ErrorInfo errorInfoFromPrescriptionDB = null;
        if (!isDataCorrupted())
        {
            //step 1. convert data into element that have reason, status and command
            ErrorInfo errorInfoThatHasACommand = convertRSDataToErrorInfo();
            // step 2. find the first element matching those values and return it;
            // a null value in the list element matches anything
            List<ErrorInfo> errorInfoList = createErrorCodeMapper();
            // The first record that matches wins.
            for (ErrorInfo itemFromList : errorInfoList)
            {
                // equalsIgnoreCase returns false for a null argument, so a response with a null
                // status matches no record, because every record names a status, and it falls back
                // to the communication error. Example: command "Climatization" with status and
                // reason "startTimeDurationExpired" passes every earlier row and matches the first
                // engine timeout row.
                if ((itemFromList.rsCommand == null || 
                    itemFromList.rsCommand.equalsIgnoreCase(errorInfoThatHasACommand.rsCommand)) &&
                    
                    (itemFromList.rsStatus == null ||
                    itemFromList.rsStatus.equalsIgnoreCase(errorInfoThatHasACommand.rsStatus)) && 
                    
                    (itemFromList.rsReason == null ||
                    itemFromList.rsReason.equalsIgnoreCase(errorInfoThatHasACommand.rsReason)))
            {
                // The table record itself is returned, not the response data, so its status,
                // reason and command are the pattern values; after an opFailed match, rsReason and
                // rsCommand are null whatever the response held.
                errorInfoFromPrescriptionDB = itemFromList;
                break;
            }
          }
            
          // Reached when the response had data but no row matched, such as status
          // "deniedByVehicle" with a reason that appears in no table.
          if (errorInfoFromPrescriptionDB == null)
          {
              errorInfoFromPrescriptionDB = getCommunicationError();
          }
        }
        else 
        {
            /*
             * Receive response with content equal to null
             */
            errorInfoFromPrescriptionDB = getCommunicationError();
        }
        
        // Either a table row or a new record from getCommunicationError.
        return errorInfoFromPrescriptionDB;
    }
    
    
    protected ErrorInfo convertRSDataToErrorInfo()
    {
        // The type stays null because this record is only a search key; its description is not
        // read during matching.
        ErrorInfo ret = new ErrorInfo(
                rsStatusResposne.getData().rsCommand,
                rsStatusResposne.getData().rsStatus,
                rsStatusResposne.getData().rsStatusReason,
                rsStatusResposne.getResponse().ResponseDescription,
                null);
        
        // Logs only status, reason and command, as ErrorInfo.toString prints no other field.
        LOGGER.debug("convert RSStatusData to ErrorInfo: " + ret.toString());
        return ret;
    }
    
    /**
     * Built anew on each call, so message strings are reloaded from resources each time.
     */
    protected ArrayList<ErrorInfo> createErrorCodeMapper()
    {
        ArrayList<ErrorInfo> ret = new ArrayList<ErrorInfo>();
        
        // With the rows as they stand, no response matches two rows, because rows sharing a status
        // differ in a non-null reason or command; order starts to matter only once a new row
        // overlaps an existing one.
        mapCommunicationErrors(ret);
        mapPreConditionErrors(ret);
        mapAbortedErrors(ret);
        mapAccountErrors(ret);
        mapDoorUnlockErrors(ret);
        mapEngineTimeOutErrors(ret);
        mapMaxNumberErrors(ret);
        
        return ret;
    }
    
    /**
     * All twelve rows share one message, loaded once here, and the COMMUNICATION_ERROR type.
     */
    protected void mapCommunicationErrors(ArrayList<ErrorInfo> listOfErrorInfo)
    {
        Resources res = context.getResources();
        final String message = res.getString(R.string.rs_communication_error_message);
        
        /*
         * Condition (command and status and reason) 
         * Command             Status                  Reason                                 
         * 
         * 1. null              deniedByVehicle             authenticationFailed 
         * 2. null              deniedByVehicle             failedToReachEngineIgnitionSystem
         * 3. Climatization     suspendedDueTimeExpiration  null
         * 4. Battery Charging  suspendedDueTimeExpiration  null
         * 5. null              opFailed                    null
         * 6. null              smsSentFailed               null
         * 7. null              dbOpFailed                  null
         * 8. null              invalidCommand              null
         * 9. null              operationAlreadyInprogress  null
         * 10. null             noSuchOperationInprogress   null
         * 11. null             unknownStatus               null
         * 12. null             thirdPartyAuthServiceOutage null
         */
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.DENIED_BY_VEHICLE, 
                RS_REASON_CONST.UTHENTICATION_FAILED, 
                message,
                RS_ERROR_TYPE.COMMUNICATION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.DENIED_BY_VEHICLE, 
                RS_REASON_CONST.FAILED_TO_REACH_ENGINE_IGNITION_SYSTEM, 
                message,
                RS_ERROR_TYPE.COMMUNICATION_ERROR));
        
        // Command is given, so a suspendedDueTimeExpiration status with any other command, such as
        // "RS Stop", skips this row.
        listOfErrorInfo.add(new ErrorInfo(RS_COMMAND_CONST.START_CLIMATIZATION, 
                RS_STATUS_CONST.SUSPENDED_DUE_TIME_EXPIRATION, 
                null, 
                message,
                RS_ERROR_TYPE.COMMUNICATION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(RS_COMMAND_CONST.START_BATTERY_CHARGING, 
                RS_STATUS_CONST.SUSPENDED_DUE_TIME_EXPIRATION, 
                null, 
                message,
                RS_ERROR_TYPE.COMMUNICATION_ERROR));
        
        // Reason is null, so once the status is opFailed any reason, or none, matches; the same
        // holds for the remaining rows of this method.
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.OP_FAILED, 
                null, 
                message,
                RS_ERROR_TYPE.COMMUNICATION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.SMS_SENT_FAILED, 
                null, 
                message,
                RS_ERROR_TYPE.COMMUNICATION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.DB_OP_FAILED, 
                null, 
                message,
                RS_ERROR_TYPE.COMMUNICATION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.INVALID_COMMAND, 
                null, 
                message,
                RS_ERROR_TYPE.COMMUNICATION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.OPERATION_ALREADY_IN_PROGRESS, 
                null, message,
                RS_ERROR_TYPE.COMMUNICATION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.NO_SUCH_OPERATION_IN_PROGRESS, 
                null, message,
                RS_ERROR_TYPE.COMMUNICATION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.UN_KNOWN_STATUS, 
                null, 
                message,
                RS_ERROR_TYPE.COMMUNICATION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.THIRD_PARTY_AUTH_SERVICE_OUTAGE, 
                null, 
                message,
                RS_ERROR_TYPE.COMMUNICATION_ERROR));
    }
    
    protected void mapPreConditionErrors(ArrayList<ErrorInfo> listOfErrorInfo)
    {
        // the same precondition reasons are mapped for both statuses
        mapPreconditionErrorsWithStatus(listOfErrorInfo, RS_STATUS_CONST.DENIED_BY_VEHICLE);
        // The same ten reasons are added again under the vehicleOutOfRange status, giving twenty
        // precondition rows in all.
        mapPreconditionErrorsWithStatus(listOfErrorInfo, RS_STATUS_CONST.VEHICLE_OUT_OF_RANGE);
     }
    
    /**
     * Rows carry no message, only the description index listed below, and leave the command open.
     */
    protected void mapPreconditionErrorsWithStatus(ArrayList<ErrorInfo> listOfErrorInfo, final String status)
    {
        /*
         * Reasons mapped for the given status, with their description index:
         * 
         * delayNotExpired                   0
         * notAllowedByEngineIgnitionSystem  1
         * doorsOpen                         3
         * vehicleNotInPark                  4
         * fuelLow                           5
         * windowsOpen                       6
         * alarmActive                       7
         * hoodOpen                          8
         * gasPedalPressed                   9
         * vehicleOutOfRange                 10
         */
        listOfErrorInfo.add(new ErrorInfo(null,                         //command
                                    status,                             //rsStatus
                                    RS_REASON_CONST.DELAY_NOT_EXPIRED,  //rsReason
                                    null,                               //message
                                    0,                                  //descr.index
                                    RS_ERROR_TYPE.PRECONDITION_ERROR)); //errType
                                    
        listOfErrorInfo.add(new ErrorInfo(null,                         
                status, 
                RS_REASON_CONST.NOT_ALLOWD_BY_ENGINE_IGNITION_SYSTEM,
                null,
                1,
                RS_ERROR_TYPE.PRECONDITION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null,        
                status, 
                RS_REASON_CONST.DOORS_OPEN,
                null,
                3,
                RS_ERROR_TYPE.PRECONDITION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null,       
                status, 
                RS_REASON_CONST.VEHICLE_NOT_IN_PARK,
                null,
                4,
                RS_ERROR_TYPE.PRECONDITION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null,         
                status, 
                RS_REASON_CONST.FUEL_LOW,
                null,
                5,
                RS_ERROR_TYPE.PRECONDITION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null,        
                status, 
                RS_REASON_CONST.WINDOWS_OPEN,
                null,
                6,
                RS_ERROR_TYPE.PRECONDITION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null,        
                status, 
                RS_REASON_CONST.ALARM_ACTIVE,
                null,
                7,
                RS_ERROR_TYPE.PRECONDITION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null,   
                status, 
                RS_REASON_CONST.HOOD_OPEN,
                null,
                8,
                RS_ERROR_TYPE.PRECONDITION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                status, 
                RS_REASON_CONST.GAS_PEDAL_PRESSED,
                null,
                9,
                RS_ERROR_TYPE.PRECONDITION_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                status, 
                RS_REASON_CONST.VEHICLE_OUT_OF_RANGE,
                null,
                10,
                RS_ERROR_TYPE.PRECONDITION_ERROR));
    }
    
    /**
     * Every row keys on suspendedByVehicle and carries an index with no message; some reasons
     * share an index, as doorsOpen and hoodOpen both give 2 and the last two rows both give 6.
     */
    protected void mapAbortedErrors(ArrayList<ErrorInfo> listOfErrorInfo)
    {
        /*
         * Condition (command and status and reason) 
         * Command   Status              Reason                            Description index
         * 
         * null      suspendedByVehicle  notAllowedByEngineIgnitionSystem  0
         * null      suspendedByVehicle  doorsNotLocked                    1
         * null      suspendedByVehicle  doorsOpen                         2
         * null      suspendedByVehicle  hoodOpen                          2
         * null      suspendedByVehicle  alarmActive                       3
         * null      suspendedByVehicle  gasPedalPressed                   4
         * null      suspendedByVehicle  fuelLow                           5
         * null      suspendedByVehicle  engineUnexpectedShutOff           6
         * null      suspendedByVehicle  requestRefusedByEngine            6
         */
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.SUSPENDED_BY_VEHICLE, 
                RS_REASON_CONST.NOT_ALLOWD_BY_ENGINE_IGNITION_SYSTEM,
                null,
                0,
                RS_ERROR_TYPE.ABORTED_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.SUSPENDED_BY_VEHICLE, 
                RS_REASON_CONST.DOORS_NOT_LOCKED,
                null,
                1,
                RS_ERROR_TYPE.ABORTED_ERROR));
       
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.SUSPENDED_BY_VEHICLE, 
                RS_REASON_CONST.DOORS_OPEN,
                null,
                2,
                RS_ERROR_TYPE.ABORTED_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.SUSPENDED_BY_VEHICLE, 
                RS_REASON_CONST.HOOD_OPEN,
                null,
                2,
                RS_ERROR_TYPE.ABORTED_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.SUSPENDED_BY_VEHICLE, 
                RS_REASON_CONST.ALARM_ACTIVE,
                null,
                3,
                RS_ERROR_TYPE.ABORTED_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.SUSPENDED_BY_VEHICLE, 
                RS_REASON_CONST.GAS_PEDAL_PRESSED,
                null,
                4,
                RS_ERROR_TYPE.ABORTED_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.SUSPENDED_BY_VEHICLE, 
                RS_REASON_CONST.FUEL_LOW,
                null,
                5,
                RS_ERROR_TYPE.ABORTED_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.SUSPENDED_BY_VEHICLE, 
                RS_REASON_CONST.ENGINE_UNEXPECTED_SHUT_OFF,
                null,
                6,
                RS_ERROR_TYPE.ABORTED_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.SUSPENDED_BY_VEHICLE, 
                RS_REASON_CONST.REQUEST_REFUSED_BY_ENGINE,
                null,
                6,
                RS_ERROR_TYPE.ABORTED_ERROR));
    }
    
    /**
     * The message is loaded once and reused for all six rows.
     */
    protected void mapAccountErrors(ArrayList<ErrorInfo> listOfErrorInfo)
    {
        Resources res = context.getResources();
        final String message = res.getString(R.string.rs_account_error_message);
        
        /*
         * Condition (command and status and reason) 
         * Command             Status              Reason 
         * 
         * 1. null     deniedByVehicle          notAuthorized
         * 2. null     unknownTcuId             null
         * 3. null     unknownVIN               null
         * 4. null     protocolNotAssigned      null
         * 5. null     opUnsupportedByProtocol  null
         * 6. null     authenticationFailed     null
         */
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.DENIED_BY_VEHICLE, 
                RS_REASON_CONST.NOT_AUTHORIZED,
                message,
                RS_ERROR_TYPE.ACCOUNT_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.UNKNOWN_TCUID,
                null,
                message, 
                RS_ERROR_TYPE.ACCOUNT_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.UNKNOWN_VIN,
                null, 
                message , 
                RS_ERROR_TYPE.ACCOUNT_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.PROTOCOL_NOT_ASSIGNED,
                null, 
                message , 
                RS_ERROR_TYPE.ACCOUNT_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.OP_UNSUPPORTED_BY_PROTOCOL,
                null, 
                message , 
                RS_ERROR_TYPE.ACCOUNT_ERROR));
        
        // Status authenticationFailed matches with any reason, unlike the communication row, where
        // authenticationFailed is the reason under deniedByVehicle.
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.AUTHENTICATION_FAILED,
                null, 
                message , 
                RS_ERROR_TYPE.ACCOUNT_ERROR));
    }
    
    protected void mapDoorUnlockErrors(ArrayList<ErrorInfo> listOfErrorInfo)
    {
        // Single row with description index 2 and no message; the command is open.
        listOfErrorInfo.add(new ErrorInfo(null,
                RS_STATUS_CONST.DENIED_BY_VEHICLE,
                RS_REASON_CONST.DOORS_NOT_LOCKED,
                null,
                2,
                RS_ERROR_TYPE.DOOR_UNLOCK_ERROR));
    }
    
    /**
     * Command is set on all three rows, so the same status and reason with a different or null
     * command fall through to the communication error.
     */
    protected void mapEngineTimeOutErrors(ArrayList<ErrorInfo> listOfErrorInfo)
    {
        Resources res = context.getResources();
        final String message = res.getString(R.string.rs_engine_timeout_error_message);
        
        /*
         * Condition (command and status and reason) 
         * Command              Status                     Reason 
         * 1.   Climatization    startTimeDurationExpired   startTimeDurationExpired
         * 2.   Battery Charging startTimeDurationExpired   startTimeDurationExpired
         * 3.   RS Stop          suspendedDueTimeExpiration operationTimedOut
         */
        
        listOfErrorInfo.add(new ErrorInfo(RS_COMMAND_CONST.START_CLIMATIZATION, 
                RS_STATUS_CONST.START_TIME_DURATION_EXPIRED, 
                RS_REASON_CONST.START_TIME_DURATION_EXPIRED, 
                message, 
                RS_ERROR_TYPE.ENGINE_TIME_OUT_ERROR));
        
        listOfErrorInfo.add(new ErrorInfo(RS_COMMAND_CONST.START_BATTERY_CHARGING, 
                RS_STATUS_CONST.START_TIME_DURATION_EXPIRED, 
                RS_REASON_CONST.START_TIME_DURATION_EXPIRED, 
                message, 
                RS_ERROR_TYPE.ENGINE_TIME_OUT_ERROR));
                
        // Under "RS Stop" the status suspendedDueTimeExpiration needs reason operationTimedOut,
        // whereas the two start commands take that status with any reason through the
        // communication rows.
        listOfErrorInfo.add(new ErrorInfo(RS_COMMAND_CONST.STOP, 
                RS_STATUS_CONST.SUSPENDED_DUE_TIME_EXPIRATION, 
                RS_REASON_CONST.OPERATION_TIMEOUT, 
                message, 
                RS_ERROR_TYPE.ENGINE_TIME_OUT_ERROR));
    }
    
    /**
     * One row: deniedByVehicle with numberOfRequestsExpired, under any command, gets the
     * max-number message.
     */
    protected void mapMaxNumberErrors(ArrayList<ErrorInfo> listOfErrorInfo)
    {
        Resources res = context.getResources();
        final String message = res.getString(R.string.rs_max_number_error_message);
        
        /*
         *  Condition (command and status and reason) 
         *  Command              Status               Reason                              
         *  
         * 1. ANY              deniedByVehicle   numberOfRequestsExpired
         */
        listOfErrorInfo.add(new ErrorInfo(null, 
                RS_STATUS_CONST.DENIED_BY_VEHICLE, 
                RS_REASON_CONST.NUMBER_OF_REQUESTS_EXPIRED,
                message, 
                RS_ERROR_TYPE.MAX_NUMBER_ERROR));
    }
}
