/*
 * Assistance screen whose layout depends on the stored device type and whose buttons place phone
 * calls. The response-center and financial buttons dial directly. The roadside and concierge
 * buttons first set mServiceType and then run startLocationRequest, which checks permission,
 * network, Play Services and GPS before obtaining the current location. The location is sent with
 * the service type to the PASS_CURRENT_LOCATION request, and when that request notifies this
 * observer, callForAssistance dials the number chosen by mServiceType. Most failure branches also
 * end in callForAssistance, so a call is still placed without location. The observer is registered
 * in onCreateView and removed in onDestroyView.
 */
package com.telvatix.feature.assistance;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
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
import com.telvatix.feature.currentLocation.CurrentLocationListener;
import com.telvatix.mb.dialog.CallToUpgradeDialog;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

public class AssistanceFragment extends BaseFragment implements View.OnClickListener, CurrentLocationListener, Observer {

	public static final long MB_ROADSIDE_CALL = 57;
	public static final long MB_RESPONSE_CALL = 58;
	public static final long MB_FINANCIAL_CLIENT_CARE_CALL = 59;
	private final HtiLogger mLogger = new HtiLogger(AssistanceFragment.class);
	/**
	 * One request object serves the fragment's lifetime; results arrive through update because
	 * this fragment is added as its observer.
	 */
	private final MbServiceRequest mSendLocation = new MbServiceRequest(
			ServiceLibraryConst.serviceName.PASS_CURRENT_LOCATION);
	private AssistanceFragment mMySelf;
	private Button mAssistanceButton;
	private TextView mConciergeText;
	private TextView mConciergeSubText;
	private Button mConciergeButton;
	private CallToUpgradeDialog calltoUpgrade;
	private Button btn;
	private String sPhno;
	private String sUri;
	private String mServiceType;
	private Intent mIntent;
	private Looper mLooper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");
		// Registered before any request can be sent, and paired with unregisterAssistanceCallBacks
		// in onDestroyView.
		registerAssistanceCallBacks();
		AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_assistance_screen));
		setHasOptionsMenu(true);
		ViewGroup root = null;
		String deviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();
		// TCU2 and TCU3 use the gen2 layout without a concierge button, while LCT uses the layout
		// that has call04. Any other type leaves root null, so no view is returned and no buttons
		// are wired.
		if (deviceType.equalsIgnoreCase("TCU2") || deviceType.equalsIgnoreCase("TCU3")) {
			root = (ViewGroup) inflater.inflate(R.layout.assistance_gen2, container, false);
		} else if (deviceType.equalsIgnoreCase("LCT")) {
			root = (ViewGroup) inflater.inflate(R.layout.assistance, container, false);
			btn = (Button) root.findViewById(R.id.call04);
			btn.setOnClickListener(clickListener);
			// Without a Plus subscription the concierge button is only greyed out and stays
			// clickable; onCall4Clk then offers the upgrade dialog.
			if (!isPlusSubscribed()) {
				disableConcierge(root);
			}

		}
		// The three buttons call01 to call03 are wired for both layouts. mAssistanceButton is
		// reassigned here after disableConcierge had pointed it at call04.
		if (root != null) {
			mAssistanceButton = (Button) root.findViewById(R.id.call01);
			mAssistanceButton.setOnClickListener(clickListener);

			btn = (Button) root.findViewById(R.id.call02);
			btn.setOnClickListener(clickListener);
			btn = (Button) root.findViewById(R.id.call03);
			btn.setOnClickListener(clickListener);
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		mLogger.verbose("THE ONRESUME OF THE ASSISTANCE ACTIVITY HAS BEEN CALLED.");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mLogger.verbose("onConfigurationChanged");
	}

	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves every call button, dispatching on the view ID.
			switch (v.getId()) {
				case R.id.call01:
					onCall1Clk(v);
					break;
				case R.id.call02:
					onCall2Clk(v);
					break;
				case R.id.call03:
					onCall3Clk(v);
					break;
				case R.id.call04:
					onCall4Clk(v);
					break;
			}
		}
	};

	private void startLocationRequest(View v) {
		// Check for Location Permission
		if (!MBPreferenceManager.getInstance().isLocationPermissionGranted()) {
			mLogger.info("onclick local dealers local permission not acquired :"
							+ MBPreferenceManager.getInstance().isLocationPermissionGranted());
			showLocationAlert(null);
			return;
		}
		// If Network Not Present - Show Message - No Network
		if (!isNetworkAvailable()) {
			launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closePopBackListener,
					null);
			return;
		}

		// If Google Play Service Not present
		// Call for Assistance
		if (!MBraceCommon.isGooglePlayServicesAvailable(getActivity())) {
			// Without Play Services, the location fetch is skipped and the call is placed
			// directly.
			callForAssistance();
			return;
		}
		// Adding current location requester's observer
		addCurrentLocationListener(this);

		// Adding push event false...
		SessionClass.setPushClicked(false);

		// All the validation success-- Hall to current location fetch
		launchProgressDialog(getResources().getString(R.string.synching),
				createDismissListenerToDisableAndEnableButton(v));

		// An already fetched location is reused, going straight to the success path without a new
		// fetch.
		if (isCurrentLocationSuccess()) { // Current location already fetched
			onCurrentLocationSuccess();
			return;
		}

		// With GPS off, the listener and progress dialog are undone and the call goes out without
		// location.
		if (!MBraceCommon.isGpsEnabled(getActivity().getApplicationContext())) {
			removeCurrentLocationListener(this);
			dismissProgressDialog();
			callForAssistance();
			return;
		}

		// If a fetch is already running, none is started; the registered listener receives that
		// fetch's result.
		if (!isCurrentLocationInProgress()) { // Fetching current location
			fetchCurrentLocation();
		}

	}

	@Override
	protected void locationPermissionUpdate() {
		super.locationPermissionUpdate();
		// Restarts the flow after a permission change, passing the dialog's view where a clicked
		// button is normally given.
		startLocationRequest(getDialogView());
	}

	public void onCall1Clk(View v) {
		AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_assistance),
				getString(R.string.action_button_press), getString(R.string.label_callroadsideassistance));
		// Assistance code
		sPhno = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getMBRoadSideContact();
		mLogger.verbose("phone number" + sPhno);

		if (sPhno != null && sPhno.length() > 0) {
			// callForAssistance later compares this value with the ROADSIDE_SERVICETYPE string
			// resource to pick the roadside number.
			mServiceType = "RCALL";
			startLocationRequest(v);

		}

	}

	public void onCall2Clk(View v) {
		AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_assistance),
				getString(R.string.action_button_press), getString(R.string.label_callmbraceresponsecenter));
		sPhno = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getMBCustomerContact();
		// Dials at once without location; an empty or missing number does nothing.
		if (sPhno != null && sPhno.length() > 0) {
			makeCall(sPhno);
		}

	}

	public void onCall3Clk(View v) {
		AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_assistance),
				getString(R.string.action_button_press), getString(R.string.label_callfinancialclientcare));
		sPhno = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getMBFinancialContact();
		if (sPhno != null && sPhno.length() > 0) {
			makeCall(sPhno);
		}

	}

	public void onCall4Clk(View v) {
		AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_assistance),
				getString(R.string.action_button_press), getString(R.string.label_concierge));
		// Subscribers go through the location flow as "ICALL". Others get an upgrade dialog whose
		// buttons are handled by this fragment's onClick.
		if (isConciergePlusSubscribed()) { // From Assistance Screen
			sPhno = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getMBConciergeContact();
			mLogger.verbose("conceirge number" + sPhno);
			if (sPhno != null && sPhno.length() > 0) {
				mServiceType = "ICALL";
				startLocationRequest(v);
			}
		} else {
			launchCustomYesNoDialog(getString(R.string.call_to_upgrade), getString(R.string.cancel),
					getString(R.string.call2upgrade_text1), this);

		}
	}

	private void makeCall(String sPhno) {
		String sUri = "tel://";
		mLogger.verbose("phone number: " + sPhno);
		if (sPhno != null && sPhno.length() > 0) {

			sUri = sUri.concat(sPhno);
			mLogger.verbose("Uri: " + sUri);
			mIntent = new Intent(Intent.ACTION_CALL, Uri.parse(sUri));
			startActivity(mIntent);
		}
	}

	private void disableConcierge(View root) {
		// Reuses the mAssistanceButton field for the concierge button; onCreateView reassigns it
		// to call01 afterwards.
		mAssistanceButton = (Button) root.findViewById(R.id.call04);
		mAssistanceButton.setBackgroundResource(R.drawable.button_green_inactive);
		mAssistanceButton.setTextColor(getResources().getColor(R.color.ltgrey));
		TextView assistanceTextView = (TextView) root.findViewById(R.id.call_Text04);
		assistanceTextView.setTextColor(getResources().getColor(R.color.ltgrey));
	}

	@Override
	public void onClick(View v) {

		if (v instanceof Button) {
			Button button = (Button) v;
			// Dialog buttons are identified by their label, so the labels must match the strings
			// passed to launchCustomYesNoDialog in onCall4Clk.
			if (button.getText().toString().equals(getString(R.string.call_to_upgrade))) {
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_concierge),
						getString(R.string.action_button_press), getString(R.string.label_calltoupgrade));
				String phno = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData()
						.getMBCustomerContact();
				if (phno != null && phno.length() > 0) {
					MBraceCommon.makeCall(getActivity(), phno);
				}
				dismissYesNoDailog();
			} else if (button.getText().toString().equals(getString(R.string.cancel))) {
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_concierge),
						getString(R.string.action_button_press), getString(R.string.label_cancel));
				dismissYesNoDailog();
				((MenuActivity) getActivity()).displayTab(TAB_HOME);
			}
		}
	}

	@Override
	public void onCurrentLocationFailed() {
		// Detaching first stops further location callbacks from reaching this fragment before it
		// falls back to a plain call.
		removeCurrentLocationListener(this);
		mLogger.info("Could not retrieve Current Location as it is failed.");
		dismissProgressDialog();
		callForAssistance();
	}

	@Override
	public void onCurrentLocationSuccess() {
		// Got the current location value
		mLogger.info("Current Location is retrieved successfully");
		removeCurrentLocationListener(this);

		// The network is checked again because it may have dropped during the fetch; without it,
		// the call is placed without sending the location.
		if (isNetworkAvailable()) {
			sendLocationToAssistance();
		} else {
			dismissProgressDialog();
			callForAssistance();
		}

	}

	@Override
	public void onDestroyView() {

		// Unregistering before the view is torn down keeps a late request result from touching a
		// fragment without a view.
		unregisterAssistanceCallBacks();
		super.onDestroyView();
	}

	private void registerAssistanceCallBacks() {
		mSendLocation.addObserver(this);

	}

	private void unregisterAssistanceCallBacks() {
		mSendLocation.deleteObserver(this);

	}

	/**
	 * Sends the current location to the assistance service
	 */
	private void sendLocationToAssistance() {
		String mLatitude = getCurrentLatitude();
		String mLongtitude = getCurrentLongitude();

		String mPhoneNumber = MBraceCommon.getMyPhoneNumber(getActivity());
		String mCurrentTime = MBraceCommon.getTimeByFormat("yyyy-MM-dd'T'HH:mm:ss");
		// The message-creation and data-received times are the same timestamp string, taken once.
		String mMessageCreationTime = mCurrentTime;
		String mDataRecivedTime = mCurrentTime;

		mSendLocation.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.PASS_CURRENT_LOCATION,
				mLatitude, mLongtitude, mServiceType, mMessageCreationTime, mDataRecivedTime, mPhoneNumber));

		mSendLocation.execute();
	}

	@Override
	public void update(Observable observable, final Object data) {
		// Any notification from the location request, whatever its data, ends the flow by
		// dismissing the progress dialog and dialing. The work is posted to the UI thread because
		// it touches a dialog and starts an activity.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						callForAssistance();
					}
				});
			}
		});
	}

	private void callForAssistance() {
		// Call For Concierge or roadside assist based on tap
		if (mServiceType.equals(getResources().getString(R.string.ROADSIDE_SERVICETYPE))) {
			// Call for Road side assistance
			sPhno = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getMBRoadSideContact();
		} else if (mServiceType.equals(getResources().getString(R.string.CONNCIERGE_SERVICETYPE))) {
			// Call to concierge
			sPhno = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getMBConciergeContact();
		}
		makeCall(sPhno);
	}

}
