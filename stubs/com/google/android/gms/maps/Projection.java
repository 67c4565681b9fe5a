// Stand-in for Google Play services maps (not served by any registry): Projection. The stand-in
// map draws nothing, so screen points are Web Mercator pixels of a 256 px world at the camera's
// zoom, with the camera target at the origin.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

	private final LatLng mTarget;
	private final float mZoom;

	Projection(LatLng target, float zoom) {
		mTarget = target;
		mZoom = zoom;
	}

	public Point toScreenLocation(LatLng location) {
		double scale = 256 * Math.pow(2, mZoom);
		double x = worldX(location) - (mTarget == null ? 0 : worldX(mTarget));
		double y = worldY(location) - (mTarget == null ? 0 : worldY(mTarget));
		return new Point((int) Math.round(x * scale), (int) Math.round(y * scale));
	}

	private static double worldX(LatLng location) {
		return (location.longitude + 180) / 360;
	}

	private static double worldY(LatLng location) {
		double sin = Math.sin(Math.toRadians(location.latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
