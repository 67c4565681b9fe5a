package com.telvatix.feature.remoteStart.manager;

import com.telvatix.feature.remoteStart.delegate.RsResponse;
import com.telvatix.services.MbServiceRequest;
import com.prirelin.serviceslibrary.feature.remotestart.status.RsStatusResponse;

import java.util.Observer;

/**
 * Interface for handle and manages the operation on the remote start feature such as polling, start stop, temperature.
 */
public interface RemoteStartManager {

    /**
     * Result codes come in success/error pairs per request kind: status 4/5, start/stop 6/7,
     * interrogation 8/9.
     */
    int RS_STATUS_SUCCESS = 4;

    int RS_STATUS_ERROR = 5;

    int RS_START_STOP_SUCCESS = 6;

    int RS_START_STOP_ERROR = 7;

    int RS_INTERROGATION_SUCCESS = 8;

    int RS_INTERROGATION_ERROR = 9;

    /**
     * A single server error code shared by all request kinds. Every code here must stay distinct
     * so that one value identifies one outcome.
     */
    int RS_SERVER_ERROR = 10;

    /**
     * RemoteStart access from user interaction instances
     */
    enum START_STOP_STATE {NONE, START, STOP_FIRST_TIME, STOP_SECOND_TIME}

    /**
     * Should be called from activity on create of remote start feature activity
     */
    void onActivityCreated();

    /**
     * Should be called from Remote start feature activity in on
     * destroy to unregister the listener
     */
    void onActivityDestroy();

    /**
     * Should be called from Activity's onPause.
     */
    void onActivityPause();

    /**
     * Should be called from Activity's onResume.
     */
    void onActivityResume();

    /**
     * Register the observer or receiver to observe the start/stop, status and polling response.
     *
     * @param observer the observer instance to notify me.
     */
    void registerResponseListener(Observer observer);

    /**
     * Un register the activity/observer/receiver which has registered for the
     * server response notification from <code>registerResponseListener</code>
     *
     * @param observer the observer instance which is interated for response
     */
    void unregisterResponseListener(Observer observer);

    /**
     * Return the {@link RsResponse} which detail about the processed response of
     * start, stop,interrogation and error objects.
     */
    RsResponse getResponse();

    /**
     * This method will provide remote start background value to the component that is observing it.
     *
     * @return return the start stop item's background
     */
    START_STOP_STATE getStartStopBackgroundState();

    /**
     * Set start stop background state and internalize it
     * @param state the value of the state to set.
     */
    void setStartStopBackgroundState(START_STOP_STATE state);

    /**
     * Stops the background polling of remote start.
     */
    void stopPolling();

    /**
     * Indicates whether the polling is active now.
     *
     * @return true if polling is active
     */
    boolean isPollingActiveNow();

    /**
     * @return the status request
     */
    MbServiceRequest getStatusRequest();

    /**
     * @return the start/stop request
     */
    MbServiceRequest getStartStopRequest();

    /**
     * @return the temperature request
     */
    MbServiceRequest getTemperatureRequest();

    /**
     * Request the user specified operation such as start and stop.
     *
     * @param op the operation
     */
    void sendStartStopRequest(String op);

    /**
     * Send the temperature request to the server
     */
    void sendTemperatureRequest();

    /**
     * Send the status request to the server
     */
    void sendStatusRequest();

    /**
     * Set's network connection listener.
     */
    void setNetworkConnectionListener(NetworkConnectionListener listener);

    /**
     * Every time whenever remote start tab got interaction by the user, it will initiate this method call.
     */
    void onRemoteStartInteraction();

    /**
     * Indicates whether the interrogation was initiated by the user.
     *
     * @return true if it is user initiated interrogation, false for otherwise
     */
    boolean isUserInitiatedInterrogation();

    /**
     * Indicates whether the interrogation is in progress or not.
     *
     * @param rsData the status data
     * @return true if the interrogation is in progress
     */
    boolean isInterrogationInProgress(RsStatusResponse.Data rsData);
}
