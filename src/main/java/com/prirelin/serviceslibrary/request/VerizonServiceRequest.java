/*
 * Mutable holder for one HTTP call's method, URL, headers, body, timeout and retry count, tagged
 * with a service name. VerizonServiceLocator.getService uses that name to pick the shared
 * controller and passes the whole request to it.
 */
package com.prirelin.serviceslibrary.request;

import com.prirelin.serviceslibrary.http.wrapper.RestClient;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.HashMap;
import java.util.Map;

/**
 * Verizon Service request is used to hold the request informations For Services.
 *
 */
public class VerizonServiceRequest {

    private RestClient.RestMethods mMethod;

    private String mUrl;

    private ServiceLibraryConst.serviceName mServiceName;

    /**
     * Created in the constructor and never replaced, so it is never null.
     */
    private Map<String, String> mHttpReqHeader = null;

    private String mReqBody;

    /**
     * Stays 0 unless set, as does the retry count.
     */
    private int mConnectionTimerOut;

    private int mRetryCount;

    public VerizonServiceRequest() {
        mHttpReqHeader = new HashMap<>();
    }

    public RestClient.RestMethods getMethod() {
        return mMethod;
    }

    public void setMethod(RestClient.RestMethods method) {
        this.mMethod = method;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public ServiceLibraryConst.serviceName getServiceName() {
        return mServiceName;
    }

    public void setServiceName(ServiceLibraryConst.serviceName mServiceName) {
        this.mServiceName = mServiceName;
    }

    /**
     * Returns the live map, so callers adding entries change this request's headers.
     */
    public Map<String, String> getHttpReqHeader() {
        return mHttpReqHeader;
    }

    /**
     * Merges rather than replaces: existing entries stay and matching keys take the new value. A
     * null map throws NullPointerException.
     */
    public void setHttpReqHeader(Map<String, String> httpGetReqHeader) {
        this.mHttpReqHeader.putAll (httpGetReqHeader);
    }

    public String getReqBody() {
        return mReqBody;
    }

    public void setReqBody(String reqJsonBody) {
        this.mReqBody = reqJsonBody;
    }

    public int getConnectionTimerOut() {
        return mConnectionTimerOut;
    }

    public void setConnectionTimerOut(int connectionTimerOut) {
        this.mConnectionTimerOut = connectionTimerOut;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public void setRetryCount(int retryCount) {
        this.mRetryCount = retryCount;
    }
}
