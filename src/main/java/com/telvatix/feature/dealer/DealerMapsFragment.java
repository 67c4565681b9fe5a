/*
 * Shows the current location and one dealer, named and located by fragment arguments, on a map,
 * with the camera centred on the dealer at a fixed zoom. When any argument is missing, only the
 * current-location marker is drawn and an error dialog is shown.
 */
package com.telvatix.feature.dealer;

import com.telvatix.common.MBraceConstants;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseMapFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class DealerMapsFragment extends BaseMapFragment 
{
	private final HtiLogger mLogger =  new HtiLogger(DealerMapsFragment.class);
 private final String TAG = DealerMapsFragment.class.getSimpleName();
private String mDealerName;
private TextView mTxtView;

	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container,Bundle savedInstanceState)
	{
		mLogger.verbose("OnCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		
		setHasOptionsMenu(true);
		
		  AnalyticsTracker mTracker = AnalyticsTracker.getInstance(getActivity());
            mTracker.sendView(getString(R.string.view_map_dealer));
		
        root = inflater.inflate(R.layout.fragment_map_new, container, false);
	    mMapView = (MapView) root.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        setupMapIfNeeded();

    	// Defaults keep the current-location marker drawable. With no location, or an unparsable
    	// one, it sits at 0,0.
    	double latitude=0;
    	double longitude=0;
    	if(null!=getCurrentLatitude() && null!=getCurrentLongitude()) {

			try {
                latitude = Double.parseDouble(getCurrentLatitude());
                longitude = Double.parseDouble(getCurrentLongitude());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                latitude = 0;
                longitude = 0;
            }
		}

		LatLng pt0 = new LatLng(latitude, longitude);
		mMap.addMarker(new MarkerOptions()
				.position(pt0)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_current))
				.title(getString(R.string.current_location)));
		
		// Assumes arguments were set; the keys "latitude", "longitude" and "name" must all be
		// present for the dealer to be drawn.
		Bundle bundle = this.getArguments();
		String dealerLatitude = bundle.getString("latitude");		
		String dealerLongitude = bundle.getString("longitude");
		mDealerName = bundle.getString("name");

		// Any missing key shows the couldnt_load dialog and leaves the camera unmoved.
		if(null==dealerLatitude|| null==dealerLongitude||null==mDealerName) {
			launchCustomMessageDialog(getResources().getString(R.string.couldnt_load),
					getString(R.string.OK),
					null,null);
		} else {
			// A present but non-numeric coordinate throws NumberFormatException here, because this
			// parse has no try block.
			latitude = Double.parseDouble(dealerLatitude);
			longitude = Double.parseDouble(dealerLongitude);

			LatLng pt1 = new LatLng(latitude, longitude);
			mMap.addMarker(new MarkerOptions()
					.position(pt1)
					.title(mDealerName)
					.snippet("")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));
			// The camera centres on the dealer, not the current location, at
			// MBraceConstants.ZOOM_LEVEL.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pt1, MBraceConstants.ZOOM_LEVEL));
			mMapView.invalidate();
		}

        return root;
	}
	
	
	
	/**
	 * These lifecycle overrides only log after calling super.
	 */
	@Override
	public void onStart() 
	{
		super.onStart();
		mLogger.info("DealerMapsFragment :::::: onStart ");
	}




	@Override
	public void onResume()
	{
		super.onResume();
		mLogger.info("DealerMapsFragment :::::: onResume ");
	}
	@Override
	public void onPause() 
	{
		super.onPause();
		mLogger.info("DealerMapsFragment :::::: onPause ");
	}
	@Override
	public void onStop()
	{
		super.onStop();
		mLogger.info("DealerMapsFragment :::::: onStop ");
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mLogger.info("DealerMapsFragment :::::: onDestroy ");
	}
	
}
