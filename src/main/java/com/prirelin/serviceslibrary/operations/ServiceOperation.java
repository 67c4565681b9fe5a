/*
 * Records the state of one service call as an int code and classifies it: SUBMITTED counts as in
 * progress, while ERROR and SUCCESS count as completed.
 */
package com.prirelin.serviceslibrary.operations;

import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

public class ServiceOperation {

    public static final int ERROR = 0;
    public static final int SUBMITTED = 1;
    public static final int START = 2;
    public static final int SUCCESS = 3;

    public int getOperationState() {
        return mServiceOperationState;
    }

    public void setOperation(int mServiceOperation) {
        this.mServiceOperationState = mServiceOperation;
    }

    private int mServiceOperationState;

    public ServiceOperation() {
        // Starting at ERROR means a fresh operation already reports as completed.
        mServiceOperationState = ERROR;
    }

    public boolean isInProgress(ServiceLibraryConst.serviceName operationId) {
        return (getOperationState() == SUBMITTED);
    }

    /**
     * START passes neither check, so a started call is neither in progress nor completed.
     */
    public boolean isCompleted(ServiceLibraryConst.serviceName operationId) {
        return (getOperationState() == ERROR || getOperationState() == SUCCESS);
    }

}
