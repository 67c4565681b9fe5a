// Stand-in for Google Play services maps (not served by any registry): GoogleMap. It keeps the
// markers, camera, map type, UI settings, listeners and info window adapter it is given.
// getMarkers() is an addition so tests can read the markers back.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> mMarkers = new ArrayList<>();
	private final UiSettings mUiSettings = new UiSettings();
	private int mMapType = MAP_TYPE_NORMAL;
	private CameraUpdate mCamera;
	private InfoWindowAdapter mInfoWindowAdapter;
	private OnMarkerClickListener mOnMarkerClickListener;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		mMarkers.add(marker);
		return marker;
	}

	/** Stand-in addition: the markers added so far, in order. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(mMarkers);
	}

	public Projection getProjection() {
		return mCamera == null ? new Projection(null, 0) : new Projection(mCamera.mTarget, mCamera.mZoom);
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		mCamera = update;
	}

	public void setMapType(int type) {
		mMapType = type;
	}

	public int getMapType() {
		return mMapType;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		mInfoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mOnMarkerClickListener = listener;
	}
}
