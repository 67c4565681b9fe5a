/*
 * Holds the latest status and payload of one named service call, and notifies registered observers
 * when the status is set or the data is cleared. The payload is cached in memory and mirrored in
 * ServicePreference as JSON keyed by the service name. setServiceName, and for reads also
 * setResponseClass, must be called before getData or setData, because both dereference those
 * fields. parseJson turns a raw response into the typed model.
 */
package com.prirelin.serviceslibrary.models;

import android.content.Context;

import com.google.gson.Gson;
import com.prirelin.serviceslibrary.preference.ServicePreference;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;

public class ServiceModel<T> extends Observable {
    private String mResponseStatus;
    private Object mData;
    private SecurityExceptionModel mSecurityExceptionModel;
    private Class<?> mClass;
    private ServiceLibraryConst.serviceName mServiceName;

    public ServiceModel() {

    }


    /**
     * Loads from preferences on first use. When nothing is stored the read yields null, so the
     * load repeats on each call until data is set.
     */
    public Object getData(Context appContext) {
        if (mData == null) {
            mData = ServicePreference.getObject(mServiceName.name(), mClass);

        }
        return mData;
    }

    /**
     * Clears only the in-memory copy and notifies observers with null. The stored JSON remains, so
     * the next getData reloads it.
     */
    public void clearData() {
        mData = null;
        setChanged();
        notifyObservers(mData);
    }

    /**
     * Unlike clearData and setResponseStatus, this does not notify observers.
     */
    public void setData(Object aData, Context appContext) {
        mData = aData;
        ServicePreference.setObject(mServiceName.name(), aData);
    }

    public SecurityExceptionModel getSecurityExceptionModel() {
        return mSecurityExceptionModel;
    }

    public void setSecurityExceptionModel(SecurityExceptionModel securityExceptionModel) {
        this.mSecurityExceptionModel = securityExceptionModel;
    }

    /**
     * Returns null when data is null or when Gson throws; the exception is only printed.
     */
    public T parseJson(String data, Class<T> className) {
        T  model = null;
        if(data != null){
            try{
                Gson gson = new Gson();
                // GETCERTID responses are parsed with a capitalized "Response" key
                if (mServiceName == ServiceLibraryConst.serviceName.GETCERTID &&	data.contains("response")) {
                    data = data.replace("response", "Response");
                }
                model = gson.fromJson(data, className);
            }catch (Exception e) {
                e.printStackTrace();
            }

        }

        return model;
    }

    public void setResponseClass(Class<?> className) {
        mClass = className;
    }

    /**
     * this method for notify observer
     *
     * @param responseStatus
     * @see Observable
     */
    public void setResponseStatus(String responseStatus) {
        // Observable ignores notifyObservers unless setChanged was called first.
        mResponseStatus = responseStatus;
        setChanged();
        notifyObservers(mResponseStatus);
    }

    /**
     * this method for get the status of the current service call it can be
     * success or error if success data will be available
     *
     * @return String
     */
    public String getResponseStatus() {
        return mResponseStatus;
    }

    public ServiceLibraryConst.serviceName getServiceName() {
        return mServiceName;
    }

    public void setServiceName(ServiceLibraryConst.serviceName mServiceName) {
        this.mServiceName = mServiceName;
    }

    public Class getResponseClass(){
        return mClass;
    }
}
