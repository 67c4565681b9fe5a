// Stand-in for Google Play services maps (not served by any registry): CameraUpdate, made by
// CameraUpdateFactory: a target and zoom, or bounds with view size and padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	final LatLng mTarget;
	final float mZoom;
	final LatLngBounds mBounds;
	final int mWidth;
	final int mHeight;
	final int mPadding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
		mTarget = target;
		mZoom = zoom;
		mBounds = bounds;
		mWidth = width;
		mHeight = height;
		mPadding = padding;
	}
}
