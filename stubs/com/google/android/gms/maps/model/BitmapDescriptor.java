// Stand-in for Google Play services maps (not served by any registry): BitmapDescriptor, holding
// the drawable resource id it was made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final int mResourceId;

	BitmapDescriptor(int resourceId) {
		mResourceId = resourceId;
	}

	@Override
	public String toString() {
		return "BitmapDescriptor{resourceId=0x" + Integer.toHexString(mResourceId) + "}";
	}
}
