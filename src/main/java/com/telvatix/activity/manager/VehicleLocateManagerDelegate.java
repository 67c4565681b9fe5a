package com.telvatix.activity.manager;

import android.os.CountDownTimer;

import com.telvatix.activity.delegate.VehicleLocateManager;
import com.telvatix.feature.currentLocation.LocationClientService;
import com.telvatix.preference.MBUSAPreference;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.feature.vehiclelocate.VehicleLocateInitiatedResponse;
import com.prirelin.serviceslibrary.feature.vehiclelocate.VehicleLocatePollingResponse;
import com.prirelin.serviceslibrary.models.SecurityExceptionModel;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.LibraryUtil;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

/**
 * Acts as an Observer of the initiate and polling requests and as an Observable for the screens.
 * Status and coordinates live in preferences rather than fields, so every instance and the static
 * setters share one state.
 */
public class VehicleLocateManagerDelegate extends Observable
        implements VehicleLocateManager, Observer {
    /** The polling.*/
    private static final int POLLING_INTERVAL = 10000;
    /** The max polling interval.*/
    private static final int MAX_POLLING_INTERVAL = 120000;
    /** The service name INITIATE_VEHICLE_LOCATE*/
    private MbServiceRequest mInitiateLocating = new MbServiceRequest(ServiceLibraryConst.serviceName.INITIATE_VEHICLE_LOCATE);
    /** The service name POLLING_VEHICLE_LOCATE*/
    private MbServiceRequest mLocationPolling = new MbServiceRequest(ServiceLibraryConst.serviceName.POLLING_VEHICLE_LOCATE);
    /** Polling handler.*/
    private VehicleLocatePollingCounter mPollingHandler = new VehicleLocatePollingCounter();
    /**
     * Replaced on each new search; the first poll and every retry reuse it, so all polls refer to
     * the request that was initiated.
     */
    private String mCommonTransactionId = LibraryUtil.getTransactionId();

    public static class VehicleLocation{
        private String status = "";
        private SecurityExceptionModel securityExceptionModel = null;
        private VehicleLocatePollingResponse response = null;

        /**
         * Defaults are only placeholders. Both notify methods overwrite all three fields, so
         * observers can receive a null response or security model.
         */
        private VehicleLocation(){
            status = "NETWORK FAILURE";
            securityExceptionModel = new SecurityExceptionModel();
            response = new VehicleLocatePollingResponse();
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public VehicleLocatePollingResponse getResponse() {
            return response;
        }

        public void setResponse(VehicleLocatePollingResponse response) {
            this.response = response;
        }

        public SecurityExceptionModel getSecurityExceptionModel() {
            return securityExceptionModel;
        }

        public void setSecurityExceptionModel(SecurityExceptionModel securityExceptionModel) {
            this.securityExceptionModel = securityExceptionModel;
        }
    }


    /**
     * Checks whether a vehicle location search or a current location
     * request is in progress.
     */
    @Override
    public boolean isSearching() {
        // A current-location request in LocationClientService also counts as searching. Any one of
        // these four sources keeps this true.
        return mPollingHandler.isPollingInProgress()
                || mInitiateLocating.isInProgress()
                || mLocationPolling.isInProgress()
                || LocationClientService.isCurrentLocationInProgress();
    }


    /**
     * @return true/false based on the vehicle's current location
     */
    @Override
    public boolean isLocated() {
        return getStatus() == LocationStatus.SUCCESS;
    }
    /**
     * Gets the vehicle latitude.
     *
     * @return the vehicle latitude
     */
    @Override
    public String getVehicleLatitude(){
        // Empty when nothing has been stored yet, and also after a failed search, because failures
        // clear both coordinates.
        return MBUSAPreference.getString("latitude", "");
    }

    /**
     * Gets the vehicle longitude.
     *
     * @return the vehicle longitude
     */
    @Override
    public String getVehicleLongitude(){
        return MBUSAPreference.getString("longitude", "");
    }
    /**
     * Runs a single 10 s countdown. Only onFinish matters, so each start() produces exactly one
     * poll, 10 s later.
     */
    private class VehicleLocatePollingCounter extends CountDownTimer {
        /** Counter for the timer of polling interval.*/
        private int count = 0;
        private String transactionId = "";

        public String getTransactionId() {
            return transactionId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        /**
         * Instantiates a new vehicle location polling counter.
         */
        private VehicleLocatePollingCounter(){
            // Countdown length and tick interval are both 10000 ms, so onTick fires at most at the
            // end.
            super(POLLING_INTERVAL, POLLING_INTERVAL);
        }

        @Override
        public void onTick(long millisUntilFinished){
        }

        /**
         * Polls with the transaction id stored by startPolling, not with mCommonTransactionId read
         * at fire time.
         */
        @Override
        public void onFinish(){
            VehicleLocateManagerDelegate.this.sendPollingRequest(transactionId);
        }

        /**
         * Increment counter.
         */
        private void incrementCounter(){
            // Counts delayed polls since the last stop. A non-zero value is what marks polling as
            // in progress.
            this.count = this.count + 1;
        }

        /**
         * Gets the current count.
         *
         * @return the current count
         */
        private int getCurrentCount(){
            return this.count;
        }

        /**
         * Clear count.
         */
        private void clearCount(){
            this.count = 0;
        }

        /**
         * Start delayed polling.
         */
        private void startDelayedPolling() {
            incrementCounter();
            start();
        }

        /**
         * Stop the polling vehicle location service and cancels
         * the next polling interval
         */
        private void stopPolling() {
            // stops the current polling if any scheduled after that time
            cancel();
            clearCount();
            // Stores UN_AVAILABLE. Callers that report a result must therefore set their final
            // status after this call.
            VehicleLocateManagerDelegate.this.reset();

            // check if any service is in progress then cancel it
            if (mInitiateLocating.isInProgress())
                mInitiateLocating.cancel();
            if (mLocationPolling.isInProgress())
                mLocationPolling.cancel();
        }

        /**
         * Checks if is polling in progress.
         *
         * @return true, if is polling in progress
         */
        private boolean isPollingInProgress() {
            // Stays non-zero from the first delayed poll until stopPolling clears it, including
            // while waiting on a response.
            boolean isInProgress = this.count != 0;
            return isInProgress;
        }
    }


    /**
     * Start listening the 'update' to vehicle location service
     */
    @Override
    public void sendVehicleLocationRequest() {

        // registers listeners to the VehicleLocate services
        registerVehicleLocationListener();

        // start initiate vehicle location request
        sendInitiateRequest();
    }

    /**
     * Listen to 'update' from VehicleLocate service
     */
    @Override
    public void registerListener(Observer observer) {
        addObserver(observer);
    }

    @Override
    public void unRegisterListener(Observer observer) {
        deleteObserver(observer);
    }

    /**
     * Cancel the running services
     */
    @Override
    public void cancelSearch() {
        // stop running polling service - shall change state to UNAVAILABLE
        mPollingHandler.stopPolling();
        setStatus(LocationStatus.UN_AVAILABLE);
    }

    @Override
    public void reset(){
        setStatus(LocationStatus.UN_AVAILABLE);
    }

    /**
     * register listener for the INITIATE_VEHICLE_LOCATE and POLLING_VEHICLE_LOCATE services
     */
    private void registerVehicleLocationListener() {
        // java.util.Observable ignores an observer that is already added, so repeated searches do
        // not register twice.
        mInitiateLocating.addObserver(this);
        mLocationPolling.addObserver(this);
    }

    /**
     * remove registered listener
     */
    private void unregisterVehicleLocationListener(){
        mInitiateLocating.deleteObserver(this);
        mLocationPolling.deleteObserver(this);
    }

    /**
     * Sends the initiate vehicle locate request with a new transaction id.
     */
    private void sendInitiateRequest(){
        mCommonTransactionId = LibraryUtil.getTransactionId();
        mInitiateLocating.setReqBody(MbServiceRequestParams.getBody( ServiceLibraryConst.serviceName.INITIATE_VEHICLE_LOCATE, mCommonTransactionId) );
        mInitiateLocating.resetHttpReqHeader();
        mInitiateLocating.execute();
    }

    /**
     * Listens to update from the vehicle locating services
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void update(Observable observable, Object data) {
        // status from success response or failure response for each task
        String status = (String) data;
        // Only the two requests registered above reach here. Their data must be a non-null status
        // String, because a switch on a null String throws NullPointerException.
        ServiceModel serviceModel = (ServiceModel) observable;
        ServiceLibraryConst.serviceName serviceName = serviceModel.getServiceName();

        switch(serviceName){
            case INITIATE_VEHICLE_LOCATE:
                VehicleLocateInitiatedResponse locateInitiatedResponse = (VehicleLocateInitiatedResponse) mInitiateLocating.getResponse();
                onInitiatedResponseReceived(locateInitiatedResponse, status, serviceModel);
                break;
            case POLLING_VEHICLE_LOCATE:
                VehicleLocatePollingResponse locationPollingResponse = (VehicleLocatePollingResponse) mLocationPolling.getResponse();
                onPollingResponseReceived(locationPollingResponse, status, serviceModel);
                break;
        }
    }

    /**
     * Receive the "Response Success", "Server error", and "Response Failure"
     * for INITIATE_VEHICLE_LOCATE request
     * @param response the response model
     */
    private void onInitiatedResponseReceived(VehicleLocateInitiatedResponse response,
                                             String status, ServiceModel serviceModel){
        switch (status) {
            case "Response Success":
                String transactionId = mCommonTransactionId;
                sendPollingRequest(transactionId);
                break;
            case "Server error":
                SecurityExceptionModel securityException = serviceModel.getSecurityExceptionModel();
                notifyLocationError(null, status, securityException);
                break;
            case "Response Failure":
            case "Network Error":
            case "Timeout":
            // Any status not listed above is reported as a failure with no security model.
            default:
                notifyLocationError(null, status, null);
                break;
        }
    }

    /**
     * Sends the polling request for current location
     */
    private void sendPollingRequest(String transactionId) {
        mLocationPolling.resetHttpReqHeader();
        mLocationPolling.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.POLLING_VEHICLE_LOCATE, transactionId));
        mLocationPolling.execute();
    }

    /**
     * 	Handle the response codes and policies for 'Response Success', 'Server error', and 'Response Failure'
     *
     * @param response the polling response
     */
    private void onPollingResponseReceived(VehicleLocatePollingResponse response,
                                           String status, ServiceModel serviceModel){
        switch (status) {
            case "Response Success":
                // Stopping first resets the status to UN_AVAILABLE; notifyLocationSuccess must
                // come after it so SUCCESS is what stays stored.
                mPollingHandler.stopPolling();
                notifyLocationSuccess(response);
                break;
            case "Response Failure":
                String error = response.getError();
                int currentCount = mPollingHandler.getCurrentCount();
                // Error 1004 retries while count * 10000 < 120000. Counts 0 to 11 retry, so at
                // most 12 delayed polls run; at count 12 the limit is reached and the else branch
                // reports a plain failure.
                if (error != null && error.equalsIgnoreCase("1004") && currentCount * POLLING_INTERVAL < MAX_POLLING_INTERVAL){
                    startPolling(mCommonTransactionId);
                } else if (error != null && error.equalsIgnoreCase("1008")) {
                    stopPolling();
                    notifyLocationError(response, "Response Failure", null);
                } else {
                    stopPolling();
                    notifyLocationError(null, "Response Failure", null);
                }
                break;
            case "Server error":
                stopPolling();
                SecurityExceptionModel securityException = serviceModel.getSecurityExceptionModel();
                // Observers see "Network Error" here, but with the server's security model
                // attached.
                notifyLocationError(null, "Network Error", securityException);
                break;
            case "Network Error":
            case "Timeout":
            default:
                stopPolling();
                notifyLocationError(null, "Network Error", null);
                break;
        }
    }

    /**
     *  Polling timer
     */
    private void startPolling(String transactionId) {
        mPollingHandler.setTransactionId(transactionId);
        mPollingHandler.startDelayedPolling();
    }

    /**
     * stop polling
     */
    public void stopPolling(){
        // stop the timer of polling services
        unregisterVehicleLocationListener();
        // Listeners are removed before the timer stops. A later search must call
        // sendVehicleLocationRequest again to register them.
        mPollingHandler.stopPolling();
    }

    private void notifyLocationError(VehicleLocatePollingResponse response, String status, SecurityExceptionModel securityExceptionModel){
        // Failure clears the stored coordinates, so getVehicleLatitude and getVehicleLongitude
        // return empty strings afterwards.
        setStatus(LocationStatus.FAILED);
        setLatitude("");
        setLongitude("");
        VehicleLocation location = new VehicleLocation();
        location.setStatus(status);
        location.setResponse(response);
        location.setSecurityExceptionModel(securityExceptionModel);
        notifyObservers(location);
    }

    private void notifyLocationSuccess(VehicleLocatePollingResponse response){
        setStatus(LocationStatus.SUCCESS);
        // The response must be non-null here, since its coordinates are read directly.
        setLatitude(response.getLatitude());
        setLongitude(response.getLongitude());
        VehicleLocation location = new VehicleLocation();
        location.setStatus("Response Success");
        location.setResponse(response);
        location.setSecurityExceptionModel(null);
        notifyObservers(location);
    }

    @Override
    public void notifyObservers(Object data) {
        // Without setChanged, java.util.Observable.notifyObservers notifies no one.
        setChanged();
        super.notifyObservers(data);
        // Every notification, success or failure, detaches this delegate from both requests.
        unregisterVehicleLocationListener();
    }

    /**
     * Sets the latitude.
     *
     * @param latitude the new latitude
     */
    public static void setLatitude(String latitude){
        MBUSAPreference.setString("latitude", latitude);
    }

    /**
     * Sets the longitude.
     *
     * @param longitude the new longitude
     */
    public static void setLongitude(String longitude){
        MBUSAPreference.setString("longitude", longitude);
    }

    /**
     * Sets the vehicle location status.
     *
     * @param status the vehicle location status
     */
    public static void setStatus(LocationStatus status){
        MBUSAPreference.setCustomObject("LocationStatus", status);
    }

    /**
     * Return the latest vehicle location status
     *
     * @return status the vehicle location status
     */
    private LocationStatus getStatus(){
       return MBUSAPreference.getCustomObject("LocationStatus", LocationStatus.class);
    }
}
