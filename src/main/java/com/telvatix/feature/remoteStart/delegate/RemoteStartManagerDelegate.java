/*
 * Drives the remote start feature for one activity by sending status, start/stop and temperature
 * (interrogation) requests through three MbServiceRequest objects. It receives their results,
 * along with connectivity changes, in update. Results are sorted by their status string and the
 * remote start status, then, where observers need to know, stored in a single RsResponse whose
 * observers are notified with an integer status code. Status polling is a chain: a response that
 * needs more tracking starts a five second timer whose expiry sends the next status request, and
 * network and activity life cycle events pause, resume or stop it. A start/stop state field lets a
 * timed-out start be followed by up to two stop attempts, and a second timer retries failed
 * interrogations.
 */
package com.telvatix.feature.remoteStart.delegate;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.CountDownTimer;

import com.google.gson.Gson;
import com.telvatix.common.SessionClass;
import com.telvatix.feature.remoteStart.error.RSErrorMapper;
import com.telvatix.feature.remoteStart.error.RSPollingErrorMapper;
import com.telvatix.feature.remoteStart.error.RSStartStopErrorMapper;
import com.telvatix.feature.remoteStart.manager.NetworkConnectionListener;
import com.telvatix.feature.remoteStart.manager.NetworkConnectivityReceiver;
import com.telvatix.feature.remoteStart.manager.RemoteStartManager;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.feature.remotestart.BaseRSDataHandler;
import com.prirelin.serviceslibrary.feature.remotestart.interrogation.RsInterrogationResponse;
import com.prirelin.serviceslibrary.feature.remotestart.startstop.RSStartStopRequest;
import com.prirelin.serviceslibrary.feature.remotestart.startstop.RsStartStopResponse;
import com.prirelin.serviceslibrary.feature.remotestart.status.RsStatusResponse;
import com.prirelin.serviceslibrary.models.SecurityExceptionModel;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.LibraryUtil;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;
import com.prirelin.ui.util.DateTimeUtil;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

/**
 * Implements Observer so that request results and connectivity results both arrive in the one
 * update method.
 */
public class RemoteStartManagerDelegate implements RemoteStartManager, Observer {

    /**
     * Given to the status request in the constructor as its retry count.
     */
    private static final int MAX_STATUS_RETRY_COUNT = 2;

    /**
     * Used as both the duration and the tick interval of the polling timer, so each onFinish fires
     * five seconds after startPolling and the ticks in between do nothing.
     */
    private static final long RS_STATUS_POLLING_INTERVAL = 5 * 1000;
    /**
     * Wait before a failed interrogation request is sent again.
     */
    private static final long RS_TEMPERATURE_RETRY_INTERVAL = 30 * 1000;

    /**
     * Command of the last start/stop request; retryStopService overwrites it with the stop
     * command, and the start/stop response handling reads it to decide whether status polling
     * follows.
     */
    private String mRsCommand = null;

    private HtiLogger mLogger = new HtiLogger(RemoteStartManagerDelegate.class);

    private Activity mActivityContext = null;

    private MbServiceRequest mRsStatusRequest = new MbServiceRequest(ServiceLibraryConst.serviceName.RS_STATUS);
    private MbServiceRequest mRsStartStopRequest = new MbServiceRequest(ServiceLibraryConst.serviceName.RS_START_STOP);
    private MbServiceRequest mRsTemperatureRequest = new MbServiceRequest(ServiceLibraryConst.serviceName.RS_TEMPERATURE);

    private NetworkConnectivityReceiver mConnectionReceiver = null;

    private RsStatusPollingHandler mStatusPollingHandler = new RsStatusPollingHandler(RS_STATUS_POLLING_INTERVAL, RS_STATUS_POLLING_INTERVAL);
    private RsResponse mResponse = new RsResponse();

    private NetworkConnectionListener mConnectionListener = null;
    private AutomaticInterrogationChecker mAutomaticInterrogationChecker = new AutomaticInterrogationChecker();

    /**
     * Tracks the stop attempts made after a start timed out, through START, STOP_FIRST_TIME and
     * STOP_SECOND_TIME; an accepted start/stop response with code 2000 returns it to NONE.
     */
    private START_STOP_STATE mStartStopState = START_STOP_STATE.NONE;

    /**
     * Counts interrogation attempts from 1, so isUserInitiatedInterrogation can tell whether a
     * retry has already run.
     */
    private RsInterrogationRetry mInterrogationRetryCounter = new RsInterrogationRetry(RS_TEMPERATURE_RETRY_INTERVAL, RS_TEMPERATURE_RETRY_INTERVAL);

    /**
     * One transaction id shared by the start/stop request and every status request after it, so
     * polling is reported under the id of the latest command; sendStartStopRequest replaces it.
     */
    private String mCommonTransactionId = LibraryUtil.getTransactionId();

    /**
     * Only builds objects; no receiver or observer is attached until onActivityCreated.
     */
    public RemoteStartManagerDelegate(Activity activityContext) {

        mActivityContext = activityContext;
        mConnectionReceiver = new NetworkConnectivityReceiver(mActivityContext);
        initStatusRetryCount();
    }

    private void initStatusRetryCount() {

        mRsStatusRequest.setRetryCount(MAX_STATUS_RETRY_COUNT);
    }

    @Override
    public void onActivityCreated() {

        // Connectivity broadcasts reach the receiver, which reports a ConnectionResult to update
        // through the listener registered on the next line.
        mActivityContext.registerReceiver(mConnectionReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        mConnectionReceiver.registerListener(this);

        // Without these three registrations no request result reaches update, so no observer of
        // mResponse would ever be notified.
        mRsStatusRequest.addObserver(this);
        mRsStartStopRequest.addObserver(this);
        mRsTemperatureRequest.addObserver(this);
    }

    @Override
    public void onActivityDestroy() {

        try {
            mActivityContext.unregisterReceiver(mConnectionReceiver);
        } catch (IllegalArgumentException notRegistered) {
            // onActivityCreated is skipped when a tapped notification logs out at once.
        }
        mConnectionReceiver.unregisterListener(this);

        // Detaches from the request objects so later results no longer reach this delegate.
        mRsStatusRequest.deleteObserver(this);
        mRsStartStopRequest.deleteObserver(this);
        mRsTemperatureRequest.deleteObserver(this);
        // Cancels the interrogation retry timer so it cannot send a temperature request after the
        // activity is gone.
        mInterrogationRetryCounter.cancel();
    }

    @Override
    public void setNetworkConnectionListener(NetworkConnectionListener networkConnectionListener) {

        WeakReference<NetworkConnectionListener> listener = new WeakReference<>(networkConnectionListener);
        mConnectionListener = listener.get();
    }

    @Override
    public void registerResponseListener(Observer observer) {

        // Observers receive an Integer status code as notification data and read the details
        // through getResponse.
        mResponse.addObserver(observer);
    }

    @Override
    public void unregisterResponseListener(Observer observer) {

        mResponse.deleteObserver(observer);
    }

    @Override
    public boolean isPollingActiveNow() {

        return mStatusPollingHandler.isPollingActive();
    }

    @Override
    public boolean isUserInitiatedInterrogation() {

        // True only while an interrogation is in progress, no retry has run yet (count still 1)
        // and the automatic checker has not sent its request; together these point to a request
        // the user started.
        return (isInterrogationInProgress(mResponse.getRsStatusResponse().getData())
                && (mInterrogationRetryCounter.currentRetryCount == 1)
                && !mAutomaticInterrogationChecker.isAutoRequestSent);
    }

    @Override
    public void onRemoteStartInteraction() {

        mActivityContext.onUserInteraction();
    }

    @Override
    public void stopPolling() {

        mStatusPollingHandler.stopPolling();
    }

    @Override
    public void sendStatusRequest() {

        // Reports the request as user interaction to the activity before the status call is built.
        onRemoteStartInteraction();
        mRsStatusRequest.resetHttpReqHeader();
        // Uses the shared transaction id so each poll matches the last start/stop command.
        mRsStatusRequest.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.RS_STATUS, mCommonTransactionId));
        mRsStatusRequest.execute();
    }

    @Override
    public void sendStartStopRequest(String rsCommand) {

        // Each start or stop gets a fresh id, which the status requests that follow reuse.
        mCommonTransactionId = LibraryUtil.getTransactionId();
        mRsCommand = rsCommand;

        // Remember that a start was requested, so a timeout can be answered with a stop request.
        if (mRsCommand.equalsIgnoreCase("REMOTE_START_COMMAND_MSG")) {

            mStartStopState = START_STOP_STATE.START;
        }

        mRsStartStopRequest.resetHttpReqHeader();
        mRsStartStopRequest.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.RS_START_STOP, mRsCommand, mCommonTransactionId));
        mRsStartStopRequest.execute();
    }

    @Override
    public void sendTemperatureRequest() {

        // No temperature request is sent before a status response has been stored, because the
        // in-progress check needs its data.
        RsStatusResponse rsStatusResponse = mResponse.getRsStatusResponse();

        if (rsStatusResponse != null) {

            RsStatusResponse.Data rsStatusData = rsStatusResponse.getData();
            boolean interrogationInProgress = isInterrogationInProgress(rsStatusData);

            // Prevents a second interrogation while one is still running, as judged by
            // isInterrogationInProgress.
            if (!interrogationInProgress) {

                mRsTemperatureRequest.resetHttpReqHeader();
                mRsTemperatureRequest.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.RS_TEMPERATURE, ""));
                mRsTemperatureRequest.execute();

                // store date of interrogation request in UTC timezone
                Calendar utcCalendar = Calendar.getInstance();
                utcCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));  // UTC == GMT
                Date currentUtcDate = utcCalendar.getTime();
                // The stored instant is compared with the vehicle's interrogation time stamp in
                // isInterrogationInProgress; while it is later than that time stamp the
                // interrogation counts as in progress, which blocks new requests until a newer
                // time stamp arrives.
                MBPreferenceManager.getInstance().setDate("interrogation_request_time_stamp", currentUtcDate);
            }
        }
    }

    @Override
    public boolean isInterrogationInProgress(RsStatusResponse.Data statusData) {

        // Stays false for null data, so a missing status response never counts as an interrogation
        // in progress.
        boolean inProgress = false;

        if (statusData != null) {

            /**
             * checking for
             *
             * 1. if temperature request is in progress.
             *
             * 2. if in interrogation status we are getting "inProgress"
             *
             * 3. if interrogation request is sent after the response to rs/status request.
             */

            boolean syncResponseInProgress = mRsTemperatureRequest.isInProgress();
            // The check is case-insensitive, so "INPROGRESS" matches as well.
            boolean interrogationStatusInProgress = statusData.getInterrogationStatus().equalsIgnoreCase("inProgress");

            Date requestTimeStamp = MBPreferenceManager.getInstance().getDate("interrogation_request_time_stamp");
            String interrogationTs = statusData.getInterrogationTimeStamp();
            // When either date is null, the time comparison below is skipped and only the first
            // two conditions decide.
            Date responseTimeStamp = DateTimeUtil.parseUtc(interrogationTs);

            boolean requestAfterResponse = false;
            if ((responseTimeStamp != null) && (requestTimeStamp != null)) {

                // Example: a request stored five minutes after the vehicle's time stamp gives a
                // positive compareTo, so the vehicle's answer predates the request and the
                // interrogation counts as still in progress.
                requestAfterResponse = requestTimeStamp.compareTo(responseTimeStamp) > 0;
            }

            if (syncResponseInProgress || interrogationStatusInProgress || requestAfterResponse) {

                inProgress = true;
            }
        }

        return inProgress;
    }

    @Override
    public void update(Observable observable, Object data) {

        if (observable instanceof ServiceModel) {

            // The request objects pass a status string such as "Response Success" or "Timeout" as
            // the notification data.
            String status = (String) data;
            ServiceModel serviceModel = (ServiceModel) observable;
            ServiceLibraryConst.serviceName serviceName = serviceModel.getServiceName();

            // The response is read from the field that matches the service name rather than from
            // the observable passed in.
            switch (serviceName) {

                case RS_STATUS:

                    RsStatusResponse rsStatusResponse = (RsStatusResponse) mRsStatusRequest.getResponse();
                    onStatusResponseReceived(rsStatusResponse, status, serviceModel);
                    break;

                case RS_START_STOP:

                    RsStartStopResponse rsStartStopResponse = (RsStartStopResponse) mRsStartStopRequest.getResponse();
                    onStartStopResponseReceived(rsStartStopResponse, status, serviceModel);
                    break;

                case RS_TEMPERATURE:

                    RsInterrogationResponse rsInterrogationResponse = (RsInterrogationResponse) mRsTemperatureRequest.getResponse();
                    onInterrogationResponseReceived(rsInterrogationResponse, status, serviceModel);
                    break;
            }

        } else if (observable instanceof NetworkConnectivityReceiver.ConnectionResult) {

            // Connectivity changes pass no payload; the result carries the state.
            boolean networkAvailability = ((NetworkConnectivityReceiver.ConnectionResult) observable).isConnectionAvailable();

            // The listener is told first, then polling is paused or resumed.
            if (mConnectionListener != null) {

                mConnectionListener.onNetworkStatusChanged(networkAvailability);
            }

            // Only paused polling resumes on reconnect; stopped polling stays stopped.
            if (networkAvailability) {
                // network is available now
                if (mStatusPollingHandler.isPollingPaused()) {

                    mStatusPollingHandler.resumePolling();
                }

            } else {
                // network is gone

                boolean pollingStarted = mStatusPollingHandler.isPollingActive();
                if (pollingStarted) {

                    // Pausing cancels the timer and any running status request but keeps the
                    // PAUSED state, so a reconnect or onActivityResume can resume polling.
                    mStatusPollingHandler.pausePolling();
                }
            }
        }
    }

    private void onStatusResponseReceived(RsStatusResponse rsStatusResponse, String status, ServiceModel serviceModel) {

        switch (status) {

            case "Response Success":

                // Clears error fields left by an earlier failure before the new status is sorted.
                resetError();
                boolean callAutoInterrogationRequest;
                RsStatusResponse.Data data = rsStatusResponse.getData();
                String rsStatus = data.getRsStatus();

                mLogger.error("Polling   ----  rsStatus : " + data.rsStatus);
                mLogger.error("Polling   ----  rsCommand : " + data.rsCommand);

                // A non-blank cycle duration is saved to the session; a blank one leaves the last
                // saved value in place.
                String cycleDuration = rsStatusResponse.getData().getRemoteVehicleCycleDuration();
                if (cycleDuration != null && !cycleDuration.equalsIgnoreCase("")
                        && cycleDuration.trim().length() != 0) {
                    SessionClass.setRSCycleDuration(cycleDuration);
                }

                // An empty status means there is no remote start to follow, so polling ends but
                // observers still get a success.
                if (rsStatus.equalsIgnoreCase("")) {

                    mStatusPollingHandler.stopPolling();
                    notifyStatusResponse(rsStatusResponse);

                } else if (rsStatus.equalsIgnoreCase("authInProgress") ||
                        rsStatus.equalsIgnoreCase("inProgress")
                        || rsStatus.equalsIgnoreCase("RSRequestProcessing") || rsStatus.equalsIgnoreCase("authPassed")) {

                    // These four states mean the command is still being processed, so another poll
                    // is scheduled.
                    mStatusPollingHandler.startPolling();
                    notifyStatusResponse(rsStatusResponse);

                } else if (rsStatus.equalsIgnoreCase("executed")) {

                    // While the engine runs, each poll may trigger one automatic interrogation at
                    // one third or two thirds of the cycle; see AutomaticInterrogationChecker.
                    callAutoInterrogationRequest = mAutomaticInterrogationChecker.check(data);
                    if (callAutoInterrogationRequest) {

                        sendTemperatureRequest();
                    }

                    mStatusPollingHandler.startPolling();
                    notifyStatusResponse(rsStatusResponse);

                } else if (rsStatus.equalsIgnoreCase("opSuccess")) {

                    // After success only these two commands keep polling; any other finished
                    // command ends it.
                    if (data.getRsCommand().equalsIgnoreCase("Battery Charging") || data.getRsCommand().equalsIgnoreCase("Climatization")) {
                        mStatusPollingHandler.startPolling();
                    } else {
                        mStatusPollingHandler.stopPolling();
                    }
                    notifyStatusResponse(rsStatusResponse);
                } else if (rsStatus.equalsIgnoreCase("stopped") ||
                        rsStatus.equalsIgnoreCase("completed")) {

                    mStatusPollingHandler.stopPolling();
                    notifyStatusResponse(rsStatusResponse);

                } else {

                    // Any other status value ends polling and is reported as a status error with
                    // no error type.
                    mStatusPollingHandler.stopPolling();
                    notifyStatusError(rsStatusResponse, null, status, null);
                }

                break;

            case "Response Failure":
            case "Network Error":
            case "Timeout":
            case "Server error":
            default:

                // Every outcome other than success, including unlisted ones, ends polling and is
                // reported as a communication error.
                SecurityExceptionModel securityExceptionModel = serviceModel.getSecurityExceptionModel();
                mStatusPollingHandler.stopPolling();
                // Reuses the last good status response so observers still see the previous state;
                // an empty response is used when none exists so the error mapper receives an
                // object.
                RsStatusResponse previousRsStatusResponse = mResponse.getRsStatusResponse();

                if (previousRsStatusResponse == null) {

                    previousRsStatusResponse = new RsStatusResponse();
                }

                notifyStatusError(previousRsStatusResponse, RSErrorMapper.RS_ERROR_TYPE.COMMUNICATION_ERROR, status, securityExceptionModel);

                break;
        }
    }

    private void resetError() {

        mResponse.setErrorType(null);
        mResponse.setErrorInfo(null);
    }

    private void notifyStatusResponse(RsStatusResponse response) {

        // Clearing the error fields and security model keeps a stale failure from being read
        // alongside a success.
        int status = RS_STATUS_SUCCESS;
        mResponse.setStatus(status);
        mResponse.setRsStatusResponse(response);
        mResponse.setErrorType(null);
        mResponse.setErrorInfo(null);
        mResponse.setSecurityExceptionModel(null);
        mResponse.notifyObservers(status);
    }

    private void notifyStatusError(RsStatusResponse response, RSErrorMapper.RS_ERROR_TYPE errorType, String responseStatus, SecurityExceptionModel securityExceptionModel) {

        int status;
        // "Server error" gets its own code for status, start/stop and interrogation failures
        // alike; any other failure string here maps to RS_STATUS_ERROR.
        if (responseStatus.equalsIgnoreCase("Server error")) {
            status = RS_SERVER_ERROR;
        } else {
            status = RS_STATUS_ERROR;
        }

        mResponse.setStatus(status);
        mResponse.setRsStatusResponse(response);
        mResponse.setErrorType(errorType);
        // The mapper builds the error info from the response passed in, which on communication
        // failures is the last stored status response.
        mResponse.setErrorInfo(RSPollingErrorMapper.create(response, mActivityContext).getMappedErrorInfo());
        mResponse.setSecurityExceptionModel(securityExceptionModel);
        mResponse.notifyObservers(status);
    }

    private void onStartStopResponseReceived(RsStartStopResponse rsStartStopResponse, String status, ServiceModel serviceModel) {

        // Java matches the named string cases first, so default only catches values other than
        // "Timeout" and "Response Success" and shares the failure branch.
        switch (status) {

            case "Server error":
            case "Response Failure":
            case "Network Error":
            default:

                // a failed first stop attempt is retried once
                if (mStartStopState == START_STOP_STATE.STOP_FIRST_TIME) {

                    // A failed first stop attempt sends one more stop and marks it as the second
                    // attempt; nothing is reported to observers yet.
                    mStartStopState = START_STOP_STATE.STOP_SECOND_TIME;
                    retryStopService(mRsStartStopRequest);
                    return;
                }

                // Reached for a failure in NONE, START or STOP_SECOND_TIME, which reports a
                // communication error and leaves the state unchanged.
                SecurityExceptionModel securityExceptionModel = serviceModel.getSecurityExceptionModel();
                notifyStartStopError(null, RSErrorMapper.RS_ERROR_TYPE.COMMUNICATION_ERROR, status, securityExceptionModel);
                break;

            case "Timeout":
                // A start that timed out is followed by a stop with the same transaction id, and
                // observers are told of the failure at once.
                if (mStartStopState == START_STOP_STATE.START) {

                    retryStopService(mRsStartStopRequest);
                    mStartStopState = START_STOP_STATE.STOP_FIRST_TIME;
                    notifyStartStopError(null, RSErrorMapper.RS_ERROR_TYPE.COMMUNICATION_ERROR, status, null);
                    return;

                } else if (mStartStopState == START_STOP_STATE.STOP_FIRST_TIME) {

                    // A timeout of the first stop sends the last stop attempt without notifying
                    // anyone.
                    retryStopService(mRsStartStopRequest);
                    mStartStopState = START_STOP_STATE.STOP_SECOND_TIME;
                    return;
                }

                // Reached on a timeout in NONE or STOP_SECOND_TIME, and reported as an engine
                // time-out.
                notifyStartStopError(null, RSErrorMapper.RS_ERROR_TYPE.ENGINE_TIME_OUT_ERROR, status, null);
                break;

            case "Response Success":

                RsStartStopResponse.Data startStopData = rsStartStopResponse.getData();
                mLogger.info("RS Start Stop response: " + rsStartStopResponse.getResponseAsString());

                // Response code "2000" marks an accepted request; any other code, or none, is
                // handled as a rejection below.
                BaseRSDataHandler.Response response = rsStartStopResponse.getResponse();
                String responseCode = response.getResponseCode();
                String rsStatus;

                if (responseCode == null || !responseCode.equalsIgnoreCase("2000")) {

                    if (mStartStopState == START_STOP_STATE.STOP_FIRST_TIME) {

                        // If the vehicle answers the first stop with "NoSuchOperationInProgress",
                        // nothing is running, so the sequence ends quietly without telling
                        // observers.
                        if (mRsCommand.equalsIgnoreCase("REMOTE_STOP_COMMAND_MSG") &&
                                response.getResponseStatus().equalsIgnoreCase("NoSuchOperationInProgress")) {

                            mStartStopState = START_STOP_STATE.NONE;
                            return;
                        }

                        mStartStopState = START_STOP_STATE.STOP_SECOND_TIME;
                        retryStopService(mRsStartStopRequest);
                        return;
                    }

                    // Outside the first stop attempt, a rejection is reported with the response
                    // attached so the mapper can read its details.
                    notifyStartStopError(rsStartStopResponse, null, status, null);

                } else {

                    // Any accepted response ends the stop retry sequence.
                    if (mStartStopState != START_STOP_STATE.NONE) {

                        mStartStopState = START_STOP_STATE.NONE;
                    }

                    rsStatus = startStopData.getRsStatus();

                    if (rsStatus != null) {

                        // These states mean the vehicle is still working on the command, so an
                        // immediate status request starts the polling chain.
                        if (rsStatus.equalsIgnoreCase("RSRequestProcessing") ||
                                rsStatus.equalsIgnoreCase("inProgress") ||
                                rsStatus.equalsIgnoreCase("executed") ||
                                rsStatus.equalsIgnoreCase("authPassed") ||
                                rsStatus.equalsIgnoreCase("authInProgress")) {

                            notifyStartStopResponse(rsStartStopResponse);
                            sendStatusRequest();

                        } else if (rsStatus.equalsIgnoreCase("opSuccess") || rsStatus.equalsIgnoreCase("TOS Received")) {

                            notifyStartStopResponse(rsStartStopResponse);
                            // For a completed command, status polling follows only a start; after
                            // a stop there is nothing left to follow.
                            if (mRsCommand.equalsIgnoreCase("REMOTE_START_COMMAND_MSG")) {
                                sendStatusRequest();
                            }
                        } else if (rsStatus.equalsIgnoreCase("opFailed")) {

                            // A failed operation is reported as an engine time-out with no
                            // response attached.
                            notifyStartStopError(null, RSErrorMapper.RS_ERROR_TYPE.ENGINE_TIME_OUT_ERROR, status, null);

                        } else {

                            notifyStartStopError(rsStartStopResponse, null, status, null);
                        }

                    } else {

                        notifyStartStopError(rsStartStopResponse, null, status, null);
                    }
                }
        }
    }

    private void notifyStartStopResponse(RsStartStopResponse response) {

        int status = RS_START_STOP_SUCCESS;
        mResponse.setStatus(status);
        mResponse.setErrorType(null);
        mResponse.setErrorInfo(null);
        mResponse.setRsStartStopResponse(response);
        mResponse.notifyObservers(status);
    }

    private void retryStopService(MbServiceRequest stopRequest) {

        // The previous start/stop body is parsed so that its transaction id can be reused, letting
        // the stop refer to the same transaction as the command it follows; a body that parses to
        // null gets a fresh id.
        String bodyParameter = stopRequest.getReqBody();
        String transactionId = "";

        try {
            Gson gson = new Gson();
            RSStartStopRequest requestBody = gson.fromJson(bodyParameter, RSStartStopRequest.class);

            if (requestBody != null) {
                transactionId = requestBody.getContext().getTransactionId();
            } else {
                transactionId = LibraryUtil.getTransactionId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Updating mRsCommand makes later responses count as answers to a stop, so, for example, a
        // following opSuccess no longer sends a status request.
        mRsCommand = "REMOTE_STOP_COMMAND_MSG";
        String requestParameter = MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.RS_START_STOP,
                "REMOTE_STOP_COMMAND_MSG", transactionId);

        // The same request object is reused, so its observers, this delegate included, receive the
        // stop result in update.
        stopRequest.setReqBody(requestParameter);
        stopRequest.execute();
    }

    private void notifyStartStopError(RsStartStopResponse response, RSErrorMapper.RS_ERROR_TYPE errorType, String responseStatus, SecurityExceptionModel securityExceptionModel) {

        int status;
        // Same mapping as notifyStatusError, with RS_START_STOP_ERROR as the non-server code; the
        // stored status response is left as it is.
        if (responseStatus.equalsIgnoreCase("Server error")) {
            status = RS_SERVER_ERROR;
        } else {
            status = RS_START_STOP_ERROR;
        }

        mResponse.setStatus(status);
        mResponse.setRsStartStopResponse(response);
        mResponse.setErrorType(errorType);
        // The response is null for communication errors, timeouts and opFailed, and the mapper is
        // then given null.
        mResponse.setErrorInfo(RSStartStopErrorMapper.create(response, mActivityContext).getMappedErrorInfo());
        mResponse.setSecurityExceptionModel(securityExceptionModel);
        mResponse.notifyObservers(status);
    }

    private void onInterrogationResponseReceived(RsInterrogationResponse rsInterrogationResponse, String status, ServiceModel serviceModel) {

        switch (status) {

            case "Response Success":

                mLogger.info("Interrogation response : " + status);
                // Success resets the attempt count to 1 and cancels the retry timer.
                mInterrogationRetryCounter.clear();
                break;

            case "Response Failure":
            case "Network Error":
            case "Timeout":
            case "Server error":
            default:

                SecurityExceptionModel securityExceptionModel = serviceModel.getSecurityExceptionModel();
                onInterrogationError(status, securityExceptionModel);
                break;
        }
    }

    private void onInterrogationError(String responseStatus, SecurityExceptionModel securityExceptionModel) {

        // Starting from a count of 1, a first failure retries (the count becomes 2 when the timer
        // fires), a second failure retries again (count 3), and a third failure clears, so one
        // interrogation gets at most three tries.
        boolean tryAgain = mInterrogationRetryCounter.canRetry();

        if (tryAgain) {
            mLogger.info("onInterrogationError start retry timer");
            mInterrogationRetryCounter.retryAfterWait();

        } else {
            mInterrogationRetryCounter.clear();
        }

        int status;
        // Only a server error reaches observers; other interrogation failures are retried or
        // dropped without notification.
        if (responseStatus.equalsIgnoreCase("Server error")) {
            status = RS_SERVER_ERROR;
            mResponse.setStatus(status);
            mResponse.setErrorType(null);
            mResponse.setErrorInfo(null);
            mResponse.setSecurityExceptionModel(securityExceptionModel);
            mResponse.notifyObservers(status);
        }
    }

    @Override
    public RsResponse getResponse() {

        // Returns the same object that observers are notified from.
        return mResponse;
    }

    @Override
    public MbServiceRequest getStatusRequest() {

        return mRsStatusRequest;
    }

    @Override
    public MbServiceRequest getStartStopRequest() {

        return mRsStartStopRequest;
    }

    @Override
    public MbServiceRequest getTemperatureRequest() {

        return mRsTemperatureRequest;
    }

    @Override
    public START_STOP_STATE getStartStopBackgroundState() {

        return mStartStopState;
    }

    /**
     * Setting the state changes how the next start/stop failure or timeout is handled; for
     * example, START makes a timeout send a stop.
     */
    @Override
    public void setStartStopBackgroundState(START_STOP_STATE state) {

        mStartStopState = state;
    }

    @Override
    public void onActivityResume() {

        // Coming back to the foreground resumes only polling that onActivityPause paused, with an
        // immediate status request.
        if (mStatusPollingHandler.isPollingPaused()) {
            mStatusPollingHandler.resumePolling();
        }
    }

    @Override
    public void onActivityPause() {

        // Polling is paused only if it was running, so stopped polling is never turned into paused
        // polling and later resumed.
        if (mStatusPollingHandler.isPollingActive()) {
            mStatusPollingHandler.pausePolling();
        }
    }

    /**
     * Polling state machine on top of a countdown: startPolling schedules one status request, and
     * the response to it decides whether polling starts again.
     */
    private class RsStatusPollingHandler extends CountDownTimer {

        private final int STARTED = 1;
        private final int STOPPED = 2;
        private final int PAUSED = 3;

        /**
         * Starts as STOPPED, so neither onActivityResume nor a reconnect sends a status request
         * before polling has been started.
         */
        private int pollingState = STOPPED;

        private RsStatusPollingHandler(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        private void startPolling() {

            pollingState = STARTED;
            // Starts the five second wait; the status response that follows decides whether start
            // is called again.
            start();
        }

        @Override
        public void onTick(long billisUntilFinished) {

        }

        /**
         * The response this request triggers goes through onStatusResponseReceived, which starts
         * the next countdown or ends polling.
         */
        @Override
        public void onFinish() {

            sendStatusRequest();
        }

        /**
         * Cancels both the pending countdown and any status request already in flight, so no
         * further response keeps the chain going.
         */
        private void stopPolling() {

            pollingState = STOPPED;
            cancel();
            if (mRsStatusRequest.isInProgress()) {
                mRsStatusRequest.cancel();
            }
        }

        private boolean isPollingActive() {

            return (pollingState == STARTED);
        }

        private boolean isPollingPaused() {

            return (pollingState == PAUSED);
        }

        /**
         * Works like stopPolling but records PAUSED, so resumePolling can pick up again.
         */
        private void pausePolling() {

            pollingState = PAUSED;
            cancel();
            if (mRsStatusRequest.isInProgress()) {
                mRsStatusRequest.cancel();
            }
        }

        /**
         * Sends at once instead of waiting a full interval, and the response restarts the
         * countdown if needed.
         */
        private void resumePolling() {

            pollingState = STARTED;
            sendStatusRequest();
        }
    }

    /**
     * Static, so it holds no reference to the delegate; its one flag makes the automatic
     * interrogation fire once per threshold match.
     */
    private static class AutomaticInterrogationChecker {

        private HtiLogger mLogger = new HtiLogger(RemoteStartManagerDelegate.class);
        private boolean isAutoRequestSent = false;

        boolean check(RsStatusResponse.Data rsData) {

            /*
                Automatic Interrogation is called once when the remaining minutes equal
                one third or two thirds of the vehicle cycle duration.
             */

            int remoteVehicleCycleDuration;
            int remoteStartMinutesRemaining;

            try {
                // Missing or non-numeric values raise NumberFormatException, which skips the
                // automatic request.
                remoteVehicleCycleDuration = Integer.parseInt(rsData.getRemoteVehicleCycleDuration());
                remoteStartMinutesRemaining = Integer.parseInt(rsData.getRemoteStartMinutesRemaining());

            } catch (NumberFormatException e) {

                e.printStackTrace();
                return false;
            }

            boolean sendAutoInterrogationRequest;
            boolean result = false;

            // Integer division applies: a 15 minute cycle gives thresholds 5 and 10, and a 10
            // minute cycle gives 3 and 6 (20 / 3).
            if ((remoteStartMinutesRemaining == (remoteVehicleCycleDuration /3)) ||
                    (remoteStartMinutesRemaining == ((remoteVehicleCycleDuration * 2) / 3))) {

                sendAutoInterrogationRequest = true;

            } else {
                sendAutoInterrogationRequest = false;
            }

            mLogger.info("sending Automatic InterrogationRequest. Is Condition statisfied : " + sendAutoInterrogationRequest + " isAutoRequestSent: already " + isAutoRequestSent);

            // Polls every five seconds see the same minute value many times, so the flag lets only
            // the first of them send and is reset once the value leaves a threshold; for remaining
            // minutes 10, 10, 9 with a 15 minute cycle, only the first 10 sends, and the later
            // match at 5 sends again.
            if (!sendAutoInterrogationRequest) {

                isAutoRequestSent = false;

            } else if (sendAutoInterrogationRequest && !isAutoRequestSent) {

                mLogger.info("Automatic Interrogation condition satisfied, so sending Temperature request.");
                isAutoRequestSent = true;
                result = true;
            }

            return result;
        }
    }

    /**
     * Waits thirty seconds after a failed interrogation before sending again; its count limits the
     * tries and feeds isUserInitiatedInterrogation.
     */
    private class RsInterrogationRetry extends CountDownTimer {

        private int currentRetryCount = 1;

        public RsInterrogationRetry(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

            // The count rises when a retry is sent rather than when a failure arrives, so it tells
            // how many sends have been made.
            currentRetryCount++;
            // The failed attempt's stored time stamp would block sendTemperatureRequest, so the
            // retry is sent directly.
            mRsTemperatureRequest.resetHttpReqHeader();
            mRsTemperatureRequest.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.RS_TEMPERATURE, ""));
            mRsTemperatureRequest.execute();
        }

        public void retryAfterWait() {

            start();
        }

        public boolean canRetry() {

            // Counts 1 and 2 allow a retry, so at most two retries follow the first request.
            return currentRetryCount <= 2;
        }

        /**
         * Called on success and when retries run out; it resets the count so the next
         * interrogation starts fresh, and cancels any pending timer and request.
         */
        public void clear() {

            currentRetryCount = 1;
            cancel();
            mRsTemperatureRequest.cancel();
        }
    }
}
