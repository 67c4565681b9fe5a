/*
 * Shows a map with two markers, one at the current position from getCurrentLatitude and
 * getCurrentLongitude and one at the destination passed in the arguments, then centres the camera
 * on the destination. Both positions arrive as strings and are parsed here. mMap, mMapView, root
 * and viewType are inherited from BaseMapFragment. mMap is cleared first and then used right after
 * setupMapIfNeeded, so that call is what supplies it. The remaining lifecycle overrides only log.
 */
package com.telvatix.feature.send2benz.searchDestination;

import com.telvatix.common.MBraceConstants;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseMapFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class SearchMapsFragment extends BaseMapFragment {

	private final String TAG = "SearchMapsFragment";

	private String mBusiness_name;

	private final HtiLogger mLogger = new HtiLogger(SearchMapsFragment.class);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");
		/* Initializing View and Setting up Google maps */
		mMap = null;
		root = inflater.inflate(R.layout.fragment_map_new, container, false);
		viewType = 0;
		AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_map_send2benz));
		setHasOptionsMenu(true);
		mMapView = (MapView) root.findViewById(R.id.map);
		/* Current car position, 0/0 when unknown */
		double latitude = 0;
		double longitude = 0;
		// A MapView needs its host's lifecycle calls forwarded, starting with onCreate and the
		// saved state, before the map is set up.
		mMapView.onCreate(savedInstanceState);
		setupMapIfNeeded();
		// If either current coordinate is missing or fails to parse, both are reset to 0. For
		// example, "48.7" and "abc" give a marker at 0,0.
		if (getCurrentLatitude() != null && getCurrentLongitude() != null) {
			try {

				latitude = Double.parseDouble(getCurrentLatitude());
				longitude = Double.parseDouble(getCurrentLongitude());
			} catch (NumberFormatException e) {

				e.printStackTrace();
				latitude = 0;
				longitude = 0;
			}
		}
		/* Marks the current car position on the Google Map */
		LatLng setLatitudeLongitude = new LatLng(latitude, longitude);
		mMap.addMarker(new MarkerOptions().position(setLatitudeLongitude).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_current))
				.title(getString(R.string.current_location)));

		Bundle bundle = getArguments();
		// getArguments is used without a null check, so this fragment has to be created with
		// arguments, as SearchDetailsFragment does.
		final String destinationLatitude = bundle.getString("latitude");
		final String destinationLongitude = bundle.getString("longitude");
		mBusiness_name = bundle.getString("name");
		mLogger.info("Latitude for SearchMapsActivity  :" + destinationLatitude);
		mLogger.info("Longitude for SearchMapsActivity  :" + destinationLongitude);
		mLogger.info("DealerName for SearchMapsActivity  :" + mBusiness_name);
		// Without both destination coordinates, no destination marker or camera move happens. Only
		// the could-not-load dialog is shown.
		if (destinationLatitude != null && destinationLongitude != null) {
			/**
			 * Mark the selected destination and center the map on it;
			 * values that fail to parse keep the car position
			 */
			double dealerLatitude = latitude;
			double dealerLongitude = longitude;
			// The two values parse in order. If the latitude parses but the longitude does not,
			// the car's longitude is kept: "48.7" and "x" with the car at 52.5,13.4 give
			// 48.7,13.4.
			try {
				dealerLatitude = Double.parseDouble(destinationLatitude);
				dealerLongitude = Double.parseDouble(destinationLongitude);
			} catch (NumberFormatException e) {

				e.printStackTrace();
			}
			LatLng dealerLatLng = new LatLng(dealerLatitude, dealerLongitude);
			mMap.addMarker(new MarkerOptions().position(dealerLatLng).title(mBusiness_name).snippet("")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));

			// Centres on the destination, not the car, at MBraceConstants.ZOOM_LEVEL.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dealerLatLng, MBraceConstants.ZOOM_LEVEL));
			mMapView.invalidate();
		} else {
			launchCustomMessageDialog(getResources().getString(R.string.couldnt_load), getString(R.string.OK), closePopBackListener, null);
		}

		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		mLogger.info("SearchMapsFragment :::::: onStart ");
	}

	@Override
	public void onResume() {
		super.onResume();
		mLogger.info("SearchMapsFragment :::::: onResume ");
	}

	@Override
	public void onPause() {
		super.onPause();
		mLogger.info("SearchMapsFragment :::::: onPause ");
	}

	@Override
	public void onStop() {
		super.onStop();
		mLogger.info("SearchMapsFragment :::::: onStop ");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLogger.info("SearchMapsFragment :::::: onDestroy ");

	}

}
