// Stand-in for Google Play services maps (not served by any registry): UiSettings, the setters
// this app calls.
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean mAllGesturesEnabled = true;
	private boolean mMyLocationButtonEnabled = true;
	private boolean mCompassEnabled = true;

	UiSettings() {
	}

	public void setAllGesturesEnabled(boolean enabled) {
		mAllGesturesEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		mMyLocationButtonEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		mCompassEnabled = enabled;
	}
}
