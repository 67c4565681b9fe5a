// Stand-in for Google Play services maps (not served by any registry): CameraUpdateFactory, the
// factories this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom, null, 0, 0, 0);
	}

	/** The target is the centre of the bounds; the zoom is left to the map. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return new CameraUpdate(bounds.getCenter(), Float.NaN, bounds, width, height, padding);
	}
}
