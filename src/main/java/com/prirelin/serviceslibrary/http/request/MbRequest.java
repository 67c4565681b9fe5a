package com.prirelin.serviceslibrary.http.request;

import com.prirelin.serviceslibrary.util.ServiceLibraryConst;
import android.app.Application;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request that sends a JSON string body and parses the response body into clazz with Gson.
 * It makes a single attempt unless a caller replaces the retry policy.
 */
public class MbRequest<T> extends Request<T> {

    /**
     * Evaluates to "Application". setTag uses it in place of a null or empty tag.
     */
    public final static String TAG = Application.class.getSimpleName();

    /**
     * Content type for request body
     */
    private static final String JSON_CONTENT = "application/json";

    /**
     * 30000 ms timeout, 0 retries, backoff multiplier 0: one attempt, failing after 30 seconds.
     */
    private static final RetryPolicy NO_RETRY = new DefaultRetryPolicy(
            ServiceLibraryConst.BASE_REQUEST_SOCKET_TIMEOUT, ServiceLibraryConst.ZERO_RETRY, 0f);

    private final LibraryLogger mLogger = LibraryLoggerFactory.getInstance(MbRequest.class);
    private final Response.Listener<T> mListener;
    private final Class<T> clazz;
    private String mRequestBody;
    private Map<String, String> mHeaders = null;

    public MbRequest(int method, String url, String body, Class<T> clazz, Response.Listener<T> listener,
                     Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        this.clazz = clazz;
        this.mRequestBody = body;
        this.mListener = listener;
        setRetryPolicy(NO_RETRY);
    }

    /**
     * @return The HTTP headers to be attached to the request.
     * @throws AuthFailureError in case of Auth failures
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError{
        // Headers from setHeaders replace Volley's defaults entirely. With null, the defaults
        // apply.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    @Override
    public String getBodyContentType() {
        return JSON_CONTENT;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        try {
            // A null body stays null, so no body bytes are sent.
            if (mRequestBody != null) {
                body = mRequestBody.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            mLogger.error(String.format("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, "utf-8"));
        }
        return body;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            Gson gson = new Gson();
            String json = new String(response.data, "UTF-8");
            // Only for response classes whose name contains GetCertIDResponse. Every
            // case-sensitive "response" in the text, in keys and values alike, becomes "Response"
            // before Gson maps it.
            if (clazz.getName().contains("GetCertIDResponse") && json.contains("response")) {
                json = json.replace("response", "Response");
            }
            // An empty or "null" body makes Gson return null, which reaches the listener as a null
            // object.
            return Response.success(gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        this.mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    /**
     * Sets a tag that identifies this request to other consumers. This is to facilitate applications
     * that want to manage multiple requests by tag (e.g. cancel all request matching a tag).
     * @param tag the tag as an {@link Object}
     */
    @Override
    public Request<T> setTag(Object tag) {
        super.setTag(queuedTag(tag));
        return this;
    }

    /**
     * The tag a request is queued under: the tag's string, or TAG when it is null or empty, so
     * those all share one tag for cancelling.
     */
    static String queuedTag(Object tag) {
        return (tag != null && !TextUtils.isEmpty(tag.toString())) ? tag.toString() : TAG;
    }
}
