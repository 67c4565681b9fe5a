// Stand-in for Google Play services maps (not served by any registry): Marker, a copy of the
// MarkerOptions it was added with.
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng mPosition;
	private final String mTitle;
	private final String mSnippet;
	private final BitmapDescriptor mIcon;
	private boolean mInfoWindowShown;

	/** Made by GoogleMap.addMarker. */
	public Marker(MarkerOptions options) {
		mPosition = options.mPosition;
		mTitle = options.mTitle;
		mSnippet = options.mSnippet;
		mIcon = options.mIcon;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public void showInfoWindow() {
		mInfoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return mInfoWindowShown;
	}

	@Override
	public String toString() {
		return "Marker{position=" + mPosition + ", title=" + mTitle + ", snippet=" + mSnippet + ", icon=" + mIcon + "}";
	}
}
