/*
 * Entry screen of the start-up flow. When this activity is not the root of its task it finishes at
 * once. Otherwise it shows the splash layout, copies the debug flag to the logging library, sends
 * a force-upgrade request and starts a one-second timer. When the timer ends, checkRegistration
 * opens the welcome screen or the login screen and finishes the splash.
 */
package com.telvatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.logger.LibraryConfig;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

/**
 * Splash screen activity. This shows Splash screen with Number seconds. After
 * that it enters into the application
 *
 */
public class SplashScreenActivity extends Activity {

	private MBPreferenceManager mbPreferenceManager = MBPreferenceManager
			.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A splash that is not the task root was launched on top of an existing task, so it closes
		// instead of restarting the flow there.
		if (!isTaskRoot()) {
			finish();
		} else {
			setContentView(R.layout.splash_screen);

			LibraryConfig.enable_dubug_mode = BuildConfig.MB_DEBUG;


			// A one-second total with a one-second interval: onTick does nothing and onFinish
			// fires after about 1000 ms.
			CountDownTimer timer = new CountDownTimer(1000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					checkRegistration();
				}
			};

			timer.start();

			// The force-upgrade request is sent while the timer is running, so it does not delay
			// the switch to the next screen.
			MbServiceRequest mbServiceRequest = new MbServiceRequest(
					ServiceLibraryConst.serviceName.FORCE_UPGRADE);
			mbServiceRequest.setReqBody(MbServiceRequestParams
					.getBody(ServiceLibraryConst.serviceName.FORCE_UPGRADE));
			mbServiceRequest.execute();

		}
	}

	/**
	 * Starts the welcome screen if the EULA has not been accepted yet,
	 * otherwise the login screen
	 */
	private void checkRegistration() {
		Intent intent;

		if (!mbPreferenceManager.isUserAcceptedEula()) {
			intent = new Intent(getApplicationContext(), WelcomeActivity.class);
		} else {
			intent = new Intent(getApplicationContext(),
					LoginPageActivity.class);
		}

		// If the activity is already finishing, for example after Back during the timer, no next
		// screen opens; finish is called in both cases.
		if (!isFinishing()) {
			startActivity(intent);
		}
		finish();
	}

}
