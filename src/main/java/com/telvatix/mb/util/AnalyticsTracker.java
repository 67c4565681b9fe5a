/*
 * Wraps a Google Analytics tracker behind a lazily created shared instance and sends events,
 * session starts and screen views through it. getInstance with a context builds the shared tracker
 * once and reuses it until cleanup clears it. getInstance with a null context returns a separate
 * instance whose send methods do nothing. Callers can therefore always call the send methods on
 * the returned object. The tracker id is read from the properties file when the class loads.
 */
package com.telvatix.mb.util;

import android.content.Context;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class AnalyticsTracker {
    private static AnalyticsTracker sAnalyticsTracker;
    private final HtiLogger mLogger = new HtiLogger(AnalyticsTracker.class);
    private final static PropertyHolder mProps = PropertyHolder.getInstance();
    private static String GOOGLE_ANALYTICS_ID = mProps.getProperty("kGoogleAnalyticsId");
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	/**
	 * mGaTracker stays null in this instance; sendEvent, sendSessionStart and sendView are replaced
	 * with empty bodies.
	 */
	private static AnalyticsTracker sNullContextAnalyticsTracker = new AnalyticsTracker(null) {
		@Override
		public void sendEvent(String category, String action, String label) {
		}

		@Override
		public void sendView(String screen) {
		}

		@Override
		public void sendSessionStart(String category, String action) {
		}
	};

	private AnalyticsTracker(Context aContext) {
        if(aContext!=null){
            mGaInstance = GoogleAnalytics.getInstance(aContext);
            // Queued hits are dispatched every 120 seconds, not immediately.
            GAServiceManager.getInstance().setLocalDispatchPeriod(120);
            mGaTracker = mGaInstance.getTracker(GOOGLE_ANALYTICS_ID);
        }
	}

	public static AnalyticsTracker getInstance(Context aContext) {
		AnalyticsTracker returnTracker;
		if (aContext == null)
			returnTracker = sNullContextAnalyticsTracker;
		else {
			// Once created, the shared instance keeps its first context. Later calls ignore their
			// context until cleanup runs.
			if (sAnalyticsTracker == null) {
				sAnalyticsTracker = new AnalyticsTracker(aContext);
			}
			returnTracker = sAnalyticsTracker;
		}
		return returnTracker;
	}

	public void sendEvent(String category, String action, String label) {
        mLogger.info("Send Event - Label: "+label);
		mGaTracker.send(MapBuilder.createEvent(category, action, label, null).build());
	}

    public void sendSessionStart(String category, String action) {
        mLogger.info("Send session start");
        // The session control field is set to start so this event opens a new analytics session.
        mGaTracker.set("&sc", "start");
        mGaTracker.send(MapBuilder.createEvent(category, action, null, null).build());
    }

	public void sendView(String screen) {
        mLogger.info("Send Screen: "+screen);
		// The screen name is set on the tracker first, and then an app-view hit is sent that
		// carries it.
		mGaTracker.set("&cd", screen);
		mGaTracker.send(MapBuilder.createAppView().build());
	}

    public static void cleanup() {
        // After this, the next call to getInstance with a non-null context builds a fresh tracker.
        sAnalyticsTracker = null;
    }

}
