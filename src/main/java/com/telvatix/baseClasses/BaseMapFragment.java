/*
 * Base fragment for map screens. It forwards lifecycle events to a MapView, configures the
 * GoogleMap taken from it, and lets the user switch between normal and satellite map types from
 * the options menu. root and mMapView must be set before the lifecycle methods run;
 * setupMapIfNeeded then gets the map and registers for marker clicks. onStop detaches the map's
 * frame layout from its wrapper, and onStart puts it back unless the inherited aboutMenuClicked
 * flag is set. The chosen map type lives in the static viewType, and setVisibleRegion fits the
 * camera to given bounds.
 */
package com.telvatix.baseClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.telvatix.activity.R;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.prirelin.ui.customView.mapMarkerLib.MapWrapperLayout;

/**
 * Base map fragment is used across the application to load the map fragment view.
 * 
 */
public class BaseMapFragment extends BaseFragment implements GoogleMap.OnMarkerClickListener, View.OnClickListener {
	protected static final int NORMAL_VIEW = 0;

	protected static final int SATELLITE_VIEW = 1;

	/**
	 * Static, so the selected map type is shared by every instance and outlives a single fragment;
	 * it starts as NORMAL_VIEW (0).
	 */
	protected static int viewType;

	private static HtiLogger mLogger = new HtiLogger(BaseMapFragment.class);

	private FrameLayout mFramelayout;

	protected MapView mMapView;
	protected GoogleMap mMap;

	protected View root;

	/**
	 * These menu item ids are separate from the view-type values; each menu shows only the item
	 * for the other map type.
	 */
	private static final int NORMAL_MAP_MENU_ITEM_ID = 1;
	private static final int SATELLITE_MAP_MENU_ITEM_ID = 2;

	/**
	 * Set in onStop once the frame layout is detached, so onStart only adds back a layout that was
	 * actually removed.
	 */
	private boolean mViewRemoved = false;

	@Override
	public void onResume() {
		super.onResume();
		// mMapView is not null-checked here, so it must be set before the fragment resumes; the
		// MapView needs these lifecycle calls forwarded to it.
		mMapView.onResume();
	}

	/**
	 * Setups map view
	 */
	protected void setupMapIfNeeded() {
		if (mMapView != null) {
			// getMap can return null, so setupMap runs only when a map was obtained.
			mMap = mMapView.getMap();
		} else {
			mLogger.info("mMapView is null");
		}

		if (mMap != null) {
			setupMap();
		} else {
			mLogger.info("mMap is null");
		}
	}

	/**
	 * Setups map
	 */
	private void setupMap() {
		// onPause and onDestroy clear this listener, so marker callbacks come back only through
		// another setupMapIfNeeded call.
		mMap.setOnMarkerClickListener(this);
		mMap.getUiSettings().setAllGesturesEnabled(true);
		mMap.getUiSettings().setMyLocationButtonEnabled(true);
		mMap.getUiSettings().setCompassEnabled(true);
		// Initializes the map instance
		MapsInitializer.initialize(getActivity());
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
		mLogger.info("::::: onPause");
		if (mMap != null) {
			mMap.setOnMarkerClickListener(null);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mLogger.info("::::: onStop");

		// Both views are looked up from root on each stop; mFramelayout keeps the removed layout
		// so that onStart can add the same instance back.
		MapWrapperLayout custormWrapper = (MapWrapperLayout) root.findViewById(R.id.map_relative_layout);
		mFramelayout = (FrameLayout) this.root.findViewById(R.id.framelayout_map);
		mLogger.info("::::: The frame layout that is being removed is :: mFramelayout");
		custormWrapper.removeView(mFramelayout);
		mViewRemoved = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		mLogger.info("::::: onStart");
		mLogger.info("::::: The frame layout that is being added is :: mFramelayout");

		MapWrapperLayout custormWrapper = (MapWrapperLayout) root.findViewById(R.id.map_relative_layout);

		// Otherwise the view will be removed even if clicking on the About
		// navigation menu
		if (mViewRemoved && !aboutMenuClicked) {
			mLogger.info("::::: The view has been removed in the onStop.");
			custormWrapper.addView(mFramelayout);
			aboutMenuClicked = false;
		}
	}

	@Override
	public void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
		if (mMap != null) {
			mMap.setOnMarkerClickListener(null);
		}
		// Clears the inherited mapFragment flag that onCreateView sets.
		mapFragment = false;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		mLogger.info(" on prepare options menu"); //$NON-NLS-1$
		// avoid making multiple copy off option items
		menu.clear();
		// Adds only the item that switches to the other map type, then inflates the shared menu
		// resource. An analytics event is sent on every prepare, and any other viewType value
		// leaves the menu empty.
		switch (viewType) {
		case NORMAL_VIEW:
			AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_menu), getString(R.string.action_button_press), getString(R.string.label_normal));
			mLogger.info(" Normal view menu"); //$NON-NLS-1$
			MenuItem itemSatellite = menu.add(Menu.NONE, SATELLITE_MAP_MENU_ITEM_ID, Menu.NONE, R.string.satellite);
			itemSatellite.setIcon(R.drawable.menu_about);
			getActivity().getMenuInflater().inflate(R.menu.menu, menu);
			break;
		case SATELLITE_VIEW:
			AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_menu), getString(R.string.action_button_press), getString(R.string.label_satellite));
			mLogger.info(" Satellite view menu"); //$NON-NLS-1$
			MenuItem itemNormal = menu.add(Menu.NONE, NORMAL_MAP_MENU_ITEM_ID, Menu.NONE, getString(R.string.normal));
			itemNormal.setIcon(R.drawable.menu_about);
			getActivity().getMenuInflater().inflate(R.menu.menu, menu);
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLogger.info("::::: onCreateView");
		mapFragment = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		mLogger.verbose("Item selected in  Menu");
		boolean handled = true;

		switch (item.getItemId()) {
		case NORMAL_MAP_MENU_ITEM_ID:
			viewType = NORMAL_VIEW;
			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// invalidateOptionsMenu exists from Honeycomb on. It makes the system call
			// onPrepareOptionsMenu again, so the toggle item swaps to the other map type.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				getActivity().invalidateOptionsMenu();
			break;

		case SATELLITE_MAP_MENU_ITEM_ID:
			mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			viewType = SATELLITE_VIEW;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getActivity().invalidateOptionsMenu();
			}
			break;

		default:
			// Unknown ids go to the superclass, and its answer is returned.
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	/**
	 * Returning false lets the map apply its default marker behaviour of centring on the marker
	 * and showing its info window.
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Let the default marker click behaviour happen
		return false;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * To obtain pixels from dp
	 * @param context
	 * @param dp
	 * @return required pixels
	 */
	public static int getPixelsFromDp(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 1.5 gives 15
		// + 0.5 = 15.5, which truncates to 15, and 3dp at 1.5 gives 4.5 + 0.5 = 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) ((dp * scale) + 0.5f);
	}

	/**
	 * Moves the camera to based on the map points.
	 * <p>
	 * Title bar height and bottom padding is manually set as a padding for
	 * perfect map movements
	 * </p>
	 * @param latLngBounds
	 *            latLngBounds
	 */
	protected void setVisibleRegion(LatLngBounds latLngBounds) {
		// Some devices do not have action bar and so null pointer is thrown
		if (getActivity() == null || getActivity().getActionBar() == null) {
			return;
		}
		// The action bar height is subtracted from the screen height so that the bounds fit the
		// area below the bar.
		int actionBarHeight = getActivity().getActionBar().getHeight();

		// To get map screen height and width
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// A padding for all around the visible region is given to get smooth movement of camera
		int padding_50DpInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				50f, metrics);

		try {
			// Uses the full screen width, the reduced height and a 50dp margin on each side; at
			// density 2 that margin is 100px.
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,
					metrics.widthPixels, metrics.heightPixels - actionBarHeight,
					padding_50DpInPx));
			mMapView.invalidate(); 
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// A failed move is only logged, and the camera stays where it was.
			mLogger.error("No lat lng points are added to the builder");
		}
	}
}
