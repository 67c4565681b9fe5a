// Stand-in for Google Analytics for Android v3 (not a Maven artifact): Tracker. It keeps the
// values set on it and sends nothing.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final Map<String, String> mParams = new HashMap<>();

	Tracker() {
	}

	public void set(String key, String value) {
		mParams.put(key, value);
	}

	/** Sends nothing. */
	public void send(Map<String, String> params) {
	}
}
