// Stand-in for Google Play services location (not served by any registry): the fused location
// API. It hands on what android.location.LocationManager knows about the device.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * requestLocationUpdates first passes on the newest last known fix of the gps, network and fused
 * providers, then every LocationManager update of those providers, until removeLocationUpdates,
 * the request's update count or its expiration. Delivery is on the main looper.
 */
public class FusedLocationProviderApi {

	private static final String[] PROVIDERS = {
			LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused" };
	/** Status code when the client is not connected. */
	private static final int NOT_CONNECTED = 8;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, Forwarder> mForwarders = new HashMap<>();

	FusedLocationProviderApi() {
	}

	public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
			LocationListener listener) {
		if (!client.isConnected()) {
			return new PendingResult<>(new Status(NOT_CONNECTED));
		}
		stop(listener);
		LocationManager locationManager = (LocationManager) client.getContext()
				.getSystemService(Context.LOCATION_SERVICE);
		final Forwarder forwarder = new Forwarder(locationManager, request, listener);
		mForwarders.put(listener, forwarder);

		Location lastKnown = null;
		for (String provider : PROVIDERS) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
					lastKnown = location;
				}
				locationManager.requestLocationUpdates(provider, request.mInterval, 0f, forwarder,
						Looper.getMainLooper());
			} catch (IllegalArgumentException | SecurityException e) {
				// provider missing on this device, or no permission for it
			}
		}
		if (lastKnown != null) {
			final Location first = lastKnown;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					forwarder.onLocationChanged(first);
				}
			});
		}
		return new PendingResult<>(new Status(Status.SUCCESS));
	}

	public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		stop(listener);
		return new PendingResult<>(new Status(Status.SUCCESS));
	}

	private void stop(LocationListener listener) {
		Forwarder forwarder = mForwarders.remove(listener);
		if (forwarder != null) {
			forwarder.cancel();
		}
	}

	private final class Forwarder implements android.location.LocationListener {

		private final LocationManager mLocationManager;
		private final LocationRequest mRequest;
		private final LocationListener mListener;
		private int mRemaining;
		private boolean mActive = true;

		Forwarder(LocationManager locationManager, LocationRequest request, LocationListener listener) {
			mLocationManager = locationManager;
			mRequest = request;
			mListener = listener;
			mRemaining = request.mNumUpdates;
		}

		void cancel() {
			mActive = false;
			mLocationManager.removeUpdates(this);
		}

		@Override
		public void onLocationChanged(Location location) {
			if (!mActive) {
				return;
			}
			if (SystemClock.elapsedRealtime() >= mRequest.mExpireAt) {
				stop(mListener);
				return;
			}
			if (--mRemaining <= 0) {
				stop(mListener);
			}
			mListener.onLocationChanged(location);
		}
	}
}
