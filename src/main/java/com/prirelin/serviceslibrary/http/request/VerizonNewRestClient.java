/*
 * Adapts RestClient.HttpRequest objects to Volley: addRequest wraps each one in an MbRequest whose
 * body is sent as JSON and whose reply Gson parses into the caller's class, then queues it.
 * Volley's callbacks return through two listeners built here, which turn the parsed object or the
 * VolleyError into a VerizonHttpResponse for the request's own listeners. One shared instance
 * holds one RequestQueue, and init must run before any add or cancel, since the queue is null
 * until then.
 */
package com.prirelin.serviceslibrary.http.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;
import com.prirelin.serviceslibrary.common.VztHttpStack;
import com.prirelin.serviceslibrary.http.wrapper.RestClient;
import com.prirelin.serviceslibrary.http.wrapper.VerizonHttpResponse;

/**
 * VerizonNewRestClient implementation for new volley request.
 */
public class VerizonNewRestClient implements RestClient {

    private static VerizonNewRestClient instance;

    /**
     * Set only by init; calling init again replaces the queue, so requests on the old queue can no
     * longer be cancelled here.
     */
    private RequestQueue mRequestQueue;
    private static LibraryLogger mLogger = LibraryLoggerFactory.getInstance(VerizonNewRestClient.class);

    /**
     * Returns the shared instance of VerizonNewRestClient, creating it on first use
     *
     * @return {@link VerizonNewRestClient}
     */
    public static VerizonNewRestClient getInstance() {
        if (instance == null) {
            instance = new VerizonNewRestClient();
        }
        return instance;
    }

    public void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context, new VztHttpStack(context));
    }

    /**
     * Same as init(Context) but hands cert and keypass to the HTTP stack the queue's connections
     * are made by.
     */
    public void init(Context context, byte[] cert, char[] keypass) {
        mRequestQueue = Volley.newRequestQueue(context, new VztHttpStack(context, cert, keypass));
    }

    @Override
    public <ResponseClass> void addRequest(HttpRequest aReq, Class<ResponseClass> responseClass) {
        // Both listeners are bound to aReq, so each reply reaches that request's own listeners.
        MbRequest<ResponseClass> request = new MbRequest<>(aReq.getMethod(), aReq.getUrl(),
                aReq.getBody(), responseClass, getSuccessListener(aReq, responseClass), getErrorListener(aReq));
        request.setHeaders(aReq.getHeaders());
        request.setTag(aReq.getTag());
        // Replaces the no-retry policy the MbRequest constructor set; the retry object must be a
        // DefaultRetryPolicy, or this cast throws ClassCastException before queuing.
        request.setRetryPolicy((DefaultRetryPolicy)aReq.getRetryObject());
        mRequestQueue.add(request);
    }

    @Override
    public void cancel(HttpRequest aReq) {
        // Cancels every request whose tag matches aReq's tag, not only aReq. The tag is matched as
        // MbRequest.setTag queued it.
        mRequestQueue.cancelAll(MbRequest.queuedTag(aReq.getTag()));
    }

    /**
     * Cancel all running requests by tag
     *
     * @param tag Object
     */
    public void cancel(Object tag) {
        // A null tag becomes MbRequest.TAG, the tag null-tagged requests were queued under; other
        // tags pass unchanged, without the toString step MbRequest.setTag applied.
        mRequestQueue.cancelAll(tag != null ? tag : MbRequest.TAG);
    }

    /**
     * Cancel all running requests
     */
    @Override
    public void cancelAll() {
        // The filter accepts every request, so all requests on this queue are cancelled whatever
        // their tag.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
    /**
     * Returns a generic volley success listener
     */
    private <ResponseClass> Response.Listener<ResponseClass> getSuccessListener(final HttpRequest request,
                                                                                final Class<ResponseClass> clazz) {
        return new Response.Listener<ResponseClass>() {
            @Override
            public void onResponse(ResponseClass networkResponse) {
                // Gson yields null for an empty body, e.g. "" parses to null; that case goes to
                // the error listener as NETWORK_ERROR.
                if (networkResponse != null) {
                    VerizonHttpResponse response = new VerizonHttpResponse();
                    Gson gson = new Gson();
                    // This is the parsed object serialized again, so fields the response class
                    // lacks are dropped.
                    response.setDataAsString(gson.toJson(networkResponse));
                    response.setDataAsObject(networkResponse);
                    request.getResponseListener().onResponse(request, response);
                } else {
                    VerizonHttpResponse error = new VerizonHttpResponse();
                    error.setErrorType(ErrorTypes.NETWORK_ERROR);
                    error.setDataAsString(ErrorTypes.NETWORK_ERROR.name());
                    request.getErrorListener().onError(request, error);
                }
            }
        };
    }

    /**
     * Returns a generic volley error listener
     */
    private Response.ErrorListener getErrorListener(final HttpRequest request) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    VerizonHttpResponse e = new VerizonHttpResponse();
                    // Maps by Volley error class: timeouts, server errors (keeping the body) and
                    // MbRequest parse failures each get their own type; any other error becomes
                    // NETWORK_ERROR, and a null error delivers nothing.
                    if (volleyError instanceof TimeoutError) {
                        e.setErrorType(ErrorTypes.TIMEOUT_ERROR);
                        e.setDataAsString(e.getErrorType().toString());
                    } else if (volleyError instanceof ServerError) {
                        ServerError serverError = (ServerError) volleyError;
                        NetworkResponse serverErrorResponse = serverError.networkResponse;
                        // Decoded with the platform default charset, not the UTF-8 used for
                        // successful replies.
                        String errorResponse = new String(serverErrorResponse.data);
                        e.setDataAsString(errorResponse);
                        e.setErrorType(ErrorTypes.SERVER_ERROR);
                    } else if (volleyError instanceof ParseError) {
                        e.setErrorType(ErrorTypes.PARSE_ERROR);
                        e.setDataAsString(e.getErrorType().toString());
                    } else {
                        e.setErrorType(ErrorTypes.NETWORK_ERROR);
                        e.setDataAsString(e.getErrorType().toString());
                    }
                    request.getErrorListener().onError(request, e);
                }
            }
        };
    }
}
