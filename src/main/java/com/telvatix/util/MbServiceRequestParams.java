/*
 * Builds the JSON request bodies that the app sends to its remote vehicle and account services,
 * one builder per service operation. Callers pass a service enum value and positional string
 * arguments to getBody, which picks a builder, fills a request object from those arguments, the
 * session account number, the stored asset details, preferences or the device location, and
 * returns the serialized text. The request objects come in three shapes: flat setters on the
 * request itself, a getData() block carrying account and trace IDs, or a separate context header
 * built by getMbContextParams or set through getContext(). Every builder stamps a transaction ID
 * and a timestamp in SERVER_TIME_STAMP_FORMAT, and most write the finished body to the debug log.
 * Message reporting and device pairing have their own public entry points because they take
 * objects rather than strings.
 */
package com.telvatix.util;

import com.telvatix.common.MBraceConstants;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.feature.currentLocation.LocationClientService;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.mb.ws.messagereporting.MessageReported;
import com.telvatix.preference.MBPreferenceManager;
import com.prirelin.serviceslibrary.base.MbContext;
import com.prirelin.serviceslibrary.feature.Layer7.assetDetails.GetAssetDetailsRequest;
import com.prirelin.serviceslibrary.feature.Layer7.assetDetails.GetAssetDetailsResponse;
import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Context;
import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Email;
import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Phone;
import com.prirelin.serviceslibrary.feature.Layer7.deliveryMethod.AddDeliveryMethodRequest;
import com.prirelin.serviceslibrary.feature.Layer7.deliveryMethod.GetDeliveryMethodRequest;
import com.prirelin.serviceslibrary.feature.Layer7.getCertId.GetCertIDRequest;
import com.prirelin.serviceslibrary.feature.Layer7.mdpService.MobileDevicePairingRequest;
import com.prirelin.serviceslibrary.feature.Layer7.validateRegService.ValidateRegistrationRequest;
import com.prirelin.serviceslibrary.feature.account.AccountDetailsRequest;
import com.prirelin.serviceslibrary.feature.account.UpdateAccountRequest;
import com.prirelin.serviceslibrary.feature.assistance.PassLocationRequest;
import com.prirelin.serviceslibrary.feature.authorization.AuthorizationServiceRequest;
import com.prirelin.serviceslibrary.feature.curfewminder.curfewmindersettings.CurfewMinderSettingsRequest;
import com.prirelin.serviceslibrary.feature.curfewminder.curfewminderstatus.CurfewMinderStatusRequest;
import com.prirelin.serviceslibrary.feature.dealer.selling.DealerRequest;
import com.prirelin.serviceslibrary.feature.doorlockunlockhermes.DoorLockUnlockRequest;
import com.prirelin.serviceslibrary.feature.drivingjournal.status.DjStatusRequest;
import com.prirelin.serviceslibrary.feature.drivingjournal.update.DjUpdateRequest;
import com.prirelin.serviceslibrary.feature.forceupgrade.ForceUpgradeRequest;
import com.prirelin.serviceslibrary.feature.hornlights.HornLightsRequest;
import com.prirelin.serviceslibrary.feature.messagecenter.deletemessage.DeleteMessageRequest;
import com.prirelin.serviceslibrary.feature.messagecenter.messagereporting.MessageReportingRequest;
import com.prirelin.serviceslibrary.feature.messagecenter.messageslist.MessageListRequest;
import com.prirelin.serviceslibrary.feature.messagecenter.selectivemessage.SelectiveMessageRequest;
import com.prirelin.serviceslibrary.feature.remotestart.BaseRSDataHandler;
import com.prirelin.serviceslibrary.feature.remotestart.interrogation.RSInterrogationRequest;
import com.prirelin.serviceslibrary.feature.remotestart.startstop.RSStartStopRequest;
import com.prirelin.serviceslibrary.feature.remotestart.status.RSStatusRequest;
import com.prirelin.serviceslibrary.feature.searchaddress.SearchAddressRequest;
import com.prirelin.serviceslibrary.feature.searchdealer.SearchDealerRequest;
import com.prirelin.serviceslibrary.feature.searchpoi.SearchPOIRequest;
import com.prirelin.serviceslibrary.feature.send2benz.Send2BenzRequest;
import com.prirelin.serviceslibrary.feature.valetprotect.valetprotectstatus.ValetProtectStatusRequest;
import com.prirelin.serviceslibrary.feature.valetprotect.valetprotectupdate.ValetProtectUpdateRequest;
import com.prirelin.serviceslibrary.feature.vehiclelocate.VehicleLocateInitiateRequest;
import com.prirelin.serviceslibrary.feature.vehiclelocate.VehicleLocatePollingRequest;
import com.prirelin.serviceslibrary.util.LibraryUtil;
import com.prirelin.serviceslibrary.util.SerializerUtil;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.ArrayList;

/**
 * Holds only static builders and no per-call state, so calls from different callers do not share
 * request objects; each call creates, fills and serializes a new request.
 */
public class MbServiceRequestParams
{
    /**
     * Shared by all builders to write each serialized body at debug level just before it is
     * returned.
     */
    private static HtiLogger sLogger = new HtiLogger(MbServiceRequestParams.class);

    /**
     * Pattern for every timestamp sent: four-digit year, month and day, a literal T, hours,
     * minutes, seconds, three-digit milliseconds, then a literal Z; getTimeByFormat formats the
     * time with it on each call, so two requests built in sequence carry their own times.
     */
    private final static String SERVER_TIME_STAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Passes a single empty string, so inside getBody parameters has length one; only services
     * that read no arguments, or only parameters[0], can go through this overload, since any case
     * reading index 1 or above throws ArrayIndexOutOfBoundsException.
     */
    public static String getBody(ServiceLibraryConst.serviceName service) {
        return getBody(service, "");
    }

    /**
     * Entry point for the pairing body, taking an Email or Phone object instead of positional
     * strings; see mdpParameters for how other objects are handled.
     */
    public static String getMDPBody(Object object){
        return mdpParameters(object);
    }

    /**
     * Arguments are positional, so each case reads fixed indexes and the caller must pass them in
     * exactly that order and count; too few throws ArrayIndexOutOfBoundsException, extras are
     * ignored.
     */
    public static String getBody(ServiceLibraryConst.serviceName service, String... parameters) {

        String returnValue = null;

        // Fetched once up front and handed to the builders that need the account ID, VIN or device
        // fields; those builders call getData() on it, so the asset details must already be stored
        // in preferences before such a service is requested.
        GetAssetDetailsResponse assetDetailsData = MBPreferenceManager.getInstance().getAssetDetailDataInstance();

        // A service value with no matching case leaves returnValue null, and getBody returns null
        // for it.
        switch (service) {
            case GET_DELIVERY_METHOD:
                returnValue = getDeliverymethodParameters();
                break;
            case ADD_DELIVERY_METHOD:
                // Order is delivery location first, then its type.
                String location = parameters[0];
                String type = parameters[1];
                returnValue = addDeliverymethodParameters(location,type);
                break;


            // Takes no arguments; the body is built entirely from fixed values, a new transaction
            // ID and the current time.
            case AUTHORIZATION_SERVICE:
                returnValue = authorizationParameters();
                break;

            case HORN_LIGHTS:
                returnValue = hornLightParameters(MBPreferenceManager.getInstance().getAssetDetailDataInstance());
                break;

            case DOOR_LOCK:
                doorLockUnlockParameters(MBPreferenceManager.getInstance().getAssetDetailDataInstance());
            case DOOR_UNLOCK:
                returnValue = doorLockUnlockParameters(MBPreferenceManager.getInstance().getAssetDetailDataInstance());
                break;

            // parameters[0] is a transaction ID chosen by the caller rather than generated here,
            // so the caller can send the same ID again in the later polling request.
            case INITIATE_VEHICLE_LOCATE:
                String commonLocateVehicleTransactionId = parameters[0];
                returnValue = initiateLocateVehicleParameters(assetDetailsData, commonLocateVehicleTransactionId);
                break;

            // The polling body carries only the transaction ID given in parameters[0]; no vehicle
            // or account fields are added.
            case POLLING_VEHICLE_LOCATE:
                String initiatedTransactionId = parameters[0];
                returnValue = locateVehiclePollingParameters(initiatedTransactionId);
                break;

            // Six arguments in order: search term, city, state, ZIP code, then the latitude and
            // longitude the search is centred on.
            case SEARCH_POI:
                String searchTerm = parameters[0];
                String city = parameters[1];
                String state = parameters[2];
                String zipCode = parameters[3];
                String latitude = parameters[4];
                String longitude = parameters[5];

                returnValue = searchDestinationParameters(searchTerm, city, state, zipCode,
                        latitude, longitude);
                break;

            // Only one argument, the free-text address, so this case also works through the
            // single-argument getBody overload.
            case SEARCH_ADDRESS:
                String address = parameters[0];

                returnValue = searchAddressParameters(address);
                break;

            // Eight arguments in order: point-of-interest name, street address, city, state,
            // country, ZIP code, latitude and longitude.
            case SEND_TO_BENZ:
                String poiName = parameters[0];
                String poiAddress = parameters[1];
                String poiCity = parameters[2];
                String poiState = parameters[3];
                String poiCountry = parameters[4];
                String poiZipCode = parameters[5];
                String poiLatitude = parameters[6];
                String poiLongitude = parameters[7];

                returnValue = sendToBenzParameters(assetDetailsData, poiName, poiAddress, poiCity,
                        poiState, poiCountry, poiZipCode, poiLatitude, poiLongitude);
                break;

            // Both dealer cases build the same request; the dealer type comes from parameters[0],
            // not from which enum value was chosen, so the caller must pass the matching type
            // string.
            case PREFERRED_DEALER:
            case SELLING_DEALER:
                String dealerType = parameters[0];

                returnValue = queryDealerParameters(assetDetailsData, dealerType);
                break;


            // latitude and longitude here are the locals declared in the SEARCH_POI case; a switch
            // block shares one scope, so later cases assign them instead of declaring new ones.
            case SEARCH_DEALER:
                latitude = parameters[0];
                longitude = parameters[1];

                returnValue = localDealerParameters(latitude, longitude);
                break;

            // Needs no arguments; the account ID comes from the stored asset details.
            case ACCOUNT_DETAILS:
                returnValue = accountDetailsParameters(assetDetailsData);
                break;


            // Five arguments in order: email, primary phone, emergency contact first name, last
            // name, then emergency phone.
            case UPDATE_ACCOUNT_DETAILS:
                String email = parameters[0];
                String primaryPhoneNumber = parameters[1];
                String emergencyContactFirstName = parameters[2];
                String emergencyContactLastName = parameters[3];
                String emergencyPhoneNumber = parameters[4];

                returnValue = updateAccountParameters(assetDetailsData, email, primaryPhoneNumber,
                        emergencyContactFirstName, emergencyContactLastName, emergencyPhoneNumber);
                break;

            // Needs no arguments; account ID, VIN and device ID all come from the stored asset
            // details.
            case CURFEW_MINDER_STATUS:
                returnValue = curfewMinderStatusParameters(assetDetailsData);
                break;

            // Four arguments in order: the status passed on as the action, start date, end date
            // and alert SMS number.
            case CURFEW_MINDER_SETTINGS_UPDATE:
                String cmStatus = parameters[0];
                String startDate = parameters[1];
                String endDate = parameters[2];
                String alertSmsNumber = parameters[3];

                returnValue = curfewMinderUpdateSettingsParameters(assetDetailsData, cmStatus,
                        startDate, endDate, alertSmsNumber);
                break;

            // Needs no arguments; the vehicle is identified from the stored asset details.
            case VALET_PROTECT_STATUS:
                returnValue = valetProtectStatusParameters(assetDetailsData);
                break;

            // Six arguments in order: arm status, the ignition trigger selection, radius in miles
            // as text, centre latitude, centre longitude and boundary type.
            case VALET_PROTECT_UPDATE:
                String updatedValetStatus = parameters[0];
                String selected = parameters[1];
                String radius = parameters[2];
                String currentLatitude = parameters[3];
                String currentLongitude = parameters[4];
                String boundaryType = parameters[5];

                returnValue = updateValetProtectSettingsParameters(assetDetailsData,
                        updatedValetStatus, selected, radius, currentLatitude, currentLongitude,
                        boundaryType);
                break;

            // Needs no arguments; the request identifies the vehicle by device ID, account ID and
            // VIN from the stored asset details.
            case DRIVING_JOURNAL_STATUS:
                returnValue = drivingJournalStatusParameters(assetDetailsData);
                break;

            // parameters[0] is the tracking command and parameters[1] the duration in hours; the
            // duration is only used when the command is START.
            case DRIVING_JOURNAL_UPDATE:
                String command = parameters[0];
                String timeInterval = parameters[1];

                returnValue = updateDrivingJournalStatusParameters(assetDetailsData, command,
                        timeInterval);
                break;

            // Needs no arguments; the message list is requested for the account ID in the stored
            // asset details.
            case LIST_MESSAGES:
                returnValue = getMessagesParameters(assetDetailsData);
                break;

            // The single argument is the message ID to fetch.
            case RETRIEVE_SELECTIVE_MESSAGE:
                String msgId = parameters[0];

                returnValue = selectiveMessageParameters(msgId);
                break;

            // The single argument is the message ID to delete.
            case DELETE_MESSAGE:
                String deleteMsgId = parameters[0];

                returnValue = deleteMessageParameters(deleteMsgId);
                break;

            // Six arguments in order: latitude, longitude, service type, message creation time,
            // data received time and mobile number; the two times are passed on as given, not
            // reformatted.
            case PASS_CURRENT_LOCATION:
                latitude = parameters[0];
                longitude = parameters[1];
                String serviceType = parameters[2];
                String messageCreationTime = parameters[3];
                String dataReceivedTime = parameters[4];
                String mobileNumber = parameters[5];

                returnValue = passCurrentLocationParameters(assetDetailsData, latitude, longitude,
                        serviceType, messageCreationTime, dataReceivedTime, mobileNumber);
                break;

            // This body uses the session account number, not the stored asset details, so it can
            // be built before any asset details exist.
            case GET_ASSET_DETAILS:
                returnValue = getAssetDetailParameters();
                break;

            case MOBILE_DEVICE_PAIRING:
                String pairingCode = parameters[0];
                String eventCode = parameters[1];
                String pairingStatus = parameters[2];

            case GETCERTID:
                returnValue = getCertIDParameters();
                break;

            // Three arguments in order: registration code, device name and the certificate signing
            // request text.
            case VALIDATE_REGISTRATION:
                String registrationcode = parameters[0];
                String deviceName = parameters[1];
                String csr = parameters[2];
                returnValue = validateRegistrationParameters(registrationcode, deviceName, csr);
                break;

            // parameters[0] is the caller's transaction ID, reused in the context header so the
            // status request can share the ID of an earlier start or stop request.
            case RS_STATUS:
                String commonStatusTransactionId = parameters[0];
                returnValue = remoteStartStatusParameters(MBPreferenceManager.getInstance().getAssetDetailDataInstance(), commonStatusTransactionId);
                break;

            // parameters[0] is the command and parameters[1] the transaction ID; the user location
            // is always sent as the literal strings "0" and "0" here.
            case RS_START_STOP:
                String start_stop_Command = parameters[0];
                String commonTransactionId = parameters[1];
                returnValue = remoteStart_StartParameters(MBPreferenceManager.getInstance().getAssetDetailDataInstance(), "0", "0", start_stop_Command, commonTransactionId);
                break;

            // Needs no arguments; builds the interrogation body for the vehicle in the stored
            // asset details.
            case RS_TEMPERATURE:
                returnValue = remoteStartInterrogationParameters(MBPreferenceManager.getInstance().getAssetDetailDataInstance());
                break;

            // Needs no arguments; the body names the application and platform and carries its own
            // context header.
            case FORCE_UPGRADE:
                returnValue = forceUpgradeParameters();
        }

        // Null when no case matched.
        return returnValue;
    }


    /**
     * Uses the data-block request shape: the session account number plus a trace ID and trace
     * timestamp set inside getData().
     */
    private static String getDeliverymethodParameters(){
        GetDeliveryMethodRequest params = new GetDeliveryMethodRequest();
        params.getData().setAccountID(SessionClass.getAccountNumber());
        params.getData().setTraceID(LibraryUtil.getTransactionId());
        params.getData().setTraceTimestamp(MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT));
        // The request object is turned into the body by the serializer and then converted to text
        // with toString before logging.
        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;

    }
    /**
     * Same shape as the get-delivery-method body plus the delivery location and type, which are
     * passed through unchecked.
     */
    private static String addDeliverymethodParameters(String deliveryLocation,String type){
        AddDeliveryMethodRequest params = new AddDeliveryMethodRequest();
        params.getData().setAccountID(SessionClass.getAccountNumber());
        params.getData().setDeliveryLocation(deliveryLocation);
        params.getData().setType(type);
        params.getData().setTraceID(LibraryUtil.getTransactionId());
        params.getData().setTraceTimestamp(MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT));
        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;

    }

    /**
     * Identifies the account by the session account number, which is why getBody can request asset
     * details before they are stored.
     */
    private static String getAssetDetailParameters(){

        GetAssetDetailsRequest params = new GetAssetDetailsRequest();
        params.getData().setAccountID(SessionClass.getAccountNumber());
        params.getData().setTraceID(LibraryUtil.getTransactionId());
        params.getData().setTraceTimestamp(MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT));
        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;
    }

    /**
     * Fills a context header with fixed application, organization, region and source values plus a
     * new transaction ID and timestamp, then copies the session account number and the object's
     * communication token into the data block.
     */
    private static String mdpParameters(Object object){
        MobileDevicePairingRequest params = new MobileDevicePairingRequest();
        params.getContext().setApplicationName("MBrace");
        params.getContext().setOrganization("Mercedes-Benz");
        params.getContext().setRegion("US");
        params.getContext().setSourceName("MAPP");
        params.getContext().setTransactionId(LibraryUtil.getTransactionId());
        params.getContext().setTimestamp(MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT));

        // Only Email and Phone fill the data block; any other object, including null, fails both
        // instanceof checks and the body carries only the context header.
        if(object instanceof Email){
            Email email = (Email)object;
            params.getData().setUserId(SessionClass.getAccountNumber());
            params.getData().setCommunicationToken(email.getCommunicationToken());
        }else if(object instanceof Phone){
            Phone phone = (Phone)object;
            params.getData().setUserId(SessionClass.getAccountNumber());
            params.getData().setCommunicationToken(phone.getCommunicationToken());
        }
        // Unlike most builders, this body is returned without being written to the debug log.
        String body = SerializerUtil.getBody(params).toString();

        return body;
    }

    /**
     * Sends only a context header, with fixed application, organization, region and source values,
     * a new transaction ID and a timestamp; no account or device data is added.
     */
    private static String getCertIDParameters() {
        GetCertIDRequest params = new GetCertIDRequest();
        params.getContext().setApplicationName("MBrace");
        params.getContext().setOrganization("Mercedes-Benz");
        params.getContext().setRegion("US");
        params.getContext().setSourceName("MAPP");
        params.getContext().setTransactionId(LibraryUtil.getTransactionId());
        params.getContext().setTimestamp(MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT));

        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;
    }


    /**
     * Uses the same context header values as getCertIDParameters and adds the session account
     * number as user ID together with the three caller values.
     */
    private static String validateRegistrationParameters(String registrationCode, String deviceName,
                                                         String csr) {
        ValidateRegistrationRequest params = new ValidateRegistrationRequest();
        params.getContext().setApplicationName("MBrace");
        params.getContext().setOrganization("Mercedes-Benz");
        params.getContext().setRegion("US");
        params.getContext().setSourceName("MAPP");
        params.getContext().setTransactionId(LibraryUtil.getTransactionId());
        params.getContext().setTimestamp(MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT));

        params.getData().setUserID(SessionClass.getAccountNumber());
        params.getData().setRegistrationCode(registrationCode);
        params.getData().setDeviceName(deviceName);
        params.getData().setCSR(csr);

        // This body is also returned without a debug log entry.
        String bodyRequest = SerializerUtil.getBody(params).toString();
        return bodyRequest;
    }

    /**
     * All four values go through the Data constructor: two fixed strings, a new transaction ID and
     * the current timestamp; the request has no account field.
     */
    private static String authorizationParameters() {

        AuthorizationServiceRequest.Data data = new AuthorizationServiceRequest.Data("primary",
                "MAPP", LibraryUtil.getTransactionId(),
                MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT));

        AuthorizationServiceRequest authRequest = new AuthorizationServiceRequest(data);

        String bodyRequest = SerializerUtil.getBody(authRequest).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;
    }


    /**
     * Uses flat setters on the request; the vehicle is addressed only by the device ID from the
     * asset details, the email field is a fixed literal, and the target name is the fixed string
     * "GW".
     */
    private static String hornLightParameters(GetAssetDetailsResponse assetDetailsResponse) {

        String emailId = "user@mail.example";
        String transactionId = LibraryUtil.getTransactionId();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);
        // Fails with NullPointerException if the asset details or their data block are null, since
        // getData() is dereferenced without a check.
        String tcuId = assetDetailsResponse.getData().getDeviceID();

        HornLightsRequest params = new HornLightsRequest();
        params.setRegion("US");
        params.setEmailId(emailId);
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        // The flash time constant is converted to text because the request holds every field as a
        // string.
        params.setFlashTime(String.valueOf(MBraceConstants.FLASHTIME));
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");
        params.setTargetName("GW");
        params.setTcuId(tcuId);


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;
    }


    /**
     * The body carries account ID, VIN, device type, device ID and trace fields but no lock or
     * unlock flag, so both door operations produce the same body shape.
     */
    private static String doorLockUnlockParameters(GetAssetDetailsResponse assetDetailsResponse) {

        String transactionId = LibraryUtil.getTransactionId();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);
        String vin = assetDetailsResponse.getData().getVIN();
        String tcuType = assetDetailsResponse.getData().getDeviceType();
        String tcuId = assetDetailsResponse.getData().getDeviceID();

        DoorLockUnlockRequest params = new DoorLockUnlockRequest();
        // Account ID is taken from the asset details here, not from the session as the
        // delivery-method builders do.
        params.getData().setAccountID(assetDetailsResponse.getData().getAccountID());
        params.getData().setVIN(vin);
        params.getData().setTCUType(tcuType);
        params.getData().setTCUID(tcuId);
        params.getData().setTraceID(transactionId);
        params.getData().setTraceTimestamp(timeStamp);

        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;
    }


    /**
     * Combines the caller's transaction ID with the phone's current location and the vehicle's
     * device type and ID.
     */
    private static String initiateLocateVehicleParameters(
            GetAssetDetailsResponse assetDetailsResponse, String transactionId) {

        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);
        // Read from LocationClientService at build time, so the body holds whatever position that
        // service last reported, passed on as text.
        String latitude = LocationClientService.getCurrentLatitude();
        String longitude = LocationClientService.getCurrentLongitude();

        String tcuType = assetDetailsResponse.getData().getDeviceType();
        String tcuId = assetDetailsResponse.getData().getDeviceID();
        VehicleLocateInitiateRequest params = new VehicleLocateInitiateRequest();

        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");
        params.setLatitude(latitude);
        params.setLongitude(longitude);
        params.setTcuType(tcuType);
        params.setTcuId(tcuId);

        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;
    }

    /**
     * Only the transaction ID ties this poll to its initiate request; the timestamp is new on each
     * poll.
     */
    private static String locateVehiclePollingParameters(String transactionId) {

        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        VehicleLocatePollingRequest params = new VehicleLocatePollingRequest();
        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");

        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;
    }

    /**
     * Fills a flat request from the caller's search term, city, state, ZIP code and coordinates,
     * plus market and language values and a block of fixed search settings.
     */
    private static String searchDestinationParameters(String searchTerm, String city, String state,
                                                      String zipCode, String currentLatitude, String currentLongitude) {

        // This builder takes its ID from MBraceCommon, while others use LibraryUtil; both are
        // called once per body, so each body gets its own ID.
        String transactionId = MBraceCommon.getTrasactionID();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);
        // Fixed for every search: radius "50", search option, offset "0", count "25" and sort by
        // "Distance"; file type, location ID and category are sent as empty strings.
        String radius = "50";
        String searchOption = "DisableLocationDetection";
        String offSet = "0";
        String count = "25";
        String fileType = "";
        String distance = "Distance";
        String locId = "";
        String category = "";

        SearchPOIRequest params = new SearchPOIRequest();
        params.setSourceName("MAPP");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setOrganization("Mercedes-Benz");
        params.setRegion("US");
        params.setApplicationName("MBrace");
        params.setMarket("en-us");
        params.setUiLanguage("en");
        // The address search field and total search field are sent empty because this body
        // searches by term and location, not by address text.
        params.setSearchAddressParameter("");
        params.setSearchTerm(searchTerm);
        params.setCity(city);
        params.setState(state);
        params.setZipCode(zipCode);
        params.setLatitude(currentLatitude);
        params.setLongitude(currentLongitude);
        params.setRadius(radius);
        params.setSearchOption(searchOption);
        params.setOffset(offSet);
        params.setCount(count);
        params.setFileType(fileType);
        params.setSortBy(distance);
        params.setLocId(locId);
        params.setCategory(category);
        params.setTotalSearch("");

        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;
    }

    /**
     * Carries only the address text and the standard header fields; no coordinates or account data
     * are added.
     */
    private static String searchAddressParameters(String addressToSearch) {
        String transactionId = MBraceCommon.getTrasactionID();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        SearchAddressRequest params = new SearchAddressRequest();
        params.setSourceName("MAPP");
        params.setTransactionId(transactionId);
        params.setSearchAddressParameter(addressToSearch);
        params.setTimeStamp(timeStamp);
        params.setOrganization("Mercedes-Benz");
        params.setRegion("US");
        params.setApplicationName("MBrace");

        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;

    }

    /**
     * Sends a chosen point of interest to the vehicle: account ID from the asset details, the
     * caller's name, address parts and coordinates, and fixed header values.
     */
    private static String sendToBenzParameters(GetAssetDetailsResponse assetDetailsResponse,
                                               String poiName, String poiAddress, String poiCity,
                                               String poiState, String poiCountry, String poiZipCode,
                                               String poiLatitude, String poiLongitude) {
        String transactionId = MBraceCommon.getTrasactionID();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        Send2BenzRequest params = new Send2BenzRequest();
        params.setSourceName("MAPP");
        params.setTransactionId(transactionId);
        // The only vehicle-side field is the account ID; no VIN or device ID is set on this
        // request.
        params.setAccountId(assetDetailsResponse.getData().getAccountID());
        params.setTimeStamp(timeStamp);
        params.setRegion("US");
        params.setOem("Mercedes-Benz");
        params.setOrganization("Mercedes-Benz");
        params.setApplicationName("MBrace");
        // The website field is given the same fixed string as the source name.
        params.setWebsite("MAPP");
        params.setPoiName(poiName);
        params.setPoiAddress(poiAddress);
        params.setPoiCity(poiCity);
        params.setPoiState(poiState);
        params.setPoiCountry(poiCountry);
        params.setPoiZip(poiZipCode);
        params.setLatitude(poiLatitude);
        params.setLongitude(poiLongitude);

        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;

    }


    /**
     * Public so callers can build a dealer body directly; the dealer type is passed through
     * unchanged and the account ID comes from the given asset details.
     */
    public static String queryDealerParameters(GetAssetDetailsResponse assetDetailsResponse,
                                               String dealerType) {

        String transactionId = MBraceCommon.getTrasactionID();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        DealerRequest params = new DealerRequest();
        params.setDealerType(dealerType);
        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setAccountId(assetDetailsResponse.getData().getAccountID());
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;
    }

    /**
     * Public as well; finds dealers near the given coordinates and carries no account data.
     */
    public static String localDealerParameters(String latitude, String longitude) {

        String transactionId = MBraceCommon.getTrasactionID();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        SearchDealerRequest params = new SearchDealerRequest();
        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");
        params.setLatitude(latitude);
        params.setLongitude(longitude);


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;

    }

    /**
     * Identifies the account only by the account ID from the asset details.
     */
    private static String accountDetailsParameters(GetAssetDetailsResponse assetDetailsResponse) {

        String transactionId = MBraceCommon.getTrasactionID();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        AccountDetailsRequest params = new AccountDetailsRequest();
        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");
        params.setAccountId(assetDetailsResponse.getData().getAccountID());


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;
    }

    /**
     * Copies the five caller values into the request unchanged; empty or null values are passed on
     * as they are.
     */
    private static String updateAccountParameters(GetAssetDetailsResponse assetDetailsResponse,
                                                  String email, String primaryPhoneNumber, String emergencyContactFirstName,
                                                  String emergencyContactLastName, String emergencyPhoneNumber) {

        String transactionId = MBraceCommon.getTrasactionID();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        UpdateAccountRequest params = new UpdateAccountRequest();
        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");
        params.setOem("Mercedes-Benz");
        params.setAccountId(assetDetailsResponse.getData().getAccountID());
        params.setEmail(email);
        params.setPrimaryNumber(primaryPhoneNumber);
        params.setEmergencyContactFirstName(emergencyContactFirstName);
        params.setEmergencyContactLastName(emergencyContactLastName);
        params.setEmergencyNumber(emergencyPhoneNumber);


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;
    }

    /**
     * Uses a LibraryUtil transaction ID, while the settings update below uses MBraceCommon, and
     * identifies the vehicle by account ID, VIN and device ID.
     */
    private static String curfewMinderStatusParameters(GetAssetDetailsResponse assetDetailsResponse) {
        String transactionId = LibraryUtil.getTransactionId();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        CurfewMinderStatusRequest params = new CurfewMinderStatusRequest();

        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setAccountId(assetDetailsResponse.getData().getAccountID());
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");
        params.setVin(assetDetailsResponse.getData().getVIN());
        params.setTcuId(assetDetailsResponse.getData().getDeviceID());


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;
    }

    /**
     * Sends the same vehicle identity as the status body plus the caller's action, start and end
     * dates and alert SMS number.
     */
    private static String curfewMinderUpdateSettingsParameters(
            GetAssetDetailsResponse assetDetailsResponse, String cmStatus, String startDate,
            String endDate, String alertSmsNumber) {
        String transactionId = MBraceCommon.getTrasactionID();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        CurfewMinderSettingsRequest params = new CurfewMinderSettingsRequest();

        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");
        params.setAccountId(assetDetailsResponse.getData().getAccountID());
        params.setVin(assetDetailsResponse.getData().getVIN());
        params.setTcuId(assetDetailsResponse.getData().getDeviceID());
        // The status value from getBody goes into the action field.
        params.setAction(cmStatus);
        params.setStartDate(startDate);
        params.setEndDate(endDate);
        params.setAlertSmsNumber(alertSmsNumber);


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;
    }


    /**
     * Same vehicle identity fields as the curfew status body; the alert SMS number is sent as an
     * empty string.
     */
    private static String valetProtectStatusParameters(GetAssetDetailsResponse assetDetailsResponse) {
        String transactionId = MBraceCommon.getTrasactionID();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        ValetProtectStatusRequest params = new ValetProtectStatusRequest();
        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");
        params.setAccountId(assetDetailsResponse.getData().getAccountID());
        params.setVin(assetDetailsResponse.getData().getVIN());
        params.setTcuId(assetDetailsResponse.getData().getDeviceID());
        params.setAlertSmsNumber("");


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;
    }


    /**
     * Turns a radius in miles into meters, picks a geofence command from the arm status, and
     * builds a circular fence around the given centre.
     */
    private static String updateValetProtectSettingsParameters(GetAssetDetailsResponse assetDetailsResponse,
                                                               String valetStatus, String ignitionTrigger, String selectedRadius, String latitude,
                                                               String longitude, String boundaryType) {

        // Geofence type is always "Circle" and the fence ID is always "11"; radius stays empty
        // unless a known mile value matches below.
        String radius = "";
        String geoFenceType = "Circle";
        String fenceId = "11";

        // Selected radius in miles mapped to meters
        if (selectedRadius.equalsIgnoreCase("0.5")) {
            // For example "0.5" becomes "805", "1" or "1.0" becomes "1610", and "3" or "3.0"
            // becomes "4828"; any other text, such as "2", leaves radius as an empty string, and a
            // null selectedRadius throws NullPointerException.
            radius = "805";
        } else if (selectedRadius.equalsIgnoreCase("1.0")
                || selectedRadius.equalsIgnoreCase("1")) {
            radius = "1610";
        } else if (selectedRadius.equalsIgnoreCase("3.0")
                || selectedRadius.equalsIgnoreCase("3")) {
            radius = "4828";
        }

        // "armed" in any letter case selects "updateGeofence"; every other status, including an
        // empty one, selects "updateArmStatus", and a null status throws NullPointerException.
        String geofenceCommand = valetStatus.equalsIgnoreCase("armed") ? "updateGeofence"
                : "updateArmStatus";

        String transactionId = MBraceCommon.getTrasactionID();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        ValetProtectUpdateRequest params = new ValetProtectUpdateRequest();
        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");
        params.setGeofenceCommand(geofenceCommand);
        params.setGeofenceType(geoFenceType);
        params.setBoundaryType(boundaryType);
        params.setRadius(radius);
        params.setFenceId(fenceId);
        params.setArmStatus(valetStatus);
        // The alert number comes from preferences, not from the caller, so it must be stored
        // before this body is built to be sent.
        params.setAlertsmsNumber(MBPreferenceManager.getInstance().getAlertPhoneNumber());
        params.setRearmType("None");
        params.setIgnitionTrigger(ignitionTrigger);

        // The centre coordinates are put in a separate nested object attached to the request
        // rather than set on it directly.
        ValetProtectUpdateRequest.CircleCenter paramsCircleCenter = new ValetProtectUpdateRequest.CircleCenter();
        paramsCircleCenter.setLatitude(latitude);
        paramsCircleCenter.setLongitude(longitude);
        params.setCircleCenter(paramsCircleCenter);

        params.setAccountId(assetDetailsResponse.getData().getAccountID());
        params.setVin(assetDetailsResponse.getData().getVIN());
        params.setTcuId(assetDetailsResponse.getData().getDeviceID());


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;
    }


    /**
     * Uses the shared context header with a new transaction ID, and puts device ID, account ID and
     * VIN into the account block, in that constructor order.
     */
    private static String drivingJournalStatusParameters(
            GetAssetDetailsResponse assetDetailsResponse) {

        MbContext paramsContext = getMbContextParams();

        DjStatusRequest.AccountInformation accountInformation = new DjStatusRequest.AccountInformation(
                assetDetailsResponse.getData().getDeviceID(),
                assetDetailsResponse.getData().getAccountID(), assetDetailsResponse.getData().getVIN());

        DjStatusRequest.Data data = new DjStatusRequest.Data(accountInformation, assetDetailsResponse
                .getData().getDeviceType());

        DjStatusRequest params = new DjStatusRequest();
        params.setData(data);
        params.setContext(paramsContext);

        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;
    }

    /**
     * Builds the data block from the vehicle identity, the device type and the tracking command,
     * with tracking type fixed to "SVT" and duration unit fixed to "HOUR".
     */
    private static String updateDrivingJournalStatusParameters(
            GetAssetDetailsResponse assetDetailsResponse, String djStatus, String timeInterval) {

        String trackingType = "SVT";
        String unit = "HOUR";

        MbContext paramsContext = getMbContextParams();
        DjUpdateRequest.Data paramsData = new DjUpdateRequest.Data();

        DjUpdateRequest.AccountInformation paramsAccountInformation = new DjUpdateRequest.AccountInformation(
                assetDetailsResponse.getData().getDeviceID(),
                assetDetailsResponse.getData().getAccountID(), assetDetailsResponse.getData().getVIN());

        paramsData.setAccountInformation(paramsAccountInformation);
        paramsData.setTcuType(assetDetailsResponse.getData().getDeviceType());
        paramsData.setTrackingMode(djStatus);
        paramsData.setTrackingType(trackingType);

        // Only START adds duration, interval, retry count and retry interval; for example START
        // with timeInterval "2" sends a duration of unit HOUR and value "2", interval "8", retry
        // count "3" and a retry every 10 minutes, while any other command sends none of these
        // fields.
        if (djStatus.equalsIgnoreCase("START")) {
            DjUpdateRequest.TrackingDuration paramsTD = new DjUpdateRequest.TrackingDuration(unit, timeInterval);
            paramsData.setTrackingDuration(paramsTD);
            paramsData.setTrackingInterval("8");
            paramsData.setRetryCount("3");

            DjUpdateRequest.RetryInterval paramsRetryInterval =
                    new DjUpdateRequest.RetryInterval("MINUTE", "10");
            paramsData.setRetryInterval(paramsRetryInterval);
        }
        // The request is assembled only after the data block is complete, then given the context
        // header and the data.
        DjUpdateRequest params = new DjUpdateRequest();
        params.setContext(paramsContext);
        params.setData(paramsData);

        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;
    }


    /**
     * Requests the message list for the account ID in the asset details, with a LibraryUtil
     * transaction ID.
     */
    private static String getMessagesParameters(GetAssetDetailsResponse assetDetailsResponse) {
        String transactionId = LibraryUtil.getTransactionId();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        MessageListRequest params = new MessageListRequest();
        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");
        params.setAccountId(assetDetailsResponse.getData().getAccountID());


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;
    }


    /**
     * Carries only the message ID and header fields; no account is attached.
     */
    private static String selectiveMessageParameters(String msgId) {

        String transactionId = MBraceCommon.getTrasactionID();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        SelectiveMessageRequest params = new SelectiveMessageRequest();
        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");
        params.setMessageId(msgId);


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;
    }

    /**
     * Same shape as the selective message body; only the message ID differs in meaning.
     */
    private static String deleteMessageParameters(String deleteMsgId) {
        String transactionId = MBraceCommon.getTrasactionID();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        DeleteMessageRequest params = new DeleteMessageRequest();
        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");
        params.setMessageId(deleteMsgId);


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;
    }

    /**
     * Sends the phone location and contact details for the vehicle identified by account ID,
     * device ID and VIN from the asset details.
     */
    private static String passCurrentLocationParameters(GetAssetDetailsResponse assetDetailsResponse,
                                                        String latitude, String longitude, String serviceType, String messageCreationTime,
                                                        String dataReceivedTime, String mobileNumber) {
        String transactionId = MBraceCommon.getTrasactionID();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        PassLocationRequest params = new PassLocationRequest();
        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");
        params.setAccountId(assetDetailsResponse.getData().getAccountID());
        params.setCurrentLatitude(latitude);
        params.setCurrentLongitude(longitude);
        params.setTcuId(assetDetailsResponse.getData().getDeviceID());
        params.setVin(assetDetailsResponse.getData().getVIN());
        params.setDataReceivedTime(dataReceivedTime);
        params.setMessageCreationTime(messageCreationTime);
        params.setMobileNumber(mobileNumber);
        params.setServiceType(serviceType);


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;
    }


    /**
     * Uses the caller's transaction ID for the context header, so only the timestamp is new for
     * this request.
     */
    private static String remoteStartStatusParameters(GetAssetDetailsResponse assetDetailsResponse, String transactionId) {


        MbContext context = getMbContextParams(transactionId);

        // The identifier takes account ID, VIN and device ID in that order, which differs from the
        // device-first order of the driving journal account block.
        BaseRSDataHandler.IdentifierType identifierType = new BaseRSDataHandler.IdentifierType(
                assetDetailsResponse.getData().getAccountID(),
                assetDetailsResponse.getData().getVIN(), assetDetailsResponse.getData().getDeviceID());

        RSStatusRequest.Data data = new RSStatusRequest.Data();
        data.setIdentifierType(identifierType);

        RSStatusRequest params = new RSStatusRequest(context, data);


        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;
    }


    /**
     * Builds the start or stop body: vehicle identity, fixed application, initiator and reason
     * values, a user location, a notification block and the command.
     */
    private static String remoteStart_StartParameters(GetAssetDetailsResponse assetDetailsResponse,
                                                      String latitude, String longitude, String start_stop_Command, String transactionId) {

        // Read once and used below for the alert number in the notification.
        MBPreferenceManager mPreferenceManager = MBPreferenceManager.getInstance();
        MbContext context = getMbContextParams(transactionId);

        RSStartStopRequest.Data paramsData = new RSStartStopRequest.Data();
        BaseRSDataHandler.IdentifierType identifierType = new BaseRSDataHandler.IdentifierType(
                assetDetailsResponse.getData().getAccountID(),
                assetDetailsResponse.getData().getVIN(), assetDetailsResponse.getData().getDeviceID());
        paramsData.setIdentifierType(identifierType);

        // Fixed for every remote start or stop request; only the command and transaction ID change
        // between calls.
        paramsData.setApplicationID("REMOTE_START");
        paramsData.setInitiator("AGENT");
        paramsData.setStartReason("CLIMATECONTROL");

        // From getBody this location is always the literal "0" and "0".
        BaseRSDataHandler.Location userLocation = new BaseRSDataHandler.Location(latitude, longitude);
        paramsData.setUserLocation(userLocation);

        String alertSmsNumber = mPreferenceManager.getAlertPhoneNumber();

        // The two flags are the fixed strings "T" and "F", followed by the stored alert number and
        // an empty last value.
        RSStartStopRequest.Notification notification = new RSStartStopRequest.Notification("T", "F", alertSmsNumber, "");
        paramsData.setNotification(notification);

        // The caller's command is passed through unchanged; this builder does not check it.
        paramsData.setMessageTypeParam(start_stop_Command);

        // Status and description are sent as empty strings in the request.
        paramsData.setRsStatus("");
        paramsData.setRsDesc("");

        RSStartStopRequest params = new RSStartStopRequest();

        params.setContext(context);
        params.setData(paramsData);

        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;
    }


    /**
     * Sends the fixed "GET_DATA_STATUS" command with the vehicle identity and a context header
     * carrying a new transaction ID.
     */
    private static String remoteStartInterrogationParameters(GetAssetDetailsResponse assetDetailsResponse) {

        MbContext paramsContext = getMbContextParams();
        String interrogationCommand = "GET_DATA_STATUS";

        BaseRSDataHandler.IdentifierType identifierType = new BaseRSDataHandler.IdentifierType(
                assetDetailsResponse.getData().getAccountID(),
                assetDetailsResponse.getData().getVIN(), assetDetailsResponse.getData().getDeviceID());

        RSInterrogationRequest.Data paramsData = new RSInterrogationRequest.Data();
        paramsData.setInterrogationCommand(interrogationCommand);
        paramsData.setIdentifierType(identifierType);

        RSInterrogationRequest params = new RSInterrogationRequest();
        params.setData(paramsData);
        params.setContext(paramsContext);

        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;

    }

    /**
     * Public entry point that builds a message reporting body from an array of reported messages
     * instead of positional strings.
     */
    public static String getReportMessagesBody(MessageReported[] messagesReportedArray) {
        String transactionId = LibraryUtil.getTransactionId();
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        MessageReportingRequest params = new MessageReportingRequest();
        params.setRegion("US");
        params.setOrganization("Mercedes-Benz");
        params.setTransactionId(transactionId);
        params.setTimeStamp(timeStamp);
        params.setSourceName("MAPP");
        params.setApplicationName("MBrace");

        // A null or empty array leaves the event log unset, so the body carries only header
        // fields.
        if (messagesReportedArray != null && messagesReportedArray.length > 0) {
            ArrayList<MessageReportingRequest.MsgEventLog> messages = new ArrayList<>();
            // Copies each element's ID, code, detail and reported value into a new log entry in
            // array order; for example two messages give a two-entry list, and a null element
            // throws NullPointerException.
            for (int msgCount = 0; msgCount < messagesReportedArray.length; msgCount++) {
                MessageReportingRequest.MsgEventLog message = new MessageReportingRequest.MsgEventLog();
                message.setMsgId(messagesReportedArray[msgCount].getMessageId());
                message.setEventCode(messagesReportedArray[msgCount].getMessageCode());
                message.setEventDetail(messagesReportedArray[msgCount].getMessageDetail());
                message.setEventReported(messagesReportedArray[msgCount].getMessageReported());

                messages.add(message);
            }
            params.setMsgEventLog(messages);
        }

        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);
        return bodyRequest;
    }

    /**
     * Uses the header Context class with setTimestamp rather than the MbContext built by
     * getMbContextParams, and names the application and platform in the data block.
     */
    private static String forceUpgradeParameters() {

        ForceUpgradeRequest.Data paramsData = new ForceUpgradeRequest.Data("MBrace", "Android");

        Context mContext = new Context();
        mContext.setApplicationName("MBrace");
        mContext.setRegion("US");
        mContext.setTransactionId(LibraryUtil.getTransactionId());
        mContext.setOrganization("Mercedes-Benz");
        mContext.setTimestamp(MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT));
        mContext.setSourceName("MAPP");

        ForceUpgradeRequest params = new ForceUpgradeRequest(mContext, paramsData);

        String bodyRequest = SerializerUtil.getBody(params).toString();
        sLogger.debug(bodyRequest);

        return bodyRequest;
    }


    // Helper Methods
    private static MbContext getMbContextParams() {
        // Generates a new transaction ID for builders that do not receive one from the caller,
        // then delegates to the overload below.
        String newTransactionId = MBraceCommon.getTrasactionID();
        return getMbContextParams(newTransactionId);
    }

    private static MbContext getMbContextParams(String transactionId) {
        // The timestamp is always taken at build time, even when the transaction ID is reused from
        // an earlier request.
        String timeStamp = MBraceCommon.getTimeByFormat(SERVER_TIME_STAMP_FORMAT);

        MbContext paramsContext = new MbContext();
        paramsContext.setSourceName("MAPP");
        paramsContext.setTransactionId(transactionId);
        paramsContext.setTimeStamp(timeStamp);
        paramsContext.setOrganization("Mercedes-Benz");
        paramsContext.setRegion("US");
        paramsContext.setApplicationName("MBrace");

        return paramsContext;
    }
}
