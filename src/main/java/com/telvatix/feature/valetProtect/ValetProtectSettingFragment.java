/*
 * Lets the user set the valet-protect alert phone number, one of three alert triggers and a
 * radius, and saves them locally or sends them to the server first. onViewCreated fills the form
 * from the preference manager's alert number and a private SharedPreferences store, falling back
 * to the exit-fence trigger and radius "1". On Save the number must strip to ten characters. If
 * the session reports the feature on, the settings go to the update request, and update() stores
 * them locally only after "Response Success"; otherwise SaveValues stores them at once. The fields
 * selected, boundryType and radius are written by setSelected, setRadius and the spinner listener
 * and read when storing or sending.
 */
package com.telvatix.feature.valetProtect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.common.phoneNumberFormat.UsPhoneNumberFormatter;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public class ValetProtectSettingFragment extends BaseFragment implements View.OnClickListener, Observer,
        DialogInterface.OnDismissListener {

    public static final long VALET_PROTECT_CONFIGURE_SAVE_CHANGES = 45;

    private Activity              mActivity            = null;
    private String                numbers;
    private String                radius;
    /**
     * Always written together with boundryType by setSelected; an unrecognised trigger string
     * leaves both at their previous values, which are null before any match.
     */
    private String                selected             = null;
    private String                boundryType          = null;
    private String                status;
    private Spinner               mSpinner;
    /**
     * Opened in onCreate; holds the keys IgnitionTrigger, BoundaryType and Radius written by
     * SaveValues and read back in onViewCreated.
     */
    private SharedPreferences     mValetProtectSettingsStore = null;
    private EditText              editText;
    private CheckBox              mExitFenceChbx, mIgnitionOnChbx, mIngnitionOffChbx;
    private TextView              mExitFenceTxt, mIgnitionOnTxt, mIngnitionOffTxt;

    private final HtiLogger       mLogger              = new HtiLogger(ValetProtectSettingFragment.class);
    /**
     * Observed only between onCreateView and onDestroyView, so results that arrive outside that
     * span do not reach update().
     */
    private MbServiceRequest      mVpUpdateGeoFence    = new MbServiceRequest(ServiceLibraryConst.serviceName.VALET_PROTECT_UPDATE);
    private MBPreferenceManager   mPreferenceManager = MBPreferenceManager.getInstance();

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having stored mActivity, which happens before onCreate in the
        // fragment lifecycle.
        mValetProtectSettingsStore = mActivity.getSharedPreferences("ValetProtectSettingPrefs", Activity.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedState) {
        View view;
        super.onCreateView(inflater, container, savedState);
        mLogger.verbose("OnCreateView");
        setHasOptionsMenu(true);

        // Matched by deleteObserver in onDestroyView.
        mVpUpdateGeoFence.addObserver(this);
        view = inflater.inflate(R.layout.valet_protect_setting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init must run first because initializeSpinner, setSelected and setRadius below all use
        // the views it looks up.
        init(view);
        initializeSpinner();

        String phoneNumber = mPreferenceManager.getAlertPhoneNumber();
        String option;
        String rad;

        if (TextUtils.isEmpty(phoneNumber) == true) {
            phoneNumber = "";
        }

        final WeakReference<EditText> weakEditText = new WeakReference<EditText>(editText);
        // The formatter is attached before setText, so it also sees the stored number written into
        // the field.
        editText.addTextChangedListener(new UsPhoneNumberFormatter(weakEditText));
        editText.setText(phoneNumber);
        option = mValetProtectSettingsStore.getString("IgnitionTrigger", null);

        // A missing or empty stored trigger falls back to the exit-fence option, which also sets
        // boundryType to "InToOut".
        if (option != null && option.length() > 0) {
            setSelected(option);
        }
        else {
            setSelected("noGeofenceIgnitionTrigger");
        }

        rad = mValetProtectSettingsStore.getString("Radius", null);
        if (rad != null && rad.length() > 0) {
            setRadius(rad);
        }
        else {
            setRadius("1");
        }

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // A "tryagain" status re-sends the update straight away with isValetOn forced true,
            // and with no button or listener to re-enable.
            final String argumentStatus = arguments.getString("status");
            if (argumentStatus.equalsIgnoreCase("tryagain")) {
                // Save's validateNumber is skipped on this path, so numbers is filled here for
                // SaveValues to store after a successful response.
                numbers = MBraceCommon.getStrippedNumber(editText.getText().toString());
                storeValuesLogic(true, null, null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVpUpdateGeoFence.deleteObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the spinner's listener so it no longer refers to this fragment after destruction.
        mSpinner.setOnItemSelectedListener(null);
    }

    /**
     * Maps the three known strings to spinner positions: "0.5" is 0, "1" is 1 and "3" is 2. Any
     * other value is kept in radius but leaves the spinner where it is.
     */
    private void setRadius(final String rad) {
        radius = rad;
        if (rad.equalsIgnoreCase("0.5")) {
            mSpinner.setSelection(0);
        }
        else if (rad.equalsIgnoreCase("1")) {
            mSpinner.setSelection(1);
        }
        else if (rad.equalsIgnoreCase("3")) {
            mSpinner.setSelection(2);
        }
    }

    private void init(final View viewToLoad) {
        editText = (EditText) viewToLoad.findViewById(R.id.valiet_set_phnEdit);
        mExitFenceChbx = (CheckBox) viewToLoad.findViewById(R.id.alert_exiting_virtual_chkbx);
        mIgnitionOnChbx = (CheckBox) viewToLoad.findViewById(R.id.ignition_on_chkbx);
        mIngnitionOffChbx = (CheckBox) viewToLoad.findViewById(R.id.ignition_off_chkbx);
        mExitFenceTxt = (TextView) viewToLoad.findViewById(R.id.alert_exiting_virtual_text);
        mIgnitionOnTxt = (TextView) viewToLoad.findViewById(R.id.alert_ignition_on_text);
        mIngnitionOffTxt = (TextView) viewToLoad.findViewById(R.id.alert_ignition_off_text);
        mSpinner = (Spinner) viewToLoad.findViewById(R.id.valet_setting_spinner);

        viewToLoad.findViewById(R.id.alert_exiting_virtual_fence).setOnClickListener(this);
        viewToLoad.findViewById(R.id.alert_ignition_on).setOnClickListener(this);
        viewToLoad.findViewById(R.id.alert_ignition_off).setOnClickListener(this);
        viewToLoad.findViewById(R.id.valet_setting_saveBtn).setOnClickListener(this);
        viewToLoad.findViewById(R.id.valet_setting_cancelBtn).setOnClickListener(this);
    }

    private void initializeSpinner() {
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity,
                R.array.radius_array, 
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        // This listener overwrites radius with the chosen item's text, so the spinner selection
        // and the radius field stay linked after setup.
        mSpinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
    }

    private boolean validateNumber() {
        final String phoneNumberText = editText.getText().toString();
        numbers = MBraceCommon.getStrippedNumber(phoneNumberText);
        mLogger.verbose(numbers.length() + "");
        // Any stripped length other than exactly 10 shows the enter-number dialog and stops the
        // save before anything is stored or sent.
        if (numbers.length() != 10) {
            launchCustomMessageDialog(getResources().getString(R.string.enter_mobile_number), getString(R.string.OK), closeListener, null);
            return false;
        }

        return true;
    }
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        public void onItemSelected (final AdapterView<?> parent, final View view, final int pos, final long id)
        {
            // The brackets make mileStr a regex character class, so replaceAll removes every space
            // and every single character found in the unit text, not the unit as a word. For
            // example, if the unit were "mi", the item "0.5 mi" would become "0.5".
            String mileStr = "[ " + mActivity.getApplicationContext().getResources().getText (R.string.distance_unit) + "]";
            radius = parent.getItemAtPosition (pos).toString().replaceAll (mileStr, "");
        }
        public void onNothingSelected (final AdapterView<?> parent)
        {
        }
    }

    /**
     * Works like a radio group: all three boxes are cleared and their labels set to black, then
     * only the matching box is checked and its label set to snowwhite. Each trigger also fixes
     * boundryType: both ignition triggers use "Bidirectional" and the exit-fence trigger uses
     * "InToOut".
     */
    private void setSelected (final String clicked)
    {
        mIgnitionOnChbx.setChecked (false);
        mIngnitionOffChbx.setChecked (false);
        mExitFenceChbx.setChecked (false);
        mIgnitionOnTxt.setTextColor (mActivity.getApplicationContext().getResources().getColor (R.color.black));
        mIngnitionOffTxt.setTextColor (mActivity.getApplicationContext().getResources().getColor (R.color.black));
        mExitFenceTxt.setTextColor (mActivity.getApplicationContext().getResources().getColor (R.color.black));
        if (clicked.equalsIgnoreCase ("ignitionRunToOffTrigger"))
        {
            mIngnitionOffChbx.setChecked (true);
            mIngnitionOffTxt.setTextColor (mActivity.getApplicationContext().getResources().getColor (R.color.snowwhite));
            selected = "ignitionRunToOffTrigger";
            boundryType = "Bidirectional";
        }
        else if (clicked.equalsIgnoreCase ("ignitionOffToRunTrigger"))
        {
            mIgnitionOnChbx.setChecked (true);
            mIgnitionOnTxt.setTextColor (mActivity.getApplicationContext().getResources().getColor (R.color.snowwhite));
            selected = "ignitionOffToRunTrigger";
            boundryType = "Bidirectional";
        }
        else if (clicked.equalsIgnoreCase ("noGeofenceIgnitionTrigger"))
        {
            mExitFenceChbx.setChecked (true);
            mExitFenceTxt.setTextColor (mActivity.getApplicationContext().getResources().getColor (R.color.snowwhite));
            selected = "noGeofenceIgnitionTrigger";
            boundryType = "InToOut";
        }
    }
    @Override
    public void onClick (final View view)
    {
        int id = view.getId();
        switch (id)
        {
            // Reached when this fragment is set as the click listener of the custom message
            // dialog's OK button.
            case R.id.customDialogOkButton:
                dismissMessageDialog();
                break;
            case R.id.alert_exiting_virtual_fence:
                setSelected ("noGeofenceIgnitionTrigger");
                break;
            case R.id.alert_ignition_on:
                setSelected ("ignitionOffToRunTrigger");
                break;
            case R.id.alert_ignition_off:
                setSelected ("ignitionRunToOffTrigger");
                break;
            case R.id.valet_setting_saveBtn:
                if (validateNumber()) {
                    mLogger.verbose("Selected    :" + selected);
                    mLogger.verbose("Number      :" + numbers);
                    mLogger.verbose("Radius      :" + radius);
                    // The button and this listener are passed on so the progress dialog's dismiss
                    // listener can act on the Save button while the request runs.
                    storeValuesLogic(SessionClass.ValetProtect.isCurrentStatusOn(), view, this);
                }
                break;
            case R.id.valet_setting_cancelBtn:
                removeFragment(getActivity().getSupportFragmentManager());
                break;
        }
    }

    /**
     * When the feature is on, a network check runs first. On failure it shows a dialog whose
     * listener is closePopBackListener and nothing is saved. When the feature is off, values are
     * stored locally with no request.
     */
    private void storeValuesLogic(final boolean isValetOn, final View view, final View.OnClickListener Listener) {

        if (isValetOn) {
            if (!isNetworkAvailable()) {
                launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK),
                        closePopBackListener, null);
            }
            else {
                // The request always carries "armed", because this path runs only while the
                // feature is on.
                status = "armed";
                updateGeoFenceSettings(view, Listener);
            }
        }
        else
        {
            SaveValues();
        }
    }

    private void updateGeoFenceSettings(final View buttonToEnableAndDisable, final View.OnClickListener clickListener) {

        // update() ignores a notification while the push flag is set, so clearing it here lets the
        // response to this request be handled.
        SessionClass.setPushClicked(false);
        launchProgressDialog(getResources().getString(R.string.update_vp),
                createDismissListenerToDisableAndEnableButton(buttonToEnableAndDisable, clickListener));

        // The body takes the current selected, radius and boundryType fields together with the
        // device's current latitude and longitude.
        mVpUpdateGeoFence.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.VALET_PROTECT_UPDATE, status,
                selected, radius, getCurrentLatitude(), getCurrentLongitude(), boundryType));
        mVpUpdateGeoFence.execute();
    }

    /**
     * Writes the number through the preference manager and the trigger, boundary and radius to the
     * store. apply() commits the store write in the background, then a success dialog opens whose
     * OK button closes this fragment.
     */
    private void SaveValues() {
        final SharedPreferences.Editor editor = mValetProtectSettingsStore.edit();
        mPreferenceManager.setAlertPhoneNumber(numbers);
        editor.putString("IgnitionTrigger", selected);
        editor.putString("BoundaryType", boundryType);
        editor.putString("Radius", radius);
        editor.apply();
        launchCustomMessageDialog(getResources().getString(R.string.save_change_sucess),getString(R.string.OK), savechanges() , null);
    }

    private View.OnClickListener savechanges() {
        final View.OnClickListener ok = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                dismissMessageDialog();
                removeFragment(getActivity().getSupportFragmentManager());
            }
        };
        return ok;
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // The UI work is posted to the main thread, so it runs there whichever thread the request
        // notifies from.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (SessionClass.isPushClicked()) {
                    SessionClass.setPushClicked(false);
                    mLogger.info("set to false");
                }
                else {
                    dismissProgressDialog();
                    final String status = (String) data;
                    // The status string chooses the outcome. Success saves locally. Failure closes
                    // this screen and shows the failure view. "Server error" reads the security
                    // model from the ServiceModel observable. Every other string, including
                    // unknown ones, shows the network-failure dialog.
                    switch (status) {
                        case "Response Success":
                            mLogger.verbose("THE GeoFence details are updated");
                            SaveValues();
                            break;
                        case "Response Failure":
                            mLogger.verbose("THE VALET PROTECT HAS FAILED");
                            removeFragment();
                            showGeoFenceFailed("UpdateValetProtect", false);
                            break;
                        case "Network Error":
                        case "Timeout":
                        default:
                            launchCustomMessageDialog(getString(
                                    R.string.NETWORK_FAILURE), getString(
                                    R.string.OK), closeListener, null, ValetProtectSettingFragment.this);
                            break;
                        case "Server error":
                            final ServiceModel serviceModel = (ServiceModel) observable;
                            launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
                            break;
                    }
                }
            }
        });
    }
    
    /**
     * DialogListener for handle the event when a dialog is closed.
     *
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Runs for any dialog that was given this fragment as its dismiss listener and closes this
        // screen.
        removeFragment();
    }
}
