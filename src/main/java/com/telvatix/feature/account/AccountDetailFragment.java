/*
 * Shows account, vehicle, contact and emergency-contact details, combining an account details
 * service response with asset details held in preferences and a nickname from the local database.
 * onCreateView registers this fragment as observer of the request, onViewCreated starts it when
 * the network is available, update fills the labels on success or routes to an error screen or
 * dialog, and onDestroyView unregisters. The options menu offers edit, which opens the edit
 * screen, and delete, which asks for confirmation in a yes/no dialog whose buttons report back to
 * onClick. Confirming clears local login history and a matching last known account, starts push
 * deregistration when online, and logs out.
 */
package com.telvatix.feature.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.database.DataBaseAdapter;
import com.telvatix.mb.services.DeregistrationWithPNS;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.session.SessionManager;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.feature.Layer7.assetDetails.GetAssetDetailsResponse;
import com.prirelin.serviceslibrary.feature.account.AccountDetailsResposne;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

/**
 *
 * AccountDetailFragment Class Implementation
 */
public class AccountDetailFragment extends BaseFragment implements
        View.OnClickListener, DialogInterface.OnDismissListener, Observer {
    private final HtiLogger mLogger = new HtiLogger(AccountDetailFragment.class);
    /**
     * Account ID taken from the stored asset details in updateAccountDetails; it stays empty until
     * a successful response, and both the delete prompt and the deletion use it.
     */
    private String mAccountNumber = "";
    private TextView mAccountNameLabel = null;

    private TextView mAccountStatusLabel = null;
    private TextView mAccountNumberLabel = null;

    private TextView mVehicleDetailsLabel = null;
    private TextView mVehicleVinLabel = null;

    private TextView mEmailLabel = null;
    private TextView mPhoneNumberLabel = null;

    private TextView mEmergencyContactFirstNameLabel = null;
    private TextView mEmergencyContactLastNameLabel = null;
    private TextView mEmergencyContactPhoneNumberLabel = null;
    private TextView mNickNameLabel = null;

    /**
     * Menu ids offset from Menu.NONE (0), giving 6 and 7, which onOptionsItemSelected matches to
     * tell edit and delete from inherited items.
     */
    private static final int EDIT_MENU_ITEM_ID = Menu.NONE + 6;
    private static final int DELETE_MENU_ITEM_ID = Menu.NONE + 7;

    /**
     * One request object for the fragment's lifetime; the observer is added in onCreateView and
     * removed in onDestroyView, so view recreation re-registers it.
     */
    private final MbServiceRequest mGetAccountDetails = new MbServiceRequest(
            ServiceLibraryConst.serviceName.ACCOUNT_DETAILS);

    private MBPreferenceManager mbPrefManager = MBPreferenceManager
            .getInstance();
    /**
     * Receives deregistration results started from the delete confirmation.
     */
    private PnDeRegistrationListener pnDeRegisterListener = new PnDeRegistrationListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        mLogger.info("OnCreateView");
        // Registered before the view exists so update is wired up by the time onViewCreated starts
        // the request.
        registerAccountDetailResponseCallBack();
        setHasOptionsMenu(true);

        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_account_screen_account_detail));
        mLogger.verbose("OnCreateView of AccountDetailsFragment called");
        return inflater.inflate(R.layout.account_detail, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Offline, the labels are never looked up and the request is not sent; the dialog gets
        // this fragment as dismiss listener, so closing it removes the fragment through onDismiss.
        if (!isNetworkAvailable()) {
            launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE),
                    getString(R.string.OK), closeListener, null, this);
        } else {
            initContentViews(view);
            SessionClass.setPushClicked(false);
            // The progress dialog is dismissed at the start of update for every outcome.
            launchProgressDialog(getResources().getString(R.string.accountRetrive));
            retrieveAccountDetails();
        }
        // Back-key handling is set up whether or not the network was available.
        if (true == MBraceCommon.isNoTelematicsAccount()) {
            //add support for back press
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts on ACTION_DOWN only, so one press of back logs out once; key-up events
                    // pass through unhandled.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        appLogout();
                        return true;
                    }
                    return false;
                }
            });
        } else if (!isAttachedToMoreTab()) {

            //Add support for back press
            displayHomeTabOnBackPressed(view);
        }
    }

    /**
     * This method is used to find the content views defined in the
     * AccountDetailFragment's layout
     */
    private void initContentViews(View contentView) {
        final Button call = (Button) contentView.findViewById(R.id.customerServiceCall);
        call.setOnClickListener(this);

        mAccountNameLabel = (TextView) contentView.findViewById(R.id.accountInfoName);
        mAccountStatusLabel = (TextView) contentView.findViewById(R.id.accountInfoAccountStatus);
        mAccountNumberLabel = (TextView) contentView.findViewById(R.id.accountInfoAccountNum);

        mVehicleDetailsLabel = (TextView) contentView.findViewById(R.id.accountInfoVehicle);
        mVehicleVinLabel = (TextView) contentView.findViewById(R.id.accountInfoVIN);

        mEmailLabel = (TextView) contentView.findViewById(R.id.accountInfoEmail);
        mPhoneNumberLabel = (TextView) contentView.findViewById(R.id.accountInfoPhone);

        mEmergencyContactFirstNameLabel = (TextView) contentView.findViewById(R.id.accountInfoEmerContactFN);
        mEmergencyContactLastNameLabel = (TextView) contentView.findViewById(R.id.accountInfoEmerContactLN);
        mEmergencyContactPhoneNumberLabel = (TextView) contentView.findViewById(R.id.accountInfoEmerContactNum);

        mNickNameLabel = (TextView) contentView.findViewById(R.id.accountNickname);

    }

    /**
     * This method is used to update the UI components with the information
     * from the account details response and the stored asset details
     *
     * @param accountDetails
     */
    private void updateAccountDetails(AccountDetailsResposne accountDetails) {
        // Account ID, vehicle text and VIN come from the asset details in preferences; name,
        // status, email, phone numbers and emergency contact come from the response.
        final GetAssetDetailsResponse accountInfo = mbPrefManager.getAssetDetailDataInstance();

        mAccountNumber = accountInfo.getData().getAccountID();
        mAccountNameLabel.setText(accountDetails.getAccountName());
        mAccountStatusLabel.setText(accountDetails.getAccountStatus());
        mAccountNumberLabel.setText(mAccountNumber);

        // Two lines of text: model year, a space and the model, then the exterior colour on the
        // next line.
        final String vehicleDetails = accountInfo.getData()
                .getModelYear()
                + " "
                + accountInfo.getData().getModel()
                + "\n" + accountInfo.getData().getExteriorColor();

        mVehicleDetailsLabel.setText(vehicleDetails);

        mVehicleVinLabel.setText(accountInfo.getData().getVIN());

        mEmailLabel.setText(accountDetails.getEmail());
        // A null number shows as empty text instead of being passed to the formatter.
        mPhoneNumberLabel.setText((accountDetails.getPrimaryNumber() != null)
                ? MBraceCommon.getFormattedNumber(accountDetails
                .getPrimaryNumber()) : "");

        mEmergencyContactFirstNameLabel.setText(accountDetails
                .getEmergencyContactFirstName());
        mEmergencyContactLastNameLabel.setText(accountDetails
                .getEmergencyContactLastName());
        mEmergencyContactPhoneNumberLabel
                .setText((accountDetails.getEmergencyNumber() != null)
                        ? MBraceCommon.getFormattedNumber(accountDetails
                        .getEmergencyNumber()) : "");

        // Retrieve the nick name for this account from the database and
        // display it
        final DataBaseAdapter dbAdapter = new DataBaseAdapter(getActivity());

        // The nickname is looked up by the account ID read from the asset details above.
        String nickName = dbAdapter.getNickName(mAccountNumber);

        mNickNameLabel.setText(nickName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customerServiceCall: {
                AnalyticsTracker.getInstance(getActivity()).sendEvent(
                        getString(R.string.category_account),
                        getString(R.string.action_button_press),
                        getString(R.string.label_call));
                String callUri = "tel://";
                callUri = callUri
                        .concat(getResources().getString(R.string.CALL_FOR_ASSISTANCE));
                mLogger.verbose(callUri);
                // Intent for calling customercareNumber
                final Intent callCustomerCareIntent = new Intent(
                        Intent.ACTION_CALL, Uri.parse(callUri));
                startActivity(callCustomerCareIntent);
                break;
            }
        }// End of switch
        // The yes/no delete dialog was given this fragment as listener, so its buttons also arrive
        // here and are told apart by comparing their text with the NO and YES strings.
        if (v instanceof Button) {
            final Button button = (Button) v;
            if (button.getText().toString().equals(getString(R.string.NO))) {
                dismissYesNoDailog();
            } else if (button.getText().toString()
                    .equals(getString(R.string.YES))) {
                dismissYesNoDailog();

                final DataBaseAdapter dbAdapter = new DataBaseAdapter(getActivity());
                // Delete the login history of this account
                dbAdapter.deleteLoginHistory(mAccountNumber);

                String lastKnownAccount = SessionManager.getInstance().getLastKnownAccount();

                // Read again from preferences; the last known account is blanked only when it
                // equals this ID, so a different stored account is kept.
                String accountNumber = mbPrefManager
                        .getAssetDetailDataInstance().getData()
                        .getAccountID();

                if (!TextUtils.isEmpty(lastKnownAccount) && lastKnownAccount.equals(accountNumber)) {
                    SessionManager.getInstance().replaceLastKnownAccount("");
                }

                // Push deregistration is attempted only when online, and appLogout runs right
                // after execute returns in either case; the result is reported to
                // pnDeRegisterListener.
                if (isNetworkAvailable()) {
                    DeregistrationWithPNS deregistrationWithPNS = new DeregistrationWithPNS(pnDeRegisterListener, getActivity(), mAccountNumber);
                    deregistrationWithPNS.execute();
                }
                appLogout();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Accounts without telematics lose the about item; edit and delete are then added after
        // the inherited items, ordered 0 and 1.
        if (true == MBraceCommon.isNoTelematicsAccount()) {
            menu.removeItem(R.id.mbraceAbout);
        }
        menu.add(Menu.NONE, EDIT_MENU_ITEM_ID, 0,
                R.string.edit).setIcon(R.drawable.menu_about);
        menu.add(Menu.NONE, DELETE_MENU_ITEM_ID, 1,
                R.string.delete).setIcon(R.drawable.menu_about);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the two items handled here report handled; any other id defers to the
        // superclass result.
        boolean handled = true;
        mLogger.verbose("Item selected in  Menu");
        switch (item.getItemId()) {
            case DELETE_MENU_ITEM_ID:
                AnalyticsTracker.getInstance(getActivity()).sendEvent(
                        getString(R.string.category_menu),
                        getString(R.string.action_button_press),
                        getString(R.string.label_delete));
                mLogger.verbose("delete");
                // The prompt is the delete text, a space, the account ID and a question mark; the
                // chosen button comes back through onClick.
                launchCustomYesNoDialog(
                        getString(R.string.NO),
                        getString(R.string.YES),
                        getResources().getText(R.string.accountDelete)
                                .toString() + " " + mAccountNumber + "?", this);
                break;
            case EDIT_MENU_ITEM_ID:
                AnalyticsTracker.getInstance(getActivity()).sendEvent(
                        getString(R.string.category_account),
                        getString(R.string.action_button_press),
                        getString(R.string.label_edit));
                final AccountEditFragment accountEditFragment = new AccountEditFragment();
                replaceFragment(accountEditFragment,
                        "tag_account_edit_fragment");
                break;
            default:
                handled = super.onOptionsItemSelected(item);

        }
        return handled;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the superclass teardown so no further update can touch labels of a
        // destroyed view.
        unRegisterAccountDetailResponseCallBack();
        super.onDestroyView();
    }

    /**
     * This method is used to register for the response callbacks of the
     * Account details service
     */
    private void registerAccountDetailResponseCallBack() {
        mGetAccountDetails.addObserver(this);
    }

    /**
     * This method is used to unregister for the response callbacks of the
     * Account details service
     */
    private void unRegisterAccountDetailResponseCallBack() {
        mGetAccountDetails.deleteObserver(this);
    }

    /**
     * This method is used to invoke the Account details service
     */
    private void retrieveAccountDetails() {
        mGetAccountDetails.setReqBody(MbServiceRequestParams
                .getBody(ServiceLibraryConst.serviceName.ACCOUNT_DETAILS));
        mGetAccountDetails.execute();

    }

    @Override
    public void update(final Observable observable, final Object data) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed first so every outcome closes the progress dialog opened in
                // onViewCreated.
                dismissProgressDialog();
                switch ((String) data) {
                    case "Response Success":
                        final AccountDetailsResposne accountDetailsResposne =
                                (AccountDetailsResposne) mGetAccountDetails.getResponse();
                        updateAccountDetails(accountDetailsResposne);
                        break;
                    case "Response Failure":

                        // Failure removes this screen and opens the unsuccessful screen with
                        // update set to false.
                        removeFragment();
                        final Fragment accountUpdateUnsuccessfulFragment = new AccountUpdateUnsuccessfulFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putBoolean("update", false);
                        accountUpdateUnsuccessfulFragment.setArguments(mBundle);
                        replaceFragment(accountUpdateUnsuccessfulFragment,
                                "tag_account_update_unsuccess_fragment");
                        break;
                    case "Server error":
                        ServiceModel serviceModel = (ServiceModel) observable;
                        // Both error dialogs get this fragment as dismiss listener, so closing
                        // either removes the fragment through onDismiss.
                        launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel(), AccountDetailFragment.this);
                        break;
                    case "Network Error":
                    case "Timeout":
                    default:
                        launchCustomMessageDialog(getResources().getText(R.string.NETWORK_FAILURE).toString(), getString(R.string.OK), closeListener, AccountDetailFragment.this);
                        break;
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called when a dialog given this fragment as dismiss listener closes: offline, server
        // error or network failure.
        removeFragment();
    }

    /**
     * Static with a weak reference so a pending message does not keep the fragment alive; a
     * message arriving after the fragment is collected is ignored.
     */
    private static class PnDeRegistrationListener extends Handler{
        private WeakReference<AccountDetailFragment> fragReference = null;

        private PnDeRegistrationListener(AccountDetailFragment fragment) {
            fragReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccountDetailFragment fragment = fragReference.get();
            if(fragment != null) {
                // Code 1 means success, 2 an error, and any other value a network failure; each
                // outcome is only logged.
                switch (msg.what) {
                    case 1:
                        fragment.mLogger.info("De Registration with pns success");
                        break;
                    case 2:
                        fragment.mLogger.info("De Registration with pns failed due to error");
                        break;
                    default:
                        fragment.mLogger.info("De Registration with pns failed due to network");
                }
            }
        }
    }
}
