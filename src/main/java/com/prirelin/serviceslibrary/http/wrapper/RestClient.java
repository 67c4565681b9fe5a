package com.prirelin.serviceslibrary.http.wrapper;

import java.util.Map;

import org.json.JSONObject;

/**
 * RestClient interface used by all Verizon rest web services
 */
public interface RestClient {

    /**
     * @param aReq {@link HttpRequest} request object containing the configured http requests
     * @param <T>  Generic type returned from web service call
     */
    <T> void addRequest(HttpRequest aReq, Class<T> generic);

    void cancel(HttpRequest aReq);

    void cancelAll();

    interface HttpRequest {

        String getData();

        String getUrl();

        String getBody();

        Map<String, String> getHeaders();

        /**
         * VerizonNewRestClient passes this to Volley as a Request.Method value.
         */
        int getMethod();

        ErrorListener getErrorListener();

        ResponseListener getResponseListener();

        /**
         * Requests are cancelled by tag, so requests sharing a tag are cancelled together.
         */
        Object getTag();

        /**
         * VerizonNewRestClient casts this to DefaultRetryPolicy.
         */
        Object getRetryObject();

        Object getRequestData();
    }

    interface HttpResponse {

        JSONObject getDataAsJsonObject();

        String getDataAsString();

        Object getDataAsObject();

        ErrorTypes getErrorType();

        byte[] getRawData();
    }

    interface ErrorListener {

        void onError(HttpRequest request, HttpResponse response);
    }

    interface ResponseListener {

        void onResponse(HttpRequest request, HttpResponse response);
    }

    /**
     * TimeoutError, ServerError and ParseError map one to one; anything else maps to
     * NETWORK_ERROR.
     */
    enum ErrorTypes {
        TIMEOUT_ERROR,
        SERVER_ERROR,
        NETWORK_ERROR,
        PARSE_ERROR
    }

    /**
     * Ordinals 0 to 3 equal Volley's GET=0, POST=1, PUT=2, DELETE=3.
     */
    enum RestMethods {
        GET,
        POST,
        PUT,
        DELETE
    }

}
