/*
 * Runs the valet protect turn-on or turn-off request while a progress layout is shown. When the
 * view is created it reads SessionClass.ValetProtect to pick a direction. Turning off sends the
 * geofence update at once with "F". Turning on needs the vehicle located first: if it is not yet
 * located, the fragment waits for the phone's location, asks the activity (a VehicleLocateManager)
 * to locate the car, and sends "T" only after a success. It observes both the update request and
 * the locate manager from onCreateView to onDestroyView, and update() routes each callback on the
 * UI thread by its source. When SessionClass's push-clicked flag is set, each pending step or
 * callback only clears that flag and stops.
 */
package com.telvatix.feature.valetProtect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatix.activity.R;
import com.telvatix.activity.delegate.VehicleLocateManager;
import com.telvatix.activity.manager.VehicleLocateManagerDelegate;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.feature.currentLocation.CurrentLocationListener;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.feature.valetprotect.valetprotectupdate.ValetProtectUpdateResponse;
import com.prirelin.serviceslibrary.feature.vehiclelocate.VehicleLocatePollingResponse;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

public class ValetProtectServiceFragment extends BaseFragment implements
		DialogInterface.OnDismissListener, CurrentLocationListener, Observer {

	private final HtiLogger mLogger = new HtiLogger(
			ValetProtectServiceFragment.class);
	private SharedPreferences mValetProtectSettingsStore;
	private VehicleLocateManager mLocateManager = null;
	/**
	 * One request object is reused for every send, and update() reads its response back from this
	 * same field.
	 */
	private MbServiceRequest mVpUpdateGeoFence = new MbServiceRequest(ServiceLibraryConst.serviceName.VALET_PROTECT_UPDATE);

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mLocateManager = (VehicleLocateManager) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These preferences are read only in sendVpGeoFenceRequest, where missing keys fall back
		// to defaults.
		mValetProtectSettingsStore =getActivity().getSharedPreferences("ValetProtectSettingPrefs", getActivity().MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedState) {
		super.onCreateView(inflater, container, savedState);
		mLogger.verbose("OnCreateView");
		setHasOptionsMenu(true);

		mLogger.verbose("Unregestering the CallBack Listeners");
		// These registrations pair with the removals in onDestroyView, so callbacks are taken only
		// while the view exists.
		mVpUpdateGeoFence.addObserver(this);
		mLocateManager.registerListener(this);

		return inflater.inflate(R.layout.valet_protect_progress, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Called from onViewCreated so the request starts once the progress layout exists. It runs
		// again whenever the view is recreated.
		updateValetProtectGeoFenceStatus();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mLogger.verbose("Regestering the CallBack Listeners");
		mVpUpdateGeoFence.deleteObserver(this);
		mLocateManager.unRegisterListener(this);
	}

	private void updateValetProtectGeoFenceStatus() {

		boolean currentStatus_ON = SessionClass.ValetProtect.isCurrentStatusOn();
		mLogger.debug("Valet Protect Status : is Valet Protect Turned On : "+ currentStatus_ON);

		/** Turn Off Request **/
		if (currentStatus_ON) {

			mLogger.info("Turn OFF Request");
			SessionClass.setPushClicked(false);
			launchProgressDialog(getResources().getString(R.string.sending_request));
			// Any value other than "T", compared case-insensitively, becomes "unarmed" in
			// sendVpGeoFenceRequest.
			sendVpGeoFenceRequest("F");

		/** Turn On Request **/
		}else {

			mLogger.info("Turn ON Request");
			if (mLocateManager.isLocated()) {

				SessionClass.setPushClicked(false);
				launchProgressDialog(getResources().getString(R.string.vp_request_2));
				sendVpGeoFenceRequest("T");

			} else {

				SessionClass.setPushClicked(false);

				// If the progress dialog is dismissed while the locate manager is still searching,
				// checkAndClearBackStack is called. Once the search has finished, dismissing it
				// does nothing here.
				DialogInterface.OnDismissListener popUpIfSearchingDismissListener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (mLocateManager.isSearching()) {
							checkAndClearBackStack();
						}
					}
				};

				launchProgressDialog(getResources().getString(R.string.vp_request_1), popUpIfSearchingDismissListener, true);

				searchVehicleLocation();
			}

		}
	}

	/**
	 * Send Geo fence request for turning On or turning Off
	 * 
	 * @param statusToSwitch - value passed to service for turning on/off valet protect feature
	 */
	private void sendVpGeoFenceRequest(String statusToSwitch) {

		// Example: "t" gives turnOn true and valetStatus "armed", while "F" gives "unarmed" and
		// the turn-off analytics label.
		boolean turnOn = statusToSwitch.equalsIgnoreCase("T");
		String valetStatus = "";
		if (turnOn) {
			
			AnalyticsTracker.getInstance(getActivity())
			.sendEvent(getString(R.string.category_valet_protect), getString(R.string.action_button_press),getString(R.string.label_turnon));

			valetStatus = "armed";
		}
		else {
			AnalyticsTracker.getInstance(getActivity())
			.sendEvent(getString(R.string.category_valet_protect), getString(R.string.action_button_press),getString(R.string.label_turnoff));
			
			valetStatus = "unarmed";
		}


		// Absent keys give "noGeofenceIgnitionTrigger", a radius of "1.0" and a boundary type of
		// "InToOut".
		String ignitionTrigger = mValetProtectSettingsStore.getString(
				"IgnitionTrigger",
				"noGeofenceIgnitionTrigger");

		String radius = mValetProtectSettingsStore.getString(
				"Radius","1.0");

		String boundaryType = mValetProtectSettingsStore.getString(
				"BoundaryType","InToOut");

		// The geofence is built around the phone's current coordinates from
		// getCurrentLatitude/getCurrentLongitude, not the vehicle's.
		mVpUpdateGeoFence.setReqBody(MbServiceRequestParams.getBody(
				ServiceLibraryConst.serviceName.VALET_PROTECT_UPDATE, valetStatus, ignitionTrigger,
				radius, getCurrentLatitude(), getCurrentLongitude(),
				boundaryType));

		mVpUpdateGeoFence.execute();

	}

	private void searchVehicleLocation() {
		// A search already in progress is not restarted, so no second current-location listener is
		// added.
		if (!mLocateManager.isSearching()) {
			addCurrentLocationListener(this);
			checkAndActivateVehicleLocate();
		}
	}

	private void showValetProtectFailed() {
		// With the push-clicked flag set, this only clears the flag, and no failure screen is
		// shown.
		if (SessionClass.isPushClicked()) {
			SessionClass.setPushClicked(false);
		} else {
			dismissProgressDialog();
			removeFragment();
			mLogger.verbose("THE VALET PROTECT HAS FAILED");
			ValetProtectUnSuccessfulFragment valetProtectUnSuccessfulFragment = new ValetProtectUnSuccessfulFragment();
			final Bundle args = new Bundle();
			args.putString("ExtraFrom", "CreateValetProtect");
			valetProtectUnSuccessfulFragment.setArguments(args);
			valetProtectUnSuccessfulFragment.setShowHomeTabOnBackPressed(false);
			addFragment(valetProtectUnSuccessfulFragment, "tag_valet_protect_unsuccessful_fragment");
		}
	}

	private void updateDialogAndSendGeoFenceRequest() {
		if (SessionClass.isPushClicked()) {
			SessionClass.setPushClicked(false);
		} else {
			// Activity.runOnUiThread runs the task at once when already on the UI thread, as it is
			// when called from update().
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLogger.verbose("THE VALET PROTECT PART1 IS SUCCESS");
					// The progress text switches to the second stage without closing the dialog,
					// then the "T" request is sent.
					updateProgressDialog(getResources().getString(R.string.vp_request_2),false);
					sendVpGeoFenceRequest("T");
				}
			});
		}
	}

	// =====================================================================
	// START: CurrentLocationListener
	// =====================================================================
	@Override
	public void onCurrentLocationFailed() {

		try {
			// Unregistering sits in a try block so that an exception there cannot stop the failure
			// handling below.
			removeCurrentLocationListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Dismissed here as well, so the dialog closes even when showValetProtectFailed only
		// clears the push-clicked flag.
		dismissProgressDialog();
		showValetProtectFailed();

	}

	@Override
	public void onCurrentLocationSuccess() {

		try {
			removeCurrentLocationListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The phone's location was what searchVehicleLocation waited for; now the car is located.
		mLocateManager.sendVehicleLocationRequest();
	}
	// =====================================================================
	// END: CurrentLocationListener
	// =====================================================================

	// =====================================================================
	// START: Service response callbacks
	// =====================================================================
	@Override
	public void update(final Observable observable, final Object data) {
		// All work is posted to the UI thread because every branch shows dialogs or changes
		// fragments.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SessionClass.isPushClicked()) {
					SessionClass.setPushClicked(false);
				} else {
					// Service and locate callbacks share this method, told apart by the
					// observable's type. data is a status string for a ServiceModel and a
					// VehicleLocation for the locate manager.
					if(observable instanceof ServiceModel){
						dismissProgressDialog();
						String status = (String) data;
						ServiceModel serviceModel = (ServiceModel) observable;
						ServiceLibraryConst.serviceName serviceName = serviceModel.getServiceName();

						switch (serviceName) {

						case VALET_PROTECT_UPDATE:
							ValetProtectUpdateResponse vpGeoFenceResponse = (ValetProtectUpdateResponse) mVpUpdateGeoFence.getResponse();
							onGeoFenceResponseReceived(serviceModel,vpGeoFenceResponse, status);
							break;

							default:
								break;

						}

					}else if(observable instanceof VehicleLocateManager){

						// Maps the status text to a code: success 0, failure 1, network error 2,
						// server error 3 and timeout 4, while any other text leaves -1. Codes 2,
						// 3, 4 and -1 all go to the default network-failure dialog.
						int resultCode = -1;
						VehicleLocateManagerDelegate.VehicleLocation location = (VehicleLocateManagerDelegate.VehicleLocation) data;
						String status = location.getStatus();
						switch (status) {
						case "Response Success":
							resultCode = 0;
							break;
						case "Response Failure":
							resultCode = 1;
							break;
						case "Server error":
							resultCode = 3;
							break;
						case "Timeout":
							resultCode = 4;
							break;
						case "Network Error":
							resultCode = 2;
							break;
						}

						switch (resultCode) {
						case 0:
							updateDialogAndSendGeoFenceRequest();
							break;
						case 1:
							// A failure carrying a response with error "1008" gets its own message
							// dialog with closeListener. Any other error, or a missing response,
							// shows the failure screen.
							if(location.getResponse() != null){
								VehicleLocatePollingResponse locationResponse = location.getResponse();
								if (locationResponse.getError().equalsIgnoreCase("1008")) {
									dismissProgressDialog();
									launchCustomMessageDialog(getResources().getString(R.string.UNABLE_TO_LOCATE_DISTANCE_ERROR), getString(R.string.OK), closeListener,null,null);
								}else {
									showValetProtectFailed();
								}
							}else {
							  showValetProtectFailed();
							}
							break;
						default:
							dismissProgressDialog();
							// This fragment is passed as the last argument; it is an
							// OnDismissListener whose onDismiss calls removeFragment.
							launchCustomMessageDialog(getResources().getString(R.string.NETWORK_FAILURE),getString(R.string.OK), closeListener,null,ValetProtectServiceFragment.this);
							break;
						}
					}
				}
			}
		});
	}

	private void onGeoFenceResponseReceived(ServiceModel serviceModel,ValetProtectUpdateResponse vpGeoFenceResponse, String status) {
		switch (status) {
		case "Response Success":
			mLogger.verbose("THE VALETPROTECTSTATUS RESPONSE IS  SUCCESS.");
			// toggle derives the new status from the previous one. "T" shows the success dialog
			// that leads to the map, "F" shows the deactivated dialog, and any other value shows
			// the failure screen.
			String previousStatus = SessionClass.ValetProtect.getCurrentStatus();
			String currentStatus = SessionClass.ValetProtect.toggle(previousStatus);

			mLogger.debug("PREVIOUS GEOFENCE STATUS : "+ previousStatus);
			mLogger.debug("CURRENT GEOFENCE STATUS : "+ currentStatus);

			// The stored status changes only here, after a success response, so every other
			// outcome leaves it as it was.
			SessionClass.ValetProtect.setCurrentStatus(currentStatus);
			if (currentStatus.equals("T")) {
				launchCustomMessageDialog(getResources().getString(R.string.valet_protect_sucess),getString(R.string.OK), geoFenceSuccessDialogClickListener,null,ValetProtectServiceFragment.this);
			}else if(currentStatus.equals("F")){
				launchCustomMessageDialog(getResources().getString(R.string.valet_protect_deactivated),getString(R.string.OK), closeListener,null,ValetProtectServiceFragment.this);
			}else {
				showValetProtectFailed();
			}

			break;
		case "Response Failure":
			showValetProtectFailed();
			break;

		case "Server error":
			// A server error shows the security error dialog, built from the model's security
			// exception data.
			launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel(),ValetProtectServiceFragment.this);
			break;

		// Timeout, network error and any unrecognised status all share the network failure dialog.
		case "Timeout":
		case "Network Error":
		default:
			launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE),
					getString(R.string.OK), closeListener, null,ValetProtectServiceFragment.this);
			break;
		}
	}
	// =====================================================================
	// END: Service response callbacks
	// =====================================================================

	private View.OnClickListener geoFenceSuccessDialogClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// On OK in the success dialog, if Google Play Services is available the map screen
			// replaces this one. Otherwise the message dialog is replaced by an explanation
			// dialog.
			if (MBraceCommon.isGooglePlayServicesAvailable(getActivity())) {
				mLogger.info("Google PlayService is Available");

				removeFragment();

				// Clearing the dialog's dismiss listener before dismissMessageDialog stops that
				// dismissal from running a listener, such as this fragment's onDismiss, which
				// would call removeFragment a second time.
				if(mMessageDialogFragment != null){
					mMessageDialogFragment.setOnDismissListener(null);
				}
				
				dismissMessageDialog();
				
				Fragment fragment = new ValetProtectMapFragment();
				// The map fragment receives this fragment's own arguments unchanged.
				fragment.setArguments(getArguments());
				replaceFragment(fragment, "tag_valet_protect_map_fragment");
			}else {
				mLogger.info("Google PlayService is not Available");
				
				dismissMessageDialog();
				
				launchCustomMessageDialog(getResources().getString(R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE_MESSAGE),getString(R.string.OK), closeListener,null,ValetProtectServiceFragment.this);
			}

		}

	};

	@Override
	public void onDismiss(DialogInterface dialog) {
		// When a dialog that this fragment listens to is dismissed, the fragment is removed, which
		// ends the flow.
		removeFragment();

	}

}
