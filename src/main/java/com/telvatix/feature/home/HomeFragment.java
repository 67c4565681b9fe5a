/*
 * Drives the vehicle home screen. It picks a layout by device type and remote start support, wires
 * the buttons to open feature fragments, turns the back key into a logout, and shows at most one
 * location or Play services alert per session. The host activity also serves as the
 * RemoteStartManager. Between onResume and onPause this fragment is registered with it as response
 * observer and network listener, and both callbacks switch to the UI thread to show or hide the
 * remote start status text. A static flag remembers a locate tap made without location permission,
 * so locationPermissionUpdate can finish it.
 */
package com.telvatix.feature.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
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
import com.telvatix.feature.assistance.AssistanceFragment;
import com.telvatix.feature.doorLock.DoorLockFragment;
import com.telvatix.feature.doorUnlock.DoorUnlockFragment;
import com.telvatix.feature.hornLight.HornLightFragment;
import com.telvatix.feature.locateVehicle.NewVehicleLocateFragment;
import com.telvatix.feature.remoteStart.RemoteStartServiceFragment;
import com.telvatix.feature.remoteStart.delegate.RsResponse;
import com.telvatix.feature.remoteStart.manager.NetworkConnectionListener;
import com.telvatix.feature.remoteStart.manager.RemoteStartManager;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.PushNotificationPreference;
import com.prirelin.serviceslibrary.feature.remotestart.status.RsStatusResponse;

import java.util.Observable;
import java.util.Observer;

public class HomeFragment extends BaseFragment implements Observer, NetworkConnectionListener {
	protected HtiLogger mLogger = new HtiLogger(HomeFragment.class);
	/**
	 * Static, so a pending locate request outlives this instance. It is set by a locate tap
	 * without permission and cleared both when the alert opens from onCreateView and when the
	 * locate screen is finally opened.
	 */
	private static boolean locateVehicle = false;	

	// remote start
	private RemoteStartManager mRsManager = null;
	private TextView rsActiveText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement RemoteStartManager; any other activity makes this cast
		// throw ClassCastException.
		mRsManager = (RemoteStartManager) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		super.onCreateView(inflater, container, savedState);
		mLogger.verbose("OnCreateView");
		AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_home_screen_vehicle));
		setHasOptionsMenu(true);
		View fragmentView = getFragmentView(inflater, container, savedState);
		setOnClickListener(fragmentView);

		// The root view must hold focus in touch mode to receive key events, so that the back key
		// reaches the listener below.
		fragmentView.setFocusableInTouchMode(true);
		fragmentView.requestFocus();
		fragmentView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean retValue = false;

				// Only the key-down of back is consumed and turned into appLogout; key-up and
				// other keys return false and keep their default handling.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					appLogout();
					retValue = true;
				}
				return retValue;
			}
		});

		// Both alerts share one session flag, so once either has been shown neither appears again
		// this session. For example, missing permission on the first visit shows the location
		// alert, and a later visit also skips the Play services check because the flag is already
		// set.
		if (!MBPreferenceManager.getInstance().isLocationPermissionGranted() && !SessionClass.isLocationAlertPopup()) {
			SessionClass.setLocationAlertPopup(true);
			locateVehicle = false;
			showLocationAlert(null);
		}
		else {
			if (!MBraceCommon.isGooglePlayServicesAvailable(getActivity()) && !SessionClass.isLocationAlertPopup()) {
				SessionClass.setLocationAlertPopup(true);
				launchCustomMessageDialog(getString(R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE), getString(R.string.OK), closeListener, null);
			}
		}
		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (PushNotificationPreference.isPushNotificationClkd(getActivity())) {
			/**
			 * go to notification tab.
			 */
			((MenuActivity) getActivity()).displayTab(TAB_MESSAGES);
		}

		
		// Refreshes the status text before registering, so the screen is current even if no update
		// arrives; onPause removes the same registrations.
		if (this.getRemoteStartSupport().equalsIgnoreCase("true")) {
			showRemoteStartText();
			bindViewElements();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (this.getRemoteStartSupport().equalsIgnoreCase("true")) {
			unbindViewElements();
		}
	}

	@Override
	protected void locationPermissionUpdate() {
		super.locationPermissionUpdate();
		// Opens the locate that was tapped before the location alert was shown.
		if (locateVehicle) {
			locateVehicle = false;
			// Looks the locate button up again from the current view because the tapped one is not
			// kept; getView() must be non-null here.
			openVehicleLocate(getView().findViewById(R.id.locate_button));
		}
	}

	private void openVehicleLocate(View locateButton) {
		NewVehicleLocateFragment vehicleLocateFragment = new NewVehicleLocateFragment();
		// The tapped button is passed to the new fragment through
		// disableViewUntilTheFragmentIsDestroyed before the replace.
		vehicleLocateFragment.disableViewUntilTheFragmentIsDestroyed(locateButton);
		replaceFragment(vehicleLocateFragment, "tag_vehicle_locate_fragment");
	}

	public void bindViewElements() {
		mRsManager.registerResponseListener(this);
		mRsManager.setNetworkConnectionListener(this);
	}

	public void unbindViewElements() {
		mRsManager.unregisterResponseListener(this);
		// Passing null clears the network listener, so no network callback reaches this fragment
		// while it is paused.
		mRsManager.setNetworkConnectionListener(null);
	}

	/**
	 * Method used to set the Onclick listener for all the home screen buttons
	 * 
	 */
	private void setOnClickListener(View view) {
		Button btn = (Button) view.findViewById(R.id.call_assistance);
		btn.setOnClickListener(clickListener);

		Button btn1 = (Button) view.findViewById(R.id.lock_button);
		btn1.setOnClickListener(clickListener);

		Button btn2 = (Button) view.findViewById(R.id.about_button);
		btn2.setOnClickListener(clickListener);

		Button btn3 = (Button) view.findViewById(R.id.unlock_button);
		btn3.setOnClickListener(clickListener);

		// This choice depends on remote start support alone, while the layout choice checks for
		// LCT first; whichever layout was inflated must contain the id looked up here.
		if (this.getRemoteStartSupport().equalsIgnoreCase("true")) {
			Button btn4 = (Button) view.findViewById(R.id.remotestart_button);
			btn4.setOnClickListener(clickListener);
		}
		else {
			Button btn4 = (Button) view.findViewById(R.id.locate_button);
			btn4.setOnClickListener(clickListener);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the listener reference at destroy; by then onDestroyView has already run, so the
		// buttons holding it are no longer shown.
		clickListener = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		mLogger.info("onstart");
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.lock_button:
				mLogger.info("lock_button onClick");
				AnalyticsTracker.getInstance(HomeFragment.this.getActivity()).sendEvent(getString(R.string.category_home), getString(R.string.action_button_press),
						getString(R.string.label_lock_icon));
				Fragment doorLockFragment = new DoorLockFragment();
				replaceFragment(doorLockFragment, "tag_door_lock_fragment");
				break;

			case R.id.unlock_button:
				mLogger.info("unlock_button onClick");
				AnalyticsTracker.getInstance(HomeFragment.this.getActivity()).sendEvent(getString(R.string.category_home), getString(R.string.action_button_press),
						getString(R.string.label_unlock_icon));
				Fragment doorUnlcokFragment = new DoorUnlockFragment();
				replaceFragment(doorUnlcokFragment, "tag_door_unlock_fragment");
				break;

			case R.id.locate_button:
				mLogger.info("locate_button onClick");
				AnalyticsTracker.getInstance(HomeFragment.this.getActivity()).sendEvent(getString(R.string.category_home), getString(R.string.action_button_press),
						getString(R.string.label_locate_icon));			
				
				// Without permission, the tap is remembered in locateVehicle and the alert is
				// shown; locationPermissionUpdate opens the locate screen afterwards.
				if (MBPreferenceManager.getInstance().isLocationPermissionGranted()) {
					openVehicleLocate(v);
				}
				else {
					locateVehicle = true;
					showLocationAlert(null);		
				}
				
				break;

			case R.id.remotestart_button:
				mLogger.info("Remote Start Button onClick");
				Fragment remoteStartFragment = new RemoteStartServiceFragment();
				replaceFragment(remoteStartFragment, "tag_remote_start_service_fragment");
				break;

			case R.id.call_assistance:
				mLogger.info("call_assistance onClick");
				String deviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();
				// The device type picks the screen: TCU2 or TCU3 opens horn and lights, LCT opens
				// assistance, and any other value, null included, only logs. Calling
				// equalsIgnoreCase on the constant keeps a null type from throwing.
				if ("TCU2".equalsIgnoreCase(deviceType) || "TCU3".equalsIgnoreCase(deviceType)) {
					AnalyticsTracker.getInstance(HomeFragment.this.getActivity()).sendEvent(getString(R.string.category_home), getString(R.string.action_button_press),
							getString(R.string.label_hornlights_icon));
					HornLightFragment hornLightFragment = new HornLightFragment();
					replaceFragment(hornLightFragment, "tag_horn_light_fragment");				
				}
				else if ("LCT".equalsIgnoreCase(deviceType)) {
					AnalyticsTracker.getInstance(HomeFragment.this.getActivity()).sendEvent(getString(R.string.category_home), getString(R.string.action_button_press),
							getString(R.string.label_assistance_icon));
					Fragment assistanceFragment = new AssistanceFragment();
					replaceFragment(assistanceFragment, "tag_assistance_fragment");
				}
				
				break;

			case R.id.about_button:
				mLogger.info("about_button onClick");
				AnalyticsTracker.getInstance(HomeFragment.this.getActivity()).sendEvent(getString(R.string.category_home), getString(R.string.action_button_press),
						getString(R.string.label_about_icon));
				Fragment aboutFragment = new AboutFragment();
				replaceFragment(aboutFragment, "tag_about_fragment");
				break;
			}
		}
	};

	/*
	 * Get the relevant view based on device type
	 */
	private View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		View view;
		String deviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();

		// LCT takes precedence over remote start support. Only the remote start layout binds
		// rsActiveText, so the status text methods depend on that layout.
		if (deviceType != null && deviceType.equalsIgnoreCase("LCT"))
			view = inflater.inflate(R.layout.home, container, false);

		else if (this.getRemoteStartSupport().equalsIgnoreCase("true")) {
			view = inflater.inflate(R.layout.home_with_remotestart, container, false);
			rsActiveText = (TextView) view.findViewById(R.id.rshome_tv_remotestartstatus);
			
		} else
			view = inflater.inflate(R.layout.home_horn, container, false);

		return view;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Observer callbacks may arrive off the UI thread, so the view change is posted to it;
		// getActivity() must be non-null when this runs.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (observable instanceof RsResponse) {

					// Only Integer payloads from RsResponse are handled; codes other than success
					// and error are ignored.
					if (data instanceof Integer) {
						int status = ((Integer) data).intValue();

						switch (status) {

						// timer stopped
						case RemoteStartManager.RS_STATUS_SUCCESS:
							showRemoteStartText();
							break;

						// engine stopped
						case RemoteStartManager.RS_STATUS_ERROR:
							rsActiveText.setVisibility(View.GONE);
							break;
						}
					}
				}
			}
		});
	}

	private void showRemoteStartText() {

		RsStatusResponse rsStatusResponse = mRsManager.getResponse().getRsStatusResponse();
		boolean rsStatusPollingActive = mRsManager.isPollingActiveNow();

		// show remote start text at bottom only
		// if polling is on and response successful and command executed.

		if (rsStatusPollingActive && rsStatusResponse != null && rsStatusResponse.getData() != null
				&& rsStatusResponse.getData().getRsStatus() != null
				&& rsStatusResponse.getData().getRsStatus().equalsIgnoreCase("executed")) {

			rsActiveText.setVisibility(View.VISIBLE);
		}

		else {
			rsActiveText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNetworkStatusChanged(boolean isConnected) {

		if (isConnected) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On reconnect the status is recomputed only while the text is hidden; on
					// disconnect the text is hidden if it is showing.
					if (rsActiveText.getVisibility() != View.VISIBLE) {
						showRemoteStartText();
					}
				}
			});
		}

		else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (rsActiveText.getVisibility() == View.VISIBLE) {
						rsActiveText.setVisibility(View.GONE);
					}
				}
			});
		}

	}

}
