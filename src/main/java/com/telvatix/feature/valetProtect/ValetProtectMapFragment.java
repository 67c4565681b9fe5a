/*
 * Shows a map with two markers. One is the phone's position from
 * getCurrentLatitude/getCurrentLongitude; the other is the vehicle's position, read from the
 * hosting activity, which onAttach casts to VehicleLocateManager. Because onAttach runs before
 * onCreateView, the reference is ready when the vehicle coordinates are read, and an activity that
 * does not implement VehicleLocateManager makes that cast throw ClassCastException. Both
 * coordinate pairs arrive as strings, and a missing or unparsable pair puts its marker at 0,0. The
 * camera is centred on the vehicle marker at MBraceConstants.ZOOM_LEVEL, and the remaining
 * lifecycle overrides only log.
 */
package com.telvatix.feature.valetProtect;

import com.telvatix.common.MBraceConstants;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telvatix.activity.R;
import com.telvatix.activity.delegate.VehicleLocateManager;
import com.telvatix.baseClasses.BaseMapFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class ValetProtectMapFragment extends BaseMapFragment implements
		GoogleMap.OnMarkerClickListener {
	private final HtiLogger mLogger = new HtiLogger(ValetProtectMapFragment.class);
	private final String TAG = "ValetProtectMapFragment";
	/**
	 * latitude and longitude are reused. They first hold the phone's coordinates for the
	 * current-location marker and are then overwritten with the vehicle's.
	 */
	private Double latitude;
	private Double longitude;

	public ValetProtectMapFragment() {

	}

	private VehicleLocateManager mVehicleLocateManager = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mVehicleLocateManager = (VehicleLocateManager) activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLogger.verbose("OnCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		// root, viewType, mMapView and mMap come from BaseMapFragment. mMap must be non-null after
		// setupMapIfNeeded for the addMarker and moveCamera calls below to work.
		root = inflater.inflate(R.layout.fragment_map_new, container, false);
		setHasOptionsMenu(true);
		viewType = 0;
		
		AnalyticsTracker.getInstance(getActivity())
		.sendView(getString(R.string.view_map_valet_protect));

		mMapView = (MapView) root.findViewById(R.id.map);
		// A MapView needs its host's lifecycle calls forwarded to it, starting with onCreate and
		// the saved state.
		mMapView.onCreate(savedInstanceState);

		setupMapIfNeeded();

		getActivity().getSharedPreferences("ValetProtectSettingPrefs", 0);
		// Example: latitude "48.1" with longitude "abc" parses the latitude, then throws on the
		// longitude, so the catch resets both values to 0.0, not only the bad one.
		if (getCurrentLatitude() != null && getCurrentLongitude() != null) {

			try {
				latitude = Double.parseDouble(getCurrentLatitude());
				longitude = Double.parseDouble(getCurrentLongitude());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				latitude = 0.0;
				longitude = 0.0;
			}
		} else {
			latitude = 0.0;
			longitude = 0.0;
		}

		// LatLng keeps latitude within -90..90 and wraps longitude into -180..180, so out-of-range
		// parsed values do not throw here.
		LatLng currentPt = new LatLng(latitude, longitude);

		mMap.addMarker(new MarkerOptions().position(currentPt).icon(
				BitmapDescriptorFactory
						.fromResource(R.drawable.map_pin_current)).title(
				getString(R.string.current_location)));

		if (mVehicleLocateManager.getVehicleLatitude() != null
				&& mVehicleLocateManager.getVehicleLongitude() != null) {
			try {
				latitude = Double.parseDouble(mVehicleLocateManager.getVehicleLatitude());
				longitude = Double.parseDouble(mVehicleLocateManager.getVehicleLongitude());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				latitude = 0.0;
				longitude = 0.0;
			}

		}else {
			latitude = 0.0;
			longitude = 0.0;
		}
		mLogger.verbose("<-------------Latitude-------->  " + latitude);
		mLogger.verbose("<-------------Longitude-------->  " + longitude);

		LatLng vehiclePt = new LatLng(latitude, longitude);
		mMap.addMarker(new MarkerOptions().position(vehiclePt).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)).title(getString(R.string.vehicle_location)));
		// The camera moves at once, without animation, to the vehicle point, so a 0,0 fallback
		// centres the map on 0,0.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(vehiclePt, MBraceConstants.ZOOM_LEVEL));
		mMapView.invalidate();

		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		mLogger.info(TAG + " :::::: onStart ");
	}

	@Override
	public void onResume() {
		super.onResume();
		mLogger.info(TAG + " :::::: onResume ");
	}

	@Override
	public void onPause() {
		super.onPause();
		mLogger.info(TAG + " :::::: onPause ");
	}

	@Override
	public void onStop() {
		super.onStop();
		mLogger.info(TAG + " :::::: onStop ");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLogger.info(TAG + " :::::: onDestroy ");
	}

	

	@Override
	public boolean onMarkerClick(Marker marker) {

		// If this listener is registered on the map, returning false keeps the map's default
		// marker behaviour of centring on the marker and showing its title.
		return false;
	}

}
