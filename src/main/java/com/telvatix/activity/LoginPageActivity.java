/*
 * Drives the sign-in screen. It masks the account and PIN fields, checks the input, then runs a
 * chain of asynchronous service requests whose results come back through the Observer callback
 * update(). A login click loads a certificate and checks the network. It then waits for or reuses
 * the force-upgrade status, and only after that sends the authorization request. Success leads
 * either to the asset-details request or, when no certificate is stored for the account, to the
 * delivery-method request and the device pairing screen. Asset details then lead to the
 * alert-phone-number screen or straight to the menu activity picked by device type. The real PIN
 * lives in mPin while the field shows asterisks.
 */
package com.telvatix.activity;

import com.prirelin.ui.util.UiLibraryConstants;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvatix.common.MBraceCommon;
import com.telvatix.common.MBraceConstants;
import com.telvatix.common.SessionClass;
import com.telvatix.database.DataBaseAdapter;
import com.telvatix.feature.DeviceParing.SecurityLayerActivity;
import com.telvatix.feature.authentication.AuthenticationHelper;
import com.telvatix.feature.authentication.CertificateLoaderTask;
import com.telvatix.mb.dialog.CustomMessageDialog;
import com.telvatix.mb.dialogfragment.CustomMessageDialogFragment;
import com.telvatix.mb.dialogfragment.CustomProgressDialogFragment;
import com.telvatix.mb.dialogfragment.CustomTitleMessageDialogFragment;
import com.telvatix.mb.dialogfragment.SecurityErrorDialogFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.AuthenticationDataPreference;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.MBUSAPreference;
import com.telvatix.preference.PushNotificationPreference;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.session.SessionManager;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.database.ServiceLibOpenhelper;
import com.prirelin.serviceslibrary.feature.Layer7.assetDetails.GetAssetDetailsResponse;
import com.prirelin.serviceslibrary.feature.Layer7.deliveryMethod.GetDeliveryMethodResponse;
import com.prirelin.serviceslibrary.feature.forceupgrade.ForceUpgradeResponse;
import com.prirelin.serviceslibrary.models.SecurityExceptionModel;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;
import com.prirelin.ui.dialogFragments.CustomThreeButtonDialogFragment.CustomThreeButtonDialogFragment;

import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the Observer of its MbServiceRequest fields, so each request result reaches update(),
 * which dispatches on the status string and the service name.
 */
public class LoginPageActivity extends FragmentActivity implements Observer {

	/**
	 * Outcome of the version check. compareVersion only ever returns MUST_UPDATE,
	 * UPDATE_AVAILABLE, UPDATE_UNAVAILABLE or ERROR.
	 */
	public enum VERSION {
		MUST_UPDATE, UPDATE_AVAILABLE, UPDATE_UNAVAILABLE, ERROR, FETCH_VERSION_DATA_IN_PROGRESS
	}

	private static final int FINISH = 8;
	/**
	 * Request code for the saved-accounts picker; onActivityResult matches it to read the chosen
	 * account.
	 */
	private static final int ACCOUNT_NUMBER = 10;
	private final HtiLogger mLogger = new HtiLogger(LoginPageActivity.class);
	private EditText mAcctET, mPinET;
	private ImageView mImageView;

	/**
	 * Holds the PIN the user actually typed, while mPinET shows only asterisks. It is rebuilt by
	 * the PIN TextWatcher and blanked when the field empties or the activity is destroyed.
	 */
	private String mPin = "";
	private DataBaseAdapter mDbAdapter = null;
	private CheckBox mLoginCB;
	private TextView mForgotPwdField;
	private MBPreferenceManager mPreferenceManager = MBPreferenceManager.getInstance();

	/**
	 * Each request object is created once per activity and reused. Observers are attached in
	 * registerServiceRequestCallBacks, except the upgrade request, which is observed only when
	 * authentication starts while it is still running.
	 */
	private MbServiceRequest mAuthenticateService = new MbServiceRequest(ServiceLibraryConst.serviceName.AUTHORIZATION_SERVICE);
	private MbServiceRequest mGetDeliveryMethodAdapter = new MbServiceRequest(ServiceLibraryConst.serviceName.GET_DELIVERY_METHOD);
	private MbServiceRequest mUpgradeStatusService = new MbServiceRequest(ServiceLibraryConst.serviceName.FORCE_UPGRADE);
	private MbServiceRequest mGetAssetDetails = new MbServiceRequest(ServiceLibraryConst.serviceName.GET_ASSET_DETAILS);

	private SessionManager mSessionManager = null;

	private CustomMessageDialogFragment mCustomMessageDialogFragment;
	private CustomTitleMessageDialogFragment mCustomTitleMessageDialogFragment;
	private CustomProgressDialogFragment mCustomProgressDialogFragment;
	private CustomMessageDialog mCustomDialog;
	/**
	 * Account chosen for the current attempt, read from the field or the session manager. It is
	 * later passed to setExtras and to certificate tasks.
	 */
	private String mAccountNumber;

	private Cursor curQuery;
	private SQLiteDatabase myDb;
	public SQLiteDatabase mServiceDatabase;
	public ServiceLibOpenhelper serviceOpenHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Session state and preferences are wiped before any view is built, so every fresh login
		// screen starts without data from an earlier session.
		SessionClass.reset();
		mPreferenceManager.clear();
		setContentView(R.layout.login);
		mSessionManager = SessionManager.getInstance();
		mDbAdapter = new DataBaseAdapter(getApplicationContext());

		// Use the Application context to sendView tracking records.
		AnalyticsTracker.getInstance(getApplicationContext()).sendView(getString(R.string.view_login_screen));

		// Use the Application context to sendSessionStart season tracking.
		AnalyticsTracker.getInstance(getApplicationContext()).sendSessionStart(getString(R.string.category_access_app), getString(R.string.action_Start));
		mLogger.info("OnCreate Called");
		initContentViews();
		// When the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance closes
		// right away and never registers its service observers.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
			finish();
		}
		else{
		// Check if app is opened from detail button on push notification button
		Intent intent = getIntent();
		// checkPushNotification returns true in every case, so observers are registered on each
		// normal start; it also stores any push extras as a side effect.
		if (checkPushNotification(intent)) {
			mLogger.writeLog(true, false);
			mLogger.debug("starting application.............");
			SessionClass.setToDefaults();
			registerServiceRequestCallBacks();
		}
	   }
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The remember-me box is re-checked and the last account re-shown on every start, which
		// also blanks the PIN field.
		mLoginCB.setChecked(true);
		showLastKnownAccount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads every label from resources on each resume, so the texts follow the current
		// resource configuration.
		refreshText();

		if (null != mCustomDialog && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mDbAdapter = null;
		// Removes this activity from all four request objects, including the upgrade request that
		// may have been observed later, so no callbacks reach a destroyed activity.
		unRegisterServiceRequestCallBacks();

		if (null != mForgotPwdField) {
			mForgotPwdField.setMovementMethod(null);
			mForgotPwdField = null;
		}
		// Blanks the stored PIN so it does not outlive the screen.
		mPin = "";

		mLogger.debug("The Loginpage activity has been destroyed..");
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		mLogger.debug("******THE ON NEWINTENT HAS BEEN CALLED ON THE LOGINPAGEACTIVITY************" + AuthenticationDataPreference.getIsLogout(getApplicationContext()));
		// The push extras are saved first. The account is swapped only if a push was clicked and
		// the user is marked as logged out, and the field then shows that push account masked.
		checkPushNotification(intent);
		if (PushNotificationPreference.isPushNotificationClkd(getApplicationContext()) && AuthenticationDataPreference.getIsLogout(getApplicationContext())) {
			String accountId = PushNotificationPreference.getAccountId(getApplicationContext());
			mSessionManager.replaceLastKnownAccount(accountId);

			mLogger.debug("push account id " + accountId);
			showLastKnownAccount();
		}
	}

	/**
	 * <p>
	 * Refresh the Title bar, login headring, login button and panel with
	 * respective language text using string resource.
	 * </p>
	 */
	private void refreshText() {

		TextView headView = (TextView) findViewById(R.id.mb_mbrace_title);
		final TextView textView = (TextView) findViewById(R.id.login01);

		Button button = (Button) findViewById(R.id.loginButton);
		headView.setText(getResources().getString(R.string.mb_mbrace));
		textView.setText(getResources().getString(R.string.login));
		mLoginCB.setText(getResources().getString(R.string.remember_me));
		mAcctET.setHint(getResources().getString(R.string.Account));
		mPinET.setHint(getResources().getString(R.string.pin));
		// The forgot-password text is HTML, and LinkMovementMethod makes its links respond to
		// taps.
		mForgotPwdField.setText(Html.fromHtml(getResources().getString(R.string.forgot_text1)));
		mForgotPwdField.setMovementMethod(LinkMovementMethod.getInstance());
		button.setText(getResources().getString(R.string.login));
	}

	private boolean checkPushNotification(Intent intent) {
		// Only an intent with the boolean extra "PushNotification" set is recorded. Its account,
		// message and badge strings are copied into PushNotificationPreference and the session
		// flag is raised.
		if (intent != null && intent.getBooleanExtra("PushNotification", false)) {
			PushNotificationPreference.setPushNotificationClkd(getApplicationContext(), true);
			SessionClass.setPushClicked(true);

			Bundle mBundle = intent.getExtras();
			if (mBundle != null) {

				PushNotificationPreference.setAccountId(getApplicationContext(), mBundle.getString("account_id"));
				PushNotificationPreference.setMessageId(getApplicationContext(), mBundle.getString("message_id"));
				PushNotificationPreference.setBadge(getApplicationContext(), mBundle.getString("badge"));
			}
		}

		// Returns true whether or not a push extra was found.
		return true;
	}

	/**
	 * Posts a test push notification that opens the screen matching the
	 * device type.
	 */
	private void showNotification(Context argContext) {
		// Auto-cancel removes the notification once it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(argContext)
				.setSmallIcon(R.drawable.mbrace_icon).setContentTitle("Mbrace message..").setContentText("test PN")
				.setAutoCancel(true);

		Intent messageIntent = new Intent();
		messageIntent.putExtra("PushNotification", true);
		Bundle bundle = new Bundle();
		bundle.putString("account_id", "12345678");
		bundle.putString("message_id", "3152");
		bundle.putString("badge", "4");
		messageIntent.putExtras(bundle);

		// Target screen by device type: "LCT" opens MenuActivity, "TCU2" or "TCU3" opens
		// MenuActivityGen2, and any other type reopens this login screen. CLEAR_TOP is set in
		// every case.
		String deviceType = mPreferenceManager.getAssetDetailDataInstance().getData().getDeviceType();
		if (deviceType.equalsIgnoreCase("LCT")) {
			messageIntent.setClass(argContext, MenuActivity.class);
			messageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (!deviceType.equalsIgnoreCase("TCU2") && !deviceType.equalsIgnoreCase("TCU3")) {
			messageIntent.setClass(argContext, LoginPageActivity.class);
			messageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			messageIntent.setClass(argContext, MenuActivityGen2.class);
			messageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		// Request code 0 with FLAG_UPDATE_CURRENT means a later call reuses the same PendingIntent
		// and replaces its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(argContext, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Falls back to a sound bundled in the app's raw resources when the system has no default
		// notification sound.
		if (alarmSound == null) {
			alarmSound = Uri.parse("android.resource://" + argContext.getPackageName() + "/" + R.raw.door_lock_sound);
		}
		builder.setSound(alarmSound);

		NotificationManager manager = (NotificationManager) argContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed notification id of 100 means each new notification replaces the previous one
		// instead of stacking.
		manager.notify(100, builder.build());
	}

	/**
	 * initializes the content views.
	 */
	private void initContentViews() {
		mAcctET = (EditText) findViewById(R.id.account_no);
		mPinET = (EditText) findViewById(R.id.pin_no);

		// The account field may show a masked last-known number. Editing it clears the field, so a
		// masked value is never partly edited and then sent.
		mAcctET.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				mLogger.debug("afterTextChanged : " + s);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mLogger.debug("beforeTextChanged : within " + s + " , the " + count + " characters beginning at " + start
						+ " are about to be replaced by new text with length " + after);
				// The field is cleared only when the text holds "*" and exactly one character is
				// removed or inserted. Example: deleting one star from a masked number empties the
				// field.
				if (s.toString().contains("*")) {
					if (count == 1 || after == 1) {
						mLogger.info("text changed after mask");
						mAcctET.setText("");
						mAcctET.requestFocus();
					}
				}
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mLogger.debug("onTextChanged : within " + s + " , the " + count + " characters beginning at " + start + " have just replaced old text that had length " + before);
			}
		});

		mPinET.addTextChangedListener(new TextWatcher() {
			// Re-entry guard. setText inside onTextChanged fires onTextChanged again, and the flag
			// makes that nested call skip the masking work.
			boolean mask_text = true;

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String mask = "";
				if (mask_text) {
					mask_text = false;
					if (mPinET.getText().toString() != null) {
						if (mPinET.getText().toString().length() > 0) {
							int len = mPinET.getText().toString().length();
							mLogger.info("pin length: " + mPin.length());

							// Only the last character of the field is appended, so each change is
							// taken as one character added at the end. Example: the field goes "1"
							// then "*2"; mPin becomes "1", then "12", and the field shows "**".
							// Deleting back to "*" hits the else branch and truncates mPin to "1".
							if (mPin.length() < len) {
								mPin = mPin + mPinET.getText().toString().substring(len - 1, len);
							} else {
								mPin = mPin.substring(0, len);
							}
							for (int i = 0; i < len; i++)
								mask = mask + "*";
							mLogger.info("pin mask" + mask);
							mPinET.setText(mask);
							// Moves the cursor to the end after the field is replaced with stars,
							// so the next keystroke lands after them.
							mPinET.setSelection(mPinET.getText().length());
						}
					}
				}
				mask_text = true;

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Resets the stored PIN whenever the field becomes empty, for example after the
				// code calls setText("").
				if (mPinET.getText().toString().length() == 0)
					mPin = "";
			}
		});

		mPinET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Pressing Done on the keyboard runs the same path as the login button. A null
					// view is passed because the handler never reads it.
					onLoginBtnClk(null);
					handled = true;
				}
				return handled;
			}
		});

		mImageView = (ImageView) findViewById(R.id.accountNoBtn);
		if (null != mImageView) {
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAccountBtnClk(v);
				}
			});
		}
		mLoginCB = (CheckBox) findViewById(R.id.remember);
		mLoginCB.setChecked(true);
		// Converts 10dp of extra left padding into pixels, rounded to nearest. Example: at density
		// 2.0, 10*2.0+0.5 = 20.5, which truncates to 20 px.
		final float scale = this.getResources().getDisplayMetrics().density;
		mLoginCB.setPadding(mLoginCB.getPaddingLeft() + (int) (10.0f * scale + 0.5f), mLoginCB.getPaddingTop(), mLoginCB.getPaddingRight(), mLoginCB.getPaddingBottom());

		mForgotPwdField = (TextView) findViewById(R.id.forgotText1);
		mForgotPwdField.setText(Html.fromHtml(getResources().getString(R.string.forgot_text1)));
		mForgotPwdField.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Show the last known account number
	 */
	private void showLastKnownAccount() {
		mAccountNumber = mSessionManager.getLastKnownAccount();
		// An empty saved account puts focus on the account field. Otherwise the masked number is
		// shown and focus goes to the PIN.
		if (mAccountNumber.equalsIgnoreCase("")) {
			mAcctET.setText("");
			mAcctET.requestFocus();
			mPinET.setText("");
		} else {
			String maskedAccountNumber = mSessionManager.mask(mAccountNumber);

			mAcctET.setText(maskedAccountNumber);
			mPinET.setText("");
			mPinET.requestFocus();
		}
	}

	/**
	 * this method is used to call the AuthenticationService class when the user
	 * clicks the login button.
	 * 
	 * @param target
	 *            {@link View}
	 */
	public void onLoginBtnClk(View target) {
		mLogger.debug("The login button has been clicked");
		// Use the Application context to sendEvent tracking events.
		AnalyticsTracker.getInstance(getApplicationContext()).sendEvent(getString(R.string.category_access_app), getString(R.string.action_button_press), getString(R.string.label_login));

		// The account comes from the session manager when the field shows a masked value, and from
		// the field text otherwise.
		mAccountNumber = getAccountNumberText();
		String pin = mPinET.getText().toString();

		// The empty-PIN check reads the field, whose star count always matches mPin's length. The
		// real digits in mPin are what the certificate task and auth header get.
		if (mAccountNumber.length() == 0)
			showCustomMessageDialog(getText(R.string.invalid_accountnumber).toString(), getString(R.string.OK));
		else if (pin.length() == 0)
			showCustomMessageDialog(getText(R.string.invalid_pin).toString(), getString(R.string.OK));
		else {
			// Loads the account's certificate first. Authentication begins only in onPostExecute,
			// after the task finishes.
			CertificateLoaderTask certificateLoaderTask = new CertificateLoaderTask(this, mAccountNumber, mPin,
					ServiceLibraryConst.database.LOAD_CERT) {
				@Override
				protected void onPostExecute(String s) {
					super.onPostExecute(s);

					doAuthentication();
				}
			};
			certificateLoaderTask.execute();
		}

	}

	/**
	 * show list of the accounts available for the phone number.
	 * 
	 * @param target
	 *            {@link View}
	 */
	public void onAccountBtnClk(View target) {
		mLogger.debug("The Account button has been clicked");
		// The picker opens only when the local database holds at least one saved account;
		// otherwise the tap does nothing.
		final int savedAccountsCount = mDbAdapter.getSavedAccounts().size();
		if (savedAccountsCount > 0) {
			Intent serverIntent = new Intent(getApplicationContext(), AccountNumbersActivity.class);
			startActivityForResult(serverIntent, ACCOUNT_NUMBER);
			overridePendingTransition(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone);
		}
	}

	private void doAuthentication() {
		// Stops with a network-failure message before any progress dialog is shown or any request
		// is sent.
		if (!MBraceCommon.isNetworkAvailable(this)) {
			showCustomMessageDialog(getResources().getString(R.string.NETWORK_FAILURE), getString(R.string.OK));
		} else {
			startApplicationAuthentication();
		}
	}

	private void startApplicationAuthentication() {
		// The progress dialog stays up across the upgrade check, authorization and asset requests
		// until a step dismisses it.
		showCustomProgressDialog(getText(R.string.authenticate).toString());

		// If the upgrade status has already arrived, it is used right away. Otherwise this
		// activity observes the upgrade request, and update() calls onForceUpgradeResponseReceived
		// when any status for it comes in.
		if (isForceUpgradeStatusReceived()) {
			onForceUpgradeResponseReceived();
		}
		else {
			mUpgradeStatusService.addObserver(this);
		}
	}

	private boolean isForceUpgradeStatusReceived() {
		// operation state 1 means the upgrade status request is still running
		return mUpgradeStatusService.getOperationState() != 1;
	}

	private void onForceUpgradeResponseReceived() {
		// Any missing response or data object is handled as ERROR, which still lets login go ahead
		// through the default branch of continueApplicationAuthentication.
		final ForceUpgradeResponse response = (ForceUpgradeResponse) mUpgradeStatusService.getResponse();
		if (response != null) {
			final ForceUpgradeResponse.Data data = response.getData();
			if (data != null) {
				int minVersionSupport = data.getLastSupportedVersionBuiltDate();
				int maxVersionSupport = data.getCurrentVersionBuiltDate();
				VERSION upgradeStatus = compareVersion(minVersionSupport, maxVersionSupport);
				mLogger.debug("VersionCheckResult : " + upgradeStatus.toString());
				continueApplicationAuthentication(upgradeStatus);
				return;
			}
		}
		mLogger.error("error message: server returns null data!!!");
		continueApplicationAuthentication(VERSION.ERROR);
	}

	/**
	 * Compares the built-in appVersion against the two server values. Either value at zero or
	 * below gives ERROR. Below the minimum gives MUST_UPDATE. At least the minimum but below the
	 * current gives UPDATE_AVAILABLE. Anything else gives UPDATE_UNAVAILABLE. Example: a minimum
	 * one above appVersion forces an update.
	 */
	public VERSION compareVersion(int minVersionSupport, int maxVersionSupport) {
		int appVersion = 20160510;
		VERSION ver = VERSION.ERROR;

		mLogger.debug("MinVersion : " + minVersionSupport);
		mLogger.debug("CurrVersion : " + maxVersionSupport);
		mLogger.debug("BuildVersion : " + appVersion);

		if (minVersionSupport > 0 && maxVersionSupport > 0) {
			if (appVersion < minVersionSupport)
				ver = VERSION.MUST_UPDATE;
			else if (appVersion < maxVersionSupport)
				ver = VERSION.UPDATE_AVAILABLE;
			else
				ver = VERSION.UPDATE_UNAVAILABLE;
		} else {
			// null check
			mLogger.error("NullDataError : minVersionSupport = " + minVersionSupport + ", maxVersionSupport = " + maxVersionSupport);
			ver = VERSION.ERROR;
		}
		return ver;
	}

	private void continueApplicationAuthentication(VERSION versionCheckResult) {
		// ERROR and UPDATE_UNAVAILABLE both fall to the default branch, so only MUST_UPDATE blocks
		// login outright.
		switch (versionCheckResult) {
		case MUST_UPDATE: {
			showForceUpgradeDialog();
			break;
		}
		case UPDATE_AVAILABLE: {
			showOptionalUpgradeDialog();
			// Stores the result as UPDATE_UNAVAILABLE right after the optional dialog is shown, so
			// the preference never records UPDATE_AVAILABLE.
			mPreferenceManager.setVersionCheckResult(VERSION.UPDATE_UNAVAILABLE.toString());
			break;
		}
		default: {
			startLoginAuthentication();
			break;
		}
		}
	}

	private void startLoginAuthentication() {
		// The auth header is the session's account number and the unmasked PIN joined by a colon.
		// Example: account "123" and PIN "45" give "123:45".
		mAuthenticateService.resetHttpAuthHeader(SessionClass.getAccountNumber() + ":" + mPin);
		mAuthenticateService.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.AUTHORIZATION_SERVICE));
		mAuthenticateService.execute();
	}

	private void getDeliveryMethodCall() {
		mGetDeliveryMethodAdapter.resetHttpReqHeader();
		mGetDeliveryMethodAdapter.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.GET_DELIVERY_METHOD));
		mGetDeliveryMethodAdapter.execute();
	}

	private void showForceUpgradeDialog() {
		// Closes the progress dialog first, because this dialog stops the login flow.
		dismissCustomProgressDialogFragment();
		mCustomMessageDialogFragment = CustomMessageDialogFragment.createInstance(getApplicationContext());
		mCustomMessageDialogFragment.setParams(getString(R.string.force_upgrade_text), getString(R.string.YES), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takeUserToPlayStore();
				// The dialog cannot be cancelled, and its only button closes this activity after
				// opening the external page, so login cannot continue on this version.
				finish();
			}
		});
		mCustomMessageDialogFragment.setCancelable(false);
		getSupportFragmentManager().beginTransaction().add(mCustomMessageDialogFragment, "CustomMessageDialog").commitAllowingStateLoss();
	}

	private void showOptionalUpgradeDialog() {
		// After "don't show me again" has been chosen once, the optional prompt is skipped and
		// login goes on directly.
		if (mPreferenceManager.getDontAskAgain()) {
			startLoginAuthentication();
		}
		else {
			String optionalUpgradeDialogTag = "optionalUpgradeDialogTag";
			CustomThreeButtonDialogFragment customThreeButtonDialogFragment = CustomThreeButtonDialogFragment
					.newInstance(getSupportFragmentManager(), optionalUpgradeDialogTag, getString(R.string.YES),
							getString(R.string.NO), getString(R.string.dont_show_me_again_text),
							getString(R.string.optional_upgrade_text),
							new CustomThreeButtonDialogFragment.OnThreeButtonDialogListener() {

								@Override
								public void onFirstButtonClick(Button view,
										CustomThreeButtonDialogFragment customThreeButtonDialogFragment) {
									// Only the first button closes the progress dialog. The other
									// buttons, and the dismiss listener, go on to
									// startLoginAuthentication.
									dismissCustomProgressDialogFragment();
									customThreeButtonDialogFragment.dismiss();
									takeUserToPlayStore();
								}

								@Override
								public void onSecondButtonClick(Button view,
										CustomThreeButtonDialogFragment customThreeButtonDialogFragment) {
									customThreeButtonDialogFragment.dismiss();
									startLoginAuthentication();
								}

								@Override
								public void onThirdButtonClick(Button view,
										CustomThreeButtonDialogFragment customThreeButtonDialogFragment) {
									customThreeButtonDialogFragment.dismiss();
									startLoginAuthentication();
									// The preference is saved after login starts, so only later
									// optional prompts are skipped.
									mPreferenceManager.setDontAskAgain(true);
								}
							}, new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									startLoginAuthentication();
								}
							});
			if (customThreeButtonDialogFragment != null) {
				getSupportFragmentManager().beginTransaction()
						.add(customThreeButtonDialogFragment, optionalUpgradeDialogTag).commitAllowingStateLoss();
			}
		}
	}

	private void takeUserToPlayStore() {
		try {
			// Opens a fixed web address with ACTION_VIEW. If no app can handle it, the exception
			// is caught so the activity does not crash.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/redirect/androidapp")));
		} catch (ActivityNotFoundException anfe) {
		}

	}

	/**
	 * Custom Alert message dialog
	 * 
	 * @param strMessage
	 *            message to show.
	 */
	public void showCustomMessageDialog(String strMessage, String strBtnText) {
		showCustomMessageDialog(strMessage, strBtnText, null);
	}

	/**
	 * Default button handler for message dialogs that get no listener. It dismisses the dialog
	 * only while it is visible.
	 */
	private final View.OnClickListener dismissDialogOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mCustomMessageDialogFragment != null && mCustomMessageDialogFragment.isVisible()) {
				mCustomMessageDialogFragment.dialogDismiss();
			}
		}
	};

	public void showCustomMessageDialog(String strMessage, String strBtnText, View.OnClickListener btnClickListener) {
		showCustomMessageDialog(strMessage, strBtnText, btnClickListener, null);
	}

	/**
	 * Each call creates a new fragment and overwrites mCustomMessageDialogFragment, so
	 * dismissDialogOnClick acts only on the newest dialog. commitAllowingStateLoss lets the add go
	 * through even after the activity's state has been saved.
	 */
	public void showCustomMessageDialog(String strMessage, String strBtnText, View.OnClickListener btnClickListener, DialogInterface.OnCancelListener dialogCancelListener) {
		if (null == btnClickListener) {
			btnClickListener = dismissDialogOnClick;
		}

		mCustomMessageDialogFragment = CustomMessageDialogFragment.createInstance(getApplicationContext());
		mCustomMessageDialogFragment.setParams(strMessage, strBtnText, btnClickListener);
		mCustomMessageDialogFragment.setCancelListener(dialogCancelListener);
		getSupportFragmentManager().beginTransaction().add(mCustomMessageDialogFragment, "CustomMessageDialog").commitAllowingStateLoss();
	}

	public void showCustomTitleMessageDialog(String strTitle, String strMessage, String strBtnText) {
		mCustomTitleMessageDialogFragment = CustomTitleMessageDialogFragment.createInstance(getApplicationContext());
		// closeListener marks the user as logged out when this titled dialog's button is pressed.
		mCustomTitleMessageDialogFragment.setParams(strTitle, strMessage, strBtnText, closeListener());
		getSupportFragmentManager().beginTransaction().add(mCustomTitleMessageDialogFragment, "CustomTitleMessageDialog").commitAllowingStateLoss();
	}

	private void showCustomProgressDialog(String message) {
		// Only one progress dialog exists at a time. Later calls while one is showing do nothing
		// and do not change its message; use updateCustomProgressDialog for that.
		if (null == mCustomProgressDialogFragment) {
			mCustomProgressDialogFragment = CustomProgressDialogFragment.newInstance(getApplicationContext());
			mCustomProgressDialogFragment.setCancelable(false);
			mCustomProgressDialogFragment.setMessage(message);
			mCustomProgressDialogFragment.show(getSupportFragmentManager(), "CustomProgressDialog");
			// Runs the show transaction at once instead of leaving it queued.
			getSupportFragmentManager().executePendingTransactions();
			mCustomProgressDialogFragment.setOndismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(final DialogInterface dialog) {
					// Clearing the field on dismiss lets the next showCustomProgressDialog call
					// build a fresh dialog.
					mCustomProgressDialogFragment = null;
				}
			});
		}
	}

	private void updateCustomProgressDialog(String message) {
		if (mCustomProgressDialogFragment != null) {
			mCustomProgressDialogFragment.updateMessage(message);
		}
	}

	/**
	 * Starts the menu activity that matches the device type, or shows the
	 * user lock message for an unsupported device type.
	 */
	private void launchMenuActivity() {

		// The logged-out flag is cleared before the device type is checked, so it is cleared even
		// when the type is rejected below.
		AuthenticationDataPreference.setIsLogOut(getApplicationContext(), false);
		Intent intent = new Intent();
		String deviceType = mPreferenceManager.getAssetDetailDataInstance().getData().getDeviceType();
		// "LCT" opens MenuActivity and "TCU2" or "TCU3" opens MenuActivityGen2. Any other type
		// shows the user-lock message and starts no activity.
		if (deviceType.equalsIgnoreCase("LCT"))
			intent.setClass(getApplicationContext(), MenuActivity.class);
		else if (deviceType.equalsIgnoreCase("TCU2") || deviceType.equalsIgnoreCase("TCU3")) {
			mLogger.info("Account no: " + mPreferenceManager.getAssetDetailDataInstance().getData().getAccountID());
			intent.setClass(getApplicationContext(), MenuActivityGen2.class);
		} else {
			showCustomMessageDialog(getResources().getString(R.string.user_lock), getString(R.string.OK));
			return;
		}
		// The global logged-in flag is set only once a supported menu activity is about to start.
		MBraceConstants.isLoggedIn = true;
		if (deviceType.equalsIgnoreCase("TCU2")) {
		} else if (deviceType.equalsIgnoreCase("TCU3")) {
		}
		startActivity(intent);

		overridePendingTransition(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone);
	}

	private void dismissCustomProgressDialogFragment() {
		try {
			// Dismisses only a visible dialog. An IllegalStateException, which dismiss can throw
			// after state has been saved, is logged instead of crashing.
			if (mCustomProgressDialogFragment != null && mCustomProgressDialogFragment.isVisible()) {
				mCustomProgressDialogFragment.dismiss();
			}
		}
		catch (IllegalStateException e) {
			mLogger.error(e.getMessage());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mLogger.info("THE ONACTIVITY RESULT HAS BEEN CALLED");
		switch (requestCode) {
		case ACCOUNT_NUMBER:
			mLogger.info("THE ONACTIVITY RESULT ACCOUNT NUMBER REQUEST CODE HAS BEEN CALLED");
			// A cancelled picker or one with no extras leaves the current account unchanged.
			if (resultCode == Activity.RESULT_OK && data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					mAccountNumber = bundle.getString("selected_account");
					// Makes the picked account the last-known one, so the field shows it masked
					// and getAccountNumberText later returns it.
					mSessionManager.replaceLastKnownAccount(mAccountNumber);
					showLastKnownAccount();
				}
			}
			break;
		case UiLibraryConstants.RequestCode.LAUNCH_SECURITY_LAYER_ACTIVITY:
			// result of the mobile device pairing
			if (resultCode == MBraceConstants.ResultCode.MDP_SUCCESS) {
				mSessionManager.setExtras(mAccountNumber, mLoginCB.isChecked());
				updateCustomProgressDialog(getString(R.string.progress_retrieving_information));
				sendAssetDetailsRequest();
			} else {
				showLastKnownAccount();
				dismissCustomProgressDialogFragment();
			}
			break;
		case UiLibraryConstants.RequestCode.LAUNCH_SECURITY_LAYER_ACTIVITY_ALERT_PHONE_NUMBER:
			// result of the alert phone number screen
			AuthenticationHelper authenticationHelper;
			// On success of the alert phone number screen, asset details from the earlier request
			// are reused, not fetched again.
			if (resultCode == MBraceConstants.ResultCode.ALERT_PHONE_NUMBER_SAVED) {
				// The menu is launched before the helper handles the stored response. The response
				// object is the one kept on mGetAssetDetails from the earlier request.
				launchMenuActivity();
				authenticationHelper = new AuthenticationHelper(this, mLoginCB);

				final GetAssetDetailsResponse assetDetailsResponse = (GetAssetDetailsResponse) mGetAssetDetails.getResponse();
				authenticationHelper.onGetAssetDetailsSuccess(assetDetailsResponse);
			} else {
				showLastKnownAccount();
			}
			break;
		}
	}

	public void onClickPhoneNumber(View v) {
		MBraceCommon.makeCall(getApplicationContext(), getResources().getString(R.string.FORGOT_PASSWORD_PHONE_NUMBER));
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	/**
	 * Builds a listener that closes the titled dialog if it is visible and always sets the
	 * logged-out flag.
	 */
	private View.OnClickListener closeListener() {
		View.OnClickListener closelistener = new View.OnClickListener() {
			public void onClick(View v) {
				if (mCustomTitleMessageDialogFragment != null && mCustomTitleMessageDialogFragment.isVisible()) {
					mCustomTitleMessageDialogFragment.dismiss();
				}
				AuthenticationDataPreference.setIsLogOut(getApplicationContext(), true);
			}
		};
		return closelistener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A long press of the menu key is consumed; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void launchMobileDevicePairing() {
		Intent confirmIntent = new Intent(getApplicationContext(), SecurityLayerActivity.class);
		// Pairing runs through SecurityLayerActivity. Its result comes back under
		// LAUNCH_SECURITY_LAYER_ACTIVITY in onActivityResult.
		confirmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(confirmIntent, UiLibraryConstants.RequestCode.LAUNCH_SECURITY_LAYER_ACTIVITY);
		overridePendingTransition(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone);
	}

	/**
	 * The upgrade request is left out here on purpose of flow: startApplicationAuthentication
	 * observes it only when its status is still pending.
	 */
	private void registerServiceRequestCallBacks() {
		mAuthenticateService.addObserver(this);
		mGetAssetDetails.addObserver(this);
		mGetDeliveryMethodAdapter.addObserver(this);
	}

	private void unRegisterServiceRequestCallBacks() {
		mAuthenticateService.deleteObserver(this);
		mGetAssetDetails.deleteObserver(this);
		mUpgradeStatusService.deleteObserver(this);
		mGetDeliveryMethodAdapter.deleteObserver(this);
	}

	@Override
	public void update(final Observable observable, final Object data) {
		// Observers may be notified off the main thread. Posting to the UI thread keeps all dialog
		// and view changes on the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The status arrives as a plain string, and each case matches it by exact text;
				// unknown strings fall into the default network-failure branch.
				String status = (String) data;
				ServiceModel serviceModel = (ServiceModel) observable;
				ServiceLibraryConst.serviceName serviceName = serviceModel.getServiceName();

				switch (status) {
					case "Response Success":
						handleSuccessResponse(serviceName);
						break;
					case "Response Failure":
						handleFailureResponse(serviceName, serviceModel);
						break;
					case "Server error":
						// Upgrade server errors are not shown here. The second switch below still
						// passes them to onForceUpgradeResponseReceived, which treats missing data
						// as ERROR.
						if (serviceName != ServiceLibraryConst.serviceName.FORCE_UPGRADE) {
							SecurityExceptionModel securityExceptionModel = serviceModel.getSecurityExceptionModel();
							int errorCode = securityExceptionModel.getErrorCode();
							boolean certificateExpired = false;
							// These two error codes are the only ones treated as an expired
							// certificate; every other code goes to SecurityErrorDialogFragment.
							if ((errorCode == 4230002) || (errorCode == 4230005)) {
								certificateExpired = true;
							}

							if (certificateExpired) {
								View.OnClickListener startMdpOnClick = new View.OnClickListener() {
									public void onClick(View view) {
										if (mCustomMessageDialogFragment != null
												&& mCustomMessageDialogFragment.isVisible()) {
											mCustomMessageDialogFragment.dismiss();
										}

										// The dialog button deletes the stored certificate and
										// then retries authorization with the same account and PIN
										// once deletion is done.
										CertificateLoaderTask certificateLoader = new CertificateLoaderTask(LoginPageActivity.this, mAccountNumber, mPin, ServiceLibraryConst.database.DELETE_CERT) {
											@Override
											protected void onPostExecute(String s) {
												super.onPostExecute(s);
												startLoginAuthentication();
											}
										};
										certificateLoader.execute();
									}
								};

								// Cancelling the dialog instead clears the PIN and removes the
								// progress dialog, which ends the attempt.
								final DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										mPinET.setText("");
										mAcctET.clearFocus();
										mPinET.clearFocus();
										dismissCustomProgressDialogFragment();
									}
								};
								showCustomMessageDialog(getString(R.string.DEVICE_REPAIRING_ERROR), getString(R.string.OK), startMdpOnClick, dialogCancelListener);

							} else {
								mPinET.setText("");
								mAcctET.clearFocus();
								mPinET.clearFocus();

								dismissCustomProgressDialogFragment();
								SecurityErrorDialogFragment securityErrorDialogFragment = new SecurityErrorDialogFragment();
								securityErrorDialogFragment.setParams(securityExceptionModel, null);
								getSupportFragmentManager().beginTransaction().add(securityErrorDialogFragment, "tag_message_dialog_fragment").commitAllowingStateLoss();
							}
						}
						break;
					case "Timeout":
					case "Network Error":
					default:
						mPinET.setText("");
						mAcctET.clearFocus();
						mPinET.clearFocus();

						dismissCustomProgressDialogFragment();
						showCustomMessageDialog(getResources().getString(R.string.NETWORK_FAILURE), getString(R.string.OK));
						break;
				}

				// Runs after the status switch whatever the status was, so the upgrade flow always
				// continues, even after a timeout or network error.
				switch (serviceName) {
					case FORCE_UPGRADE:
						onForceUpgradeResponseReceived();
						break;
					default:
						break;
				}
			}
		});
	}

	public void handleSuccessResponse(ServiceLibraryConst.serviceName serviceName) {
		switch (serviceName) {
			case AUTHORIZATION_SERVICE:
				serviceOpenHelper = ServiceLibOpenhelper.getInstance(getApplicationContext());
				// A certificate already stored for the session account skips pairing and goes
				// straight to asset details. Without one, the delivery-method request leads to the
				// pairing screen.
				if (serviceOpenHelper.isCertificateAvailable(SessionClass.getAccountNumber())) {
					sendAssetDetailsRequest();
				} else {
					updateCustomProgressDialog(getString(R.string.progress_retrieving_information));

					getDeliveryMethodCall();
				}
				break;
			case GET_DELIVERY_METHOD:
				GetDeliveryMethodResponse mDeliveryMethodResponse = (GetDeliveryMethodResponse) (mGetDeliveryMethodAdapter.getResponse());
				// The delivery-method response is saved in MBUSAPreference under a fixed key
				// before pairing starts.
				MBUSAPreference.setCustomObject("Get_Delivery_Method", mDeliveryMethodResponse);
				launchMobileDevicePairing();
				break;
			case GET_ASSET_DETAILS:
				final GetAssetDetailsResponse assetDetailsResponse = (GetAssetDetailsResponse) (mGetAssetDetails.getResponse());
				// Stored asset details must be set before launchMenuActivity, which reads the
				// device type from them.
				mPreferenceManager.setAssetDetailDataInstance(assetDetailsResponse);

				mAcctET.clearFocus();
				mPinET.setText("");
				mPinET.clearFocus();
				mLogger.verbose("GET ASSET DETAILS Service is success. dismissing dialog and calling menu activity.");
				dismissCustomProgressDialogFragment();
				mSessionManager.setExtras(mAccountNumber, mLoginCB.isChecked());
				String alertNumber = mPreferenceManager.getAlertPhoneNumber();
				boolean isAlertNumberAvailable = !TextUtils.isEmpty(alertNumber);

				// With a saved alert phone number the menu opens at once. Without one, the
				// alert-phone-number screen runs first, and its result re-enters onActivityResult.
				if(isAlertNumberAvailable) {
					launchMenuActivity();
					AuthenticationHelper authenticationHelper = new AuthenticationHelper(this, mLoginCB);
					authenticationHelper.onGetAssetDetailsSuccess(assetDetailsResponse);

				} else {
					Intent alertPhoneNumberScreenIntent = new Intent(this, SecurityLayerActivity.class);
					alertPhoneNumberScreenIntent.putExtra("show_alert_phone_number_screen", true);
					startActivityForResult(alertPhoneNumberScreenIntent, UiLibraryConstants.RequestCode.LAUNCH_SECURITY_LAYER_ACTIVITY_ALERT_PHONE_NUMBER);
					overridePendingTransition(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone);
				}
				break;
			default:
				break;
		}
	}

	private void handleFailureResponse(ServiceLibraryConst.serviceName serviceName, ServiceModel serviceModel) {
		// Every failure ends the attempt: the progress dialog is closed and the PIN is cleared
		// before AuthenticationHelper reports the error.
		dismissCustomProgressDialogFragment();
		mPinET.setText("");
		mPinET.requestFocus();
		AuthenticationHelper helper = new AuthenticationHelper(LoginPageActivity.this, mLoginCB);
		switch (serviceName) {
		case GET_ASSET_DETAILS:
			final GetAssetDetailsResponse assetDetailsResponse = (GetAssetDetailsResponse) (mGetAssetDetails.getResponse());
			// Only the asset-details failure passes a response object. Every other service passes
			// null.
			helper.onGetAssetDetailsFail(assetDetailsResponse);
			break;
			default:
			helper.onGetAssetDetailsFail(null);
			break;
		}
	}

	private void sendAssetDetailsRequest() {
		mGetAssetDetails.resetHttpReqHeader();
		mGetAssetDetails.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.GET_ASSET_DETAILS));
		mGetAssetDetails.execute();
	}

	private String getAccountNumberText() {
		final String accountText = mAcctET.getText().toString();
		// A "*" in the field is taken to mean it shows the masked last-known account, so the real
		// number is fetched from the session manager rather than read from the field.
		final boolean isAccountMasked = accountText.contains("*");
		String accountNumber;
		if (isAccountMasked) {
			accountNumber = mSessionManager.getLastKnownAccount();
		}
		else {
			accountNumber = accountText;
		}
		return accountNumber;
	}

}
