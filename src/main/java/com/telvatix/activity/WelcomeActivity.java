/*
 * First-run screen shown before the license agreement. Its single button sends an analytics event,
 * opens the EULA screen with a slide transition and finishes this activity, so Back from the
 * agreement does not return here. The options menu is disabled and long presses of the menu key
 * are consumed.
 */
package com.telvatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class WelcomeActivity extends Activity implements View.OnClickListener {

	private final HtiLogger logger = new HtiLogger(WelcomeActivity.class);

	public static final long REGISTER_AND_LOGIN_TRACKING = 32;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		Button btn = (Button) findViewById(R.id.WelcomeButton);
		btn.setOnClickListener(this);

		logger.debug("OnCreate Called");

		// The screen view is recorded once per creation, so it is sent again when the activity is
		// recreated, for example after rotation.
		AnalyticsTracker.getInstance(getApplicationContext()).sendView(
				getString(R.string.view_welcome));

	}

	@Override
	public void onClick(View view) {

		logger.debug("OnClick Called");

		Intent intent;

		switch (view.getId()) {
		case R.id.WelcomeButton:

			AnalyticsTracker.getInstance(getApplicationContext()).sendEvent(
					getString(R.string.category_access_app),
					getString(R.string.action_button_press),
					getString(R.string.label_registerandlogin));

			intent = new Intent(getApplicationContext(), EULA.class);

			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone);
			// Finishing here keeps the welcome screen off the back stack, so declining on the EULA
			// screen leaves no start-up screen behind.
			this.finish();
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown for this activity.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass result is kept for every key except a long-pressed menu key.
		boolean retval = super.onKeyDown(keyCode, event);
		if (KeyEvent.KEYCODE_MENU == keyCode && event.isLongPress()) {
			retval = true; // consume the event so that we don't open the soft
							// options keyboard
		}
		return retval;
	}
}
