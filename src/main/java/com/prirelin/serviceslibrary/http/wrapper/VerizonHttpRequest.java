/*
 * Holds the settings of one HTTP call for RestClient.addRequest to read: method, URL, body,
 * headers, tag, retry policy and the two listeners. Each setter only stores its value, with no
 * checks.
 */
package com.prirelin.serviceslibrary.http.wrapper;

import java.util.Map;

/**
 * Http Request wrapper used by all Verizon services
 */
public class VerizonHttpRequest implements RestClient.HttpRequest {

    /**
     * Passed straight to Volley's Request constructor, so it takes Volley's Request.Method codes;
     * unset, it stays 0, Volley's GET.
     */
    private int mRestMethod;
    private String mUrl;
    private Map<String, String> mHeaders;
    private RestClient.ResponseListener mResponseListener;
    private RestClient.ErrorListener mErrorListener;
    /**
     * A null or empty tag is queued under MbRequest.TAG, so such requests are cancelled together.
     */
    private Object mTag;
    private Object mRequestData;
    private String mData;
    /**
     * Read by the client through a cast to DefaultRetryPolicy.
     */
    private Object policy;
    /**
     * The body addRequest sends, UTF-8 encoded as JSON; mData and mRequestData are not sent by it.
     */
    private String params;

    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String aUrl) {
        mUrl = aUrl;
    }

    public RestClient.ErrorListener getErrorListener() {
        return mErrorListener;
    }

    public void setErrorListener(RestClient.ErrorListener aListener) {
        mErrorListener = aListener;
    }

    public RestClient.ResponseListener getResponseListener() {
        return mResponseListener;
    }

    public Object getRetryObject() {
        return policy;
    }

    public void setRetryObject(Object retryObject) {
        policy = retryObject;
    }

    public void setResponseListener(RestClient.ResponseListener responseListener) {
        mResponseListener = responseListener;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> aHeaders) {
        mHeaders = aHeaders;
    }

    public int getMethod() {
        return mRestMethod;
    }

    @Override
    public String getBody() {
        return params;
    }

    @Override
    public String getData() {
        return mData;
    }

    @Override
    public Object getRequestData() {
        return mRequestData;
    }

    public void setRequestData(Object aData) {
        this.mRequestData = aData;
    }

    public void setData(String data) {
        mData = data;
    }

    public void setBody(String params) {
        this.params = params;
    }

    public void setMethod(int aMethod) {
        mRestMethod = aMethod;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object aTag) {
        this.mTag = aTag;
    }

}
