// Stand-in for Google Play services base (not served by any registry): GoogleApiClient with its
// Builder and callback interfaces, only the members this app calls.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Client for the added APIs. connect() completes on the main looper: onConnected when an API was
 * added, otherwise onConnectionFailed.
 */
public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	/** Status code reported when no API was added. */
	private static final int API_UNAVAILABLE = 16;

	private final Context mContext;
	private final List<Api> mApis;
	private final List<ConnectionCallbacks> mConnectionCallbacks;
	private final List<OnConnectionFailedListener> mFailedListeners;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mConnecting;
	private boolean mConnected;

	private GoogleApiClient(Builder builder) {
		mContext = builder.mContext;
		mApis = new ArrayList<>(builder.mApis);
		mConnectionCallbacks = new ArrayList<>(builder.mConnectionCallbacks);
		mFailedListeners = new ArrayList<>(builder.mFailedListeners);
	}

	/** The context the client was built with; the API stand-ins read the device through it. */
	public Context getContext() {
		return mContext;
	}

	public void connect() {
		if (mConnected || mConnecting) {
			return;
		}
		mConnecting = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mConnecting) {
					// disconnect() came first
					return;
				}
				mConnecting = false;
				if (mApis.isEmpty()) {
					ConnectionResult result = new ConnectionResult(API_UNAVAILABLE, null);
					for (OnConnectionFailedListener listener : new ArrayList<>(mFailedListeners)) {
						listener.onConnectionFailed(result);
					}
				} else {
					mConnected = true;
					for (ConnectionCallbacks callbacks : new ArrayList<>(mConnectionCallbacks)) {
						callbacks.onConnected(null);
					}
				}
			}
		});
	}

	public void disconnect() {
		mConnecting = false;
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	public static final class Builder {

		private final Context mContext;
		private final List<Api> mApis = new ArrayList<>();
		private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();
		private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<>();

		public Builder(Context context) {
			mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		public Builder addApi(Api api) {
			mApis.add(api);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mConnectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mFailedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
