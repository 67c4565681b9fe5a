/*
 * Application subclass that runs before any activity: it applies the language configuration,
 * initializes the preference and service request singletons, and keeps itself in a static field
 * for code without a context. The language configuration is applied again on every configuration
 * change.
 */
package com.telvatix.activity;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.telvatix.common.MBraceCommon;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.MBUSAPreference;
import com.telvatix.services.MbServiceRequest;

/**
 * This application class contains and application context
 *
 */

public class MBUSAApplication extends Application{

	private HtiLogger mLogger = new HtiLogger(MBUSAApplication.class);
	/**
	 * Null until onCreate runs, so getAppContext returns null if called before the application is
	 * created.
	 */
	private static Context sApplicationContext = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mLogger.debug("onConfigurationChanged(). newConfig lang = "
				+ newConfig.locale.getLanguage());
		// Reapplies the language on each configuration change, so a system change such as rotation
		// does not undo it.
		MBraceCommon.updateLanguageConfiguration(getBaseContext(), newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLogger.debug("onCreate()..........");
		// Assigned before the initializers below so any of them that calls getAppContext gets a
		// non-null value.
		MBUSAApplication.sApplicationContext = this;
		
		Resources res = getBaseContext().getResources();
		Configuration config = res.getConfiguration();
		MBraceCommon.updateLanguageConfiguration(getBaseContext(), config);
		
		// The created object is not kept; only the constructor's work is needed.
		new MBUSAPreference(this);
		MBPreferenceManager.initializeInstance(getApplicationContext());
		MbServiceRequest.initContext(this);
	}
	/**
	 * Use this context as and application context
	 * @return application context
	 */
	public static Context getAppContext(){
		return sApplicationContext;
	}
}
