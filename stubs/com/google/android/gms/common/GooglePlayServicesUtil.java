// Stand-in for Google Play services base (not served by any registry): GooglePlayServicesUtil,
// only the member this app calls.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	/**
	 * The stand-ins in this source root need no installed Play services, so they are always
	 * available.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
