/*
 * Builds the app's POST requests to the service library and routes every operation on them through
 * VerizonServiceLocator, keyed by the request's service name. The constructor picks the URL, sets
 * the timeout and retry count, and sets the JSON headers with the cached session token. execute
 * passes the reply type from RESPONSE_CLASSES, and observers, stored responses, operation state
 * and cancelling all go through the locator or the rest client under that same name. Every locator
 * call passes the static context stored by initContext, so initContext is expected to run before
 * any request is built or used.
 */
package com.telvatix.services;

import android.content.Context;

import com.prirelin.serviceslibrary.base.ServiceResponse;
import com.prirelin.serviceslibrary.feature.Layer7.assetDetails.GetAssetDetailsResponse;
import com.prirelin.serviceslibrary.feature.Layer7.deliveryMethod.AddDeliveryMethodResponse;
import com.prirelin.serviceslibrary.feature.Layer7.deliveryMethod.GetDeliveryMethodResponse;
import com.prirelin.serviceslibrary.feature.Layer7.getCertId.GetCertIDResponse;
import com.prirelin.serviceslibrary.feature.Layer7.mdpService.MobileDevicePairingResponse;
import com.prirelin.serviceslibrary.feature.Layer7.validateRegService.ValidateRegistrationResponse;
import com.prirelin.serviceslibrary.feature.account.AccountDetailsResposne;
import com.prirelin.serviceslibrary.feature.authorization.AuthorizationServiceResponse;
import com.prirelin.serviceslibrary.feature.curfewminder.curfewminderstatus.CurfewMinderStatusResponse;
import com.prirelin.serviceslibrary.feature.dealer.selling.DealerResponse;
import com.prirelin.serviceslibrary.feature.doorlockunlockhermes.DoorLockUnlockResponse;
import com.prirelin.serviceslibrary.feature.drivingjournal.status.DjStatusResponse;
import com.prirelin.serviceslibrary.feature.drivingjournal.update.DjUpdateResponse;
import com.prirelin.serviceslibrary.feature.forceupgrade.ForceUpgradeResponse;
import com.prirelin.serviceslibrary.feature.hornlights.HornLightsResponse;
import com.prirelin.serviceslibrary.feature.messagecenter.deletemessage.DeleteMessageResponse;
import com.prirelin.serviceslibrary.feature.messagecenter.messageslist.MessageListResponse;
import com.prirelin.serviceslibrary.feature.messagecenter.selectivemessage.SelectiveMessageResponse;
import com.prirelin.serviceslibrary.feature.remotestart.interrogation.RsInterrogationResponse;
import com.prirelin.serviceslibrary.feature.remotestart.startstop.RsStartStopResponse;
import com.prirelin.serviceslibrary.feature.remotestart.status.RsStatusResponse;
import com.prirelin.serviceslibrary.feature.searchaddress.SearchAddressResponse;
import com.prirelin.serviceslibrary.feature.searchdealer.SearchDealerResponse;
import com.prirelin.serviceslibrary.feature.searchpoi.SearchPOIResponse;
import com.prirelin.serviceslibrary.feature.send2benz.SendToBenzResponse;
import com.prirelin.serviceslibrary.feature.valetprotect.valetprotectstatus.ValetProtectStatusResponse;
import com.prirelin.serviceslibrary.feature.valetprotect.valetprotectupdate.ValetProtectUpdateResponse;
import com.prirelin.serviceslibrary.feature.vehiclelocate.VehicleLocateInitiatedResponse;
import com.prirelin.serviceslibrary.feature.vehiclelocate.VehicleLocatePollingResponse;
import com.prirelin.serviceslibrary.http.request.VerizonNewRestClient;
import com.prirelin.serviceslibrary.http.wrapper.RestClient;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.operations.ServiceOperation;
import com.prirelin.serviceslibrary.preference.ServicePreference;
import com.prirelin.serviceslibrary.request.VerizonServiceRequest;
import com.prirelin.serviceslibrary.services.VerizonServiceLocator;
import com.prirelin.serviceslibrary.util.Base64Util;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;
import com.telvatix.mb.util.PropertyHolder;
import com.telvatix.util.config.ForceUpgradeConfig;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;

/**
 * The app's request for one service of the service library. Every request of the same service
 * name shares one controller, model and observers in VerizonServiceLocator, so a response sent by
 * one instance can be read through another. The URL of each service comes from the properties
 * asset, key "vtiUrl" + the service name in upper camel case (DOOR_LOCK: vtiUrlDoorLock).
 */
public class MbServiceRequest extends VerizonServiceRequest {

    /**
     * Joined with upperCamel of the service name to form the properties key of the URL.
     */
    private static final String URL_KEY_PREFIX = "vtiUrl";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    /**
     * Header name under which the session token is sent, as opposed to TOKEN, the preference key
     * it is read from.
     */
    private static final String HEADER_TOKEN = "token";
    /**
     * Preference key under which the session token is stored and read back for every new header
     * set.
     */
    private static final String TOKEN = "TOKEN";

    /**
     * Reply type the locator parses each service's response into, also used when reading the
     * stored response back; a service name never put here yields null for both uses.
     */
    private static final Map<ServiceLibraryConst.serviceName, Class<? extends ServiceResponse>> RESPONSE_CLASSES =
            new EnumMap<>(ServiceLibraryConst.serviceName.class);

    static {
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.FORCE_UPGRADE, ForceUpgradeResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.AUTHORIZATION_SERVICE, AuthorizationServiceResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.GET_DELIVERY_METHOD, GetDeliveryMethodResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.ADD_DELIVERY_METHOD, AddDeliveryMethodResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.MOBILE_DEVICE_PAIRING, MobileDevicePairingResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.GETCERTID, GetCertIDResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.VALIDATE_REGISTRATION, ValidateRegistrationResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.GET_ASSET_DETAILS, GetAssetDetailsResponse.class);
        // The lock and unlock services share one reply type, so one observer can parse either; the
        // dealer entries below do the same.
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.DOOR_LOCK, DoorLockUnlockResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.DOOR_UNLOCK, DoorLockUnlockResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.HORN_LIGHTS, HornLightsResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.INITIATE_VEHICLE_LOCATE, VehicleLocateInitiatedResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.POLLING_VEHICLE_LOCATE, VehicleLocatePollingResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.SEARCH_POI, SearchPOIResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.SEARCH_ADDRESS, SearchAddressResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.SEND_TO_BENZ, SendToBenzResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.PREFERRED_DEALER, DealerResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.SELLING_DEALER, DealerResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.SEARCH_DEALER, SearchDealerResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.ACCOUNT_DETAILS, AccountDetailsResposne.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.CURFEW_MINDER_STATUS, CurfewMinderStatusResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.VALET_PROTECT_STATUS, ValetProtectStatusResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.VALET_PROTECT_UPDATE, ValetProtectUpdateResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.DRIVING_JOURNAL_STATUS, DjStatusResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.DRIVING_JOURNAL_UPDATE, DjUpdateResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.LIST_MESSAGES, MessageListResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.RETRIEVE_SELECTIVE_MESSAGE, SelectiveMessageResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.DELETE_MESSAGE, DeleteMessageResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.RS_STATUS, RsStatusResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.RS_START_STOP, RsStartStopResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.RS_TEMPERATURE, RsInterrogationResponse.class);
        // These replies are only judged by their status: the plain reply of the flat services,
        // whose responseDescription "Success" means done.
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.UPDATE_ACCOUNT_DETAILS, SendToBenzResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.CURFEW_MINDER_SETTINGS_UPDATE, SendToBenzResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.PASS_CURRENT_LOCATION, SendToBenzResponse.class);
        RESPONSE_CLASSES.put(ServiceLibraryConst.serviceName.REPORTING_MESSAGE, SendToBenzResponse.class);
    }

    /**
     * Static so that requests built anywhere hand the locator the same context; it stays null
     * until initContext stores one.
     */
    private static Context sContext;

    /**
     * Called once by the application: the preferences that cache every response and the queue
     * that sends the requests (without a client certificate until one is loaded at login).
     */
    public static void initContext(Context context) {
        // Stored first so the static calls made by later requests can use it as soon as the
        // preferences and the queue are set up.
        sContext = context;
        ServicePreference.initContext(context);
        VerizonNewRestClient.getInstance().init(context);
    }

    public MbServiceRequest(ServiceLibraryConst.serviceName name) {
        setServiceName(name);
        setMethod(RestClient.RestMethods.POST);
        // FORCE_UPGRADE takes its URL from the upgrade config and not the properties asset; any
        // other name is looked up under, for example, INITIATE_VEHICLE_LOCATE ->
        // "vtiUrlInitiateVehicleLocate".
        setUrl(name == ServiceLibraryConst.serviceName.FORCE_UPGRADE
                ? ForceUpgradeConfig.URL_FORCEUPGRADE
                : PropertyHolder.getInstance().getProperty(URL_KEY_PREFIX + upperCamel(name.name())));
        setConnectionTimerOut(ServiceLibraryConst.BASE_REQUEST_SOCKET_TIMEOUT);
        setRetryCount(ServiceLibraryConst.DEFAULT_RETRY_COUNT);
        // Headers are built at construction, so a request created before login carries no token
        // until resetHttpReqHeader is called again.
        resetHttpReqHeader();
    }

    /**
     * Turns an enum name into its key part: each underscore part keeps its first character and
     * lowercases the rest, so RS_START_STOP -> "Rs" + "Start" + "Stop" = "RsStartStop". Every part
     * must be non-empty because charAt(0) is read.
     */
    private static String upperCamel(String enumName) {
        StringBuilder key = new StringBuilder();
        for (String part : enumName.split("_")) {
            key.append(part.charAt(0)).append(part.substring(1).toLowerCase(Locale.US));
        }
        return key.toString();
    }

    public void execute() {
        // The locator sends this request and parses the reply into the mapped class; observers
        // registered for the same service name are the ones that hear of it.
        VerizonServiceLocator.getInstance().getService(this, sContext, RESPONSE_CLASSES.get(getServiceName()));
    }

    public void addObserver(Observer observer) {
        // Registered under the service name, so the observer is told of responses to any instance
        // of this service, not only this one.
        VerizonServiceLocator.getInstance().addObserver(sContext, observer, getServiceName());
    }

    public void deleteObserver(Observer observer) {
        VerizonServiceLocator.getInstance().deleteObserver(sContext, observer, getServiceName());
    }

    /**
     * The last response of this service, also when it was sent by another instance or read back
     * from the preferences.
     */
    public Object getResponse() {
        // Uses the mapped class of this service, so the result can be cast to that type by the
        // caller.
        return getResponse(getServiceName(), RESPONSE_CLASSES.get(getServiceName()));
    }

    public static <T> T getResponse(ServiceLibraryConst.serviceName name, Class<T> responseClass) {
        ServiceModel model = VerizonServiceLocator.getInstance().getModel(sContext, name);
        // Name and class are set on the shared model before getData, because the same model object
        // serves every instance of the service and the last caller's settings are the ones it
        // reads with.
        model.setServiceName(name);
        model.setResponseClass(responseClass);
        // Class.cast lets null through and throws ClassCastException when the stored data is of
        // another type than responseClass.
        return responseClass.cast(model.getData(sContext));
    }

    /**
     * Replaces the kept response of a service; null forgets it.
     */
    public static void setResponse(ServiceLibraryConst.serviceName name, Object response) {
        ServiceModel model = VerizonServiceLocator.getInstance().getModel(sContext, name);
        model.setServiceName(name);
        // Only the name is set here; the response class stays whatever the last getResponse call
        // left on the shared model.
        model.setData(response, sContext);
    }

    public boolean isInProgress() {
        // True only in the SUBMITTED state; the test harness polls this for every service name to
        // wait until no request is on its way.
        return getOperationState() == ServiceOperation.SUBMITTED;
    }

    public int getOperationState() {
        return VerizonServiceLocator.getInstance().getOperationState(getServiceName(), sContext);
    }

    public void cancel() {
        // Both layers are told: the locator's record of the operation and the rest client's queue,
        // whose tag is the service name's toString.
        VerizonServiceLocator.getInstance().cancelRequest(sContext, getServiceName());
        VerizonNewRestClient.getInstance().cancel(getServiceName().toString());
    }

    /**
     * Headers of every call: JSON, and the session token of the last login reply once there is one.
     */
    public void resetHttpReqHeader() {
        Map<String, String> headers = getHttpReqHeader();
        // Cleared first so a plain reset drops any Authorization header added by
        // resetHttpAuthHeader and repeated calls do not pile up entries.
        headers.clear();
        headers.put(HEADER_CONTENT_TYPE, "application/json");
        String token = ServicePreference.getString(TOKEN);
        // No token header until a token has been stored in the preferences, e.g. before the first
        // login reply.
        if (token != null) {
            headers.put(HEADER_TOKEN, token);
        }
    }

    /**
     * @param credentials "account:pin" of the login
     */
    public void resetHttpAuthHeader(String credentials) {
        // Reset first so the Basic header is added on top of Content-Type and any token, replacing
        // an older Authorization value.
        resetHttpReqHeader();
        getHttpReqHeader().put(HEADER_AUTHORIZATION, "Basic " + Base64Util.getStringAsBase64(credentials));
    }
}
