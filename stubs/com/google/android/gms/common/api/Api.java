// Stand-in for Google Play services base (not served by any registry): Api, the token passed to
// GoogleApiClient.Builder.addApi (e.g. LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {

	private final String mName;

	public Api(String name) {
		mName = name;
	}

	@Override
	public String toString() {
		return mName;
	}
}
