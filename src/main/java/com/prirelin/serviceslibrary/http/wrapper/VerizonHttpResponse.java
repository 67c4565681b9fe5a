/*
 * Carries one call's outcome to the listeners: on success the string and object forms of the
 * parsed reply, on failure an ErrorTypes value with the server body or the type's name as string.
 */
package com.prirelin.serviceslibrary.http.wrapper;

import org.json.JSONObject;

/**
 * Http Response wrapper used by all Verizon services.
 */
public class VerizonHttpResponse implements RestClient.HttpResponse {

    private String stringData;
    private JSONObject jsonData;
    private Object data;
    private RestClient.ErrorTypes errorType;

    public RestClient.ErrorTypes getErrorType() {
        return errorType;
    }

    public void setErrorType(RestClient.ErrorTypes aErrorType) {
        this.errorType = aErrorType;
    }

    public String getDataAsString() {
        return stringData;
    }

    @Override
    public byte[] getRawData() {
        // Encodes with the platform default charset; stringData must be set first, or this throws
        // NullPointerException.
        return stringData.getBytes();
    }

    public JSONObject getDataAsJsonObject() {
        return jsonData;
    }

    public void setDataAsJsonObject(JSONObject aData) {
        jsonData = aData;
    }

    public void setDataAsString(String aData) {
        stringData = aData;
    }

    public void setDataAsObject(Object aData) {
        data = aData;
    }

    public Object getDataAsObject() { return data; }
}
