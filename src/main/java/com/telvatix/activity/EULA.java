/*
 * Shows the license agreement screen: two text blocks rendered from HTML string resources with
 * tappable links, an accept button and a decline button, all routed through one onClick keyed by
 * view id. Accepting sends an analytics event, stores the accepted flag, opens the login screen
 * and finishes this activity. Declining sends an analytics event and finishes. The options menu is
 * disabled and long presses of the menu key are consumed.
 */
package com.telvatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;

public class EULA extends Activity implements View.OnClickListener{

	private final HtiLogger mLogger = new HtiLogger(EULA.class);

	public static final long LICENSE_AGREEMENT_ACCEPT = 33;
	public static final long LICENSE_AGREEMENT_DECLINE = 34;
	public static final long TERM_OF_SERVICE_TRACKER = 47;
	
	/**
	 * MBUSAApplication.onCreate calls MBPreferenceManager.initializeInstance, and the
	 * Application's onCreate runs before any activity is created, so this lookup at field
	 * initialization runs after it.
	 */
	private MBPreferenceManager mbPreferenceManager = MBPreferenceManager.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The screen view is reported before the layout is set, so it is recorded even if
		// inflating the layout fails.
		AnalyticsTracker.getInstance(getApplicationContext()).sendView(
				getString(R.string.view_licsense_agreement));
		
		setContentView(R.layout.eula);
		mLogger.info("OnCreate Called");

		Button btn = (Button) findViewById(R.id.eulaButton);
		btn.setOnClickListener(this);
		
		Button decline_btn = (Button) findViewById(R.id.declineButton);
		decline_btn.setOnClickListener(this);

		TextView view = (TextView) findViewById(R.id.eula1);
		// Html.fromHtml turns the markup in the string resource into styled spans.
		// LinkMovementMethod is what makes the embedded links respond to taps; without it the
		// links are drawn but do nothing.
		view.setText(Html.fromHtml(getResources().getString(R.string.eula1)));
		view.setMovementMethod(LinkMovementMethod.getInstance());

		view = (TextView) findViewById(R.id.eula2);
		view.setText(Html.fromHtml(getResources().getString(R.string.eula2)));
		view.setMovementMethod(LinkMovementMethod.getInstance());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		Intent browserIntent;
		switch (v.getId()) {

		// Each link case opens its terms URL from resources with ACTION_VIEW, so any app that
		// handles the URL shows it, and a fade transition replaces the default animation.
		case R.id.eula1:

			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources()
					.getString(R.string.MBRACE_TERMS_OF_SERVICE_URL)));
			startActivity(browserIntent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;

		case R.id.eula2:

			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources()
					.getString(R.string.GOOGLE_TERMS_OF_SERVICE_URL)));
			startActivity(browserIntent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;

		case R.id.eulaButton:
			mLogger.info("Accept button OnClick Called");

			switch (v.getId()) {

			case R.id.eulaButton:
				AnalyticsTracker.getInstance(getApplicationContext()).sendEvent(
						getString(R.string.category_access_app),
						getString(R.string.action_button_press),
						getString(R.string.label_accepteula));
				// SplashScreenActivity.checkRegistration reads this flag on later launches to go
				// straight to the login screen instead of the welcome screen.
				mbPreferenceManager.setUserAcceptedEula(true);
				intent = new Intent(getApplicationContext(), LoginPageActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone);
				// Finishing removes the agreement from the back stack, so Back on the login screen
				// does not return here.
				this.finish();
				break;
			}
			break;

		case R.id.declineButton:
			AnalyticsTracker.getInstance(getApplicationContext()).sendEvent(
					getString(R.string.category_access_app),
					getString(R.string.action_button_press),
					getString(R.string.label_declineeula));
			// WelcomeActivity and SplashScreenActivity have already finished themselves, so
			// declining leaves none of the start-up screens behind.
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
