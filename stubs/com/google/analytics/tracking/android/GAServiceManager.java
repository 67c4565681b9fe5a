// Stand-in for Google Analytics for Android v3 (not a Maven artifact): GAServiceManager. Hits are
// never queued, so the dispatch period is only kept.
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static GAServiceManager sInstance;

	private int mDispatchPeriodSeconds;

	private GAServiceManager() {
	}

	public static synchronized GAServiceManager getInstance() {
		if (sInstance == null) {
			sInstance = new GAServiceManager();
		}
		return sInstance;
	}

	public void setLocalDispatchPeriod(int seconds) {
		mDispatchPeriodSeconds = seconds;
	}
}
