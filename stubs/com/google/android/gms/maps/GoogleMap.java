// Stand-in for Google Play services maps (not served by any registry): GoogleMap. It keeps the
// markers, camera, map type, UI settings, listeners and info window adapter it is given.
// getMarkers() and clickMarker() are additions so tests can read the markers back and tap one.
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

	/**
	 * Stand-in addition: a tap on the marker as the map handles it. The marker click listener
	 * comes first; unless it consumes the tap the marker's info window opens, drawn from the info
	 * window adapter (getInfoWindow, else getInfoContents) and measured and laid out as the map
	 * draws it. Returns that view, or null when the tap was consumed or there is no adapter view.
	 */
	public View clickMarker(Marker marker) {
		if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
			return null;
		}
		marker.showInfoWindow();
		if (mInfoWindowAdapter == null) {
			return null;
		}
		View window = mInfoWindowAdapter.getInfoWindow(marker);
		if (window == null) {
			window = mInfoWindowAdapter.getInfoContents(marker);
		}
		if (window != null) {
			int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			window.measure(unspecified, unspecified);
			window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
		}
		return window;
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
