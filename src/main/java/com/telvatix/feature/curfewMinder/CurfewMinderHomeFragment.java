/*
 * Shows whether the curfew minder is on or off and sends the user on to turning it on or off, to
 * its settings, or to an upgrade offer. The on/off state comes from SessionClass.CurfewMinder each
 * time the view is created, and an empty value counts as off. A turn-on tap must pass three checks
 * in order: a network check, a subscription check, and validate(). validate() compares the stored
 * start and end times with the current time and checks the alert number. Only after those checks
 * does the fragment open a progress dialog and hand over to CurfewMinderServiceFragment, which
 * sends the request. A user without the subscription gets a yes/no dialog instead, and its button
 * taps come back into this fragment's own onClick, which tells the buttons apart by their text.
 */
package com.telvatix.feature.curfewMinder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CurfewMinderHomeFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Static, so a single logger is shared by every instance of this fragment.
     */
    private static HtiLogger mLogger = new HtiLogger(CurfewMinderHomeFragment.class);
    private Button mSettingsBtn;
    private Button mTurnOnOffBtn;
    /**
     * Holds the result of the most recent full validate() run; the early-return path of validate()
     * leaves it untouched.
     */
    private boolean isValidated = false;
    private TextView mStatusOnOffTextView;
    /**
     * The three dates are written only by validate() and are kept between calls.
     */
    private Date mStartDate;
    private Date mEndDate;
    private Date mCurrentDate;
    /**
     * The preference singleton is looked up once, when the fragment is constructed.
     */
    private MBPreferenceManager mPreferenceManager = MBPreferenceManager.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        mLogger.verbose("OnCreateView of the Curfew Minder Home Fragment has been invoked.");
        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_curfew_minder_main));
        return inflater.inflate(R.layout.curfew_minder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mStatusOnOffTextView = (TextView) view.findViewById(R.id.curfew_minder_on_off_text);
        mTurnOnOffBtn = (Button) view.findViewById(R.id.curfew_minder_turn_On_Off_btn);
        // Both buttons use the anonymous clickListener below, not the fragment's own onClick,
        // which serves the yes/no dialog.
        mTurnOnOffBtn.setOnClickListener(clickListener);

        mSettingsBtn = (Button) view.findViewById(R.id.curfew_minder_confg_settings_btn);
        mSettingsBtn.setOnClickListener(clickListener);

        // Runs on every view creation, so the label and button follow the session status each time
        // this screen is shown again.
        updateCurfewMinderOnOffBtn();
    }

    private void updateCurfewMinderOnOffBtn()
    {
        // getCmStatus never returns null or empty, so equalsIgnoreCase here cannot be called on
        // null.
        String onOffStatus = getCmStatus();
        mLogger.info("The CM status in the preference value is " + onOffStatus);
        // Only a case-insensitive "on" shows the on state; every other value, including the off
        // text, shows the off state with the turn-on button.
        if (onOffStatus.equalsIgnoreCase("on"))
        {
            mStatusOnOffTextView.setText(R.string.ON);
            mStatusOnOffTextView.setTextColor(getActivity().getApplicationContext().getResources()
                    .getColor(R.color.green));
            mTurnOnOffBtn.setBackgroundResource(R.drawable.yellowbtn);
            mTurnOnOffBtn.setText(R.string.turn_off);
        }
        else
        {
            mStatusOnOffTextView.setText(R.string.off);
            mStatusOnOffTextView.setTextColor(getActivity().getApplicationContext().getResources()
                    .getColor(R.color.orange));
            mTurnOnOffBtn.setBackgroundResource(R.drawable.greenbtn);
            mTurnOnOffBtn.setText(R.string.turn_on);
        }
    }

    private String getCmStatus()
    {
        String status = SessionClass.CurfewMinder.getStatus();
        // An empty or null session status is replaced by the off string resource, so callers can
        // compare it directly.
        if (TextUtils.isEmpty(status))
        {
            status = getString(R.string.off);
        }
        return status;
    }

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The status is read again at click time rather than taken from what the button shows.
            String status = getCmStatus();
            switch (v.getId())
            {
                case R.id.curfew_minder_turn_On_Off_btn:
                    // The network check comes first, so when offline no analytics event is sent
                    // and no other check runs.
                    if (!isNetworkAvailable())
                    {
                        launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE),
                                getString(R.string.OK), closePopBackListener, null);
                        return;
                    }
                    mLogger.info("Turn on Curfew minder button");
                    // The branch tests for the off text; any other value, such as an on value,
                    // leads to the turn-off flow.
                    if (status.equalsIgnoreCase(getString(R.string.off)))
                    {
                        AnalyticsTracker
                                .getInstance(getActivity())
                                .sendEvent(
                                        getString(R.string.category_curfew_minder),
                                        getString(R.string.action_button_press),
                                        getString(R.string.label_turnon));
                        // Passes the tapped view and this anonymous listener, which the handler
                        // hands to the progress dialog's dismiss listener.
                        CurfewMinderTurnOnBtnClicked(v, this);
                    }
                    else
                    {
                        AnalyticsTracker
                                .getInstance(getActivity())
                                .sendEvent(
                                        getString(R.string.category_curfew_minder),
                                        getString(R.string.action_button_press),
                                        getString(R.string.label_turnoff));
                        CurfewMinderTurnOffBtnClicked(v, this);
                    }

                    break;
                case R.id.curfew_minder_confg_settings_btn:
                    AnalyticsTracker.getInstance(getActivity()).sendEvent(
                            getString(R.string.category_curfew_minder),
                            getString(R.string.action_button_press),
                            getString(R.string.label_configuresettings));
                    mLogger.info("The Curfew Minder settings button has been clicked.");
                    Fragment CMSettingsFragment = new CurfewMinderSettingFragment();
                    replaceFragment(CMSettingsFragment,
                            "curfew_minder_setting");
                    break;

                // These ids are for dialog buttons routed to this listener: OK opens the help
                // screen and cancel clears the back stack.
                case R.id.okBtn:
                    onHelpBtnClicked();
                    break;
                case R.id.cancelBtn:
                    onCancelBtnCliked();
                    break;
                default:
                    break;
            }
        }
    };

    private void onHelpBtnClicked()
    {
        // The dialog is dismissed before the help screen replaces this fragment.
        dismissYesNoDailog();
        Fragment CMHelpFragment = new CurfewMinderHelpFragment();
        replaceFragment(CMHelpFragment, "curfew_minder_help_screen");
    }

    private void onCancelBtnCliked()
    {
        mLogger.info("on cancel button is clicked");
        dismissYesNoDailog();
        // Clears the activity's whole support back stack, not just this screen.
        clearBackStack(getActivity().getSupportFragmentManager());
    }

    private void showCallToUpgradeDialog()
    {
        // The tag lookup stops repeated taps from stacking several upgrade dialogs.
        if (getActivity().getSupportFragmentManager().findFragmentByTag(
                "tag_yesno_dialog_fragment") == null)
        {
            // This fragment is the dialog's click listener, so its buttons arrive in onClick at
            // the bottom of the class.
            launchCustomYesNoDialog(getString(R.string.call_to_upgrade), getString(R.string.cancel),
                    getString(R.string.call2upgrade_curfewminder), this);
            // Running pending transactions right away lets a tag lookup made just after this one
            // see the dialog that was just added.
            getActivity().getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Returns true only when both stored times are present, the end is after the start, the end is
     * after now, and the alert number is non-null with exactly 10 characters. For example, a start
     * of T20:00:00 and an end of T06:00:00 on the same day fails, because the end is not after the
     * start.
     */
    private boolean validate()
    {
        String startTime = SessionClass.CurfewMinder.getStartDate();
        String endTime = SessionClass.CurfewMinder.getEndDate();
        String alertSmsNumber = mPreferenceManager.getAlertPhoneNumber();
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime))
        {
            // Builds the current local time as yyyy-MM-ddTHH:mm:ss. It is passed through
            // CurfewMinderSettingFragment.toUTC and then parsed with the same pattern as the
            // stored start and end times.
            String cDate = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            String currentTime = dateFormat.format(new Date()).toString();

            String formattedDate = cDate + "T" + currentTime;
            mLogger.error("curent date: " + formattedDate);
            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // A ParseException is only printed, so a date that fails to parse keeps whatever value
            // an earlier call left in its field.
            try
            {
                mStartDate = mFormat.parse(startTime);
                mLogger.error("start date : " + mStartDate);
                mEndDate = mFormat.parse(endTime);
                mLogger.error("endDate : " + mEndDate);
                mCurrentDate = mFormat.parse(CurfewMinderSettingFragment.toUTC(formattedDate));
                mLogger.error("currentDate : " + mCurrentDate);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            Calendar cStartDate = Calendar.getInstance();
            Calendar cEndDate = Calendar.getInstance();
            Calendar cCurrentDate = Calendar.getInstance();
            cStartDate.setTime(mStartDate);
            cEndDate.setTime(mEndDate);
            cCurrentDate.setTime(mCurrentDate);

            // This comparison only logs; the decision is made below.
            if (cEndDate.compareTo(cCurrentDate) > 0)
            {
                mLogger.error("enddate > mCurrentDate : ");
            }

            // The flag is cleared on each call, so it reflects only the current settings
            isValidated = false;
            // The end-versus-now test compares the Date objects directly, which gives the same
            // ordering as the Calendars.
            if ((cEndDate.compareTo(cStartDate) > 0) && (mEndDate.compareTo(mCurrentDate) > 0)
                    && (((alertSmsNumber != null) && (alertSmsNumber.length() == 10)) || ((mPreferenceManager
                            .getAlertPhoneNumber() != null) && (mPreferenceManager
                            .getAlertPhoneNumber().length() == 10))))
                isValidated = true;
        }
        else
        {
            // Missing start or end time fails at once, without touching isValidated.
            return false;
        }
        return isValidated;
    }

    /**
     * Turning on checks the subscription first and then validate(); an invalid setup shows the
     * settings error dialog with this fragment as its listener.
     */
    private void CurfewMinderTurnOnBtnClicked(View v, View.OnClickListener onClickListener)
    {
        if (isBbcPlusSubscribed())
        {
            if (validate())
            {
                launchProgressDialog(getString(R.string.curfew_minder_on_request),
                        createDismissListenerToDisableAndEnableButton(v, onClickListener));
                launchCurfewMinderServiceFragment();
            }
            else
            {
                launchCustomMessageDialog(getString(R.string.curfew_minder_settings_error),
                        getString(R.string.OK), closeListener, this);
            }
        }
        else
        {
            showCallToUpgradeDialog();
        }
    }

    /**
     * Turning off skips validate(), so stored times and the alert number are not checked here.
     */
    private void CurfewMinderTurnOffBtnClicked(View v, View.OnClickListener onClickListener)
    {
        mLogger.info("curfew minder turn off clicked ");
        if (isBbcPlusSubscribed())
        {
            launchProgressDialog(getString(R.string.curfew_minder_off_request),
                    createDismissListenerToDisableAndEnableButton(v, onClickListener));
            launchCurfewMinderServiceFragment();
        }
        else
        {
            showCallToUpgradeDialog();
        }
    }

    /**
     * The service fragment replaces this one and sends the request itself from its onCreateView.
     */
    private void launchCurfewMinderServiceFragment()
    {
        CurfewMinderServiceFragment fragment = new CurfewMinderServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("curfew_minder_is_settings_changed", false);
        replaceFragment(fragment, "tag_curfew_minder_service_fragment");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        mLogger.info("The onDestroyView of the CurfeMinderHomeFragment has been called.");
    }

    @Override
    public void onClick(View v)
    {
        // Only Button views are handled here, and each is told apart by its text rather than its
        // id.
        if (v instanceof Button)
        {
            Button button = (Button) v;
            if (button.getText().toString().equals(getString(R.string.call_to_upgrade)))
            {
                AnalyticsTracker.getInstance(getActivity()).sendEvent(
                        getString(R.string.category_curfew_minder),
                        getString(R.string.action_button_press),
                        getString(R.string.label_calltoupgrade));

                // Dials only when the customer contact number is non-empty, but the dialog is
                // dismissed in either case.
                String phno = MBPreferenceManager.getInstance().getAssetDetailDataInstance()
                        .getData().getMBCustomerContact();
                if (phno != null && phno.length() > 0)
                {
                    MBraceCommon.makeCall(getActivity(), phno);
                }
                dismissYesNoDailog();
            }
            else if (button.getText().toString().equals(getString(R.string.cancel)))
            {
                AnalyticsTracker.getInstance(getActivity()).sendEvent(
                        getString(R.string.category_curfew_minder),
                        getString(R.string.action_button_press),
                        getString(R.string.label_cancel));
                dismissYesNoDailog();
                // Cancel leaves the curfew minder screens entirely by clearing the back stack.
                clearBackStack(getActivity().getSupportFragmentManager());
            }
        }
    }
}
