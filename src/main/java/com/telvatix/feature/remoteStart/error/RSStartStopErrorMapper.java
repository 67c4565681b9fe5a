/*
 * Maps the status carried in a remote start start/stop response to a displayable ErrorInfo. A
 * mapper is built through create, which stores the response and the Context. getMappedErrorInfo
 * first checks the response with isDataCorrupted, then reads its status and walks a freshly built
 * table of known statuses, returning the first entry that matches. The table pairs communication
 * and account statuses with a localized message and an error type loaded from the Context's
 * resources. Corrupt data and statuses that match no entry both fall back to
 * getCommunicationError.
 */
package com.telvatix.feature.remoteStart.error;

import android.content.Context;

import com.telvatix.activity.R;
import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;
import com.prirelin.serviceslibrary.feature.remotestart.startstop.RsStartStopResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class maps the remote start start/stop status codes to displayable Error objects. The error object will be
 * a wrapper for mapped error strings.
 */
public class RSStartStopErrorMapper extends RSErrorMapper {
    private static final LibraryLogger LOGGER = LibraryLoggerFactory.getInstance(RSStartStopErrorMapper.class);

    /**
     * Set only by create; if it is null, isDataCorrupted is true and getMappedErrorInfo returns
     * the communication error without building the table.
     */
    protected RsStartStopResponse rsStartStopData;

    /**
     * Creates RSErrorMapper.
     *
     * @param rsData the RS data
     * @return the RS error mapper
     */
    public static RSStartStopErrorMapper create(RsStartStopResponse rsData, Context context) {
        // The instance is set up by field assignment, not a constructor, so a mapper made any
        // other way has a null Context and the resource lookups in the map methods would fail.
        RSStartStopErrorMapper pollingErrorMapper = new RSStartStopErrorMapper();
        pollingErrorMapper.rsStartStopData = rsData;
        pollingErrorMapper.context = context;
        return pollingErrorMapper;
    }

    @Override
    public boolean isDataCorrupted() {
        // Checks each link that convertRSDataToErrorInfo later dereferences, stopping at the first
        // null, so that method is only reached with a non-null status.
        return rsStartStopData == null || rsStartStopData.getResponse() == null ||
               rsStartStopData.getData() == null || rsStartStopData.getData().getRsStatus() == null;
    }

    @Override
    public ErrorInfo getMappedErrorInfo() {

        if (!isDataCorrupted()) {
            ErrorInfo dataErrorInfo = convertRSDataToErrorInfo();
            // The table is rebuilt, and its strings reloaded, on each call.
            List<ErrorInfo> errorMapper = createErrorCodeMapper();
            for (ErrorInfo e : errorMapper) {
                // Entries are tried in insertion order, communication statuses before account
                // statuses. An entry with a null rsStatus matches any status and ends the search.
                // The comparison ignores case, so a status that differs only in letter case still
                // matches.
                if (e.rsStatus == null || e.rsStatus.equalsIgnoreCase(dataErrorInfo.rsStatus)) {
                    return e;
                }
            }
            //default communication error if rs data retuned with unknown status
            return getCommunicationError();
        } else {
            //default communication error if origin data corrupted.
            return getCommunicationError();
        }
    }

    protected ErrorInfo convertRSDataToErrorInfo() {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.rsStatus = rsStartStopData.getData().getRsStatus();

        LOGGER.debug("convert RSData to ErrorInfo: " + errorInfo.toString());
        return errorInfo;
    }

    /**
     * Create error code mapper list of ErrorInfos. Each ErrorInfo maps a status returned from server
     * to the relevant ui obj(ErrorMessage and ErrorType)
     *
     * @return the list
     */
    protected ArrayList<ErrorInfo> createErrorCodeMapper() {
        ArrayList<ErrorInfo> errorInfoList = new ArrayList<>();

        mapCommunicationErrors(errorInfoList);
        mapAccountErrors(errorInfoList);

        return errorInfoList;
    }

    /**
     * All four account statuses share one message string and the ACCOUNT_ERROR type, so they
     * differ only in the status they match.
     */
    protected void mapAccountErrors(ArrayList<ErrorInfo> errorInfoList) {

        String errorMessage = context.getResources().getString(R.string.rs_account_error_message);

        errorInfoList.add(new ErrorInfo(null, "unknownTcuId", null, errorMessage, RS_ERROR_TYPE.ACCOUNT_ERROR));
        errorInfoList.add(new ErrorInfo(null, "unknownVIN", null, errorMessage, RS_ERROR_TYPE.ACCOUNT_ERROR));
        errorInfoList.add(new ErrorInfo(null, "protocolNotAssigned", null, errorMessage, RS_ERROR_TYPE.ACCOUNT_ERROR));
        errorInfoList.add(new ErrorInfo(null, "opUnsupportedByProtocol", null, errorMessage,
                RS_ERROR_TYPE.ACCOUNT_ERROR));
    }

    /**
     * Seven statuses share the communication message and the COMMUNICATION_ERROR type; an
     * unrecognized status gets the same kind of result through getCommunicationError.
     */
    protected void mapCommunicationErrors(ArrayList<ErrorInfo> errorInfoList) {

        String errorMessage = context.getResources().getString(R.string.rs_communication_error_message);

        errorInfoList.add(new ErrorInfo(null, "opFailed", null, errorMessage, RS_ERROR_TYPE.COMMUNICATION_ERROR));
        errorInfoList.add(new ErrorInfo(null, "smsSentFailed", null, errorMessage, RS_ERROR_TYPE.COMMUNICATION_ERROR));
        errorInfoList.add(new ErrorInfo(null, "dbOpFailed", null, errorMessage, RS_ERROR_TYPE.COMMUNICATION_ERROR));
        errorInfoList.add(new ErrorInfo(null, "invalidCommand", null, errorMessage, RS_ERROR_TYPE.COMMUNICATION_ERROR));
        errorInfoList
                  .add(new ErrorInfo(null, "operationAlreadyInprogress", null, errorMessage,
                          RS_ERROR_TYPE.COMMUNICATION_ERROR));
        errorInfoList.add(new ErrorInfo(null, "noSuchOperationInprogress", null, errorMessage,
                RS_ERROR_TYPE.COMMUNICATION_ERROR));
        errorInfoList.add(new ErrorInfo(null, "unknownStatus", null, errorMessage, RS_ERROR_TYPE.COMMUNICATION_ERROR));
    }


}
