/*
 * Shows the horn-and-lights screen with three buttons: send the request, open help, or cancel.
 * Sending goes through one MbServiceRequest for the HORN_LIGHTS service, which this fragment
 * observes. It registers as observer in onCreateView and unregisters in onDestroyView. A click
 * checks the network, shows a progress dialog and executes the request. The result comes back
 * through update() as a status string. update() then closes the dialog and shows a success dialog,
 * the unsuccessful screen, a security error dialog or a network failure dialog.
 */
package com.telvatix.feature.hornLight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

/**
 * This class handles screen which gives option to Horn and blink the lights and
 * to get more help on the horn lights service
 * 
 */
public class HornLightFragment extends BaseFragment implements View.OnClickListener, Observer {
    private final HtiLogger mLogger = new HtiLogger(HornLightFragment.class);
    /**
     * Made once per fragment instance. The same object is observed and executed, so registration
     * and execution always target the same request.
     */
    private final MbServiceRequest mHornAndFlash = new MbServiceRequest(ServiceLibraryConst.serviceName.HORN_LIGHTS);

	private Button mHornLightBtn;

    private Button mHornHelpBtn;

    private Button mHornCancelBtn;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mLogger.verbose("OnCreateView");
        // Registers before any button listener is set, so no result from a request started on this
        // screen can arrive without an observer.
        registerHornLightsCallBack();
        setHasOptionsMenu(true);
        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_horn_lights));

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.hornlight_view, container, false);
 
        mHornLightBtn = (Button) root.findViewById(R.id.customTopButton);
        mHornLightBtn.setOnClickListener(this);

        mHornHelpBtn = (Button) root.findViewById(R.id.customMiddleButton);
        mHornHelpBtn.setOnClickListener(this);
        
        mHornCancelBtn = (Button) root.findViewById(R.id.customBotomButton);
        mHornCancelBtn.setOnClickListener(this);
        
        return root;
    }

    /**
     * This method will handle the Horn light button click
     * 
     * @param view
     */
    private void onHornLightbtnClk(View view , View.OnClickListener onClickListener) {
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_horn_lights),
                getString(R.string.action_button_press), getString(R.string.label_hornlights_button));
        if (!isNetworkAvailable()) {
            launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK),
                    closePopBackListener, null);
        } else {
            SessionClass.setPushClicked(false);
            // The dialog opens before the request runs, so update() has a dialog to dismiss when
            // the result arrives.
            launchProgressDialog(getResources().getString(R.string.horn_light_sending),
                    createDismissListenerToDisableAndEnableButton(view , onClickListener));
            honkAndFlashCarLights();
        }

    }

    /**
     * Function to handle onClick of help button
     * 
     * @param view
     */
    public void onHornHelpbtnClk(View view) {
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_horn_lights),
                getString(R.string.action_button_press), getString(R.string.label_help));
        HornHelpFragment hornHelpFragment = new HornHelpFragment();
        replaceFragment(hornHelpFragment, "tag_horn_help_fragment");
    }

    /**
     * Function to handle onClick of cancelation button
     * 
     * @param view
     */
    public void onHornCancelbtnClk(View view) {
        // Cancel
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_horn_lights),
                getString(R.string.action_button_press), getString(R.string.label_cancel));

        removeFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.customTopButton:
            // Passes this fragment as the listener, which
            // createDismissListenerToDisableAndEnableButton then receives.
            onHornLightbtnClk(v , this);
            break;
        case R.id.customMiddleButton:
            onHornHelpbtnClk(v);
            break;
        case R.id.customBotomButton:
            onHornCancelbtnClk(v);
            break;
        default:
            break;
        }

    }

    @Override
    public void onDestroyView() {
        // Removes the observer before the view is torn down, so later results do not try to open
        // dialogs or replace fragments for this view.
        unRegisterHornLightsCallBack();
        super.onDestroyView();
    }

    private void registerHornLightsCallBack() {
        mHornAndFlash.addObserver(this);
    }

    private void unRegisterHornLightsCallBack() {
        mHornAndFlash.deleteObserver(this);
    }

    private void honkAndFlashCarLights() {

        // Sets the request body again before every execute, so each tap sends a freshly built
        // HORN_LIGHTS body.
        mHornAndFlash.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.HORN_LIGHTS));
        mHornAndFlash.execute();
    }

    @Override
    public void update(Observable observable, Object data) {
        dismissProgressDialog();
        // update() expects the data to be a String. Any other type throws ClassCastException at
        // the cast, and null throws NullPointerException at the string switch.
        String status = (String) data;
        // The comparisons are exact and case-sensitive. For example, "response success" would not
        // match and would fall to the default network-failure dialog.
        switch (status) {
        case "Response Success":{
            mLogger.verbose("Horn Light Request is Successful");
            launchCustomMessageDialog(getResources().getString(R.string.hornRequestSuccess), getString(R.string.OK),
                    clearBackStackListener, null);
            break;
        }
        case "Response Failure":{
            mLogger.verbose("Horn Light Request Unsuccessful");
            HornUnsuccessfulFragment hornUnSuccessfulFragment = new HornUnsuccessfulFragment();
            replaceFragment(hornUnSuccessfulFragment, "tag_horn_unsuccessful_fragment");
            break;
        }
        case "Server error":
        {
            // This case needs the observed object to be a ServiceModel, because its security
            // exception model is what the error dialog shows.
            ServiceModel serviceModel = (ServiceModel)  observable;
            launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
            break;
        }
        // "Network Error", "Timeout" and any status not listed above all show the same
        // network-failure dialog, closed through closeListener.
        case "Network Error":
        case "Timeout":
        default:{
            mLogger.verbose("Horn Light Request Network not available");
            launchCustomMessageDialog(getText(R.string.NETWORK_FAILURE).toString(), getString(R.string.OK),
                    closeListener, null);
        }
        }

    }
}
