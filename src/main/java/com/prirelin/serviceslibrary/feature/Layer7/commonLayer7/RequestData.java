/*
 * Shared request payload for both the add and the get delivery-method requests. It carries the
 * account id, trace id and timestamp, delivery location, type and source name, all as unchecked
 * strings.
 */
package com.prirelin.serviceslibrary.feature.Layer7.commonLayer7;

public class RequestData {

    private String AccountID;
    /**
     * Trace id and timestamp use the same names as Response.Tracing in BaseResponse, but nothing
     * here copies values between them.
     */
    private String TraceID;
    private String TraceTimestamp;
    /**
     * DeliveryLocation and Type have namesakes in the add response's DeliveryMethod, which keeps
     * its own copy.
     */
    private String DeliveryLocation;
    private String Type;
    private String SourceName;

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public String getTraceID() {
        return TraceID;
    }

    public void setTraceID(String traceID) {
        TraceID = traceID;
    }

    public String getTraceTimestamp() {
        return TraceTimestamp;
    }

    public void setTraceTimestamp(String traceTimestamp) {
        TraceTimestamp = traceTimestamp;
    }

    public String getDeliveryLocation() {
        return DeliveryLocation;
    }

    public void setDeliveryLocation(String deliveryLocation) {
        DeliveryLocation = deliveryLocation;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getSourceName() {
        return SourceName;
    }

    public void setSourceName(String sourceName) {
        SourceName = sourceName;
    }
}
