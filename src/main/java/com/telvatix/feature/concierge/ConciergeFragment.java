/*
 * Shows the concierge screen and, when a Concierge Plus subscriber presses the call button, tries
 * to send the current location to the concierge service before dialing the concierge number. The
 * path runs from the button handlers through startLocationRequest to the location callbacks, then
 * to sendLocationToConcierge, and ends when the mSendLocation observer notification reaches
 * update, which places the call. Once the permission and network checks pass, every later branch
 * ends in makeCall, so a missing location only skips the upload. Non-subscribers get a yes/no
 * upgrade dialog whose buttons come back to this fragment's onClick. Back key, Cancel and the
 * return from the call activity all switch to the home tab, and a pending push-notification click
 * redirects to the messages tab.
 */
package com.telvatix.feature.concierge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import com.telvatix.preference.PushNotificationPreference;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

/**
 * Concierge Fragment is for creating concierge view
 */
public class ConciergeFragment extends BaseFragment implements View.OnClickListener,
		CurrentLocationListener, Observer {

	private CallToUpgradeDialog calltoUpgrade;
	/**
	 * Request code for the dial activity; onActivityResult switches to the home tab without
	 * checking it.
	 */
	private static final int CALL = 10;
	private String sUri;
	/**
	 * Concierge number, reread from preferences before each use so a changed asset record is
	 * picked up.
	 */
	private String sPhno;
	private String mLatitude;
	private String mLongitude;
	private final HtiLogger mLogger = new HtiLogger(ConciergeFragment.class);
	/**
	 * Set to "ICALL" just before a location request and sent in the PASS_CURRENT_LOCATION request
	 * body.
	 */
	private String mServiceType;
	/**
	 * Single request object reused for every upload; this fragment observes it from onCreateView
	 * until onDestroyView, and its notification triggers the call.
	 */
	private final MbServiceRequest mSendLocation = new MbServiceRequest(
			ServiceLibraryConst.serviceName.PASS_CURRENT_LOCATION);
	/**
	 * Wired to the on-screen call button; the fragment's own onClick is handed to the yes/no
	 * dialog instead.
	 */
	private final View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.concierge_call_btn:
				onConciergeCallBtnClk(v);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Called when the call activity started for result returns; switches back
	 * to the default tab.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mLogger.verbose("onActivityResult");
		((MenuActivity) getActivity()).displayTab(TAB_HOME);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		mLogger.verbose("OnCreateView");
		// Observer registration is paired with unregisterConciergeCallBacks in onDestroyView so a
		// destroyed view gets no call trigger.
		registerConciergeCallBacks();
		AnalyticsTracker.getInstance(getActivity()).sendView(
				getString(R.string.view_concierge_screen));

		setHasOptionsMenu(true);

		final ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.concierge_view, container, false);

		// A clicked push notification takes priority: the tab switches to messages and the call
		// button and back handling are never wired.
		if (PushNotificationPreference
				.isPushNotificationClkd(getActivity())) {
			((MenuActivity) getActivity()).displayTab(TAB_MESSAGES);
		} else {

			final Button conciergeCall = (Button) root
					.findViewById(R.id.concierge_call_btn);
			conciergeCall.setOnClickListener(clickListener);

			// Back key on the Concierge screen returns to the default tab
			root.setFocusableInTouchMode(true);
			root.requestFocus();
			root.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					boolean lbKeyHandled = false;
					// Only the key-up acts, so one press switches tabs once; other keys return
					// false and keep their default handling.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_UP) {
						((MenuActivity) getActivity()).displayTab(TAB_HOME);
						lbKeyHandled = true;
					}
					return lbKeyHandled;
				}
			});

		}

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeated here because the fragment can resume without recreating its view, so
		// onCreateView's check would not run again.
		if (PushNotificationPreference
				.isPushNotificationClkd(getActivity())) {
			((MenuActivity) getActivity()).displayTab(TAB_MESSAGES);
		}
	}

	private void startLocationRequest(final View view) {
		// Checks run in order: permission, network, Play Services, then location state; the first
		// two stop without calling.
		if (!MBPreferenceManager.getInstance().isLocationPermissionGranted()) {
			mLogger.info("onclick local dealers local permission not acquired :"
					+ MBPreferenceManager.getInstance()
							.isLocationPermissionGranted());
			// locationPermissionUpdate below reruns this method with getDialogView() once the
			// permission state changes.
			showLocationAlert(null);
		} else if (!isNetworkAvailable()) {
			launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE),
					getString(R.string.OK), closeListener, null);
		} else if (!MBraceCommon.isGooglePlayServicesAvailable(getActivity())) {
			// Call directly if Google Play Services is not available
			makeCall();
		} else {
			// The listener is added before the cached state is checked so an in-flight fetch still
			// reports here; every exit path removes it again.
			addCurrentLocationListener(this);
			// Reset the push-clicked session flag
			SessionClass.setPushClicked(false);

			// The dialog is dismissed once the location request reports back or the call is placed directly.
			launchProgressDialog(getResources().getString(R.string.synching),
					createDismissListenerToDisableAndEnableButton(view));
			// A location already available is handled at once; with GPS off the call goes out
			// directly; otherwise a fetch starts only if none is in progress, since a running one
			// will call back this listener.
			if (isCurrentLocationSuccess()) {
				onCurrentLocationSuccess();
			} else if (!MBraceCommon.isGpsEnabled(getActivity()
					.getApplicationContext())) {
				removeCurrentLocationListener(this);
				dismissProgressDialog();
				makeCall();
			} else if (!isCurrentLocationInProgress()) {
				fetchCurrentLocation();
			}
		}
	}

	@Override
	protected void locationPermissionUpdate() {
		super.locationPermissionUpdate();
		startLocationRequest(getDialogView());
	}

	/**
	 * This method will be called when Concierge Call button is clicked
	 * 
	 * @param view (UI View)
	 */
	public void onConciergeCallBtnClk(final View view) {
		mLogger.info("onConciergeCallBtnClk of ConceirgeFragment has been called.");
		// Null or empty concierge number does nothing, with no message shown.
		if (isConciergePlusSubscribed()) {
			sPhno = MBPreferenceManager.getInstance()
					.getAssetDetailDataInstance().getData()
					.getMBConciergeContact();
			mLogger.verbose(sPhno);
			if (sPhno != null && sPhno.length() > 0) {
				mServiceType = "ICALL";
				startLocationRequest(view);
			}
		} else {

			// The tag lookup keeps repeated taps from stacking dialogs, and
			// executePendingTransactions commits the show now so the next tap finds it.
			if (getActivity().getSupportFragmentManager().findFragmentByTag(
					"tag_yesno_dialog_fragment") == null) {
				launchCustomYesNoDialog(getString(R.string.call_to_upgrade),
						getString(R.string.cancel),
						getString(R.string.call2upgrade_text1), this);
				getActivity().getSupportFragmentManager()
						.executePendingTransactions();
			}
		}
	}

	private void makeCall() {
		sPhno = MBPreferenceManager.getInstance().getAssetDetailDataInstance()
				.getData().getMBConciergeContact();
		if (sPhno != null && sPhno.length() > 0) {
			sUri = "tel://";
			sUri = sUri.concat(sPhno);
			Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse(sUri));
			startActivityForResult(mIntent, CALL);
		}
	}

	@Override
	public void onClick(final View v) {
		// Besides the call button, receives the upgrade dialog's buttons, which it tells apart
		// only by their displayed text.
		mLogger.info("onClick of ConceirgeFragment has been called.");

		if (v.getId() == R.id.concierge_call_btn) {
			AnalyticsTracker.getInstance(getActivity()).sendEvent(
					getString(R.string.category_concierge),
					getString(R.string.action_button_press),
					getString(R.string.label_call));
			if (isConciergePlusSubscribed()) {
				sPhno = MBPreferenceManager.getInstance()
						.getAssetDetailDataInstance().getData()
						.getMBConciergeContact();
				mLogger.verbose(sPhno);
				if (sPhno != null && sPhno.length() > 0) {
					mServiceType = "ICALL";
					startLocationRequest(v);
				}
			} else {
				launchCustomYesNoDialog(getString(R.string.call_to_upgrade),
						getString(R.string.cancel),
						getString(R.string.call2upgrade_text1), this);
			}
		}

		// Text is compared with the localized strings, so a dialog button whose label differs is
		// ignored.
		if (v instanceof Button) {
			final Button button = (Button) v;
			if (button.getText().toString()
					.equals(getString(R.string.call_to_upgrade))) {
				AnalyticsTracker.getInstance(getActivity()).sendEvent(
						getString(R.string.category_concierge),
						getString(R.string.action_button_press),
						getString(R.string.label_calltoupgrade));
				// Upgrade dials the customer contact number, not the concierge number, and skips
				// the call when it is null or empty.
				String phno = MBPreferenceManager.getInstance()
						.getAssetDetailDataInstance().getData()
						.getMBCustomerContact();
				if (phno != null && phno.length() > 0)
					MBraceCommon.makeCall(getActivity(), phno);
				dismissYesNoDailog();
			} else if (button.getText().toString()
					.equals(getString(R.string.cancel))) {
				AnalyticsTracker.getInstance(getActivity()).sendEvent(
						getString(R.string.category_concierge),
						getString(R.string.action_button_press),
						getString(R.string.label_cancel));
				dismissYesNoDailog();
				((MenuActivity) getActivity()).displayTab(TAB_HOME);
			}
		}
	}

	@Override
	public void onCurrentLocationFailed() {
		mLogger.info("Could not retrieve current location, Current location failed");
		// The listener is removed first so no later location callback can place a second call.
		removeCurrentLocationListener(this);
		dismissProgressDialog();
		makeCall();
	}

	@Override
	public void onCurrentLocationSuccess() {
		mLogger.info("Current Location is retrieved successfully");
		removeCurrentLocationListener(this);
		// Network is checked again because it may have dropped while the location was being
		// fetched.
		if (isNetworkAvailable()) {
			sendLocationToConcierge();
		} else {
			// No network: call directly
			dismissProgressDialog();
			makeCall();
		}

	}

	@Override
	public void onDestroyView() {
		unregisterConciergeCallBacks();
		super.onDestroyView();
	}

	private void registerConciergeCallBacks() {
		mSendLocation.addObserver(this);
	}

	private void unregisterConciergeCallBacks() {
		mSendLocation.deleteObserver(this);
	}

	/**
	 * The progress dialog stays up until the request notifies update.
	 */
	private void sendLocationToConcierge() {
		final String latitude = getCurrentLatitude();
		final String longitude = getCurrentLongitude();
		final String myMSISDN = MBraceCommon.getMyPhoneNumber(getActivity());
		// One timestamp, formatted as yyyy-MM-dd'T'HH:mm:ss with no zone, serves as both the
		// message creation time and the data-as-of time.
		String currentTime = MBraceCommon
				.getTimeByFormat("yyyy-MM-dd'T'HH:mm:ss");
		final String sMesgCreationTime = currentTime;
		final String sDataAsofTime = currentTime;
		mSendLocation.setReqBody(MbServiceRequestParams.getBody(
				ServiceLibraryConst.serviceName.PASS_CURRENT_LOCATION, latitude, longitude,
				mServiceType, sMesgCreationTime, sDataAsofTime, myMSISDN));
		mSendLocation.execute();
	}

	@Override
	public void update(Observable observable, Object data) {
		dismissProgressDialog();
		makeCall();
	}
}
