/*
 * Shows whether valet protect is on or off and opens either the toggle screen or the settings
 * screen. When the network is available, a previously received status response that validates is
 * shown at once. Otherwise the status request runs and update() copies its result into
 * SessionClass before setStatus reads it. No network, or any failed fetch, leads to the failure
 * screen, with its second argument depending on isAttachedToMoreTab. The toggle opens
 * ValetProtectServiceFragment only after checkLocationPermission passes.
 */
package com.telvatix.feature.valetProtect;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.feature.valetprotect.valetprotectstatus.ValetProtectStatusResponse;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

public class ValetProtectStatusFragment extends BaseFragment implements View.OnClickListener, Observer, DialogInterface.OnDismissListener {

    private final HtiLogger           mLogger                     = new HtiLogger (ValetProtectStatusFragment.class);

    private TextView                  mVpStatusLabel              = null;
    private Button                    mVpStatusToggleBtn          = null;
    private Button                    mVpSettingBtn               = null;

    /**
     * The observer is added only when displayStatus has to fetch, and it is removed in onDestroy.
     */
    private MbServiceRequest          mRetrieveValetProtectStatus = new MbServiceRequest(ServiceLibraryConst.serviceName.VALET_PROTECT_STATUS);

    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedState) {
        View view;
        super.onCreateView (inflater, container, savedState);
        mLogger.verbose ("OnCreateView");
        setHasOptionsMenu (true);
        AnalyticsTracker.getInstance (getActivity()).sendView (getString (R.string.view_valet_protect_main));
        view = inflater.inflate (R.layout.valet_protect, container, false);
        return view;
    }

    @Override
    public void onViewCreated (final View view, final Bundle savedInstanceState) {
        super.onViewCreated (view, savedInstanceState);

        mVpStatusLabel = (TextView) view.findViewById (R.id.valet_protect_off_text);
        mVpStatusToggleBtn = (Button) view.findViewById (R.id.Valet_protect_turnOn_btn);
        mVpSettingBtn = (Button) view.findViewById (R.id.valet_protect_confg_settings_btn);

        mVpStatusToggleBtn.setOnClickListener (this);
        mVpSettingBtn.setOnClickListener (this);

        if (isNetworkAvailable ()) {
            displayStatus();
            // Outside the More tab, back navigation from this view is set up to return to the home
            // tab.
            if (isAttachedToMoreTab() == false) {
                displayHomeTabOnBackPressed (view);
            }
        }
        else {
            if (isAttachedToMoreTab()) {
                // The second argument is false inside the More tab and true elsewhere, the same
                // split used for fetch failures in update().
                showGeoFenceFailed ("FetchValetProtect", false);
            }
            else {
                showGeoFenceFailed ("FetchValetProtect", true);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRetrieveValetProtectStatus.deleteObserver (this);
    }

    @Override
    public void onClick (final View v) {
        switch (v.getId()) {
            case R.id.Valet_protect_turnOn_btn:
                mLogger.info ("Valet_protect_turnOn_btn onClick");
                onVpToggleStatusBtnClk (v);
                break;
            case R.id.valet_protect_confg_settings_btn:
                AnalyticsTracker.getInstance (getActivity()).sendEvent (getString (R.string.category_valet_protect),
                        getString (R.string.action_button_press),
                        getString (R.string.label_configuresettings));
                mLogger.info ("valet_protect_confg_settings_btn onClick");
                onVpConfSettingBtnClk (v);
                break;
        }

    }

    private void displayStatus() {
        boolean isStatusReceived = false;
        final ValetProtectStatusResponse statusResponse = MbServiceRequest.getResponse (
                ServiceLibraryConst.serviceName.VALET_PROTECT_STATUS,
                ValetProtectStatusResponse.class);
        // A response left by an earlier status call avoids a new request, but only if it is
        // non-null and validates.
        if (statusResponse != null) {
            if (statusResponse.validateResponse() == true) {
                isStatusReceived = true;
            }
        }

        if (isStatusReceived) {
            mLogger.verbose ("THE VALET PROTECT STATUS is already received.");
            setStatus();
        }
        else {
            mLogger.verbose ("starting web service call to get the valet protect status");
            SessionClass.setPushClicked (false);
            launchProgressDialog (getString (R.string.loading_valet_protect));
            // The observer is added before the in-progress check, so a request that is already
            // running still notifies this fragment. A new request starts only when none is
            // running.
            mRetrieveValetProtectStatus.addObserver (this);
            if (!mRetrieveValetProtectStatus.isInProgress()) {
                mRetrieveValetProtectStatus.setReqBody (MbServiceRequestParams.getBody (ServiceLibraryConst.serviceName.VALET_PROTECT_STATUS));
                mRetrieveValetProtectStatus.execute();
            }
        }

    }

    private void setStatus() {
        mVpStatusToggleBtn.setVisibility (View.VISIBLE);
        boolean isTurnedOn = false;

        // Read from the session, which update() fills after a successful fetch.
        isTurnedOn = SessionClass.ValetProtect.isCurrentStatusOn();
        if (isTurnedOn) {
            mVpStatusLabel.setText (R.string.ON);
            mVpStatusLabel.setTextColor (getActivity().getApplicationContext().getResources().getColor (R.color.green));
            mVpStatusToggleBtn.setBackgroundResource (R.drawable.yellowbtn);
            mVpStatusToggleBtn.setText (R.string.turn_off);
        }
        else {
            mVpStatusLabel.setText (R.string.off);
            mVpStatusLabel.setTextColor (getActivity().getApplicationContext().getResources().getColor (R.color.orange));
            mVpStatusToggleBtn.setBackgroundResource (R.drawable.greenbtn);
            mVpStatusToggleBtn.setText (R.string.turn_on);
        }
    }

    /****************************************************************************
     * Function Name : onVpToggleStatusBtnClk
     * Description : Get invoked when Valet Protect Off/On button clicked.
     *
     * @param target
     ****************************************************************************/

    public void onVpToggleStatusBtnClk (final View target) {
        if (checkLocationPermission()) {
            final ValetProtectServiceFragment newFragment = new ValetProtectServiceFragment();
            // The clicked button is handed to the new fragment before the screen is replaced.
            newFragment.disableViewUntilTheFragmentIsDestroyed (target);
            replaceFragment (newFragment, "tag_valet_protect_on_fragment");
        }
    }

    /****************************************************************************
     * Function Name : onVpConfSettingBtnClk
     * Description : Get invoked when Configure Settings Button clicked.
     *
     * @param target
     ****************************************************************************/

    public void onVpConfSettingBtnClk (final View target) {
        final Fragment newFragment = new ValetProtectSettingFragment();
        replaceFragment (newFragment, "tag_valet_protect_seetings_fragment");

    }

    @Override
    protected void locationPermissionUpdate() {

        super.locationPermissionUpdate();

        // Re-runs the same checks, and if they now pass opens the service fragment. There is no
        // clicked button to hand over on this path.
        if (checkLocationPermission()) {
            final ValetProtectServiceFragment newFragment = new ValetProtectServiceFragment();
            replaceFragment (newFragment, "tag_valet_protect_on_fragment");
        }
    }

    /**
     * The checks run in order: location permission, then GPS, then Play services. The first one
     * that fails shows its own alert and returns false. Only the GPS dialog gets this fragment as
     * dismiss listener, so dismissing that dialog runs onDismiss.
     */
    public boolean checkLocationPermission() {
        if (!MBPreferenceManager.getInstance().isLocationPermissionGranted()) {
            mLogger.info ("onclick local dealers local permission not acquired :" + MBPreferenceManager.getInstance().isLocationPermissionGranted());
            showLocationAlert (null);
            return false;
        }
        if (!MBraceCommon.isGpsEnabled (getActivity().getApplicationContext())) {
            launchCustomMessageDialog (getResources().getString (R.string.TURN_ON_GPS_NETWORK),
                    getString (R.string.OK),
                    closeListener,
                    this,
                    null);
            return false;
        }
        if (!MBraceCommon.isGooglePlayServicesAvailable (getActivity())) {
            launchCustomMessageDialog (getString (R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE),
                    getString (R.string.OK),
                    closeListener, null, null);
            return false;
        }
        return true;
    }

    @Override
    public void update (final Observable observable, final Object data) {
        dismissProgressDialog();
        final String status = (String) data;
        // Success copies the status from the finished request into the session and redraws the
        // label and button. "Response Failure", network errors, timeouts and any unknown string
        // all show the failure screen, and the back stack is cleared first inside the More tab.
        switch (status) {
            case "Response Success":
                final ValetProtectStatusResponse statusResponse = (ValetProtectStatusResponse) mRetrieveValetProtectStatus.getResponse();
                final String valetProtectStatus = statusResponse.getValetProtectStatus();
                SessionClass.ValetProtect.setCurrentStatus (valetProtectStatus);
                setStatus();
                break;
            case "Response Failure":
            case "Network Error":
            case "Timeout":
            default:
                mLogger.info ("issValetProtectFailed");
                if (isAttachedToMoreTab()) {
                    clearBackStack (getActivity().getSupportFragmentManager());
                    showGeoFenceFailed ("FetchValetProtect", false);

                }
                else {
                    showGeoFenceFailed ("FetchValetProtect", true);
                }
                break;
            case "Server error":
                final ServiceModel serviceModel = (ServiceModel) observable;
                // This fragment is the dismiss listener, so closing the security dialog runs
                // onDismiss.
                launchSecurityErrorMessageDialog (serviceModel.getSecurityExceptionModel(), this);
                break;
        }
    }

    @Override
    public void onDismiss (final DialogInterface dialog) {
        // Inside the More tab, dismissing clears the back stack. Elsewhere it switches the host
        // MenuActivity to its first tab.
        if (isAttachedToMoreTab()) {
            clearBackStack (getActivity().getSupportFragmentManager());
        }
        else {
            ((MenuActivity) getActivity()).displayTab (0);
        }
    }
}
