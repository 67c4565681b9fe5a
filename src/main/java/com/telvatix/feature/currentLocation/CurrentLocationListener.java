/*
 * Callback contract for a current-location request: exactly one of the two methods is invoked when
 * a lookup succeeds or fails.
 */
package com.telvatix.feature.currentLocation;

public interface CurrentLocationListener {

	void onCurrentLocationSuccess();
	void onCurrentLocationFailed();
}
