/*
 * Builds an HTTP call from a service request, hands it to the default rest client, and records the
 * outcome in a ServiceModel and a ServiceOperation state. sendRequest copies method, URL, headers,
 * body, retry policy and tag into one reusable request object, marks the operation SUBMITTED and
 * submits it. This controller is registered as the request's listeners, so onResponse or onError
 * then set SUCCESS or ERROR, store parsed data or null, and write a status string. Server error
 * bodies are turned into an error code and description by ErrorManagerImpl backed by
 * ServiceErrorController.
 */
package com.prirelin.serviceslibrary.controllers;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;
import com.prirelin.serviceslibrary.base.ServiceResponse;
import com.prirelin.serviceslibrary.controllers.errormanagement.ErrorManagerImpl;
import com.prirelin.serviceslibrary.http.wrapper.RestClient;
import com.prirelin.serviceslibrary.http.wrapper.RestClientFactory;
import com.prirelin.serviceslibrary.http.wrapper.VerizonHttpRequest;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.operations.ServiceOperation;
import com.prirelin.serviceslibrary.request.VerizonServiceRequest;
import com.prirelin.serviceslibrary.util.NetworkUtil;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

/**
 * Sends service requests and stores their results in the service model.
 */
@SuppressWarnings("rawtypes")
public class ServiceController implements RestClient.ErrorListener, RestClient.ResponseListener {

    /**
     * Logger for this class.
     */
    protected static LibraryLogger mLogger = LibraryLoggerFactory.getInstance(ServiceController.class);

    /**
     * member variable for http request instance
     */
    private VerizonHttpRequest mHttpRequest;

    /**
     * member variable for application context
     */
    private Context mContext;

    /**
     * member variable for operation instance
     */
    private ServiceOperation mOperation;

    /**
     * member variable for model instance
     */
    private ServiceModel mModel = null;

    /**
     * Turns server error bodies into a SecurityExceptionModel, with descriptions taken from the
     * ServiceErrorController code table.
     */
    private ErrorManagerImpl mErrorManagerImpl;

    @SuppressWarnings("unchecked")
    public ServiceController(final Context context) {

        mErrorManagerImpl = new ErrorManagerImpl(new ServiceErrorController());

        // One request object is kept for the controller's lifetime, so every sendRequest
        // overwrites its fields rather than building a new request.
        mHttpRequest = new VerizonHttpRequest();
        mOperation = null;
        mModel = null;
        mContext = context;
        // init replaces the nulls just assigned with a fresh operation and model and registers the
        // listeners.
        init();

    }

    private void init() {

        mOperation = new ServiceOperation();
        mModel = new ServiceModel();

        // Registering this controller as both listeners routes the completion of every submitted
        // request through onError or onResponse below.
        mHttpRequest.setErrorListener(this);
        mHttpRequest.setResponseListener(this);

    }

    /**
     * submit reads the response class from the model, so this should be called before sendRequest
     * for the class to go with the request.
     */
    @SuppressWarnings("unchecked")
    public void setModelParams(ServiceLibraryConst.serviceName name, Class<? extends ServiceResponse> responseClass) {
        mModel.setServiceName(name);
        mModel.setResponseClass(responseClass);
    }

    /**
     * Returns the model object
     *
     * @return the model object
     */
    public ServiceModel getModel() {
        return mModel;
    }

    /**
     * Afterwards getModel returns null.
     */
    public void deleteModel()
    {
        mModel = null;
    }
    /**
     * Sends the request if the network is available and no request is in progress
     *
     * @param request http request object for the actual call
     */
    public void sendRequest(VerizonServiceRequest request) {
        // When offline nothing is sent; the state becomes ERROR and the model gets null data and
        // "Network Error", the same shape a failed request leaves.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            int resultConst = getOperationState();
            // SUBMITTED is set just before submit() and replaced by ERROR or SUCCESS in the
            // callbacks, so a call made while a request is pending is ignored.
            if (resultConst != ServiceOperation.SUBMITTED) {
                if (mHttpRequest != null && mOperation != null) {

                    // The method enum's ordinal is passed as the integer method, so reordering
                    // that enum's constants changes the method that is sent.
                    mHttpRequest.setMethod(request.getMethod().ordinal());
                    mHttpRequest.setUrl(request.getUrl());
                    mHttpRequest.setHeaders(request.getHttpReqHeader());
                    mHttpRequest.setBody(request.getReqBody());

                    // Volley's DefaultRetryPolicy takes the initial timeout in milliseconds, the
                    // maximum retry count and the backoff multiplier, here Volley's default.
                    final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                            request.getConnectionTimerOut(),
                            request.getRetryCount(),
                            com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    mHttpRequest.setRetryObject(retryPolicy);

                    // The tag must be a serviceName value, because onResponse casts it back to
                    // that type and the log lines print it.
                    mHttpRequest.setTag(request.getServiceName());

                    mOperation.setOperation(ServiceOperation.SUBMITTED);
                    submit();

                }
            }
        } else {
            mOperation.setOperation(ServiceOperation.ERROR);
            getModel().setData(null, mContext);
            getModel().setResponseStatus("Network Error");
        }
    }

    /**
     * Adds the request to the default rest client
     */
    @SuppressWarnings("unchecked")
    protected void submit(){
        // The response class from setModelParams goes with the request; onResponse later casts the
        // parsed object to ServiceResponse.
        final RestClient restClient = RestClientFactory.getDefaultRestClient();
        restClient.addRequest(mHttpRequest, getModel().getResponseClass());
    }

    /**
     * Returns the operation state.
     *
     * @return the operation state
     */
    public int getOperationState() {
        return mOperation.getOperationState();
    }

    /**
     * This method sets the operation state to be performed.
     *
     * @param oprState the new operation state to be performed
     */
    public void setOperationState(final int oprState) {
        // Any value other than SUBMITTED lets the next sendRequest through.
        mOperation.setOperation(oprState);
    }

    @Override
    public void onError(RestClient.HttpRequest httpRequest, RestClient.HttpResponse httpResponse) {
        // A null response changes nothing, so the state stays SUBMITTED and later sendRequest
        // calls are ignored until setOperationState or cancel changes it.
        if (httpResponse != null) {
            // CRLF pairs are removed from the body so the log entry stays on one line.
            mLogger.verbose("HTTP SERVICE RESPONSE ERROR STATUS   : " +httpRequest.getTag() +" : "+ httpResponse.getDataAsString().replaceAll("\\r\\n", ""));
            mOperation.setOperation(ServiceOperation.ERROR);
            final ServiceModel model = getModel();
            model.setData(null, mContext);

            // SERVER_ERROR parses the body for a code and description, TIMEOUT_ERROR only sets a
            // status, and every other type is reported as "Network Error".
            RestClient.ErrorTypes errorType = httpResponse.getErrorType();

            if (errorType == RestClient.ErrorTypes.SERVER_ERROR) {
                // A body without a readable ErrorCode yields code 0 and the default description.
                model.setSecurityExceptionModel(mErrorManagerImpl.executeGetResponseDescription(mContext, httpResponse.getDataAsString()));
                model.setResponseStatus("Server error");
            } else if (errorType == RestClient.ErrorTypes.TIMEOUT_ERROR) {
                model.setResponseStatus("Timeout");
            }else{
                model.setResponseStatus("Network Error");

            }
        }
    }

    @Override
    public void onResponse(RestClient.HttpRequest httpRequest, RestClient.HttpResponse httpResponse) {
        // Recovers the service name that sendRequest stored as the tag.
        final ServiceLibraryConst.serviceName serviceType = (ServiceLibraryConst.serviceName) httpRequest.getTag();
        final ServiceModel model = getModel();
        // A null parsed object is treated as a parse error in the else branch below.
        ServiceResponse data = (ServiceResponse) httpResponse.getDataAsObject();
        if (data != null) {
            data.setServiceName(serviceType);
            data.setResponseAsString(httpResponse.getDataAsString());
            // Data is stored before validation, so the model keeps the parsed response even when
            // validateResponse fails.
            model.setData(data, mContext);
            if (data.validateResponse()) {
                mLogger.verbose("HTTP SERVICE RESPONSE STATUS   :" + httpRequest.getTag() + ": SUCCESS");
                // SUCCESS, like ERROR, allows the next sendRequest.
                mOperation.setOperation(ServiceOperation.SUCCESS);
                model.setResponseStatus("Response Success");
            } else {
                mLogger.verbose("HTTP SERVICE RESPONSE STATUS   :" + httpRequest.getTag() + ": Failed");
                mOperation.setOperation(ServiceOperation.ERROR);
                model.setResponseStatus("Response Failure");
            }
        } else {
            mLogger.verbose("HTTP SERVICE RESPONSE STATUS   :" + httpRequest.getTag() + ": Parse Error");
            mOperation.setOperation(ServiceOperation.ERROR);
            model.setData(null, mContext);
            model.setResponseStatus("Response Failure");
        }
    }

    /**
     * Setting ERROR lets the next sendRequest through, but the request is not removed from the
     * client, so a late callback can still overwrite the state and model; the status string is
     * left unchanged.
     */
    public void cancel() {
        mOperation.setOperation(ServiceOperation.ERROR);
        getModel().setData(null, mContext);
    }
}
