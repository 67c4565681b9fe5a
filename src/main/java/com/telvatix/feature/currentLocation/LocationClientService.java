/*
 * Wraps the Google Play Services fused location client in a bound Service that obtains one current
 * position and reports it to registered CurrentLocationListener objects. The caller must call
 * initialize with a FragmentActivity first, since that builds the client, and then
 * enableLocationClient. Connecting triggers onConnected, which starts high-accuracy updates and
 * arms a Handler timeout. The second fix is stored as latitude and longitude strings in
 * MBPreferenceManager and the status is set to SUCCESS. If the timeout fires first, the status
 * becomes FAILURE and the client is disconnected. Status and coordinates live in preferences, so
 * the static accessors work without a service instance.
 */
package com.telvatix.feature.currentLocation;

import com.telvatix.common.MBraceConstants;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.telvatix.common.MBraceCommon;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.MBPreferenceManager.LocationClientStatus;
import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;

import java.util.ArrayList;

/**
 * Service wrapping the Google Play Services location client.
 */
public class LocationClientService extends Service implements LocationListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Static so that the static isGPSEnabled can reach it. It stays null until initialize has run
	 * on some instance.
	 */
	private static Context mContext = null;
	protected static LibraryLogger mLogger = LibraryLoggerFactory.getInstance(LocationClientService.class);
	private FragmentActivity mActivity;
	private LocationRequest mLocationRequest;
	private GoogleApiClient mLocationClient;
	/**
	 * Counts fixes since the last startPeriodicUpdates. It is reset there and again when a fix is
	 * accepted.
	 */
	private int countUpdates = 0;
	/**
	 * Returned from onBind so that a bound client can call getService and reach this instance
	 * directly.
	 */
	private final ServiceUpdateLocBinder mBinder = new ServiceUpdateLocBinder();
	/**
	 * Variable for storing various location listeners
	 */
	private ArrayList<CurrentLocationListener> mCurrentLocListeners = new ArrayList<>();
	/**
	 * Removals are queued here instead of applied at once, so a listener that unregisters from
	 * inside a callback does not change mCurrentLocListeners while it is being iterated.
	 */
	private ArrayList<CurrentLocationListener> mToRemoveLocListeners = new ArrayList<>();
	
	/**
	 * A Handler created without a Looper binds to the constructing thread, so the timeout runnable
	 * runs on that thread.
	 */
	private final Handler mLocationHandler = new Handler();
	/**
	 * The runnable acts only if no fix was accepted in time. It stops updates, records FAILURE,
	 * notifies every listener and disconnects, so a later request must reconnect through
	 * enableLocationClient or locationConnect.
	 */
	private final Runnable mLocationTimeoutCallBack = new Runnable() {

		@Override
		public void run() {
			if (getCurrentLocationStatus() != LocationClientStatus.SUCCESS) {
				mLogger.error("Current Location Timeout executed");
				stopPeriodicUpdates();
				setCurrentLocationStatus(LocationClientStatus.FAILURE);
				if (mCurrentLocListeners != null) {
					// Pruning before the loop skips listeners that unregistered earlier. Pruning
					// after it drops those that unregistered during their own callback.
					removeUnregisteredListener();
					for ( final CurrentLocationListener listener : mCurrentLocListeners) {
						listener.onCurrentLocationFailed();
					}
					removeUnregisteredListener();
				}
				disableLocationClient();

			}
		}
	};

	/**
	 * Throws ClassCastException unless the context is a FragmentActivity. The activity is kept for
	 * the resolution dialog in onConnectionFailed. The client is built with this service as every
	 * callback but is not connected here.
	 */
	public void initialize(final Context context) {
		mContext = context;
		mActivity = (FragmentActivity) context;
		mLocationClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
		setCurrentLocationStatus(LocationClientStatus.DEFAULT);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Reads only the system GPS provider setting, not the fused client. It needs mContext to have
	 * been set by initialize.
	 */
	public static boolean isGPSEnabled() {
		final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		return(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
	}
	
	 /**
	  * High accuracy, a fix every 1000 ms and never faster than 500 ms, expiring after 30000 ms or
	  * 5 fixes. Because success is taken at the second fix, up to three spare fixes remain.
	  */
	 private LocationRequest createLocationRequest() {
		 LocationRequest locationRequest = LocationRequest.create();
		 locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		 locationRequest.setInterval(1000);
		 locationRequest.setFastestInterval(500);
		 locationRequest.setExpirationDuration(30000);
		 locationRequest.setNumUpdates(5);
		 return locationRequest;
	 }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timeout is cancelled before disconnecting, so it cannot fire against a destroyed
		// service.
		removeLocationTimeout();
		disableLocationClient();
	}

	public void registerCurrentLocationListeners(final CurrentLocationListener listener) {
		// Duplicates are allowed, and a listener added twice is notified twice.
		mCurrentLocListeners.add(listener);
	}

	/**
	 * Only a listener that is currently registered is queued. The removal takes effect at the next
	 * notification, not immediately.
	 */
	public void unregisterCurrentLocationListeners(final CurrentLocationListener listener)
			throws UnsupportedOperationException {
		if (mCurrentLocListeners.contains(listener)) {
			mToRemoveLocListeners.add(listener);
		}
	}

	/**
	 * Starts location updates unless a request is already in progress
	 */
	public void initiateCurrentLocationRequest() {
		// Skipping when IN_PROGRESS avoids posting a second timeout and resetting countUpdates
		// mid-request.
		if (getCurrentLocationStatus() != LocationClientStatus.IN_PROGRESS) {
			startPeriodicUpdates();
		}
	}

	/**
	 * The steps run in order: mark IN_PROGRESS, reset the counter, arm the timeout, then request
	 * updates. It needs a connected client, which is why onConnected and the connected branch of
	 * locationConnect call it.
	 */
	public void startPeriodicUpdates() {
		mLogger.error("startPeriodicUpdates");
		setCurrentLocationStatus(LocationClientStatus.IN_PROGRESS);
		countUpdates = 0;
		// postDelayed takes milliseconds, so CURRENT_LOCATION_WAIT is the wait in ms.
		setLocationTimeOut(MBraceConstants.CURRENT_LOCATION_WAIT);
		final LocationRequest requestParams = createLocationRequest();
		LocationServices.FusedLocationApi
				.requestLocationUpdates(mLocationClient, requestParams, this)
				.setResultCallback(new ResultCallback<Status>() {

					@Override
					public void onResult(Status status) {
						// A failed request is only logged. The status stays IN_PROGRESS until the
						// timeout turns it into FAILURE.
						if (!status.isSuccess()) {
							mLogger.error("Unable to start updates of Current location");
						}
					}
				});

	}
	
	private void setLocationTimeOut(int timeoutInterval) {
		mLocationHandler.postDelayed(mLocationTimeoutCallBack, timeoutInterval);
	}

	private void removeLocationTimeout() {
		mLocationHandler.removeCallbacks(mLocationTimeoutCallBack);

	}
	
	private void removeUnregisteredListener() {
		if (mToRemoveLocListeners != null) {
			// removeAll drops every occurrence of each queued listener, including duplicates.
			mCurrentLocListeners.removeAll(mToRemoveLocListeners);
			mToRemoveLocListeners.clear();
		}
	}

	private void stopPeriodicUpdates() {
		mLogger.info("stopPeriodicUpdates");
		// Does nothing when the client is null or not connected.
		if (null != mLocationClient && mLocationClient.isConnected()) {
			LocationServices.FusedLocationApi
					.removeLocationUpdates(mLocationClient, this).setResultCallback(new ResultCallback<Status>() {

						@Override
						public void onResult(Status status) {
							if (!status.isSuccess()) {
								mLogger.error("Unable to remove updates of Current location");
							}
						}
					});
		}
	}

	@Override
	public void onLocationChanged(final Location loc) {
		mLogger.info("onLocationChanged");
		// Example: the first fix moves the count to 1 and is ignored. The second moves it to 2, is
		// stored, and the count returns to 0. Any fix arriving before removal takes effect starts
		// a new count.
		countUpdates++;
		// The second update is taken as the current location
		if (countUpdates == 2) {
			countUpdates = 0;
			setCurrentLocationStatus(LocationClientStatus.SUCCESS);
			// Coordinates are stored as decimal strings from String.valueOf and read back by
			// getCurrentLatitude and getCurrentLongitude.
			setCurrentLatitude(String.valueOf(loc.getLatitude()));
			setCurrentLongitude(String.valueOf(loc.getLongitude()));
			mLogger.info("Location client : current latitude " + getCurrentLatitude() + " current longitude " + getCurrentLongitude());
			stopPeriodicUpdates();
			// Cancelling the timeout keeps it from later reporting failure. The runnable also
			// checks SUCCESS as a second guard.
			removeLocationTimeout();
			if (mCurrentLocListeners != null) {
				removeUnregisteredListener();
				for ( final CurrentLocationListener listener : mCurrentLocListeners) {
					listener.onCurrentLocationSuccess();
				}
				removeUnregisteredListener();
			}
			
	
		}

	}

	@Override
	public void onConnectionFailed(final ConnectionResult connectionResult) {
		// A resolvable failure starts the Play Services resolution on mActivity, and its result
		// goes to that activity. The status is left unchanged and listeners are not notified on
		// this path.
		if (connectionResult.hasResolution()) {
				try {
					connectionResult.startResolutionForResult(mActivity, MBraceConstants.CONNECTION_FAILURE_RESOLUTION_REQUEST);
				} catch (final IntentSender.SendIntentException e) {
					// A failure to launch the resolution is only printed, so the status stays as
					// it was.
					e.printStackTrace();
				}
		} else {
			// An unresolvable failure marks FAILURE and notifies listeners, with the same
			// deferred-removal pattern.
			setCurrentLocationStatus(LocationClientStatus.FAILURE);
			if (mCurrentLocListeners != null) {
				removeUnregisteredListener();
				for ( final CurrentLocationListener listener : mCurrentLocListeners) {
					listener.onCurrentLocationFailed();
				}
				removeUnregisteredListener();
			}
		}
	}

	@Override
	public void onConnected(final Bundle connectionHint) {
		mLogger.info("On COnnected: " + mLocationClient.isConnected());
		// Every successful connection starts a request, so connecting is itself a location lookup.
		startPeriodicUpdates();
	}

	@Override
	public void onConnectionSuspended(final int cause) {
	}
	
	@Override
	public IBinder onBind(final Intent intent) {
		return mBinder;
	}

	public class ServiceUpdateLocBinder extends Binder {
		public LocationClientService getService() {
			return LocationClientService.this;
		}
	}
	
	/**
	 * To enable location client meaning google play service location
	 */
	public void enableLocationClient(){
		// Connects only when Play Services is available and the preference says location
		// permission is granted. Otherwise it silently does nothing and leaves the status
		// unchanged.
		if(MBraceCommon.isGooglePlayServicesAvailable(mContext) && MBPreferenceManager.getInstance()
				.isLocationPermissionGranted()) {
			locationConnect();
		}
	}
	
	/**
	 * To disable location client meaning google play service location
	 */
	public void disableLocationClient(){
		if(mLocationClient != null){
			// Updates are removed only while the client is connected. The client is then
			// disconnected either way.
			if(mLocationClient.isConnected()){
				stopPeriodicUpdates();
			}
			mLocationClient.disconnect();
		}
	}
	
	/**
	 * To initialize location request for location client
	 */
	private void initializeLocationRequest(){
		// Builds a request with a 2000 ms interval, a 1000 ms fastest interval, a 30000 ms expiry
		// and no fix limit, and stores it in mLocationRequest.
		mLogger.info("Initializing location request");		
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setInterval(2000L);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setFastestInterval(1000L);
		mLocationRequest.setExpirationDuration(30000L);
	}	
	
	public boolean isConnected() {
		// Requires initialize to have built mLocationClient.
		return mLocationClient.isConnected();
	}

	public boolean isConnecting() {
		return mLocationClient.isConnecting();
	}

	/**
	 * stopPeriodicUpdates guards itself, but this disconnect requires mLocationClient to be
	 * non-null.
	 */
	public void disConnect() {
		stopPeriodicUpdates();
		mLocationClient.disconnect();
	}
	
	public void locationConnect() {
		// Handles three cases. If connected, it starts at once. If connecting, it does nothing,
		// since onConnected will start. Otherwise it checks Play Services and either connects or
		// reports the error code through onConnectionFailed.
		if (isConnected()) {
			startPeriodicUpdates();
		} else {

			if (!isConnecting()) {
				final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);

				if (resultCode == ConnectionResult.SUCCESS) {
					mLocationClient.connect();
				} else {
					// The ConnectionResult is built with a null PendingIntent from the
					// availability code, so it is routed through the same failure handling as a
					// real connection failure.
					onConnectionFailed(new ConnectionResult(resultCode, null));
				}
			}
		}
	}

	public static void setCurrentLocationStatus(final LocationClientStatus status) {
		// Kept under a fixed preference key so that other components can read the status
		// statically.
		MBPreferenceManager.getInstance().setCustomObject("CURRENT_LOCATION_STATUS", status);
	}

	public static LocationClientStatus getCurrentLocationStatus() {
		return MBPreferenceManager.getInstance().getCustomObject("CURRENT_LOCATION_STATUS", LocationClientStatus.class);
	}

	private static void setCurrentLatitude(final String latitude) {
		MBPreferenceManager.getInstance().setString("CURRENT_LATITUDE", latitude);
	}

	private static void setCurrentLongitude(final String longitude) {
		MBPreferenceManager.getInstance().setString("CURRENT_LONGITUDE", longitude);
	}

	public static String getCurrentLatitude() {
		return MBPreferenceManager.getInstance().getString("CURRENT_LATITUDE");
	}

	public static String getCurrentLongitude() {
		return MBPreferenceManager.getInstance().getString("CURRENT_LONGITUDE");
	}

	public static boolean isCurrentLocationRetrieved() {
		return (getCurrentLocationStatus() == LocationClientStatus.SUCCESS);
	}

	public static boolean isCurrentLocationFailed() {
		// DEFAULT also counts as failed, so before any request or after reset the location reads
		// as failed.
		return (getCurrentLocationStatus() == LocationClientStatus.FAILURE
				|| getCurrentLocationStatus() == LocationClientStatus.DEFAULT);
	}

	public static boolean isCurrentLocationInProgress() {
		return (getCurrentLocationStatus() == LocationClientStatus.IN_PROGRESS);
	}
	/**
	 * Returns to the initial state: status DEFAULT and both coordinates null.
	 */
	public static void reset(){
		setCurrentLocationStatus(LocationClientStatus.DEFAULT);
		setCurrentLatitude(null);
		setCurrentLongitude(null);
	}

}
