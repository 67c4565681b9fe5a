// Stand-in for Google Play services location (not served by any registry): LocationRequest, only
// the members this app calls. FusedLocationProviderApi reads the values.
package com.google.android.gms.location;

import android.os.SystemClock;

public final class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	int mPriority = PRIORITY_HIGH_ACCURACY;
	long mInterval = 3600000L;
	long mFastestInterval = 600000L;
	/** Elapsed-realtime ms after which no more updates are delivered. */
	long mExpireAt = Long.MAX_VALUE;
	int mNumUpdates = Integer.MAX_VALUE;

	private LocationRequest() {
	}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		mPriority = priority;
		return this;
	}

	public LocationRequest setInterval(long millis) {
		mInterval = millis;
		if (mFastestInterval > millis) {
			mFastestInterval = millis;
		}
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		mFastestInterval = millis;
		return this;
	}

	public LocationRequest setExpirationDuration(long millis) {
		long now = SystemClock.elapsedRealtime();
		mExpireAt = millis > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + millis;
		return this;
	}

	public LocationRequest setNumUpdates(int numUpdates) {
		mNumUpdates = numUpdates;
		return this;
	}
}
