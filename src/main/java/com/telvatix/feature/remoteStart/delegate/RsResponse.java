/*
 * Observable holder for the latest remote-start result: a status code, the error type and details,
 * and the status, start/stop and interrogation response models, plus a security exception model. A
 * producer fills in the fields with the setters and then calls notifyObservers. Observers such as
 * RemoteStartServiceFragment read the getters in update and use the data argument as the status
 * code. The override of notifyObservers marks the object as changed first, so every call reaches
 * the observers.
 */
package com.telvatix.feature.remoteStart.delegate;

import com.telvatix.feature.remoteStart.error.RSErrorMapper;
import com.prirelin.serviceslibrary.feature.remotestart.interrogation.RsInterrogationResponse;
import com.prirelin.serviceslibrary.feature.remotestart.startstop.RsStartStopResponse;
import com.prirelin.serviceslibrary.feature.remotestart.status.RsStatusResponse;
import com.prirelin.serviceslibrary.models.SecurityExceptionModel;

import java.util.Observable;

public class RsResponse extends Observable {

    /**
     * Until setStatus is called, getStatus returns -1.
     */
    private int responseStatus = -1;
    private RSErrorMapper.RS_ERROR_TYPE errorType = null;
    private RSErrorMapper.ErrorInfo errorInfo = null;
    private RsStatusResponse rsStatusResponse = null;
    private RsStartStopResponse rsStartStopResponse = null;
    private RsInterrogationResponse rsTemperatureResponse = null;
    /**
     * Has no initializer, so it is null until setSecurityExceptionModel is called.
     */
    private SecurityExceptionModel securityExceptionModel;

    public int getStatus() {
        return responseStatus;
    }

    public void setStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public RSErrorMapper.RS_ERROR_TYPE getErrorType() {
        return errorType;
    }

    public void setErrorType(RSErrorMapper.RS_ERROR_TYPE errorType) {
        this.errorType = errorType;
    }

    public RSErrorMapper.ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(RSErrorMapper.ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public RsStatusResponse getRsStatusResponse() {
        return rsStatusResponse;
    }

    public void setRsStatusResponse(RsStatusResponse rsStatusResponse) {
        this.rsStatusResponse = rsStatusResponse;
    }

    public RsStartStopResponse getRsStartStopResponse() {
        return rsStartStopResponse;
    }

    public void setRsStartStopResponse(RsStartStopResponse rsStartStopResponse) {
        this.rsStartStopResponse = rsStartStopResponse;
    }

    public RsInterrogationResponse getRsTemperatureResponse() {

        return rsTemperatureResponse;
    }

    public void setRsTemperatureResponse(RsInterrogationResponse rsTemperatureResponse) {
        this.rsTemperatureResponse = rsTemperatureResponse;
    }

    public SecurityExceptionModel getSecurityExceptionModel() {
        return securityExceptionModel;
    }

    public void setSecurityExceptionModel(SecurityExceptionModel exceptionModel) {
        this.securityExceptionModel = exceptionModel;
    }

    @Override
    public void notifyObservers(Object data) {
        // java.util.Observable notifies nobody unless the changed flag is set, and it clears the
        // flag after notifying, so setting it here on each call makes every notification go out.
        setChanged();
        super.notifyObservers(data);
    }
}
