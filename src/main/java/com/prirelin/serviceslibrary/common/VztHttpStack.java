/*
 * Executes Volley requests over Apache HttpClient by turning each Volley Request into a GET, POST,
 * PUT or DELETE with its body and headers. It runs the request and hands back a response whose
 * body is buffered in memory. HTTPS goes through VZTSSLSocketfactory, with a client certificate
 * when raw certificate bytes were given. A token header in any response is saved to
 * ServicePreference under TOKEN, and each exchange is logged verbosely.
 */
package com.prirelin.serviceslibrary.common;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.HttpStack;
import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;
import com.prirelin.serviceslibrary.preference.ServicePreference;
import com.prirelin.serviceslibrary.util.LibraryUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Volley HttpStack on Apache HttpClient. performRequest builds its own scheme registry, connection
 * manager and, unless one was supplied, client on every call, so no connections are reused between requests.
 */
public class VztHttpStack implements HttpStack {

	private static final String HEADER_CONTENT_TYPE = "Content-Type";
	/**
	 * Shared by all instances and used only for the verbose exchange log at the end of
	 * performRequest.
	 */
	protected static LibraryLogger mLogger = LibraryLoggerFactory.getInstance(VztHttpStack.class);
	private Context ctx;
	private boolean mIsConnectingToYourServer = false;
	/**
	 * PKCS12 bytes and password for the client certificate; with the other constructors both stay
	 * null, so the https factory is built with a null certificate.
	 */
	private byte[] mRawCert = null;
	private char[] mCertKey = null;
	/**
	 * When set by the two-argument constructor, this client is used instead of one built for each
	 * request.
	 */
	private HttpClient client;

    public VztHttpStack(Context ctx) {
        this.ctx = ctx;
    }

	public VztHttpStack(Context ctx, byte[] rawCert, char[] certKey) {
		this.ctx = ctx;
		this.mRawCert = rawCert;
		this.mCertKey = certKey;
	}



    public VztHttpStack(HttpClient client, Context ctx) {
		this.client = client;
		this.ctx = ctx;
	}

	/**
	 * setHeader replaces an existing header of the same name, so the last map applied wins on a
	 * name clash.
	 */
	private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
		for (String key : headers.keySet()) {
			httpRequest.setHeader(key, headers.get(key));
		}
	}

	/**
	 * Hook called before the request is executed; subclasses may augment the request.
	 * @param httpRequest The current HttpRequest object.
	 * @throws IOException
	 */
	protected void onPrepareRequest(HttpUriRequest httpRequest) throws IOException {
	}

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException,
			AuthFailureError {
		// The request is built first so its Content-Type exists before the header maps are
		// applied; additional headers go in before request.getHeaders(), so the request's own
		// values win on a clash.
		HttpUriRequest httpRequest = createHttpRequest(request, additionalHeaders);
		addHeaders(httpRequest, additionalHeaders);
		addHeaders(httpRequest, request.getHeaders());
		// Runs after all headers are set, so a subclass sees and may change the final request.
		onPrepareRequest(httpRequest);
		HttpParams httpParams = httpRequest.getParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// If the factory constructor throws, the failure is raised as an IOException before any
		// request is executed.
		try {
			// An empty array counts as no certificate, the same as null; for example, a
			// zero-length rawCert takes the else branch and no client key is loaded.
			if ((mRawCert != null) && (mRawCert.length > 0)) {
				schemeRegistry.register(new Scheme("https", new VZTSSLSocketfactory(null, ctx, mRawCert, mCertKey), 443));
			}else{
				schemeRegistry.register(new Scheme("https",  new VZTSSLSocketfactory(null, ctx, null, null), 443));
			}
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		} catch (KeyManagementException e) {
			throw new IOException(e);
		} catch (KeyStoreException e) {
			throw new IOException(e);
		} catch (UnrecoverableKeyException e) {
			throw new IOException(e);
		}
		// A new manager is made on each call and shut down in the finally block, whether or not
		// execute succeeds.
		ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		// A supplied client keeps its own connection manager and scheme registry, so the https
		// factory registered above does not apply to it.
		HttpClient client = (this.client != null) ? this.client : new DefaultHttpClient(ccm, httpParams);
		long startTimestamp = System.nanoTime();
		HttpResponse httpResponse;
		long responseTimeInMilli;
		ByteArrayOutputStream outstr = new ByteArrayOutputStream();
		try {
			httpResponse = client.execute(httpRequest);
			// Measured right after execute returns and before the body is copied; for example,
			// 250,000,000 ns divided by 1,000,000 gives 250 ms.
			responseTimeInMilli = (System.nanoTime() - startTimestamp) / 1000000;

			// The body is copied into memory before the connection manager is shut down, because
			// its stream can't be read after that.
			if (httpResponse.getEntity() != null) {
				httpResponse.getEntity().writeTo(outstr);
			}
		} finally {
			ccm.shutdown();
		}
		byte[] data = outstr.toByteArray();
		// convert response to entity again, since the original body has been consumed.
		httpResponse.setEntity(new ByteArrayEntity(data));

		// Response Header
		Header[] headers = httpResponse.getAllHeaders();
		Map<String, String> responseHeaders = new HashMap<String, String>();
		for (Header header : headers) {
			// The session token is masked so it does not end up in the logs.
			responseHeaders.put(header.getName(),
					header.getName().equalsIgnoreCase("token") ? "****" : header.getValue());

			// If one response carries several token headers, the last one is stored; a response
			// without one leaves the stored token unchanged.
			if (header.getName().equalsIgnoreCase("token")) {
				if (header.getValue() != null) {
					String token = header.getValue();
					ServicePreference.setString("TOKEN", token);
				}
			}
		}

		// Decoded as UTF-8 whatever the response charset, with CRLF and then LF removed so the
		// body logs on one line; for example, a, CRLF, b, LF logs as ab, while a lone CR stays.
		// The returned entity keeps the raw bytes.
		String responseBody = new String(outstr.toByteArray(), "UTF-8");
		responseBody = responseBody.replaceAll("\\r\\n", "");
		responseBody = responseBody.replaceAll("\\n", "");

		// request.getTag() is dereferenced here, so every request run through this stack needs a
		// tag; a failed execute throws before any of this logging.
		mLogger.verbose("HTTP START          : " + request.getTag().toString() + "  ===============================>>>");
		mLogger.verbose("HTTP HOST           : " + httpRequest.getURI().getHost().toString());
		mLogger.verbose("HTTP ENDPOINT       : " + httpRequest.getURI().getPath().toString());
		mLogger.verbose("HTTP URL            : " + httpRequest.getURI().toString());
		mLogger.verbose("HTTP REQUEST HEADER : " + request.getHeaders().toString());
		mLogger.verbose("HTTP BODY           : " + (request.getBody() == null ? "" : new String(request.getBody(), "UTF-8")));
		mLogger.verbose("HTTP RESPONSE HEADER: " + responseHeaders.toString());
		mLogger.verbose("HTTP RESPONSE       : " + responseBody);
		mLogger.verbose("HTTP TIMESTAMP      : " + LibraryUtil.getTimeByFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
		mLogger.verbose("HTTP TIME           : " + responseTimeInMilli+ " ms\n");
		mLogger.verbose("HTTP END            : " + request.getTag().toString() + "  <<<===============================");

		// The caller gets the buffered ByteArrayEntity, so its content can still be read after the
		// connection has been shut down.
		return httpResponse;
	}


    /**
     * Create a list of name value pairs from post Parameters
     *
     * @param postParams
     * @return
     */
    private static List<NameValuePair> getPostParameterPairs(Map<String, String> postParams) {
        List<NameValuePair> result = new ArrayList<NameValuePair>(postParams.size());
        for (String key : postParams.keySet()) {
            result.add(new BasicNameValuePair(key, postParams.get(key)));
        }
        return result;
    }

    /**
     * Maps Volley's method constant to an Apache request; any method other than the five handled,
     * such as HEAD or PATCH, ends in IllegalStateException.
     */
    static HttpUriRequest createHttpRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws AuthFailureError {
        HttpUriRequest httpRequest;
        switch (request.getMethod()) {
            // The legacy method picks POST when getPostBody returns bytes and GET when it returns
            // null, and takes the Content-Type from getPostBodyContentType.
            case Method.DEPRECATED_GET_OR_POST: {
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    HttpPost postRequest = new HttpPost(request.getUrl());
                    httpRequest = postRequest;
                    postRequest.addHeader(HEADER_CONTENT_TYPE, request.getPostBodyContentType());
                    HttpEntity entity;
                    entity = new ByteArrayEntity(postBody);
                    postRequest.setEntity(entity);
                } else {
                    httpRequest = new HttpGet(request.getUrl());
                }
                break;
            }
            case Method.POST: {
                // POST and PUT get a Content-Type from getBodyContentType; a header map may
                // still override it.
                httpRequest = new HttpPost(request.getUrl());
                ((HttpPost) httpRequest).addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
                setEntityIfNonEmptyBody((HttpPost) httpRequest, request);
                break;
            }
            // GET and DELETE carry no body and get no Content-Type.
            case Method.GET:
                httpRequest = new HttpGet(request.getUrl());
                break;
            case Method.PUT:
                httpRequest = new HttpPut(request.getUrl());
                ((HttpPut) httpRequest).addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
                setEntityIfNonEmptyBody((HttpPut) httpRequest, request);
                break;
            case Method.DELETE:
                httpRequest = new HttpDelete(request.getUrl());
                break;
            default:
                throw new IllegalStateException("Unknown request method.");
        }
        return httpRequest;
    }

    /**
     * Only a null body leaves the request without an entity; an empty array still sets a
     * zero-length entity.
     */
    private static void setEntityIfNonEmptyBody(HttpEntityEnclosingRequestBase httpRequest, Request<?> request)
            throws AuthFailureError {
        byte[] body = request.getBody();
        if (body != null) {
            HttpEntity entity = new ByteArrayEntity(body);
            httpRequest.setEntity(entity);
        }
    }
}
