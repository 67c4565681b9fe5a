/*
 * Hosts the main tabbed screen shown after login. onCreate clears static dialog references and
 * starts the session, then handles any push-notification extras, which may finish this activity
 * and open the login screen. For a no-telematics account it shows only an account detail fragment.
 * Otherwise it builds five tabs, registers or deregisters the push token, binds the location
 * service and may request remote-start status. Vehicle-locate and remote-start calls are forwarded
 * to two delegates, and session timeout, logout and onDestroy share the same teardown of location
 * listeners, the service binding and a driving-journal flag.
 */
package com.telvatix.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telvatix.activity.delegate.VehicleLocateManager;
import com.telvatix.activity.manager.VehicleLocateManagerDelegate;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.MBraceConstants;
import com.telvatix.common.SessionClass;
import com.telvatix.database.DataBaseAdapter;
import com.telvatix.feature.account.AccountDetailFragment;
import com.telvatix.feature.currentLocation.CurrentLocationListener;
import com.telvatix.feature.currentLocation.LocationClientService;
import com.telvatix.feature.remoteStart.delegate.RemoteStartManagerDelegate;
import com.telvatix.feature.remoteStart.delegate.RsResponse;
import com.telvatix.feature.remoteStart.manager.NetworkConnectionListener;
import com.telvatix.feature.remoteStart.manager.RemoteStartManager;
import com.telvatix.fragmentStack.AccountFragmentStack;
import com.telvatix.fragmentStack.ConciergeFragmentStack;
import com.telvatix.fragmentStack.DealerFragmentStack;
import com.telvatix.fragmentStack.HomeFragmentStack;
import com.telvatix.fragmentStack.MessageFragmentStack;
import com.telvatix.fragmentStack.MoreFragmentStack;
import com.telvatix.fragmentStack.Send2BenzFragmentStack;
import com.telvatix.fragmentStack.ValetProtectFragmentStack;
import com.telvatix.fragmentStack.VehicleLocateFragmentStack;
import com.telvatix.listener.MyTabListener;
import com.telvatix.mb.services.DeregistrationWithPNS;
import com.telvatix.mb.services.RegistrationWithPNS;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.AuthenticationDataPreference;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.PushNotificationPreference;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.session.SessionManager;
import com.prirelin.serviceslibrary.feature.remotestart.status.RsStatusResponse;
import com.prirelin.ui.customView.customTabLib.CompatTab;
import com.prirelin.ui.customView.customTabLib.TabHelper;

import java.io.IOException;
import java.util.EventListener;
import java.util.Observer;

public class MenuActivity extends ActionBarActivity implements CurrentLocationListener,EventListener,VehicleLocateManager,RemoteStartManager,SessionManager.SessionTimeoutListener {

	/**
	 * Static, so one logger serves every instance of this activity.
	 */
	private static HtiLogger mLogger = new HtiLogger( MenuActivity.class );
	/**
	 * Created lazily inside RegisterIdAsync.doInBackground from the context field, which onCreate
	 * sets before any registration task can start.
	 */
	private GoogleCloudMessaging gcm;
	private Context context;
	public static final int TAB_INDEX_HOME = 0;
	protected TabHelper mTabHelper;
	/**
	 * Set by setPushNotificationTab when a clicked notification belongs to the current account;
	 * onResume consumes it and clears it.
	 */
	private boolean switchTab = false;
	/**
	 * Built at field initialisation, unlike the remote-start delegate, which takes the activity
	 * and is only created in onCreate.
	 */
	private VehicleLocateManagerDelegate mVehicleLocateDelegate = new VehicleLocateManagerDelegate();
	/**
	 * Stays null until onCreate; onResume, onPause and onDestroy call it without a null check, so
	 * they depend on onCreate having run first.
	 */
	private RemoteStartManagerDelegate mRemoteStartDelegate = null;
	
	/**** LOCATION SERVICE ****/
	private LocationClientService mLocationService;
	/**
	 * True only between onServiceConnected and either unbinding or onServiceDisconnected.
	 */
	private boolean isServiceBound = false;
	/**
	 * Records whether bindService accepted the request; it alone decides whether
	 * unbindLocationService calls unbindService.
	 */
	private boolean isBindRequested = false;
	
	/**
	 * Returns null until the service has connected, so callers must check isLocationServiceBound
	 * or handle null.
	 */
	public LocationClientService getLocationService() {
		return mLocationService;
	}
	
	public boolean isLocationServiceBound() {
		return isServiceBound;
	}
	
	/**
	 * On connection it takes the service from the binder and initialises it with this activity. It
	 * enables the location client only when location permission is granted and GPS is on, then
	 * marks the service bound and registers this activity for location callbacks.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mLogger.verbose( "onServiceConnected" );
			LocationClientService.ServiceUpdateLocBinder binder = (LocationClientService.ServiceUpdateLocBinder)service;
			mLocationService = binder.getService();	
			mLocationService.initialize(MenuActivity.this);
			if( mPreferenceManager.isLocationPermissionGranted() ){
				if(MBraceCommon.isGpsEnabled(getApplicationContext())){
					mLocationService.enableLocationClient();
				}
			}
			isServiceBound = true;
			mLocationService.registerCurrentLocationListeners( MenuActivity.this );

		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mLogger.verbose(  "onServiceDisconnected" );
			// Only the flag is cleared; mLocationService keeps its old reference and
			// isBindRequested stays true, so a later unbindLocationService still unbinds.
			isServiceBound = false;
		}
	};
	
	/**** LOCATION SERVICE ****/

	/**** SESSION MANAGEMENT ****/
	private SessionManager mSessionManager = SessionManager.getInstance();	
	/**
	 * Created in onCreate before the push check, because checkPushNotification writes a message
	 * log through it; onDestroy sets it back to null.
	 */
	private DataBaseAdapter mDbAdapter = null;
	/**** SESSION MANAGEMENT ****/

	/**** MBPreference ****/
	private MBPreferenceManager mPreferenceManager = MBPreferenceManager.getInstance();

	/**
	 * The order matters: static references are released and the layout is set before the session
	 * and delegates start, and the database adapter must exist before checkPushNotification runs.
	 */
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		mLogger.verbose( "On create" );
		releaseSomeStaticVariableToPreventMemoryLeak();
		setContentView( R.layout.main );
		
		// This activity is passed as the timeout listener, so the session manager calls
		// onSessionTimedOut here.
		mSessionManager.initializeSession( this, this );

		/** Remote Start Delegate ****/
		mRemoteStartDelegate = new RemoteStartManagerDelegate(this);
		
		mDbAdapter = new DataBaseAdapter( getApplicationContext() );

		// A false result means the activity is already finishing and the login screen has been
		// started, so none of the tabs, location binding or push registration are set up and
		// mTabHelper stays null.
		if( checkPushNotification( getIntent() ) ) {

			mRemoteStartDelegate.onActivityCreated();
			context = getApplicationContext();
			// A no-telematics account gets no tab helper, no push registration and no location
			// binding, only the account detail fragment.
			if(true == MBraceCommon.isNoTelematicsAccount())
			{
				AccountDetailFragment accountDetailFragment =  new AccountDetailFragment();
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.anim.slide_in_right_alone,R.anim.slide_out_left_alone,R.anim.slide_in_left_alone,R.anim.slide_out_right_alone);
				ft.add(android.R.id.tabcontent, accountDetailFragment, "tag_account_detail_fragment");
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.addToBackStack("tag_more");
				// State loss is allowed because this commit runs inside onCreate, where the
				// transaction should not fail even if state was already saved.
				ft.commitAllowingStateLoss();
			}else{
				// The tabs have to exist before setPushNotificationTab may ask for a tab switch,
				// which onResume then applies through mTabHelper.
				mTabHelper = TabHelper.createInstance( this );
				mTabHelper.setUp();
				addTabs();
				mLogger.info("push registration process "+SessionClass.getNotificationModeSelected());
				controlPushNotificationRegistration();

				setPushNotificationTab();

				bindLocationService();
				// Defaults to empty so the equalsIgnoreCase call below cannot fail when asset
				// details are missing.
				String deviceType = "";
				if (MBPreferenceManager.getInstance().getAssetDetailDataInstance() != null) {
					deviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();
				}
				// A status request is sent only when the device type is not "LCT" and the capable
				// flag equals "true" in any case. For example "TRUE" sends the request, while null
				// or "false" skips it.
				if((!deviceType.equalsIgnoreCase("LCT")) && MBPreferenceManager.getInstance().getAssetDetailDataInstance() != null && MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getIsRemoteStartCapable()!=null && MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getIsRemoteStartCapable().equalsIgnoreCase("true")){ 
					mRemoteStartDelegate.sendStatusRequest();
				}
			}


		}
	}

	/**
	 * Runs only when the session was not opened from a notification click and the notification
	 * mode is not "Off" in any case. If remember-me is checked, a new token is fetched and
	 * registered. If not, a stored old token that is not the empty string is deregistered for the
	 * current account, but only when asset details are loaded.
	 */
	private void controlPushNotificationRegistration() {

		if (!SessionClass.isPushClicked()
				&& !SessionClass.getNotificationModeSelected().equalsIgnoreCase("Off")) {

			boolean isRememberChecked = mSessionManager
					.isCurrentAccountRememberChecked();

			if (isRememberChecked) {
				RegisterIdAsync registrationIdThread = new RegisterIdAsync();
				registrationIdThread.execute();
				mLogger.info("Account remember me is checked, so registering token with GCM and server");
			} else {

				if (!PushNotificationPreference.getOldToken(
						getApplicationContext()).equals("")) {

					if (MBPreferenceManager.getInstance()
							.getAssetDetailDataInstance() != null) {
						DeregistrationWithPNS deregistrationWithPNS = new DeregistrationWithPNS(
								pnHandler, getApplicationContext(),
								MBPreferenceManager.getInstance()
										.getAssetDetailDataInstance()
										.getData().getAccountID());
						deregistrationWithPNS.execute();
					}
				}
				mLogger.info("Account remember me is UnChecked, so call deregistration of token associated with account");
			}

		}

	}

	/**
	 * Acts only when preferences record a clicked notification. If its stored account ID matches
	 * the loaded account, the session is marked push-clicked and switchTab is set for onResume. On
	 * a mismatch the clicked flag, account ID, message ID and badge are all cleared.
	 */
	private void setPushNotificationTab() {

		mLogger.info("PN Clicked: " + PushNotificationPreference.isPushNotificationClkd(getApplicationContext()));

		if(PushNotificationPreference.isPushNotificationClkd(getApplicationContext()))
		{
			if (PushNotificationPreference.getAccountId(getApplicationContext())
					.equals(MBPreferenceManager.getInstance()
							.getAssetDetailDataInstance().getData().getAccountID()))
			{
				SessionClass.setPushClicked(true);
				switchTab = true;
			}
			else if (!PushNotificationPreference.getAccountId(getApplicationContext())
					.equals(MBPreferenceManager.getInstance()
							.getAssetDetailDataInstance().getData().getAccountID()))
			{
				SessionClass.setPushClicked(false);
				PushNotificationPreference.setPushNotificationClkd(getApplicationContext(), false);
				PushNotificationPreference.setAccountId(getApplicationContext(), null);
				PushNotificationPreference.setMessageId(getApplicationContext(),null);
				PushNotificationPreference.setBadge(getApplicationContext(), null);
			}
		}
	}

	/**
	 * Returns false only when the intent carries PushNotification=true and the logout flag is set
	 * after the extras are handled. For example, account_id "A" while "B" is logged in sets the
	 * logout flag, replaces the last known account with "A", finishes this activity, starts login
	 * and returns false.
	 */
	private boolean checkPushNotification(Intent intent) {

		mLogger.info("checkpushnotification");

		if (intent != null) {

			if (intent.getBooleanExtra("PushNotification", false)) {

				PushNotificationPreference
				.setPushNotificationClkd(getApplicationContext(), true);
				SessionClass.setPushClicked(true);

				// to get all data from bundle
				Bundle mBundle = intent.getExtras();

				// get the data from bundle
				if (mBundle != null) {
					PushNotificationPreference
					.setAccountId(
							getApplicationContext(),
							mBundle.getString("account_id"));

					PushNotificationPreference
					.setMessageId(
							getApplicationContext(),
							mBundle.getString("message_id"));

					PushNotificationPreference
					.setBadge(
							getApplicationContext(),
							mBundle.getString("badge"));

					// Logs the notification's message ID with the fixed codes passed here; the ID
					// was just stored in preferences on the line above.
					mDbAdapter
					.addMessageLog(
							PushNotificationPreference
							.getMessageId(getApplicationContext()),
							"CP", "", "F");

					String notificationReceivedAccount = mBundle.getString("account_id");
					if (notificationReceivedAccount != null 
							&& (!notificationReceivedAccount.equals(mSessionManager.getCurrentLoggedAccount()))) {
						mLogger.error("authenticated and pn account are diffrent");
						AuthenticationDataPreference.setIsLogOut(getApplicationContext(), true);
						mSessionManager.replaceLastKnownAccount(notificationReceivedAccount);
					}
				}

				if (AuthenticationDataPreference
						.getIsLogout(getApplicationContext())) {

					mLogger.info(" oncreate LOGOUT");
					// finish runs before the login intent is sent. CLEAR_TOP with SINGLE_TOP
					// brings back an existing login activity from the task instead of stacking a
					// new one.
					finish();

					Intent mIntent = new Intent();
					mIntent.setClass(getApplicationContext(),
							LoginPageActivity.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(mIntent);

					return false;
				}
			}
		}



		return true;
	}

	/**
	 * The search key always reports handled and, for telematics accounts, jumps to tab index 1,
	 * which is the second tab added by addTabs. A long press of the menu key is also consumed;
	 * other keys keep the result from super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isEventProcessed = super.onKeyDown(keyCode, event);
		
		if( keyCode == KeyEvent.KEYCODE_SEARCH ) {
			mLogger.info("On search button click");
			if(!MBraceCommon.isNoTelematicsAccount())
			{
				mTabHelper.setCurrentTab( 1 );
				SessionClass.setsSearchButtonClicked( true );
				mLogger.info( "Root Tag :" + BaseFragment.ROOT_FRAGMENT_TAG );
			}
			isEventProcessed = true;
		}
		else if( keyCode == KeyEvent.KEYCODE_MENU ) {
			if( event.isLongPress() ) {
				isEventProcessed = true;
			}
		}

		return isEventProcessed;
	}

	/**
	 * Whatever the request or result code, even RESULT_OK after a resolution, the method ends by
	 * setting the location client status to FAILURE.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MBraceConstants.CONNECTION_FAILURE_RESOLUTION_REQUEST:
			switch (resultCode) {
			case RESULT_OK:
				mLogger.info( "resolved" );

				break;
			default:
				// The user did not resolve the issue
				mLogger.info( "no_resolution");
			}
			break;
		}
		mLogger.info(requestCode + "");
		LocationClientService.setCurrentLocationStatus(MBPreferenceManager.LocationClientStatus.FAILURE) ;
	}

	@Override
	public void onCurrentLocationSuccess() {
		if (MBPreferenceManager.getInstance().getAssetDetailDataInstance() != null
				&& MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType() != null
				&& !MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType().equalsIgnoreCase("LCT")) {
		}
		
	}

	@Override
	public void onCurrentLocationFailed() {

	}

	
	/**
	 * The call order fixes the tab indices: home 0, send2benz 1, dealer 2, account 3, message 4.
	 * Concierge, more, locate and valet-protect tabs have builders below but are not added here.
	 */
	protected void addTabs() {
		addHomeTab();
		addSend2BenzTab();
		addDealerTab();
		addAccountTab();
		addMessageTab();
	}

	protected void onResume() {
		super.onResume();
		// Each resume also refreshes the session's activity time, so returning to the screen
		// counts as use.
		mRemoteStartDelegate.onActivityResume();
		mLogger.info("onResume: current tab - " + getCurrentTab());
		mSessionManager.setActive();
		// Without a tab helper (no-telematics account) no tab is switched. getCurrentTab returns -1
		// when no tab host exists. In that case home (index 0) is shown instead.
		if(switchTab && mTabHelper != null)
		{
			if(-1 >= getCurrentTab() )
			{
				displayTab(TAB_INDEX_HOME);
			}
			else
			{
				displayTab(getCurrentTab());
			}
			// Cleared so that later resumes do not force the tab again.
			switchTab = false;
		}
	}

	protected void onPause() {
		super.onPause();
		mRemoteStartDelegate.onActivityPause();
	}
	/**
	 * Each tab builder pairs an icon with a MyTabListener for one fragment-stack class and
	 * fragment tag, and uses the same string as the tab tag and label. All of them require
	 * mTabHelper to be set.
	 */
	protected void addHomeTab() {
		CompatTab tabHome = CompatTab.createInstance(this)
				.setIcon(R.drawable.selector_icon_hometab)
				.setCompatTabListener(new MyTabListener(getApplicationContext(), HomeFragmentStack.class, "tag_home"))
				.setTag(getString(R.string.home))
				.setText(getString(R.string.home));
		mTabHelper.addTab(tabHome);
	}
	
	protected void addSend2BenzTab() {
		CompatTab tab = CompatTab.createInstance(this)
				.setIcon(R.drawable.selector_icon_send2benztab)
				.setCompatTabListener(new MyTabListener(getApplicationContext(),Send2BenzFragmentStack.class, "tag_send2benz"))
				.setTag(getString(R.string.send2Benz_title))
				.setText(getString(R.string.send2Benz_title));
		mTabHelper.addTab(tab);
	}
	
	protected void addDealerTab() {
		CompatTab tab = CompatTab.createInstance(this)
				.setIcon(R.drawable.selector_icon_dealertab)
				.setCompatTabListener(new MyTabListener(getApplicationContext(), DealerFragmentStack.class, "tag_dealer"))
				.setTag(getString(R.string.dealer))
				.setText(getString(R.string.dealer));
		mTabHelper.addTab(tab);
	}

	protected void addAccountTab() {
		CompatTab tab = CompatTab.createInstance(this)
				.setIcon(R.drawable.selector_icon_accounttab)
				.setCompatTabListener(new MyTabListener(getApplicationContext(),AccountFragmentStack.class, "tag_account"))
				.setTag(getString(R.string.account))
				.setText(getString(R.string.account));
		mTabHelper.addTab(tab);
	}
	
	protected void addMessageTab() {
		CompatTab tab = CompatTab.createInstance(this)
				.setIcon(R.drawable.selector_icon_messagetab)
				.setCompatTabListener(new MyTabListener(getApplicationContext(),MessageFragmentStack.class, "tag_message"))
				.setTag(getString(R.string.message))
				.setText(getString(R.string.message));
		mTabHelper.addTab(tab);
	}
	
	protected void addConciergeTab() {
		CompatTab tab = CompatTab.createInstance(this)
				.setIcon(R.drawable.selector_icon_conciergetab)
				.setCompatTabListener(new MyTabListener(getApplicationContext(), ConciergeFragmentStack.class, "tag_concierge"))
				.setTag(getString(R.string.concierge))
				.setText(getString(R.string.concierge));
		mTabHelper.addTab(tab);
	}
	
	protected void addMoreTab() {
		CompatTab tab = CompatTab.createInstance(this)
				.setIcon(R.drawable.selector_icon_moretab)
				.setCompatTabListener(new MyTabListener(getApplicationContext(), MoreFragmentStack.class, "tag_more"))
				.setTag(getString(R.string.more))
				.setText(getString(R.string.more));
		mTabHelper.addTab(tab);
	}
	
	protected void addLocateTab()
	{
		CompatTab tab = CompatTab.createInstance(this)
				.setIcon(R.drawable.selector_icon_locatetab)
				.setCompatTabListener(new MyTabListener(getApplicationContext(), VehicleLocateFragmentStack.class, "tag_locate"))
				.setTag(getString(R.string.locate))
				.setText(getString(R.string.locate));
		mTabHelper.addTab(tab);
	}
	
	protected void addValetProtectTab()
	{
		CompatTab tab = CompatTab.createInstance(this)
				.setIcon(R.drawable.selector_icon_valetprotecttab)
				.setCompatTabListener(new MyTabListener(getApplicationContext(), ValetProtectFragmentStack.class, "tag_valet_protect"))
				.setTag(getString(R.string.tab_valet_protect))
				.setText(getString(R.string.tab_valet_protect));
		mTabHelper.addTab(tab);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Adds one string entry, with key and value taken from resources, to the saved bundle
		// before the superclass saves its own state.
		outState.putString(
				getResources().getString(R.string.workaround_for_bug_19917_key),
				getResources().getString(R.string.workaround_for_bug_19917_value)
				);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mLogger.verbose("onConfigurationChanged");
		// The app's language settings are applied again to the base context, because a
		// configuration change can replace them.
		MBraceCommon.updateLanguageConfiguration(getBaseContext(), newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Clears the stored nickname and switches the driving-journal flag off in the private
	 * preferences file. commit writes synchronously, so the flag is stored before teardown
	 * continues.
	 */
	public void destroyEntireStack(){
		mLogger.error("is push notitficationclkd:"+PushNotificationPreference
				.isPushNotificationClkd(getApplicationContext()));
		if( PushNotificationPreference.isPushNotificationClkd(getApplicationContext())) {
			//NO ACTION
		}
		SessionClass.setNickName( getApplicationContext(), "" );
		SharedPreferences myPrefs = this.getSharedPreferences( "DrivingJournalPrefs", this.MODE_PRIVATE);
		myPrefs.edit().putBoolean("DrivingJournalOn", false).commit();

	}	



	/**
	 * Check push notification when old activity comes to front on 
	 * receiving PN and intent is sent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// onResume runs after onNewIntent, so a switchTab set here takes effect on that resume. A
		// false result means this activity is finishing and login has started.
		super.onNewIntent(intent);
		
		mLogger.info("Enter into onNewIntent MenuActivity");
		if( checkPushNotification( intent ) ) {
			setPushNotificationTab();
		}
	}

	/**
	 * Method to change the current tab
	 */
	public void displayTab( int index ) {
		// No null check: it needs a tab helper, which exists only for telematics accounts that
		// passed the push check.
		mTabHelper.setCurrentTab( index );
	}
	
	/**
	 * Returns -1 when there is no tab helper or tab host, which onResume maps to the home tab.
	 */
	public int getCurrentTab() {
		int currentTab = -1;
		if( mTabHelper != null && mTabHelper.getTabHost() != null ) {
			currentTab = mTabHelper.getTabHost().getCurrentTab();
		}
		
		return currentTab;
	}
	
	/**
	 * Clears four static dialog and progress fragment references on BaseFragment, so a new
	 * activity does not keep fragments created under a previous one.
	 */
	private void releaseSomeStaticVariableToPreventMemoryLeak()
	{
		if(BaseFragment.mProgressFragment!=null)
			BaseFragment.mProgressFragment=null;
		
		if(BaseFragment.mNewProgressFragment!=null)
			BaseFragment.mNewProgressFragment=null;
		
		if(BaseFragment.mMessageDialogFragment!=null)
			BaseFragment.mMessageDialogFragment=null;
		
		if(BaseFragment.mYesNoDialogFragment!=null)
			BaseFragment.mYesNoDialogFragment=null;
	}

	/**
	 * SessionClass and the preference manager are cleared before the shared teardown. Remote start
	 * gets its destroy hook and its polling is stopped, vehicle-locate polling is stopped, the
	 * session is released and the database adapter is dropped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionClass.reset();
		mPreferenceManager.clear();
		mLogger.info("THE MENUACTIVITY DESTROY HAS BEEN CALLED.");
		destroyEntireStack();
		unRegisterLocationListeners();
		unbindLocationService();
		
		/* Remote Start delegate */
		mRemoteStartDelegate.onActivityDestroy();
		mRemoteStartDelegate.stopPolling();
		
		/* Vehicle Locate delegate */
		mVehicleLocateDelegate.stopPolling();
		
		mSessionManager.release();
		
		mDbAdapter = null;
	}
	
	/**
	 * Every touch or key event counts as activity for the session timeout; the message is logged
	 * at error level.
	 */
	public void onUserInteraction() { 
		super.onUserInteraction();
		mLogger.error( "on user interaction" );
		mSessionManager.setActive();
	}

	/**
	 * Tears down the location link and preferences but leaves the activity running; logout adds
	 * finish. Running it before onDestroy is harmless, because unbindLocationService is guarded by
	 * isBindRequested.
	 */
	@Override
	public void onSessionTimedOut() {
		mLogger.verbose("THE Session has been timed out.");
		destroyEntireStack();
		unRegisterLocationListeners();
		unbindLocationService();
	}
	
	public void logout() {
		onSessionTimedOut();
		finish();
	}
	
	public void bindLocationService() {
		mLogger.verbose( "bindLocationService" );
		// Binds through the application context, and unbindLocationService must unbind through
		// that same context. BIND_AUTO_CREATE starts the service if it is not running.
		boolean bindLCService = getApplicationContext().bindService( new Intent( this, LocationClientService.class ), mConnection, Context.BIND_AUTO_CREATE);
		isBindRequested = bindLCService;
		mLogger.verbose(  "bindLocationService: " + bindLCService );
	}
	
	
	/**
	 * Does nothing when the service never connected.
	 */
	private void unRegisterLocationListeners() {
		if( mLocationService != null ) {
			mLocationService.unregisterCurrentLocationListeners(this);
		}
	}
	
	private void unbindLocationService() {
		if( isBindRequested ) {
			mLogger.verbose(  "unbindLocationService" );
			// Both flags are cleared after unbinding, so a second call does nothing; this matters
			// because timeout and destroy both call it.
			getApplicationContext().unbindService( mConnection );
			isBindRequested = false;
			isServiceBound = false;
		}
	}
	
	
	/**
	 * doInBackground gets a registration ID for the sender ID and stores it as the token; on
	 * IOException the stack trace is printed and the stored token is left unchanged. onPostExecute
	 * runs on the UI thread and starts PNS registration whenever the stored token is not the empty
	 * string, so a token saved earlier is also used.
	 */
	private class RegisterIdAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			if (gcm == null) {
				gcm = GoogleCloudMessaging.getInstance(context);
			}
			try {
				mLogger.info("get Registration id ");
				String registrationId = gcm
						.register(MBraceConstants.SENDER_ID);
				mLogger.info("Registration id received");

				PushNotificationPreference.setToken(context, registrationId);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			try {
				mLogger.info("account exits");
				// pass the registration id to register with PNS
				if( PushNotificationPreference.getToken(getApplicationContext()).equals("") ) {
					// no token, so the user will not get push notifications
				} else {	
					RegistrationWithPNS registrationWithPNS = new RegistrationWithPNS(
							pnHandler, getApplicationContext());
					registrationWithPNS.execute();
				}
			} catch (Exception e) {
				mLogger.error(e.getMessage());
			}
		}
	}

	/**
	 * Receives results from the registration and deregistration tasks: what 1 logs success, 2 logs
	 * failure, and any other value logs a generic failure. Being static, it holds no reference to
	 * an activity instance.
	 */
	private static final Handler pnHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mLogger.info("register with pns success");
				break;

			case 2:
				mLogger.info("register with pns failed");
				break;

			default:
				mLogger.info("register pns failed");
				break;
			}
		}
	};

	/**
	 * The vehicle-locate methods below forward unchanged to mVehicleLocateDelegate, so fragments
	 * that reach this activity share one locate state and one polling loop.
	 */
	@Override
	public void registerListener( Observer statusObserver ) {
		mVehicleLocateDelegate.registerListener( statusObserver );
	}
	
	@Override
	public void unRegisterListener( Observer statusObserver ) {
		mVehicleLocateDelegate.unRegisterListener( statusObserver );
	}

	@Override
	public void sendVehicleLocationRequest() {
		mVehicleLocateDelegate.sendVehicleLocationRequest();
	}

	@Override
	public String getVehicleLatitude() {
		return mVehicleLocateDelegate.getVehicleLatitude();
	}

	@Override
	public String getVehicleLongitude() {
		return mVehicleLocateDelegate.getVehicleLongitude();
	}

	@Override
	public boolean isLocated() {
		return mVehicleLocateDelegate.isLocated();
	}

	@Override
	public boolean isSearching() {
		return mVehicleLocateDelegate.isSearching();
	}
	
	@Override
	public void cancelSearch() {
		mVehicleLocateDelegate.cancelSearch();
	}

	@Override
	public void reset() {
		mVehicleLocateDelegate.reset();
	}

	@Override
	public void onActivityCreated() {
		mRemoteStartDelegate.onActivityCreated();
	}

	@Override
	public void onActivityResume() {
		mRemoteStartDelegate.onActivityResume();
	}

	@Override
	public void onActivityPause() {
		mRemoteStartDelegate.onActivityPause();
	}

	@Override
	public void onActivityDestroy() {
		mRemoteStartDelegate.onActivityDestroy();
	}

	@Override
	public void sendStatusRequest() {
		mRemoteStartDelegate.sendStatusRequest();
	}

	@Override
	public void sendStartStopRequest(String command) {
		mRemoteStartDelegate.sendStartStopRequest(command);
	}

	@Override
	public void sendTemperatureRequest() {
		mRemoteStartDelegate.sendTemperatureRequest();
	}

	@Override
	public void setNetworkConnectionListener(
			NetworkConnectionListener networkConnectionListener) {
		mRemoteStartDelegate.setNetworkConnectionListener(networkConnectionListener);
	}

	@Override
	public void registerResponseListener(Observer observer) {
		mRemoteStartDelegate.registerResponseListener(observer);
	}

	@Override
	public void unregisterResponseListener(Observer observer) {
		mRemoteStartDelegate.unregisterResponseListener(observer);
	}
	
	@Override
	public boolean isPollingActiveNow() {
		return mRemoteStartDelegate.isPollingActiveNow();
	}
	
	@Override
	public boolean isUserInitiatedInterrogation() {
		return mRemoteStartDelegate.isUserInitiatedInterrogation();
	}
	
	@Override
	public boolean isInterrogationInProgress(RsStatusResponse.Data statusData) {
		return mRemoteStartDelegate.isInterrogationInProgress(statusData);
	}
	
	@Override
	public void onRemoteStartInteraction() {
		mRemoteStartDelegate.onRemoteStartInteraction();
	}
	
	@Override
	public void stopPolling() {
		mRemoteStartDelegate.stopPolling();
	}

	@Override
	public RsResponse getResponse() {
		return mRemoteStartDelegate.getResponse();
	}

	@Override
	public MbServiceRequest getStatusRequest() {
		return mRemoteStartDelegate.getStatusRequest();
	}

	@Override
	public MbServiceRequest getStartStopRequest() {
		return mRemoteStartDelegate.getStartStopRequest();
	}

	@Override
	public MbServiceRequest getTemperatureRequest() {
		return mRemoteStartDelegate.getTemperatureRequest();
	}

	@Override
	public RemoteStartManager.START_STOP_STATE getStartStopBackgroundState() {
		return mRemoteStartDelegate.getStartStopBackgroundState();
	}

	@Override
	public void setStartStopBackgroundState(RemoteStartManager.START_STOP_STATE startStopBackgroundState) {
		mRemoteStartDelegate.setStartStopBackgroundState( startStopBackgroundState );
	}

}
