/*
 * Shows a map with the phone's current location and the vehicle location. The current location
 * comes from getCurrentLatitude and getCurrentLongitude. The vehicle location comes from the
 * "latitude" and "longitude" arguments, and the camera is moved to the vehicle. The host activity
 * must implement VehicleLocateManager. Both refresh paths, the options item and the refresh
 * button, reset that manager, reset the location status to DEFAULT and clear the back stack before
 * opening a new locate fragment. A back-key listener on the root view returns to the home tab or
 * clears the back stack.
 */
package com.telvatix.feature.locateVehicle;

import com.telvatix.common.MBraceConstants;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.activity.delegate.VehicleLocateManager;
import com.telvatix.baseClasses.BaseMapFragment;
import com.telvatix.feature.currentLocation.LocationClientService;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;

/**
 * Shows the current location and the vehicle location on a map
 * 
 */
public class NewLocateMapFragment extends BaseMapFragment implements View.OnClickListener, View.OnKeyListener {
    /**
     * This item id is the one onOptionsItemSelected matches, so the value added to the menu and
     * the case label must stay the same.
     */
    private final static int REFRESH_MAP_MENU_ITEM_ID = 0x4;
    private static HtiLogger mLogger = new HtiLogger(NewLocateMapFragment.class);
    private final String TAG = "NewLocateMapFragment";
    private VehicleLocateManager mLocateManager = null;

    public NewLocateMapFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement VehicleLocateManager.
        // Both refresh paths use mLocateManager.
        mLocateManager = (VehicleLocateManager) (activity);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        mLogger.info(" on prepare options menu");
        super.onPrepareOptionsMenu(menu);
        // Adds the refresh item in group 0 with order 1, using the id handled in
        // onOptionsItemSelected.
        menu.add(0, REFRESH_MAP_MENU_ITEM_ID, 1, R.string.refresh).setIcon(R.drawable.menu_about);

    }

    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mLogger.verbose("Item selected in  Menu");
        boolean rc = false;
        switch (item.getItemId()) {
        case REFRESH_MAP_MENU_ITEM_ID: {
            // Returning true marks the item as handled, so the superclass does not see it.
            rc = true;
            AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_menu),
                    getString(R.string.action_button_press), getString(R.string.label_refresh));
            mLogger.info("Refresh btn is clicked");   
            mLocateManager.reset();
            LocationClientService.setCurrentLocationStatus(MBPreferenceManager.LocationClientStatus.DEFAULT);
            clearBackStack(getActivity().getSupportFragmentManager());
            // Unlike the refresh button, the menu refresh opens a new locate fragment only when
            // remote start support is not "true". When tabs are enabled, the cleared stack is left
            // as it is.
            if (!getRemoteStartSupport().equalsIgnoreCase("true")) {
                NewVehicleLocateFragment vehicleLocateFragment = new NewVehicleLocateFragment();              
                replaceFragment(vehicleLocateFragment, "tag_vehicle_locate_fragment");
            }             

            break;
        }
        default:
            rc = super.onOptionsItemSelected(item);
            break;
        }
        return rc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLogger.verbose("OnCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_map_locate));
        setHasOptionsMenu(true);
        viewType = 0;
        root = inflater.inflate(R.layout.fragment_map_new, container, false);
        mMapView = (MapView) root.findViewById(R.id.map);
        // MapView needs the host's lifecycle calls forwarded to it, starting with onCreate, before
        // the map is used. mMap is used below, so setupMapIfNeeded must leave it set.
        mMapView.onCreate(savedInstanceState);
        setupMapIfNeeded();

		// If either value is null, or either fails to parse, both coordinates end up at 0.0. For
		// example, "12.5" and "abc" set the latitude to 12.5, then the exception resets it to 0.0.
		// This keeps the pair from being half-parsed.
		double currentLatitude = 0.0;
		double currentLongitude = 0.0;
		if (getCurrentLatitude() != null && getCurrentLongitude() != null) {
			try {
				currentLatitude = Double.parseDouble(getCurrentLatitude());
				currentLongitude = Double.parseDouble(getCurrentLongitude());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				currentLatitude = 0.0;
				currentLongitude = 0.0;
			}
		}
        // The current-location marker is always added, even at (0.0, 0.0) when no usable values
        // exist.
        LatLng pt = new LatLng(currentLatitude, currentLongitude);
        mMap.addMarker(new MarkerOptions().position(pt)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_current))
                .title(getString(R.string.current_location)));

		// Unparseable vehicle coordinates fall back to the current location values
		double vehicleLatitude = currentLatitude;
		double vehicleLongitude = currentLongitude;

		// The fragment must be created with an arguments bundle. Without one, getArguments returns
		// null and the next line throws.
		Bundle bundle = getArguments();
		String latitude = bundle.getString("latitude");
		String longitude = bundle.getString("longitude");

        // Both vehicle strings are needed. If either is missing, a "couldn't load" dialog is shown
        // instead, with no vehicle marker and no camera move.
        if ((latitude != null) && (longitude != null)) {
            try
            {
                vehicleLatitude = Double.parseDouble(latitude);
                vehicleLongitude = Double.parseDouble(longitude);

            } catch (NumberFormatException e) {
                e.printStackTrace();
                vehicleLatitude = currentLatitude;
                vehicleLongitude = currentLongitude;
            }

			// Setting Marker on Map
            MapsInitializer.initialize(getActivity().getApplicationContext());
            LatLng pt1 = new LatLng(vehicleLatitude, vehicleLongitude);
            mMap.addMarker(new MarkerOptions().position(pt1).title(getString(R.string.vehicle_location))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));

			// Moving CameraPosition to the vehicle location
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pt1, MBraceConstants.ZOOM_LEVEL));
        } else {
            launchCustomMessageDialog(getResources().getString(R.string.couldnt_load), getString(R.string.OK),
                    closePopBackListener, null);
        }

		mMapView.invalidate();

		// The root must be focusable and hold focus to receive key events. Without this, onKey
		// would never see the back key.
		root.setFocusableInTouchMode(true);
		root.requestFocus();
		root.setOnKeyListener(this);
        return root;

    }

    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		// The button refresh always opens a new locate fragment after clearing the stack, whatever
		// the remote start setting.
		case R.id.btn_fragment_map_new_refresh: {
            mLogger.info("Refresh btn is clicked");    
            mLocateManager.reset();
            LocationClientService.setCurrentLocationStatus(MBPreferenceManager.LocationClientStatus.DEFAULT);
            clearBackStack(getActivity().getSupportFragmentManager());            
            NewVehicleLocateFragment vehicleLocateFragment = new NewVehicleLocateFragment();              
            replaceFragment(vehicleLocateFragment, "tag_vehicle_locate_fragment");
			break;
		}
        }
        // The superclass handler runs after the switch for every clicked id, including refresh.
        super.onClick(v);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLogger.info("NewLocateMapFragment :::::: onStart ");
    }

    @Override
    public void onResume() {
        super.onResume();
        mLogger.info("NewLocateMapFragment :::::: onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
        mLogger.info("NewLocateMapFragment :::::: onPause ");
    }

    @Override
    public void onStop() {

        super.onStop();
        mLogger.info("NewLocateMapFragment :::::: onStop ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLogger.info("NewLocateMapFragment :::::: onDestroy ");
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		boolean status = false;

		// Only the back key's down event is handled. The up event and every other key return false
		// and continue through normal key handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

			// The cast to MenuActivity requires that host activity. Otherwise the back stack is
			// cleared, the same choice LocateHelpFragment makes on cancel.
			if (getRemoteStartSupport().equalsIgnoreCase("true")) { // case
				// when
				// tabs
				// are
				// enabled
				((MenuActivity) getActivity()).displayTab(TAB_HOME);
			} else {
				clearBackStack(getActivity().getSupportFragmentManager());
			}

			// Returning true consumes the back press, so the activity's own back handling does not
			// run as well.
			status = true;

		}
		return status;
	}

}
