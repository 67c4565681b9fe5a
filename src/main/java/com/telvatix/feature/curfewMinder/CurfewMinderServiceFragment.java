/*
 * Sends one curfew minder settings update as soon as its view is created, then turns the observed
 * result into a dialog or a new screen. The fragment registers as an observer of its request
 * before sending and unregisters when the view is destroyed. The status it sends is kept "on" when
 * the minder is already on and the settings changed, and flipped in every other case. On success
 * the same rule sets the new session status. Every dialog it opens names this fragment as the
 * dismiss listener, so closing one removes the fragment.
 */
package com.telvatix.feature.curfewMinder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

public class CurfewMinderServiceFragment extends BaseFragment implements DialogInterface.OnDismissListener, Observer
{
    private final HtiLogger mLogger = new HtiLogger(CurfewMinderServiceFragment.class);
    /**
     * Comes from the "curfew_minder_is_settings_changed" argument and is false when no arguments
     * are set.
     */
    private boolean isCmSettingsChanged = false;

    /**
     * Starts as the session status read at send time; on success it becomes the status now in
     * force.
     */
    private String mCurfewMinderStatus = "";

    /**
     * One request object per fragment instance, bound to the settings-update service.
     */
    private final MbServiceRequest mCurfewMinderOnOffRequest = new MbServiceRequest(
            ServiceLibraryConst.serviceName.CURFEW_MINDER_SETTINGS_UPDATE);

    private MBPreferenceManager mPreferenceManager = MBPreferenceManager.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mLogger.verbose("OnCreateView");
        // Registering before the request is sent, further down, means a fast response still
        // reaches update().
        registerCurfewMinderCallBack();
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.curfew_minder_progress, container, false);
        if (getArguments() != null)
        {
            isCmSettingsChanged = getArguments().getBoolean(
                    "curfew_minder_is_settings_changed");

            mLogger.error("settiing request: " + isCmSettingsChanged);
        }
        else
        {
            isCmSettingsChanged = false;
        }

        sendCurfewMinderOnOffRequest();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Unregistering stops a late response from reaching a fragment whose view is gone.
        unRegisterCurfewMinderCallBack();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Any dialog opened with this fragment as dismiss listener removes the fragment when it
        // closes.
        removeFragment();
    }

    private void registerCurfewMinderCallBack()
    {
        mCurfewMinderOnOffRequest.addObserver(this);
    }

    private void unRegisterCurfewMinderCallBack()
    {
        mCurfewMinderOnOffRequest.deleteObserver(this);
    }

    private void sendCurfewMinderOnOffRequest()
    {
        String startTime = SessionClass.CurfewMinder.getStartDate();
        String stopTime = SessionClass.CurfewMinder.getEndDate();
        mCurfewMinderStatus = SessionClass.CurfewMinder.getStatus();
        mLogger.info("The curfew Minder status retrieved in the OnCreateView is "
                + mCurfewMinderStatus);

        // With either time empty no request is sent; the network failure message is shown instead.
        if (!startTime.equalsIgnoreCase("") && !stopTime.equalsIgnoreCase(""))
        {
            mLogger.error("save setting" + isCmSettingsChanged);
            String status = null;
            // Example: session status equal to the ON text with settings changed sends ON; the ON
            // text without changes sends off; any other status sends ON.
            if (mCurfewMinderStatus.equalsIgnoreCase(getString(R.string.ON)) && isCmSettingsChanged)
                status = getString(R.string.ON);
            else
                status = toggleStatus(mCurfewMinderStatus);
            mLogger.error("status : " + status + getAlertSmsNumber());
            String alertSmsNumber = getAlertSmsNumber();
            mCurfewMinderOnOffRequest.setReqBody(MbServiceRequestParams.getBody(
                    ServiceLibraryConst.serviceName.CURFEW_MINDER_SETTINGS_UPDATE, status,
                    startTime, stopTime, alertSmsNumber));
            mCurfewMinderOnOffRequest.execute();
        }
        else
        {
            launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK),
                    closeListener, null, this);
        }
    }

    private String getAlertSmsNumber()
    {
        String phoneNumber = mPreferenceManager.getAlertPhoneNumber();
        if (phoneNumber.length() != 10)
            phoneNumber = mPreferenceManager.getAlertPhoneNumber();
        mLogger.debug("Alert Sms Number : " + phoneNumber);
        return phoneNumber;
    }

    private String toggleStatus(String status)
    {
        // The result depends on the field mCurfewMinderStatus, giving the off text when it matches
        // ON and the ON text otherwise.
        return (mCurfewMinderStatus.equalsIgnoreCase(getString(R.string.ON))) ? getString(R.string.off)
                : getString(R.string.ON);
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // The progress dialog opened by the previous screen is dismissed for every outcome.
        dismissProgressDialog();
        String status = (String) data;
        switch (status)
        {
            case "Response Success":
                // Uses the same rule as the send step, so the stored status matches the status
                // that was sent.
                if (mCurfewMinderStatus.equalsIgnoreCase(getString(R.string.ON))
                        && isCmSettingsChanged)
                {
                    mCurfewMinderStatus = getString(R.string.ON);
                    launchCustomMessageDialog(getString(R.string.curfew_minder_save_changes),
                            getString(R.string.OK), closeListener, null, this);
                }
                else
                {
                    mCurfewMinderStatus = toggleStatus(mCurfewMinderStatus);
                    if (mCurfewMinderStatus.equalsIgnoreCase(getString(R.string.ON)))
                    {
                        launchCustomMessageDialog(getString(R.string.curfew_minder_successful),
                                getString(R.string.OK), closeListener, null, this);
                    }
                    else
                    {
                        launchCustomMessageDialog(getString(R.string.curfew_minder_deactivated),
                                getString(R.string.OK), closeListener, null, this);
                    }
                }
                // The session status changes only on a successful response.
                SessionClass.CurfewMinder.setStatus(mCurfewMinderStatus);
                break;

            case "Response Failure":
                // This fragment is removed first, then the failure screen is added in its place.
                removeFragment();
                CurfewMinderUnsuccessfulFragment fragment = new CurfewMinderUnsuccessfulFragment();
                addFragment(fragment, "curfew_minder_unsuccessful_fragment");
                break;
            case "Server error":
                // For a server error, the observable itself is read as a ServiceModel to get its
                // security exception details.
                ServiceModel serviceModel = (ServiceModel) observable;
                launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel(), this);
                break;
            default:
                launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE),
                        getString(R.string.OK), closeListener, null, this);
                break;
        }
    }
}
