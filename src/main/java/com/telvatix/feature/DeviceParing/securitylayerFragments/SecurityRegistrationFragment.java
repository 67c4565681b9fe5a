/*
 * Lets the user pick text message or email for registering a contact method, then opens the
 * registration notification screen with mode 1 for text or mode 2 for email when the
 * delivery-method data allows it. That data is either read from a preferences cache or, when the
 * contact-method-added flag is set, fetched by a service request that this fragment observes. The
 * request reports back through update, which switches to the UI thread and hands a success to
 * handleResponse. handleResponse refreshes the cache and clears the flag. Clicks depend on the
 * data being loaded first; with none loaded, a network-failure dialog is shown instead.
 */
package com.telvatix.feature.DeviceParing.securitylayerFragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.activity.delegate.FragmentTransactionManager;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.MBUSAPreference;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Email;
import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Phone;
import com.prirelin.serviceslibrary.feature.Layer7.deliveryMethod.GetDeliveryMethodResponse;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SecurityRegistrationFragment extends BaseFragment implements View.OnClickListener,
Observer{

    /**
     * Set in onAttach by casting the host activity, so the activity must implement
     * FragmentTransactionManager or a ClassCastException is thrown.
     */
    private FragmentTransactionManager mTransactionManager = null;
    private TextView mOpenSmsRegistration = null;
    private TextView mOpenEmailRegistration = null;
    /**
     * Delivery methods used to decide click routing; null until loaded from the cache or the
     * service, and stays null if neither supplies one.
     */
    private GetDeliveryMethodResponse mDeliveryMethodResponse;
    /**
     * Only created when a fresh fetch is needed, so it can still be null when onDestroyView runs.
     */
    private MbServiceRequest mGetDeliveryMethodAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mTransactionManager = (FragmentTransactionManager) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vRootView = inflater.inflate(R.layout.fragment_security_registration, container, false);
        return vRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mGetDeliveryMethodAdapter!=null){
            // Detaches this fragment so later notifications from the request no longer reach
            // update once the view is gone.
            mGetDeliveryMethodAdapter.deleteObserver(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mOpenSmsRegistration = (TextView) view.findViewById(R.id.sr_label_textMessage);
        mOpenSmsRegistration.setOnClickListener(this);
        mOpenEmailRegistration = (TextView) view.findViewById(R.id.sr_label_eMail);
        mOpenEmailRegistration.setOnClickListener(this);


        // The flag means a contact method was added, so the cached response is out of date and is
        // fetched again. It is cleared once the fetch succeeds so the next view creation uses the
        // cache. The progress dialog is dismissed in update for every outcome.
        if(MBPreferenceManager.getInstance().getIsContactMethodAdded()){
            getDeliveryMethodCall();
            launchProgressDialog(getString(R.string.progress_retrieving_information));
        }else{
            // Reads the response that handleResponse stored under the same key; a null result
            // makes every click show the network-failure dialog.
            mDeliveryMethodResponse = MBUSAPreference.getCustomObject("Get_Delivery_Method", GetDeliveryMethodResponse.class);
        }
    }
    @Override
    public void onClick(View view) {
        int id=view.getId();
        Bundle args = new Bundle();
        // Neither option can be routed without delivery-method data, so both report a network
        // failure and stop here.
        if(mDeliveryMethodResponse == null){
            launchCustomMessageDialog(getText(R.string.NETWORK_FAILURE).toString(), getString(R.string.OK), closeListener, null);
            return;
        }

        switch (id){
            case R.id.sr_label_textMessage:
                // Mode 1 tells the next screen to register by text message.
                args.putInt("REGISTRATION_MODE", 1);

                // A first-time user with an empty phone list still proceeds, marked as a first
                // registration; for example, indicator "false" with no phones gives
                // FIRST_REGISTRATION true.
                if(this.isFirstTimeRegistration() && (mDeliveryMethodResponse.getData().getPhones().getPhoneList()!= null && mDeliveryMethodResponse.getData().getPhones().getPhoneList().size()==0)){
                    args.putBoolean("FIRST_REGISTRATION", true);
                    callRegistrationNotificationFragment(args);
                }else if(mDeliveryMethodResponse.getData().getPhones() != null && mDeliveryMethodResponse.getData().getPhones().getPhoneList() != null && mDeliveryMethodResponse.getData().getPhones().getPhoneList().size() >0){
                    callRegistrationNotificationFragment(args);
                }else {
                    launchCustomMessageDialog(getText(R.string.DELIVERY_METHOD_ERROR_CUST_CARE).toString(), getString(R.string.OK), closeListener, null);
                }
                break;

            case R.id.sr_label_eMail:
                // Mode 2 selects email registration; the checks below mirror the text case using
                // the email list.
                args.putInt("REGISTRATION_MODE", 2);

                if(this.isFirstTimeRegistration() && (mDeliveryMethodResponse.getData().getEmails().getEmailList()!= null && mDeliveryMethodResponse.getData().getEmails().getEmailList().size()==0)){
                    args.putBoolean("FIRST_REGISTRATION", true);
                    callRegistrationNotificationFragment(args);
                }else if(mDeliveryMethodResponse.getData().getEmails() != null && mDeliveryMethodResponse.getData().getEmails().getEmailList() != null && mDeliveryMethodResponse.getData().getEmails().getEmailList().size() >0){
                    callRegistrationNotificationFragment(args);
                }else {
                    launchCustomMessageDialog(getText(R.string.DELIVERY_METHOD_ERROR_CUST_CARE).toString(), getString(R.string.OK), closeListener, null);
                }
                break;
        }//end of switch

    }

    private void callRegistrationNotificationFragment(Bundle args) {
        RegisteringNotificationFragment registeringNotification = new RegisteringNotificationFragment();
        registeringNotification.setArguments(args);
        // The host activity performs the replacement, using the tag and stack name given here.
        mTransactionManager.replaceToStack(registeringNotification, "RegisteringNotificationFragment", "security_layer_stack");
    }

    private void getDeliveryMethodCall() {
        mGetDeliveryMethodAdapter=new MbServiceRequest(ServiceLibraryConst.serviceName.GET_DELIVERY_METHOD);
        // The observer is added before execute so the result can reach update.
        mGetDeliveryMethodAdapter.addObserver(this);
        mGetDeliveryMethodAdapter.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.GET_DELIVERY_METHOD));
        mGetDeliveryMethodAdapter.execute();
    }

    /**
     * A missing previous-registration indicator counts as first time; "false" (any case) counts
     * only when the email list or the phone list is empty. For example, "false" with two emails
     * and no phones returns true, and "true" returns false whatever the lists hold.
     */
    public boolean isFirstTimeRegistration(){
        List<Email> emails = mDeliveryMethodResponse.getData().getEmails().getEmailList();
        List<Phone> phones = mDeliveryMethodResponse.getData().getPhones().getPhoneList();

        boolean isFirstReg = false;

        if(mDeliveryMethodResponse.getData().getPreviousRegistrationIndicator() != null){
            if(mDeliveryMethodResponse.getData().getPreviousRegistrationIndicator().equalsIgnoreCase("false") && (emails.size() == 0 || phones.size() == 0)){
                isFirstReg = true;
            }else{
                isFirstReg = false;
            }
        }else{
            isFirstReg = true;
        }

        return isFirstReg;

    }

    public void handleResponse(Observable observable) {
        // Notifications come from ServiceModel requests; the cast exposes the service name used
        // for dispatch.
        ServiceModel serviceModel = (ServiceModel) observable;
        switch (serviceModel.getServiceName()) {
            case GET_DELIVERY_METHOD:
                mDeliveryMethodResponse = (GetDeliveryMethodResponse) mGetDeliveryMethodAdapter.getResponse();
                // Caches the fresh response under the key onViewCreated reads, then clears the
                // flag so later views use the cache instead of refetching.
                MBUSAPreference.setCustomObject("Get_Delivery_Method", mDeliveryMethodResponse);
                MBPreferenceManager.getInstance().setIsContactMethodAdded(false);
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // All dialog and field work is posted to the UI thread, whichever thread delivered the
        // notification.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The data argument is a status string; any value not matched, failure, network
                // error and timeout included, ends with the network-failure dialog.
                switch ((String) data) {
                    case "Response Success":
                        handleResponse(observable);
                        break;
                    case "Server error":
                        dismissProgressDialog();
                        ServiceModel serviceModel = (ServiceModel) observable;
                        // Server errors show the security error details carried by the request
                        // model.
                        launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
                        break;
                    case "Response Failure":
                    case "Network Error":
                    case "Timeout":
                    default:
                        dismissProgressDialog();
                        launchCustomMessageDialog(getText(R.string.NETWORK_FAILURE).toString(), getString(R.string.OK), closeListener, null);
                        break;
                }
            }
        });
    }
}
