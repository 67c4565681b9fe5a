/*
 * Runs a vehicle-locate flow and hands a valid position to a map screen. The host activity is cast
 * to VehicleLocateManager in onAttach. The fragment registers as its Observer in onCreateView and
 * unregisters in onDestroyView. After the view exists, a chain of checks either shows an error
 * dialog, opens the map for an already known location, or shows a cancellable progress dialog and
 * starts a search. Results come back through update(), which moves to the UI thread and maps each
 * status string to the map, an error dialog or a help prompt. Under MenuActivity it also listens
 * for the phone's location, and on success asks the activity to send the vehicle request.
 */
package com.telvatix.feature.locateVehicle;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.activity.delegate.VehicleLocateManager;
import com.telvatix.activity.manager.VehicleLocateManagerDelegate;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.feature.currentLocation.CurrentLocationListener;
import com.telvatix.feature.currentLocation.LocationClientService;
import com.telvatix.mb.dialog.CustomYesNoDialog;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.prirelin.serviceslibrary.feature.vehiclelocate.VehicleLocatePollingResponse;

import java.util.Observable;
import java.util.Observer;

/**
 * Locates the vehicle and shows its position on a map.
 */
public class NewVehicleLocateFragment extends BaseFragment implements DialogInterface.OnDismissListener, Observer, CurrentLocationListener {


    private final HtiLogger mLogger = new HtiLogger(NewVehicleLocateFragment.class);

    /**
     * Set in onAttach by casting the host activity, so every host must implement
     * VehicleLocateManager; all locate state (located, searching, coordinates, cancel) is read
     * from here.
     */
    private VehicleLocateManager mLocationManager = null;
    /**
     * Taken from MenuActivity in onCreateView; it is used only to choose between adding the
     * phone-location listener and asking the activity to bind the service.
     */
    private LocationClientService locationClientService;
    /**
     * Cached in onCreateView and used later for the locate sound and for the MenuActivity cast in
     * onCurrentLocationSuccess.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a VehicleLocateManager fails here with ClassCastException; this must
        // run before onCreateView, which registers the observer through this field.
        mLocationManager = (VehicleLocateManager) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Paired with the unregister in onDestroyView, so locate results reach this fragment only
        // while its view exists.
        registerVehicleLocationListener();

        mLogger.info("OnCreateView vehicle_locate_view");
        setHasOptionsMenu(true);

        mActivity = getActivity();

        // Only MenuActivity hosts get the phone-location hookup; other hosts skip it entirely.
        if (mActivity instanceof MenuActivity) {
            locationClientService = ((MenuActivity) mActivity).getLocationService();
            if (locationClientService != null) {
                // In the else branch the activity only binds the service and this fragment adds no
                // listener there.
                addCurrentLocationListener(this);
            } else {
                ((MenuActivity) mActivity).bindLocationService();
            }
        }

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.vehicle_locate_view, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status checks run once the view exists, so any dialog they open appears over this
        // screen.
        launchViewBasedOnStatus();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterVehicleLocationListener();
    }

    /**
     * Runs ordered checks (permission, GPS, Play services, network) and stops at the first failure
     * with a dialog; most of these dialogs get this fragment as dismiss listener, so closing them
     * clears the back stack via onDismiss.
     */
    public void launchViewBasedOnStatus(){
        mLogger.info("launchViewBasedOnStatus vehicle_locate_view");

        // Permission comes first; showLocationAlert receives this fragment as the dismiss listener
        // for the yes/no dialog.
        if (!MBPreferenceManager.getInstance().isLocationPermissionGranted()) {
            // will show location alert
            mLogger.info("onclick local dealers local permission not acquired :" + MBPreferenceManager.getInstance().isLocationPermissionGranted());
            showLocationAlert(this);
        } else if (!MBraceCommon.isGpsEnabled(getActivity().getApplicationContext())) {
            launchCustomMessageDialog(getResources().getString(
                    R.string.TURN_ON_GPS_NETWORK),
                    getString(R.string.OK), closeListener, this, this);
            // Google Play service is not available
        } else if (!MBraceCommon
                .isGooglePlayServicesAvailable(getActivity())) {
            launchCustomMessageDialog(
                    getString(R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE),
                    getString(R.string.OK), closeListener,
                    this, this);
            // Network is not Available
        } else if (!isNetworkAvailable()) {
            launchCustomMessageDialog(
                    getString(R.string.NETWORK_FAILURE),
                    getString(R.string.OK), closeListener, this,
                    this);
        } else {

            mLogger.info("NewLocateMapFragment isVehicleLocationRetrieved : "+mLocationManager.isLocated());
            //Check If vehicle location retrieved or not
            if (mLocationManager.isLocated()) {
                showVehicleLocationMap();
            }else{
                // On dismissal of the progress dialog, the back stack is cleared only if the
                // manager still reports a search in progress; otherwise the fragment is left in
                // place.
                DialogInterface.OnDismissListener popUpIfSearchingDismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(mLocationManager.isSearching()){
                            checkAndClearBackStack();
                        }
                    }
                };
                launchProgressDialogBtn(getResources().getString(R.string.locate_vehicle), mCancelSearchingLocation,popUpIfSearchingDismissListener);

                // No second search is started while one is running; the progress dialog is still
                // shown so the user sees the ongoing search.
                if(!mLocationManager.isSearching()){
                    checkAndActivateVehicleLocate();
                }
            }
        }
    }



    @Override
    public void showLocationAlert(DialogInterface.OnDismissListener listener) {
        launchCustomYesNoDialog(
                getString(R.string.OK),
                getString(R.string.dont_allow),
                getString(R.string.use_current_location), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Button myButton = (Button) v;
                        if (myButton.getTag().toString().equals(CustomYesNoDialog.YES_BUTTON)) {
                            mLogger.info(" locaton alert ok button clicked");
                            // The dismiss listener is cleared before dismissing, so this dismissal
                            // does not fire onDismiss and clear the back stack before the checks
                            // are re-run.
                            mYesNoDialogFragment.setOnDismissListener(null);
                            dismissYesNoDailog();
                            locationPermissionUpdate();
                        } else {
                            // Here the dismiss listener is kept, so closing the dialog runs the
                            // listener passed in, which is this fragment's back-stack clearing;
                            // locationPermissionDenied itself does nothing.
                            dismissYesNoDailog();
                            locationPermissionDenied();
                        }
                    }
                },listener);
    }


    /**
     * Updates the location permission and relaunches the view.
     */
    @Override
    protected void locationPermissionUpdate() {
        super.locationPermissionUpdate();
        // Restarts the whole check chain, so after permission the GPS, Play services and network
        // checks apply in turn.
        launchViewBasedOnStatus();
    }

    @Override
    protected void locationPermissionDenied() {
    }

    /**
     * Open show vehicle location on map
     */
    private void showVehicleLocationMap() {
        String latitude = mLocationManager.getVehicleLatitude();
        String longitude = mLocationManager.getVehicleLongitude();
        // While SessionClass reports a push click the method does nothing, leaving any progress
        // dialog on screen.
        if (!SessionClass.isPushClicked()) {
            dismissProgressDialogBtn();
            if (!MBraceCommon.isGooglePlayServicesAvailable(getActivity()
                    .getApplicationContext())) {
                mLogger.info("Google PlayService is not Available");
                launchCustomMessageDialog(getResources().getString(
                        R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE_MESSAGE),
                        getString(R.string.OK), closeListener, null, this);
            } else {
                // The sound plays before the coordinates are validated, so it also plays when the
                // "couldn't load" dialog follows; each player releases itself on completion.
                MediaPlayer sound = MediaPlayer.create(mActivity, R.raw.dualding_locate);
                sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                sound.start();
                mLogger.info("Showing vehicle location on map");
                // Both values must be non-null, non-empty and parse to a nonzero number; for
                // example "0.0" and "77.5" fail because the latitude parses to 0.0. Parsing is
                // reached only after the length checks because && short-circuits.
                if (latitude != null && longitude != null
                        && latitude.length() > 0 && longitude.length() > 0
                        && Double.parseDouble(latitude) != 0.0
                        && Double.parseDouble(longitude) != 0.0) {
                    Fragment locateMapFragment = new  NewLocateMapFragment();
                    Bundle args = new Bundle();
                    // The coordinates are passed on unchanged as strings under the keys "latitude"
                    // and "longitude".
                    args.putString("latitude", latitude);
                    args.putString("longitude", longitude);
                    locateMapFragment.setArguments(args);
                    replaceFragment(locateMapFragment, "tag_locate_map_fragment");
                } else {
                    launchCustomMessageDialog(getResources().getString(
                            R.string.couldnt_load), getString(R.string.OK),
                            closeListener, this, this);
                    // The back stack is cleared right after the error dialog is launched, without
                    // waiting for its dismissal.
                    checkAndClearBackStack();
                }
            }
        }
    }


    public NewVehicleLocateFragment() {
    }


    /**
     * Cancel button of the progress dialog: the analytics event is always sent, but the search is
     * cancelled and the screen closed only when no push click is active.
     */
    private final View.OnClickListener mCancelSearchingLocation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_locate),
                    getString(R.string.action_button_press),
                    getString(R.string.label_cancel));

            if (!SessionClass.isPushClicked()) {
                mLocationManager.cancelSearch();
                mLogger.info("cancelled the vehicle locate request");
                dismissProgressDialogBtn();
                checkAndClearBackStack();
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Shared dismiss handler for most dialogs opened here; closing any of them leaves this
        // screen via checkAndClearBackStack.
        checkAndClearBackStack();
    }

    @Override
    public void onCurrentLocationFailed() {
        // Failure to get the phone's position ends the progress dialog and shows a message; the
        // listener is then removed and any exception from removal is only printed.
        dismissProgressDialogBtn();
        launchCustomMessageDialog(getString(R.string.UNABLE_TO_LOCATE_PHONE),
                getString(R.string.OK), closeListener, null, this);
        try {
            removeCurrentLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCurrentLocationSuccess() {
        /*
         * If the device type is not LCT, send the vehicle location request.
         * Else skip the request.
         */
        if (MBPreferenceManager.getInstance().getAssetDetailDataInstance() != null
                && MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType() != null
                && !MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType().equalsIgnoreCase("LCT")) {
            ((MenuActivity) mActivity).sendVehicleLocationRequest();
        }

        try {
            // The listener is removed after the first success, so one phone fix triggers at most
            // one vehicle request.
            removeCurrentLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void registerVehicleLocationListener() {
        mLocationManager.registerListener(this);
    }

    private void unregisterVehicleLocationListener() {
        mLocationManager.unRegisterListener(this);
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // Observer notifications may arrive off the main thread, so all dialog and fragment work
        // is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is closed for every notification, before the status is
                // examined.
                dismissProgressDialogBtn();

                // Only notifications from VehicleLocateManagerDelegate are handled; any other
                // observable only closes the progress dialog.
                if (observable instanceof VehicleLocateManagerDelegate) {
                    VehicleLocateManagerDelegate.VehicleLocation vehicleLocation = (VehicleLocateManagerDelegate.VehicleLocation) data;
                    String status = vehicleLocation.getStatus();
                    switch (status) {
                        case "Response Success":
                            // A success status still shows "couldn't load" unless the manager
                            // reports the vehicle as located.
                            if(mLocationManager.isLocated()){
                                mLogger.verbose("Vehicle Location Success. Show Map");
                                showVehicleLocationMap();
                            }else{
                                launchCustomMessageDialog(getResources().getString(R.string.couldnt_load), getString(R.string.OK),
                                        closeListener, NewVehicleLocateFragment.this, NewVehicleLocateFragment.this);
                            }
                            break;
                        case "Server error":
                            launchSecurityErrorMessageDialog(vehicleLocation.getSecurityExceptionModel(), NewVehicleLocateFragment.this);
                            break;
                        case "Response Failure":
                            if(vehicleLocation.getResponse() != null){
                                VehicleLocatePollingResponse vehiclePollingResponse = vehicleLocation.getResponse();
                                String error = vehiclePollingResponse.getError();
                                // Only error code "1008" gets the distance message; any other
                                // error, a null error or a missing response falls through to the
                                // help/cancel prompt.
                                if(error != null && error.equalsIgnoreCase("1008")){
                                    launchCustomMessageDialog(getResources()
                                                    .getString(R.string.UNABLE_TO_LOCATE_DISTANCE_ERROR),
                                            getString(R.string.OK), closeListener,
                                            NewVehicleLocateFragment.this, NewVehicleLocateFragment.this);
                                }else{
                                    launchCustomYesNoDialog(getString(R.string.help),
                                            getString(R.string.cancel),
                                            getString(R.string.UNABLE_TO_LOCATE_VEHICLE),
                                            onVehicleUnsuccessListener, NewVehicleLocateFragment.this);
                                }
                            }else{
                                launchCustomYesNoDialog( getString(R.string.help),
                                        getString(R.string.cancel),
                                        getString(R.string.UNABLE_TO_LOCATE_VEHICLE),
                                        onVehicleUnsuccessListener, NewVehicleLocateFragment.this);
                            }
                            break;
                        // "Network Error", "Timeout" and any unrecognised status all share the
                        // help/cancel prompt.
                        case "Network Error":
                        case "Timeout":
                        default:
                            launchCustomYesNoDialog( getString(R.string.help),
                                    getString(R.string.cancel),
                                    getString(R.string.UNABLE_TO_LOCATE_VEHICLE),
                                    onVehicleUnsuccessListener, NewVehicleLocateFragment.this);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Handles the help/cancel prompt shown after a failed locate.
     */
    private View.OnClickListener onVehicleUnsuccessListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button myButton = (Button) v;

            // A null tag or any non-yes button is treated as cancel, and only the dismissal
            // runs.
            if (myButton.getTag()!=null && myButton.getTag().toString().equals(CustomYesNoDialog.YES_BUTTON)) {
                if (mYesNoDialogFragment!= null){
                    // The dismiss listener is cleared so this dismissal does not clear the back
                    // stack before navigating to the help screen.
                    mYesNoDialogFragment.setOnDismissListener(null);
                }
                dismissYesNoDailog();
                // When attached to the home tab this fragment is removed first; either way it is
                // then replaced by the help screen.
                if(isAttachedToHomeTab()) {
                    removeFragment();
                }

                LocateHelpFragment locateHelpFragment = new LocateHelpFragment();
                replaceFragment(locateHelpFragment, "tag_locate_help_fragment");
            } else {
                // The dismiss listener is left in place, so cancelling clears the back stack
                // through onDismiss.
                dismissYesNoDailog();
            }
        }
    };
}
