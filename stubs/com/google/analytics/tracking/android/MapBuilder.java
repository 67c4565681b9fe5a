// Stand-in for Google Analytics for Android v3 (not a Maven artifact): MapBuilder, the hit
// factories this app calls. A hit is a map of measurement parameters.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> mMap = new HashMap<>();

	private MapBuilder() {
	}

	public static MapBuilder createAppView() {
		return new MapBuilder().put("&t", "appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().put("&t", "event").put("&ec", category).put("&ea", action)
				.put("&el", label).put("&ev", value == null ? null : value.toString());
	}

	private MapBuilder put(String key, String value) {
		if (value != null) {
			mMap.put(key, value);
		}
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<>(mMap);
	}
}
