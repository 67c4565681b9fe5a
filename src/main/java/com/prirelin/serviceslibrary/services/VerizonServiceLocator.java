package com.prirelin.serviceslibrary.services;

import android.content.Context;

import com.prirelin.serviceslibrary.base.ServiceResponse;
import com.prirelin.serviceslibrary.controllers.ServiceController;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.request.VerizonServiceRequest;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.HashMap;
import java.util.Observer;

/**
 * Verizon ServiceLocator this class mainly used to get service object for each
 * service class
 */
public class VerizonServiceLocator {

    private static VerizonServiceLocator sVZServiceLocator = null;
    /**
     * One controller per service name, created on first use and never removed for the locator's
     * lifetime.
     */
    private HashMap<ServiceLibraryConst.serviceName, ServiceController> mControllerList = null;

    private VerizonServiceLocator() {
        mControllerList = new HashMap<>();
    }

    /**
     * get VerizonServiceLocator instance object
     *
     * @return VerizonServiceLocator
     */
    public static VerizonServiceLocator getInstance() {
        if (sVZServiceLocator == null) {
            sVZServiceLocator = new VerizonServiceLocator();
        }
        return sVZServiceLocator;
    }

    /**
     * A controller is built with whatever context is passed on first lookup. Contexts passed later
     * for the same name are ignored.
     */
    private ServiceController getServiceController(Context appContext,
                                                   ServiceLibraryConst.serviceName name) {
        ServiceController mServiceController = null;
        if (mControllerList.containsKey(name)) {
            mServiceController = mControllerList.get(name);
        } else {
            mServiceController = new ServiceController(appContext);
            mControllerList.put(name, mServiceController);
        }

        return mServiceController;
    }

    /**
     * add the observer if some one interested in notification
     *
     * @param appContext
     * @param evcm
     * @param name
     *          - Service Name
     */
    public void addObserver(Context appContext, Observer evcm, ServiceLibraryConst.serviceName name) {
        // Registering an observer creates the controller if needed, so observers can be attached
        // before the first request for that service.
        ServiceController mServiceController = getServiceController(appContext, name);
        ServiceModel mServiceModel = mServiceController.getModel();
        mServiceModel.addObserver(evcm);
    }

    public void getService(VerizonServiceRequest request, Context appContext, Class<? extends ServiceResponse> responseClaz){
        ServiceController mServiceController = getServiceController(appContext,
                request.getServiceName());
        // Model parameters are reset on every request, so the service name and response class
        // follow the latest request. A repeated name reuses the controller and its observers.
        mServiceController.setModelParams(request.getServiceName(), responseClaz);
        mServiceController.sendRequest(request);
    }
    /**
     * delete the observer if some one's not interested notification
     *
     * @param appContext
     * @param evcm
     * @param name
     *          - Service Name
     */
    public void deleteObserver(Context appContext, Observer evcm, ServiceLibraryConst.serviceName name) {
        // Both lookups return the same controller. Deleting an observer also creates a controller
        // when none exists for the name.
        if(getServiceController(appContext, name).getModel() != null){
            getServiceController(appContext, name).getModel().deleteObserver(evcm);
        }
    }

    /**
     * get ServiceModel object of the current services
     *
     * @param appContext
     * @param name
     *          - Service Name
     * @return ServiceModel
     */
    public ServiceModel getModel(Context appContext, ServiceLibraryConst.serviceName name) {
        ServiceController mServiceController = getServiceController(appContext, name);
        ServiceModel mServiceModel = mServiceController.getModel();
        return mServiceModel;
    }


    /**
     *
     * gets the status of operation i.e whether the operation is in SUBMITTED / ERROR /SUCCESS
     *
     * @param name
     *     - Service Name
     * @param appContext
     *
     * @return int
     */
    public int getOperationState(ServiceLibraryConst.serviceName name, Context appContext) {
        ServiceController mServiceController = getServiceController(appContext, name);
        return mServiceController.getOperationState();
    }


    /**
     *  sets the status of operation i.e whether the operation is in SUBMITTED / ERROR /SUCCESS
     *
     * @param name
     *   - Service Name
     * @param appContext
     * @param state
     *          - Operation state
     */
     public void setOperationState(ServiceLibraryConst.serviceName name, Context appContext, int state) {
        ServiceController mServiceController = getServiceController(appContext, name);
        mServiceController.setOperationState(state);
    }

    /**
     * Cancel all the added request to the queue
     *
     * @param appContext
     *
     */
    public void cancelAll(Context appContext) {
        for (ServiceController serviceController : mControllerList.values()) {
            // Each stored controller is cancelled directly, including those created only by
            // observer registration.
            serviceController.cancel();
        }
    }

    /**
     * Cancel request
     *
     * @param appContext
     * @param name
     *           - Service Name
     */
     public void cancelRequest(Context appContext, ServiceLibraryConst.serviceName name) {
        ServiceController mServiceController = getServiceController(appContext, name);
        mServiceController.cancel();
    }
}
