/*
 * Handles the outcome of the asset-details call made at login, on behalf of a LoginPageActivity.
 * On success it syncs the saved-login history table with the remember checkbox. Then, unless the
 * account has no telematics, it fires the follow-up status requests and the message reporting
 * service that fit the device type and subscriber product. On failure it sends an
 * unsuccessful-login view to the analytics tracker and shows a dialog. The titled locked dialog
 * appears only when the response code and description match the invalid-credentials and
 * user-locked strings. The activity and checkbox come in through the constructor and are read on
 * every callback.
 */
package com.telvatix.feature.authentication;

import android.content.Intent;
import android.widget.CheckBox;

import com.telvatix.activity.LoginPageActivity;
import com.telvatix.activity.R;
import com.telvatix.common.MBraceCommon;
import com.telvatix.database.DataBaseAdapter;
import com.telvatix.mb.services.MessageReportingService;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.mb.ws.messagereporting.MessageReported;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.feature.Layer7.assetDetails.GetAssetDetailsResponse;
import com.prirelin.serviceslibrary.util.LibraryUtil;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

public class AuthenticationHelper {

    /**
     * A new account is saved only while fewer than 25 rows exist, so at 25 a newly remembered
     * login is not stored, while accounts already saved still update.
     */
    private static final int MAXIMUM_NUMBER_OF_ACC = 25; // maximum number of
    // saved accounts allowed

    private HtiLogger mLogger = new HtiLogger(AuthenticationHelper.class);

    /**
     * Its state when the success callback runs decides whether the history row is updated, deleted
     * or added.
     */
    private CheckBox mLoginCB = null;

    /**
     * Serves as the Context for the database adapter, resources, analytics and service start, and
     * as the host of every dialog.
     */
    private LoginPageActivity mLoginActivityContext = null;

    public AuthenticationHelper(final LoginPageActivity activity,
            final CheckBox rememberAccountCB) {
        mLoginActivityContext = activity;
        mLoginCB = rememberAccountCB;
    }

    /**
     * Reads account ID, device type and remote start flag up front, updates login history, then
     * starts the follow-up requests. An exception inside the try is only printed, so the service
     * step still runs after a database failure.
     */
    public void onGetAssetDetailsSuccess(GetAssetDetailsResponse response) {

        String accountNumber = response.getData().getAccountID();
        String deviceType = response.getData().getDeviceType();
        String remoteStartCapable = response.getData().getIsRemoteStartCapable();
        
        DataBaseAdapter dbAdapter = new DataBaseAdapter(mLoginActivityContext);
        try {
            // An existing record is refreshed when the box is checked and removed when it is not,
            // so unchecking the box on a later login forgets a remembered account.
            boolean loginHistoryExist = dbAdapter.isLoginHistoryExist(accountNumber);
            boolean rememberAccountChecked = mLoginCB.isChecked();
            if (loginHistoryExist) { // has record
                // "Remember my login information" is checked
                if (rememberAccountChecked) {
                    dbAdapter.updateLoginHistory(accountNumber);
                } // "Remember my login information" is unchecked
                else {
                    dbAdapter.deleteLoginHistory(accountNumber);
                }
            }

            else { // no record
                // With no record, the account is added only when the box is checked and the table
                // holds fewer than MAXIMUM_NUMBER_OF_ACC entries. For example, it is added with 24
                // saved and skipped with 25.
                int savedAccountsCount = dbAdapter.getSavedAccounts()
                .size();

                if (rememberAccountChecked
                        && savedAccountsCount < MAXIMUM_NUMBER_OF_ACC) {
                    String nickName = ""; // no nickName from asset details
                                            // response
                    String vehicleModel = response.getData().getModel();
                    String vehicleYear = response.getData().getModelYear();
                    String vehicleColor = response.getData().getExteriorColor();
                    
                    dbAdapter.addLoginHistory(accountNumber, nickName,
                            vehicleModel, vehicleYear, vehicleColor);
                }

            }
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        // LCT devices only retrieve and report messages; curfew minder, driving journal
        // and valet protect services are not started for them
        if (!MBraceCommon.isNoTelematicsAccount()){
            // The comparison ignores case, so "lct" takes the same path. Both branches retrieve
            // messages and start message reporting.
            if (deviceType.equalsIgnoreCase("LCT")) {
                startMessagesRetrievingService();
                startMessageReportingService(dbAdapter);
            
            }
            else {
                startCurfewMinderService();
                startDrivingJournalService();
                startValetProtectService();
                startMessagesRetrievingService();
                startMessageReportingService(dbAdapter);                
            }
            
            // Remote start status is requested only for non-LCT devices whose capability flag is
            // the string "true" in any case. A null flag skips the request.
            if (!deviceType.equalsIgnoreCase("LCT") && remoteStartCapable!=null && remoteStartCapable.equalsIgnoreCase("true")) {
                startRemoteStartStatusService();         
            }
        }

    } // end onGetAssetDetailsSuccess 

    /**
     * The response may be null, which falls to the generic branch at the end. When the response
     * code matches the invalid-credentials resource string, the description decides between the
     * titled app-locked dialog and the plain dialog.
     */
    public void onGetAssetDetailsFail(GetAssetDetailsResponse response) {
        if (response != null
                && response
                        .getResponse()
                        .getResponseCode()
                        .equalsIgnoreCase(
                                mLoginActivityContext.getResources()
                                      .getString(
                                              R.string.response_code_invalid_credentials))) {

            // This view is sent before the description check. A locked user therefore produces
            // both an unsuccessful-login view and an application-locked view, and the non-locked
            // path sends the unsuccessful-login view twice.
            AnalyticsTracker.getInstance(mLoginActivityContext)
           .sendView(
                            mLoginActivityContext
                                    .getString(R.string.view_unsucessful_login));

            if (response.getResponse()
                    .getResponseDescription()
                    .equalsIgnoreCase(mLoginActivityContext.getString(R.string.user_locked))) {
                mLogger.verbose("User Locked");
                mLoginActivityContext.showCustomTitleMessageDialog(mLoginActivityContext.getString(R.string.app_locked), mLoginActivityContext.getString(R.string.user_lock), mLoginActivityContext.getString(R.string.OK));
                 
                AnalyticsTracker.getInstance(mLoginActivityContext).sendView(mLoginActivityContext.getString(R.string.view_application_locked));
            } else {
                AnalyticsTracker.getInstance(mLoginActivityContext).sendView(mLoginActivityContext.getString(R.string.view_unsucessful_login));
                    mLoginActivityContext
                            .showCustomMessageDialog(
                                    mLoginActivityContext
                                            .getString(R.string.user_lock),
                                    mLoginActivityContext
                                            .getString(R.string.OK));
            }
        } else {
            // Covers a null response or any other response code: one unsuccessful-login view, then
            // the same plain dialog text as the inner else branch.
            AnalyticsTracker
                    .getInstance(mLoginActivityContext)
                    .sendView(
                            mLoginActivityContext
                                    .getString(R.string.view_unsucessful_login));
            mLoginActivityContext
                    .showCustomMessageDialog(
                            mLoginActivityContext.getResources()
                                    .getString(R.string.user_lock),
                            mLoginActivityContext.getString(R.string.OK));
        }
    } // end onGetAssetDetailsFail

    /**
     * Executes a LIST_MESSAGES request with the body the params helper builds for that service; no
     * result is read here.
     */
    private void startMessagesRetrievingService() {
        // trigger service to retrieve messages
        MbServiceRequest retrieveMessagesRequest = new MbServiceRequest(
                ServiceLibraryConst.serviceName.LIST_MESSAGES);

        retrieveMessagesRequest.setReqBody(MbServiceRequestParams
                .getBody(ServiceLibraryConst.serviceName.LIST_MESSAGES));

        retrieveMessagesRequest.execute();
    }

    /**
     * Curfew minder status is requested only when isBbcPlusAccount accepts the stored subscriber
     * product.
     */
    private void startCurfewMinderService() { // call only for Curfew Minder
                                                                                // customer
        if (isBbcPlusAccount()) {
            MbServiceRequest retrieveCurfewMinderStatus 
            = new MbServiceRequest(
                    ServiceLibraryConst.serviceName.CURFEW_MINDER_STATUS);

            retrieveCurfewMinderStatus
            .setReqBody(MbServiceRequestParams
                            .getBody(ServiceLibraryConst.serviceName.CURFEW_MINDER_STATUS));

            retrieveCurfewMinderStatus.execute();
        }
    }
    /**
     * Starts MessageReportingService only when the database holds at least one message log; a null
     * or empty array leaves it unstarted.
     */
    private void startMessageReportingService(final DataBaseAdapter dbAdapter) {
       
        MessageReported[] receivedMsgLogs = dbAdapter.getMessageLogs();
        if(receivedMsgLogs != null && receivedMsgLogs.length > 0) {
            Intent messageReportingIntent = new Intent(mLoginActivityContext, MessageReportingService.class);
            mLoginActivityContext.startService(messageReportingIntent);
        }
        
    }

    /**
     * Unlike curfew minder and driving journal, valet protect status is requested for every
     * non-LCT device, with no product check.
     */
    private void startValetProtectService() {
        // Start Valet Protect service
        MbServiceRequest retrieveValetProtectStatus = new MbServiceRequest(ServiceLibraryConst.serviceName.VALET_PROTECT_STATUS);
        retrieveValetProtectStatus.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.VALET_PROTECT_STATUS));
        retrieveValetProtectStatus.execute();

    }

    /**
     * Uses the same product gate as startCurfewMinderService, so for a given account both requests
     * run or both are skipped.
     */
    private void startDrivingJournalService() {
        // call getDrivingJournal for Driving Journal Customer and bbc Plus
        // customer
        if (isBbcPlusAccount()) {
            MbServiceRequest retrieveDrivingJournalStatus = new MbServiceRequest(
                    ServiceLibraryConst.serviceName.DRIVING_JOURNAL_STATUS);

            retrieveDrivingJournalStatus.setReqBody(MbServiceRequestParams
                    .getBody(ServiceLibraryConst.serviceName.DRIVING_JOURNAL_STATUS));
            retrieveDrivingJournalStatus.execute();
        }
    }

    /**
     * Unlike the other requests, this body also carries a transaction ID from LibraryUtil.
     */
    private void startRemoteStartStatusService() {

        MbServiceRequest rsStatusRequest = new MbServiceRequest(
                ServiceLibraryConst.serviceName.RS_STATUS);

        rsStatusRequest.setReqBody(MbServiceRequestParams.getBody(
                ServiceLibraryConst.serviceName.RS_STATUS,
                LibraryUtil.getTransactionId()));

        rsStatusRequest.execute();

    }

    /**
     * Reads the subscriber product from the asset details cached in MBPreferenceManager, not from
     * the response passed to the success callback, so that cache must already hold data. Returns
     * true for "CMDJ", "CMDJC" or "Plus" in any case, and false for null or anything else.
     */
    protected final boolean isBbcPlusAccount() {
        String subscriberProduct = MBPreferenceManager.getInstance()
                                                      .getAssetDetailDataInstance()
                                                      .getData()
                                                      .getSubscriberProduct();
        return subscriberProduct != null
                && (subscriberProduct.equalsIgnoreCase("CMDJ")
                        || subscriberProduct.equalsIgnoreCase("CMDJC") || subscriberProduct.equalsIgnoreCase("Plus"));
    }
    
} // end AuthenticationHelper
