/*
 * Shows one dealer pin, and when available the user's current position, on a map whose view, map
 * and coordinates come from BaseMapFragment. onCreateView inflates the layout and passes the saved
 * state to the MapView. onResume then reads the dealer's coordinates and name from the fragment
 * arguments, adds the markers and centres the camera. If either coordinate argument is missing, it
 * shows an error dialog instead. The other lifecycle callbacks only log.
 */
package com.telvatix.feature.dealer;

import com.telvatix.common.MBraceConstants;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseMapFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class MapsFragment extends BaseMapFragment {

	@SuppressWarnings("unused")
	private final String TAG = MapsFragment.class.getSimpleName();
	private final HtiLogger mLogger = new HtiLogger(MapsFragment.class);
	private GoogleMap currentMap;
	private String mDealer_name;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");

		// Google Analytics
		AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_map_dealer));

		root = inflater.inflate(R.layout.fragment_map_new,
				container, false);

		mMapView = (MapView) root.findViewById(R.id.map);
		// MapView needs onCreate with the saved state before it can render, so it is called right
		// after inflation, before any later lifecycle step touches the view.
		mMapView.onCreate(savedInstanceState);
		viewType = 0;
		return root;
	}

	public void onStart() {
		super.onStart();
		mLogger.info("MapsFragment :::::: onStart ");
	}

	public void onResume() {
		super.onResume();
		mLogger.info("MapsFragment :::::: onResume ");

		// The view is looked up again from root on each resume, so the markers below go onto the
		// view inflated in onCreateView.
		mMapView = (MapView) root.findViewById(R.id.map);
		setHasOptionsMenu(true);
		// setupMapIfNeeded runs before mMap is used for the dealer marker and camera move below.
		setupMapIfNeeded();
		getResources().getDrawable(R.drawable.map_pin);

		// Coordinates arrive as strings in the arguments. Only null is checked below, so a
		// non-numeric value makes parseDouble throw NumberFormatException.
		String latitude = getArguments().getString("Latitude");
		String longitude = getArguments().getString("Longitude");
		mDealer_name = getArguments().getString("DealerName");

		// to check whether lat and long are null or to the proper values
		mLogger.verbose("latitude: " + latitude + " longitude: "
				+ longitude);
		if (latitude != null && longitude != null) {
			double lat = Double.parseDouble(latitude);
			double lng = Double.parseDouble(longitude);
			mLogger.verbose("latitude: " + latitude + " longitude: "
					+ longitude);
			LatLng pt = new LatLng(lat, lng);

			mMap.addMarker(new MarkerOptions()
					.position(pt)
					.title(mDealer_name)
					.snippet("")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_pin)));

			// Centres on the dealer pin at the shared zoom constant, so the dealer is in view when
			// the map appears.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pt, MBraceConstants.ZOOM_LEVEL));
			mMapView.invalidate();
			currentMap = mMapView.getMap();
			// The current-location pin goes on the map returned by the MapView, and only when the
			// base class supplies both current coordinates.
			if (getCurrentLatitude() != null && getCurrentLongitude() != null) {
				mLogger.info("Lat and Long value is null");
				LatLng currentLatLng = new LatLng(
						Double.parseDouble(getCurrentLatitude()),
						Double.parseDouble(getCurrentLongitude()));
				currentMap.addMarker(new MarkerOptions()
						.position(currentLatLng)
						.title(getString(R.string.current_location))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.map_pin_current)));
			}
			mMapView.invalidate();
		} else {
			this.launchCustomMessageDialog(getResources().getString(R.string.couldnt_load), getString(R.string.OK),
					closePopBackListener, null);
		}

	}

	public void onPause() {
		super.onPause();
		mLogger.info("MapsFragment :::::: onPause ");
	}

	public void onStop() {
		super.onStop();
		mLogger.info("MapsFragment :::::: onStop ");
	}

	public void onDestroy() {
		super.onDestroy();
		mLogger.info("MapsFragment :::::: onDestroy ");
	}

}
