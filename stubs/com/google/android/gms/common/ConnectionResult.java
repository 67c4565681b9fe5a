// Stand-in for Google Play services base (not served by any registry): ConnectionResult, only the
// members this app calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * Outcome of a connection attempt. A resolution exists only when a PendingIntent was given.
 */
public final class ConnectionResult {

	public static final int SUCCESS = 0;

	private final int mStatusCode;
	private final PendingIntent mResolution;

	public ConnectionResult(int statusCode, PendingIntent resolution) {
		mStatusCode = statusCode;
		mResolution = resolution;
	}

	public boolean hasResolution() {
		return mStatusCode != SUCCESS && mResolution != null;
	}

	/**
	 * Starts the resolution intent on the activity; does nothing without one.
	 */
	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		if (hasResolution()) {
			activity.startIntentSenderForResult(mResolution.getIntentSender(), requestCode, null, 0, 0, 0);
		}
	}
}
