/*
 * Base class for the app's fragments. It swaps screens in one shared container whose id is kept in
 * a static field, and tags every back stack entry with ROOT_FRAGMENT_TAG so the stack can be
 * cleared in one pop. Its progress, message, security error and yes/no dialogs live in static
 * fields shared by every instance, and none of them is shown while the fragment sits in
 * MenuActivity with the logout flag set. It also reaches MenuActivity's location service and tab
 * switching, reads account and subscription data from MBPreferenceManager, and runs one-shot
 * resume and destroy listeners. onViewCreated must run before add or replace calls, because it
 * records the container they target.
 */
package com.telvatix.baseClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.telvatix.activity.GcmBroadcastReceiver;
import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.activity.delegate.VehicleLocateManager;
import com.telvatix.common.MBraceCommon;
import com.telvatix.feature.currentLocation.CurrentLocationListener;
import com.telvatix.feature.currentLocation.LocationClientService;
import com.telvatix.feature.drivingJournal.DrivingJournalFailedFragment;
import com.telvatix.feature.home.AboutFragment;
import com.telvatix.feature.valetProtect.ValetProtectUnSuccessfulFragment;
import com.telvatix.listener.OnPushNotificationReceivedListener;
import com.telvatix.listener.PushNotificationFragmentReceiver;
import com.telvatix.mb.dialog.CustomYesNoDialog;
import com.telvatix.mb.dialogfragment.CustomMessageDialogFragment;
import com.telvatix.mb.dialogfragment.CustomProgressDialogFragment;
import com.telvatix.mb.dialogfragment.CustomProgressDialogFragmentButton;
import com.telvatix.mb.dialogfragment.CustomYesNoDialogFragment;
import com.telvatix.mb.dialogfragment.OnDismissingListener;
import com.telvatix.mb.dialogfragment.SecurityErrorDialogFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.AuthenticationDataPreference;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.PushNotificationPreference;
import com.prirelin.serviceslibrary.models.SecurityExceptionModel;
import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnResumeListener;

/**
 * All Fragments should extend this Class BaseFragment
 */
public class BaseFragment extends Fragment implements
        OnPushNotificationReceivedListener{

	/** Protected Tab Indexes */
	protected static final int TAB_HOME = 0;
	protected static final int TAB_SEND2BENZ = 1;
	protected static final int TAB_CONCIERGE = 2;
    /**
     * Aliases reuse an existing index: TAB_DEALER_LCT is 2 like TAB_CONCIERGE, TAB_DEALER_TCU2 is
     * 3 and TAB_MORE is 4. switchTabHandler accepts only 0 to 4, so an alias reaches displayTab
     * with the same number as the tab it shares.
     */
    protected static final int TAB_DEALER_LCT = TAB_CONCIERGE;
	protected static final int TAB_ACCOUNT = 3;
    protected static final int TAB_DEALER_TCU2 = TAB_ACCOUNT;
	protected static final int TAB_MESSAGES = 4;
    protected static final int TAB_MORE = TAB_MESSAGES;

	/** Container Id indicates the Container in which the Instances of this Fragment will be handled **/
	protected static int containerId;
	/** The String which will be used to keep track of Hierarchy of the fragments */
	public static String ROOT_FRAGMENT_TAG = "tag_home";

	/**
	 * Static, so the flag is shared by all instances. It is set when About is picked from the
	 * options menu, and onCreateView clears it on the next view creation unless mapFragment is
	 * also true.
	 */
	protected static boolean aboutMenuClicked = false;
	protected static boolean mapFragment = false;

	/**
	 * Delay in milliseconds passed to sendEmptyMessageDelayed. Even at zero the message is queued
	 * rather than handled at once.
	 */
	public final static long SWITCH_TAB_DELAYED = 0;

    /** Custom progress dialog i.e a button is added with the progress dialog */
	public static CustomProgressDialogFragmentButton mNewProgressFragment;
    /** Different types of progress dialog that has to be instantiated. The way initialization happens for progress dialog
     *  Should be replicated here also.
     */
	public static CustomProgressDialogFragment mProgressFragment;
	/** The dialogfragmen which shows a message */
	public static CustomMessageDialogFragment mMessageDialogFragment;
	/**
	 * net yes/no dialog fragment
	 */
	public static CustomYesNoDialogFragment mYesNoDialogFragment;
	/**
	 * Security exception error dialog fragment
	 */
	public static SecurityErrorDialogFragment mSecurityErrorDialogFragment;


	/**
	 * Created by registerPushNotificationFragmentReceiver and null until then.
	 * unregisterPushNotificationFragmentReceiver skips the unregister while it is null.
	 */
	private PushNotificationFragmentReceiver mFragmentMessagesReceiver = null;

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that constructs
	 * the fragment, so messages run on that thread after the current work finishes.
	 */
	@SuppressLint("HandlerLeak")
	public final Handler switchTabHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what values 0 to 4 switch tabs; any other value is ignored. The activity is
			// cast to MenuActivity, so this handler assumes the fragment lives there.
			switch(msg.what){
				case TAB_HOME:
				case TAB_SEND2BENZ:
				case TAB_CONCIERGE:
				case TAB_ACCOUNT:
				case TAB_MESSAGES:
					((MenuActivity)getActivity()).displayTab(msg.what);
					break;
			}
		}
	};

	/** Logger Instance to use */
	private static HtiLogger mLogger = new HtiLogger(BaseFragment.class);
	/**
	 * Called on every onResume and cleared in onDestroy.
	 */
	protected OnResumeListener<BaseFragment> onResumeListener;
	/**
	 * Single slot. Setting a new listener replaces the old one, and onDestroy calls it once and
	 * then clears it.
	 */
	private OnDestroyListener onDestroyListener;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is cleared before inflating, so items added earlier by the activity or other
		// fragments are dropped and only R.menu.menu entries remain.
		menu.clear();
		inflater.inflate(R.menu.menu, menu);
	}

    protected boolean isBelowHoneycomb(){
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Resets the About flag on the next view creation, except while mapFragment is true, in
		// which case the flag stays set.
		if (aboutMenuClicked) {
			if (!(mapFragment)) {
				aboutMenuClicked = false;
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// getId returns the id of the container this fragment was placed in. The field is static,
		// so the most recently created view decides where later add and replace calls from any
		// instance go.
		containerId = getId();
		// Hides any open soft keyboard as each new view appears, using the new view's window
		// token.
		hideSoftKeyboard(view, getActivity());
		mLogger.info("### The value of Container Id is :###"+containerId);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only fires when a listener was set through setOnResumeListener.
		if(onResumeListener != null) onResumeListener.onResume(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The destroy listener runs once, and then both listeners are cleared so the fragment no
		// longer holds them or the views they capture.
		if(onDestroyListener != null) onDestroyListener.onDestroy();
		this.setOnDestroyListener(null);
		this.setOnResumeListener(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true for the three handled items. The default branch returns false so that
		// other handlers, such as the activity, can process the item.
		boolean returnval = true;
		mLogger.verbose("Item selected in  Menu");
		switch (item.getItemId()) {
			case R.id.mbraceAbout:
				mLogger.error("about");
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_menu), getString(R.string.action_button_press), getString(R.string.label_about));
				Fragment aboutFragment = new AboutFragment();
				// The commit is only scheduled, so aboutMenuClicked is already true by the time
				// the next view creation reaches onCreateView.
				replaceFragment(aboutFragment,"tag_about_fragment");
				aboutMenuClicked = true;
				break;
			case R.id.mbraceLogout:
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_menu), getString(R.string.action_button_press), getString(R.string.label_logout));
				appLogout();
				break;
			case R.id.mbraceExit:
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_menu), getString(R.string.action_button_press), getString(R.string.label_exit));
				// exit runs appLogout and then launchHomeScreen.
				exit();
				break;
			default:
				returnval = false;
				break;
		}
		return returnval;
	}


	/**
	 * Exit
	 */
	public void exit(){
		// Logs out first, then starts the home screen through BaseFragmentHelper.
		appLogout();
		launchHomeScreen();
	}


	/**
	 * Launch home screen.
	 */
	private void launchHomeScreen(){
		BaseFragmentHelper.launchHomeScreen(getActivity());
	}


	/**
	 * Adds the Fragment to container
	 * @param argFragment is the Fragment to be added
	 * @param tag is the name which is assigned to the Fragment
	 */
	public void addFragment(Fragment argFragment, String tag){
		// Adds on top of the current fragment instead of replacing it. This is the only
		// transaction helper without a container or activity check.
		final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		// The four animations are, in order, enter, exit, pop enter and pop exit, so pressing back
		// slides the other way.
		ft.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone,R.anim.slide_in_left_alone, R.anim.slide_out_right_alone);
		ft.add(containerId, argFragment,tag);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// Every entry carries the same name, ROOT_FRAGMENT_TAG. When all entries share it, the
		// inclusive pop in clearBackStack removes them all at once.
		ft.addToBackStack(ROOT_FRAGMENT_TAG);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Replace a fragment in the container
	 * @param argFragment is the Fragment to be replaced
	 * @param tag the String in which the Fragment is to be replaced with
	 */
	public void replaceFragment(Fragment argFragment,String tag){

		mLogger.info("Cotainer Id: " + containerId + "  Root Fragment: " + ROOT_FRAGMENT_TAG);
		// Does nothing except log when the activity is gone or its layout has no view with the
		// recorded containerId.
		if (!isFragmentContainerNotNull(containerId))
			mLogger.error("the Container for the id " + containerId + " is not available in view");
		else {
			if(getActivity() != null){
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				// A retained instance survives configuration changes such as rotation instead of
				// being rebuilt.
				argFragment.setRetainInstance(true);
				ft.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone,R.anim.slide_in_left_alone, R.anim.slide_out_right_alone);
				ft.replace(containerId, argFragment, tag);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				// Unlike replaceFragmentNoHistory, this adds a back stack entry, so back restores
				// the replaced fragment.
				ft.addToBackStack(ROOT_FRAGMENT_TAG);
				ft.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Replace a fragment in the container without adding it to the back stack
	 * @param argFragment the fragment to replace
	 * @param tag the Name String of the argFragment to be assigned
	 */
	public void replaceFragmentNoHistory(Fragment argFragment,String tag){
		// Same as replaceFragment but with no addToBackStack, so back skips this screen.
		// isFragmentContainerNotNull has already checked getActivity for null.
		mLogger.info("Cotainer Id: " + containerId + "  Root Fragment: " + ROOT_FRAGMENT_TAG);
		if (!isFragmentContainerNotNull(containerId))
			mLogger.error("the Container for the id " + containerId + " is not available in view");
		else {
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			argFragment.setRetainInstance(true);
			ft.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone, R.anim.slide_in_left_alone, R.anim.slide_out_right_alone);
			ft.replace(containerId, argFragment, tag);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.commitAllowingStateLoss();
		}
	}

	/** clear the back stack */
	public static void clearBackStack(FragmentManager manager) {
		mLogger.verbose("root_fragment_tag: " + ROOT_FRAGMENT_TAG);
		// With POP_BACK_STACK_INCLUSIVE, the matching named entry is popped as well, not just the
		// entries above it.
		manager.popBackStack(ROOT_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Pops only the top entry. The try block logs an IllegalStateException instead of letting it
	 * escape.
	 */
	public void removeFragment() {
		if (getActivity() != null) {
			try {
				mLogger.info("remove fragment");
                FragmentManager manager = getActivity().getSupportFragmentManager();
                manager.popBackStack();
			} catch (IllegalStateException e) {
				mLogger.error(e.getLocalizedMessage());
			}
		}
	}

	/**
	 * The message goes under the key "ExtraFrom". The back behaviour is set on the instance
	 * directly, not in the bundle, so it is not saved with the arguments.
	 */
	public void showGeoFenceFailed(String message, boolean showHomeTabOnBackPressed) {
		Fragment newFragment = new ValetProtectUnSuccessfulFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ExtraFrom", message);
		newFragment.setArguments(bundle);
        ((ValetProtectUnSuccessfulFragment) newFragment)
                .setShowHomeTabOnBackPressed(showHomeTabOnBackPressed);
		replaceFragment(newFragment, "tag_valet_protect_unsuccessful_fragment");
	}

	/**
	 * Same pattern as showGeoFenceFailed: the message goes under "ExtraFrom" and the fragment is
	 * shown through replaceFragment, so it gets a back stack entry.
	 */
	public void showDrivingJournalFailed(String message) {
		Fragment newFragment = new DrivingJournalFailedFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ExtraFrom", message);
		newFragment.setArguments(bundle);
		replaceFragment(newFragment, "tag_driving_journal_unsuccessful_fragment");
	}

    /**
     * Launch the progress dialog
     * assign the fragment to the object of
     * @type CustomProgressDialogFragment
     * @param message the message to be shown
     */
	public void launchProgressDialog(String message) {
		// The overloads chain down to the three-argument form, with no dismiss listener and not
		// cancellable.
		launchProgressDialog(message, null);
	}

	/**
	 * Launch progress dialog.
	 *
	 * @param message           the message
	 * @param onDismissListener the on dismiss listener
	 */
	public void launchProgressDialog(String message, DialogInterface.OnDismissListener onDismissListener) {
		launchProgressDialog(message, onDismissListener, false);
	}



	/**
	 * Launch progress dialog.
	 *
	 * @param message           the message
	 * @param onDismissListener the on dismiss listener
	 * @param shouldCancel  whether the dialog can be cancelled
	 */
	public void launchProgressDialog(String message, DialogInterface.OnDismissListener onDismissListener, boolean shouldCancel) {
		// Shows unless both conditions hold, attached to MenuActivity and logged out. For example,
		// another activity with logout set still shows the dialog, while MenuActivity with logout
		// set skips it.
		if (!isAttachedToMenuActivity() || !AuthenticationDataPreference.getIsLogout(getActivity())) {
			try {
				mLogger.verbose("Launch Progress Dialog : " + message);
				// Only one progress dialog exists at a time. While one is recorded, further calls
				// are ignored and the new message is not applied; use updateProgressDialog for
				// that.
				if (mProgressFragment == null) {
					mProgressFragment = CustomProgressDialogFragment.newInstance(getActivity().getApplicationContext());
					mProgressFragment.setMessage(message);
					mProgressFragment.setCancelable(shouldCancel);
					mProgressFragment.show(getActivity().getSupportFragmentManager(), "tag_custom_progress_dialog");
					mProgressFragment.setOndismissListener(onDismissListener);
					// When the dialog dismisses, the shared field goes back to null so the next
					// launch builds a new dialog.
					mProgressFragment.setOnDismissingListener(new OnDismissingListener(){ public void onDismissing() { mProgressFragment = null;}});
				}
			} catch (IllegalStateException e) {
				mLogger.error(e.getLocalizedMessage());
				// show can throw when state is already saved. Resetting the field lets a later
				// call try again instead of being blocked by a dialog that never appeared.
				mProgressFragment = null;
			}
		}
	}

	/**
	 * Does nothing when no progress dialog is recorded.
	 */
	public void updateProgressDialog(String message, boolean cancelable) {
		if (mProgressFragment != null) {
			mProgressFragment.updateMessage(message);
			mProgressFragment.setCancelable(cancelable);
		}
	}


	/**
	 * Launch progress dialog button. New Progress dialog fragment which
     * contains a button is created
	 * @param argMsg the message
	 */
	public void launchProgressDialogBtn(String argMsg) {
		if (!isAttachedToMenuActivity() || !AuthenticationDataPreference.getIsLogout(getActivity())) {
			try {
				// Unlike launchProgressDialog, each call builds and shows a new instance, and the
				// field then points to the newest one.
				mNewProgressFragment = CustomProgressDialogFragmentButton.newInstance(getActivity().getApplicationContext());
				mNewProgressFragment.setMessage(argMsg);
				mNewProgressFragment.setCancelable(false);
				mNewProgressFragment.show(getActivity().getSupportFragmentManager(), "tag_custom_progress_dialog_button");
			} catch (IllegalStateException e) {
				mLogger.error(e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Launch progress dialog button.
	 *
	 * @param argMsg        the message to be shown
	 * @param clickListener the click listener
	 */
	public final void launchProgressDialogBtn(String argMsg, View.OnClickListener clickListener) {
		if (!isAttachedToMenuActivity() || !AuthenticationDataPreference.getIsLogout(getActivity())) {
			try {
				// The click listener is handed to the dialog's factory method.
				mNewProgressFragment = CustomProgressDialogFragmentButton.newInstance(getActivity().getApplicationContext(), clickListener);
				mNewProgressFragment.setMessage(argMsg);
				mNewProgressFragment.setCancelable(false);
				mNewProgressFragment.show(getActivity().getSupportFragmentManager(), "tag_custom_progress_dialog_button");
				mLogger.info("launch the progress dialog btn");
			} catch (IllegalStateException e) {
				mLogger.error(e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Launch progress dialog button.
	 *
	 * @param argMsg            the message
	 * @param clickListener     the click listener
	 * @param onDismissListener the on dismiss listener
	 */
	public final void launchProgressDialogBtn(String argMsg, View.OnClickListener clickListener, DialogInterface.OnDismissListener onDismissListener) {
		if (!isAttachedToMenuActivity() || !AuthenticationDataPreference.getIsLogout(getActivity())) {
			try {
				mNewProgressFragment = CustomProgressDialogFragmentButton.newInstance(getActivity().getApplicationContext(), clickListener);
				mNewProgressFragment.setMessage(argMsg);
				mNewProgressFragment.setCancelable(false);
				mNewProgressFragment.show(getActivity().getSupportFragmentManager(), "tag_custom_progress_dialog_button");
				// The dismiss listener is attached after show, the same order used in
				// launchProgressDialog.
				mNewProgressFragment.setOndismissListener(onDismissListener);
				mLogger.info("launch the progress dialog btn");
			} catch (IllegalStateException e) {
				mLogger.error(e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Dismiss progress dialog.
	 */
	public void dismissProgressDialog() {
		try {
			mLogger.info("Dismiss progress dialog");

			// When no dialog is recorded, it blocks the calling thread for 1000 ms and checks the
			// field once more before giving up.
			if (mProgressFragment != null) {
				mLogger.verbose( " The condition to Dismiss progress dialog is satisfied." );
				mProgressFragment.dismiss();
			}
			else {
				try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
				if(mProgressFragment!=null) {
					mLogger.verbose( "  condition to Dismiss progress dialog is satisfied." );
					mProgressFragment.dismiss();
				}
				else{
					mLogger.verbose( "  condition to Dismiss progress dialog is not satisfied. mProgressFragment set to null" );
					mProgressFragment = null;
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismiss progress dialog btn.
	 */
	public void dismissProgressDialogBtn() {
		try {
			mLogger.info("dissmiss progress dialog with button");
			// Dismisses only a dialog that is currently visible; a hidden or never-shown one is
			// left alone.
			if (mNewProgressFragment != null && mNewProgressFragment.isVisible()) {
				mLogger.info("progress btn dismissed");
				mNewProgressFragment.dismiss();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * pops the back stack of the given fragment manager
	 */
	public static void removeFragment(FragmentManager manager) {
		// Static form for callers that have only a FragmentManager. It pops the top entry with no
		// exception handling.
		manager.popBackStack();
	}

	/**
	 * called to dismiss the progress dialog
	 */
	public void dismissProgDialog() {
		mLogger.info("dissmiss prog dialog");
		try {
			// Unlike dismissProgressDialog, this requires the dialog to be visible and never
			// waits.
			if (mProgressFragment != null && mProgressFragment.isVisible()) {
				mProgressFragment.dismiss();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}


	/**
	 *
	 * @param argMessage - text to dispay on mesasge dialog
	 * @param argButtonText - Button text to display
	 * @param argListener  - Listener to get clicks
	 */
	public void launchCustomMessageDialog(String argMessage, String argButtonText, View.OnClickListener argListener, Fragment argFragment){
		// getActivity is checked first, so createCustomMessageDialog can use it. The shared dialog
		// is attached through a plain add transaction that allows state loss, so it can be
		// committed even after state is saved.
		if(getActivity()!=null && createCustomMessageDialog() && mMessageDialogFragment!=null){
			mMessageDialogFragment.setParams(argMessage, argButtonText, argListener, argFragment);
			getActivity().getSupportFragmentManager().beginTransaction().add(mMessageDialogFragment,"tag_message_dialog_fragment").commitAllowingStateLoss();
		}

	}

	/**
	 *
	 * @param argMessage - text to dispay on message dialog
	 * @param argButtonText - Button text to display
	 * @param argListener  - Listener to get clicks
	 */
	public void launchCustomMessageDialog(String argMessage, String argButtonText, View.OnClickListener argListener, Fragment argFragment, DialogInterface.OnDismissListener dismissListener) {
		// Same as the four-argument form, but it also passes a dismiss listener to the dialog.
		if(getActivity()!=null && createCustomMessageDialog() && mMessageDialogFragment!=null) {
			mMessageDialogFragment.setParams(argMessage, argButtonText, argListener, argFragment, dismissListener);
			getActivity().getSupportFragmentManager().beginTransaction().add(mMessageDialogFragment, "tag_message_dialog_fragment").commitAllowingStateLoss();
		}
	}

	/**
	 * Same as the two-argument form with no dismiss listener.
	 */
	public void launchSecurityErrorMessageDialog(SecurityExceptionModel securityExceptionModel) {
		launchSecurityErrorMessageDialog(securityExceptionModel, null);
	}

	public void launchSecurityErrorMessageDialog(SecurityExceptionModel securityExceptionModel,
												 DialogInterface.OnDismissListener dismissListener) {
		// It uses the same tag as the message dialog. createSecurityMessageDialog does not check
		// isAdded, so a second call adds the same instance again.
		if (getActivity() != null && createSecurityMessageDialog() && mSecurityErrorDialogFragment != null) {
			mSecurityErrorDialogFragment.setParams(securityExceptionModel, dismissListener);
			getActivity().getSupportFragmentManager().beginTransaction().add(
					mSecurityErrorDialogFragment, "tag_message_dialog_fragment").commitAllowingStateLoss();
		}
	}
	/**
	 * Launch custom message dialog. function overloaded to include cancelable
	 *
	 * @param argMessage   the message
	 * @param argButtonText the button text
	 * @param listener     the listener
	 * @param argFragment  the fragment
	 * @param cancelable   the cancelable
	 */
	public void launchCustomMessageDialog(String argMessage, String argButtonText, View.OnClickListener listener, Fragment argFragment, boolean cancelable) {
		// Sets cancelable on the shared instance, and it keeps that value while the instance is
		// reused.
		if(getActivity()!=null && createCustomMessageDialog() && mMessageDialogFragment!=null) {
			mMessageDialogFragment.setParams(argMessage, argButtonText, listener, argFragment);
			mMessageDialogFragment.setCancelable(cancelable);
			getActivity().getSupportFragmentManager().beginTransaction().add(mMessageDialogFragment, "tag_message_dialog_fragment").commitAllowingStateLoss();
		}
	}

	/**
	 * This method is overloaded to add a title to the dialog
	 * @param argMessageTitle - bold text to show on dialog
	 * @param argMessage - text to dispay on message dialog
	 * @param argButtonText - Button text to display
	 * @param argListener  - Listener to get clicks
	 */
	public void launchCustomMessageTitleDialog(String argMessageTitle, String argMessage, String argButtonText, View.OnClickListener argListener, Fragment argFragment){
		// Same gating as the other message overloads, with a title passed as the first parameter.
		if(getActivity()!=null && createCustomMessageDialog() && mMessageDialogFragment!=null){
			mMessageDialogFragment.setParams( argMessageTitle, argMessage, argButtonText, argListener, argFragment);
			getActivity().getSupportFragmentManager().beginTransaction().add(mMessageDialogFragment,"tag_message_dialog_fragment").commitAllowingStateLoss();
		}
	}

	private boolean createCustomMessageDialog() {
		boolean createDialog = false;

		// Returns false, so no dialog is shown, when attached to MenuActivity and logged out, or
		// while the shared message dialog is still added. Otherwise it reuses that single dialog
		// until its dismissing callback clears it.
		if (isAttachedToMenuActivity() && AuthenticationDataPreference.getIsLogout(getActivity())) {
			createDialog = false;
		} else {
			if(mMessageDialogFragment == null) {
				mMessageDialogFragment = CustomMessageDialogFragment.createInstance(getActivity().getApplicationContext());
			}

			mMessageDialogFragment.setOnDismissingListener(new OnDismissingListener() { public void onDismissing() { mMessageDialogFragment = null; } });
			createDialog = !mMessageDialogFragment.isAdded();
		}

		return createDialog;
	}

	/**
	 * Same logout gating as createCustomMessageDialog, but it returns true whenever that gate
	 * passes, whether or not the dialog is already added.
	 */
	private boolean createSecurityMessageDialog() {
		boolean createDialog = false;

		if (isAttachedToMenuActivity() && AuthenticationDataPreference.getIsLogout(getActivity())) {
			createDialog = false;
		} else {
			if(mSecurityErrorDialogFragment == null) {
				mSecurityErrorDialogFragment = SecurityErrorDialogFragment.createInstance(getActivity().getApplicationContext());
			}

			mSecurityErrorDialogFragment.setOnDismissingListener(new OnDismissingListener() { public void onDismissing() { mSecurityErrorDialogFragment = null; } });
			createDialog = true;
		}

		return createDialog;
	}

	/**
	 * Dismisses only a visible message dialog. An IllegalStateException is logged rather than
	 * thrown.
	 */
	public void dismissMessageDialog(){
		mLogger.info("dissmiss message dialog");
		try {
			if(mMessageDialogFragment!=null && mMessageDialogFragment.isVisible()){
				mMessageDialogFragment.dismiss();
			}
		} catch (IllegalStateException e) {
			mLogger.error(e.getMessage());
		}
    }


	 /**
     * @param yesBtnTitle  title to display on yes button
     * @param noBtnTitle   title to display on No button
     * @param message    to display on dialog
     * @param listener listener to track clicks
     *                 calls the base custom yes no dialog
     */
	public void launchCustomYesNoDialog(String yesBtnTitle, String noBtnTitle, String message, View.OnClickListener listener,boolean cancelable){
        // Each call creates a new instance and overwrites the shared field, so dismissYesNoDailog
        // reaches only the latest one.
        if (!isAttachedToMenuActivity() || !AuthenticationDataPreference.getIsLogout(getActivity())) {
        		mYesNoDialogFragment = CustomYesNoDialogFragment.createInstance(getActivity().getApplicationContext());
        		mYesNoDialogFragment.setParams(yesBtnTitle, noBtnTitle, message, listener);
        		mYesNoDialogFragment.setCancelable(cancelable);
            getActivity().getSupportFragmentManager().beginTransaction().add(mYesNoDialogFragment, "tag_yesno_dialog_fragment").commitAllowingStateLoss();
        }
    }



	 /**
     * @param yesBtnTitle  title to display on yes button
     * @param noBtnTitle   title to display on No button
     * @param message    to display on dialog
     * @param listener listener to track clicks
     *                 calls the base custom yes no dialog
     */
    public void launchCustomYesNoDialog(String yesBtnTitle, String noBtnTitle, String message, View.OnClickListener listener){
        // Same as the cancelable form but leaves the dialog's default cancelability.
        if (!isAttachedToMenuActivity() || !AuthenticationDataPreference.getIsLogout(getActivity())) {
		mYesNoDialogFragment = CustomYesNoDialogFragment.createInstance(getActivity().getApplicationContext());
        	mYesNoDialogFragment.setParams(yesBtnTitle, noBtnTitle, message, listener);
	    getActivity().getSupportFragmentManager().beginTransaction().add(mYesNoDialogFragment, "tag_yesno_dialog_fragment").commitAllowingStateLoss();
        }
    }

	/**
	 *
	 * @param yesBtnTitle
	 * @param noBtnTitle
	 * @param message
	 * @param listener
	 * @param dismissListener
	 */
	public void launchCustomYesNoDialog(String yesBtnTitle, String noBtnTitle, String message, View.OnClickListener listener, DialogInterface.OnDismissListener dismissListener){
		// The dismiss listener goes through setParams rather than a separate setter.
		if (!isAttachedToMenuActivity() || !AuthenticationDataPreference.getIsLogout(getActivity())) {
		mYesNoDialogFragment = CustomYesNoDialogFragment.createInstance(getActivity().getApplicationContext());
		mYesNoDialogFragment.setParams(yesBtnTitle, noBtnTitle, message, listener, dismissListener);
		getActivity().getSupportFragmentManager().beginTransaction().add(mYesNoDialogFragment, "tag_yesno_dialog_fragment").commitAllowingStateLoss();
	}

	}

	/**
	 *
	 * @param yesBtnTitle
	 * @param noBtnTitle
	 * @param message
	 * @param listener
	 * @param cancelListener
	 */
	public void launchCustomYesNoDialog(String yesBtnTitle, String noBtnTitle, String message, View.OnClickListener listener, DialogInterface.OnCancelListener cancelListener){
				// The cancel listener is set separately after setParams.
				if (!isAttachedToMenuActivity() || !AuthenticationDataPreference.getIsLogout(getActivity())) {
		mYesNoDialogFragment = CustomYesNoDialogFragment.createInstance(getActivity().getApplicationContext());
		mYesNoDialogFragment.setParams(yesBtnTitle, noBtnTitle, message, listener);
		mYesNoDialogFragment.setCancelListener(cancelListener);
		getActivity().getSupportFragmentManager().beginTransaction().add(mYesNoDialogFragment, "tag_yesno_dialog_fragment").commitAllowingStateLoss();
	}

	}


    /**
     * Call this method to dismiss the custom yes no dialog
     */
    public void dismissYesNoDailog(){
        // Dismisses only the instance the shared field points to, and only while it is visible.
        mLogger.info("dissmiss yes no dialog");
        try {
            if(mYesNoDialogFragment!=null && mYesNoDialogFragment.isVisible()){
            	mYesNoDialogFragment.dismiss();
            }
        } catch (IllegalStateException e) {
            mLogger.error(e.getMessage());
        }
    }


	protected boolean isNetworkAvailable() {
		return MBraceCommon.isNetworkAvailable(getActivity());
	}

    /** Logs the user out of the app */
	protected void appLogout() {
		// Clearing the session is handed to BaseFragmentHelper.
		mLogger.info("applogout called");
		BaseFragmentHelper.appLogout(getActivity());
	}

	/**
	 * Stores that the user granted the location permission.
	 */
	protected void locationPermissionUpdate(){
		// Records that location permission was granted in the preference store.
		MBPreferenceManager.getInstance().setGrantLocationPermission(true);
        if(LocationClientService.isCurrentLocationFailed()){
        }
	}

	/**
	 * Only logs here; subclasses can override it to react to a refusal.
	 */
	protected void locationPermissionDenied(){
		mLogger.info(" locaton alert 'Don't allow' button clicked");
	}

    /**
     * Holds the button last clicked in the location alert, or null until one is clicked.
     */
    private View dialogView;

	public View getDialogView() {
		return dialogView;
	}

    /**
     * Shows a yes/no dialog with OK and don't-allow buttons. The listener passed in is called on
     * dismiss, after the click handler has run.
     */
    public void showLocationAlert(DialogInterface.OnDismissListener listener) {
			launchCustomYesNoDialog(getString(R.string.OK),
					getString(R.string.dont_allow),
					getString(R.string.use_current_location),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                           dialogView= v ;
							dismissYesNoDailog();
							Button btn = (Button) v;
							// The YES_BUTTON tag picks the granted path. Any other tag, including
							// the no button's, counts as a refusal.
							if(btn.getTag().toString().equals(CustomYesNoDialog.YES_BUTTON)){
								mLogger.info(" locaton alert ok button clicked");
								locationPermissionUpdate();
							}
							else{
								locationPermissionDenied();
							}
						}

					},listener);
	}


	/**
	 * Hiding Keyboard on the View
	 */
	public static void hideSoftKeyboard( View view,Context context){
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
		InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static String convertDate(String inputDate, String outputFormat)
	{
		// inputDate must be epoch milliseconds written as a decimal string; anything else throws
		// NumberFormatException. The pattern uses android DateFormat characters and the device
		// time zone.
		return DateFormat.format(outputFormat, Long.parseLong(inputDate)).toString();
	}

	/**
	 * Runs every dismiss helper in turn, and each does nothing when its dialog is missing.
	 * dismissProgressDialog can still block for one second when no progress dialog is recorded.
	 */
	public void dismissdialogs() {
		mLogger.info("dissmiss dialogs");
		dismissYesNoDailog();
		dismissMessageDialog();
		dismissProgDialog();
		dismissProgressDialog();
		dismissProgressDialogBtn();
	}

	protected void showGPSTurnOnDialog(){
		// closeListener only dismisses the message, so the current screen stays.
		launchCustomMessageDialog(getResources().getString(R.string.TURN_ON_GPS_NETWORK), getString(R.string.OK), closeListener, null);
	}

	/**
	 * Closes the message dialog and then pops one back stack entry, returning to the previous
	 * screen.
	 */
	public View.OnClickListener closePopBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissMessageDialog();
			removeFragment();
		}
	};
	/**
	 * Closes the message dialog and then pops every entry named ROOT_FRAGMENT_TAG.
	 */
	public View.OnClickListener clearBackStackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissMessageDialog();
			clearBackStack(getActivity().getSupportFragmentManager());
		}
	};

	public View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissMessageDialog();
		}
	};


	/**
	 * Only one listener is held. disableViewUntilTheFragmentIsDestroyed uses the same slot.
	 */
	public interface OnDestroyListener{
		void onDestroy();
	}

	/**
	 * True only when the fragment is attached and the activity's layout contains a view with the
	 * given id.
	 */
	private boolean isFragmentContainerNotNull(int fragContainerId) {
		return getActivity() != null && getActivity().findViewById(fragContainerId) != null;
	}

	@SuppressLint("ClickableViewAccessibility")
	protected View.OnTouchListener focusListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			view.requestFocusFromTouch();
			return false;
		}
	};

	protected DialogInterface.OnDismissListener createDismissListenerToDisableAndEnableButton(final View v){
		return createDismissListenerToDisableAndEnableButton(v, null);
	}

	/**
	 * Disables v at once, and when a click listener is given also removes its click handler so
	 * repeat taps do nothing. The returned listener restores both when the dialog closes, so pass
	 * it to a dialog overload that takes an OnDismissListener.
	 */
	protected DialogInterface.OnDismissListener createDismissListenerToDisableAndEnableButton(final View v, final View.OnClickListener onClickListener){
		if(v != null){
			v.setEnabled(false);
			v.setClickable(false);

			if(onClickListener != null){
				v.setOnClickListener(null);
			}
		}

		DialogInterface.OnDismissListener enableBtnDismissListener = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (v != null) {
					v.setEnabled(true);
					v.setClickable(true);

					if(onClickListener != null){
						v.setOnClickListener(onClickListener);
					}
				}
			}
		};

		return enableBtnDismissListener;
	}

	/**
	 * Replaces any earlier listener; onDestroy clears it.
	 */
	public void setOnResumeListener(OnResumeListener<BaseFragment> onResumeListener) {
		this.onResumeListener = onResumeListener;
	}

	/**
	 * This overwrites any OnDestroyListener already set. The view is re-enabled only when this
	 * fragment's onDestroy runs, not when the fragment is merely detached.
	 */
	public void disableViewUntilTheFragmentIsDestroyed(final View v){
		if(v != null){
			v.setEnabled(false);
			v.setClickable(false);

			setOnDestroyListener(new OnDestroyListener() {
				@Override
				public void onDestroy() {
					if(v != null) {
						v.setEnabled(true);
						v.setClickable(true);
					}
				}
			});
		}
	}

	public void setOnDestroyListener(OnDestroyListener onDestroyListener) {
		this.onDestroyListener = onDestroyListener;
	}

	protected String getRemoteStartSupport(){
		// A null flag becomes an empty string, so callers such as checkAndClearBackStack can call
		// equalsIgnoreCase safely.
		return MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getIsRemoteStartCapable() != null ? MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getIsRemoteStartCapable() : "";
	}

	/**
	 * Returns true only when the service exists, the last fix failed, and GPS is enabled. In that
	 * case the location client is restarted.
	 */
	protected boolean checkAndActivateLocationClient(){
		boolean isActivated = false;
		LocationClientService locationClientService = ((MenuActivity)getActivity()).getLocationService();
		if(locationClientService != null){
			if(isCurrentLocationFailed()
					&& MBraceCommon.isGpsEnabled(getActivity().getApplicationContext())){

				locationClientService.enableLocationClient();
				isActivated=true;
			}
		}
		return isActivated;
	}

	/**
	 * With no bound service, it asks MenuActivity to bind one. With a service, it sends a vehicle
	 * location request when a fix is already held and the vehicle is not yet located; otherwise it
	 * enables the location client. After a restart by checkAndActivateLocationClient, that means
	 * enableLocationClient is called again.
	 */
	protected void checkAndActivateVehicleLocate(){
		if(getActivity() instanceof  MenuActivity) {
			LocationClientService locationClientService = ((MenuActivity) getActivity()).getLocationService();
			if(locationClientService != null){
				if(!checkAndActivateLocationClient() && isCurrentLocationSuccess()){
					// The activity is cast to VehicleLocateManager, so MenuActivity is expected to
					// implement it.
					VehicleLocateManager vehicleLocate = (VehicleLocateManager) getActivity();
					if(!vehicleLocate.isLocated()) {
						vehicleLocate.sendVehicleLocationRequest();
					}
				}
				else{
					locationClientService.enableLocationClient();
				}
			}
			else{
				((MenuActivity)getActivity()).bindLocationService();
			}

		}
	}

	protected void checkAndClearBackStack(){
		if(getActivity() != null) {
			// A "true" flag in any letter case switches to the home tab. Anything else, including
			// the empty default, clears the back stack instead.
			if (getRemoteStartSupport().equalsIgnoreCase("true")) {
				((MenuActivity) getActivity()).displayTab(TAB_HOME);
			} else {
				clearBackStack(getActivity().getSupportFragmentManager());
			}
		}
	}

	/**
	 * Registers only while the service is bound; otherwise the listener is silently not added.
	 */
	protected void addCurrentLocationListener(CurrentLocationListener currentLocationListener){
		if(getActivity() instanceof  MenuActivity) {
			MenuActivity menuActivity = (MenuActivity) getActivity();
			boolean isLocationServiceRunning = menuActivity.isLocationServiceBound();
			if(isLocationServiceRunning) {
				LocationClientService locationClientService = ((MenuActivity) getActivity()).getLocationService();
				locationClientService.registerCurrentLocationListeners(currentLocationListener);
			}
		}
	}

	/**
	 * Mirrors addCurrentLocationListener, and an UnsupportedOperationException from the service is
	 * printed instead of thrown.
	 */
	protected void removeCurrentLocationListener(CurrentLocationListener currentLocationListener){
		try {
			if(getActivity() instanceof  MenuActivity) {
				MenuActivity menuActivity = (MenuActivity) getActivity();
				boolean isLocationServiceRunning = menuActivity.isLocationServiceBound();
				if(isLocationServiceRunning) {
					LocationClientService locationClientService = ((MenuActivity) getActivity()).getLocationService();
					locationClientService.unregisterCurrentLocationListeners(currentLocationListener);
				}
			}
		}catch(UnsupportedOperationException e){
			e.printStackTrace();
		}
	}

	/**
	 * These location helpers read LocationClientService's static state directly and need no bound
	 * service.
	 */
	protected String getCurrentLatitude(){
		return LocationClientService.getCurrentLatitude();
	}

	protected String getCurrentLongitude(){
		return LocationClientService.getCurrentLongitude();
	}

	protected boolean isCurrentLocationSuccess(){
		return LocationClientService.isCurrentLocationRetrieved();
	}

	protected boolean isCurrentLocationFailed(){
		return LocationClientService.isCurrentLocationFailed();
	}

	protected boolean isCurrentLocationInProgress(){
		return LocationClientService.isCurrentLocationInProgress();
	}

	protected void fetchCurrentLocation(){
		if(getActivity() instanceof  MenuActivity) {
			MenuActivity menuActivity = (MenuActivity) getActivity();
			boolean isLocationServiceRunning = menuActivity.isLocationServiceBound();
			mLogger.verbose("fetchCurrentLocation" + isLocationServiceRunning);
			if(isLocationServiceRunning) {
				LocationClientService locationClientService = ((MenuActivity) getActivity()).getLocationService();
				locationClientService.enableLocationClient();
			}

		}

	}

	public static final int NETWORK_FAILURE = -1;
	public static final int LOCATION_SUCCESS = 1000;
	public static final int LOCATION_FAILED = 2000;

	protected String getDeviceType(){
		String deviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();
		// A missing device type comes back as an empty string, not null.
		if(deviceType == null) {
			deviceType="";
		}
		return deviceType;
	}
	

	protected String getAccountNumber(){
		String accountNumber = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getAccountID();
		// Same null-to-empty handling as getDeviceType.
		if(accountNumber==null){
			accountNumber="";
		}
		return  accountNumber;
	}


	protected boolean isPushNotificationClicked(){
		// Reads false while the fragment is detached, without touching preferences.
		return getActivity() != null && PushNotificationPreference.isPushNotificationClkd(getActivity());
	}

	protected void setPushNotificationClicked(boolean b){
		PushNotificationPreference.setPushNotificationClkd(getActivity(), b);
	}


	/**
	 * The view must be focusable in touch mode and hold focus, or it never receives key events for
	 * this listener.
	 */
	protected void displayHomeTabOnBackPressed(View fragmentView){
		if(fragmentView != null) {
			fragmentView.setFocusableInTouchMode(true);
			fragmentView.requestFocus();
			fragmentView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only the back key release returns true. The back press and every other key
					// return false and keep their usual handling.
					boolean hasBeenHandledHere = true;
					if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
						// A back key release switches to the home tab. With a zero delay the switch
						// is still queued and runs after this key event has been handled.
						switchTabHandler.sendEmptyMessageDelayed(TAB_HOME, SWITCH_TAB_DELAYED);
					} else {
						//Do Nothing as it is an irrelevant key represented in keyCode
						hasBeenHandledHere = false;
					}

					return hasBeenHandledHere;

				}
			});
		}else{
			// Nothing is installed when the view is null, so back keeps its default behaviour.
			mLogger.error("Argument : fragmentView is null. Check the code!!!");
		}
	}

	protected void registerPushNotificationFragmentReceiver(Context context){
		// Each call builds a new receiver and overwrites the field, so only the most recent one
		// can later be unregistered.
		mFragmentMessagesReceiver = new PushNotificationFragmentReceiver(this);
		IntentFilter pnMessageFilter = new IntentFilter();
		pnMessageFilter.addAction("com.telvatix.activity.action.RECEIVED_PUSH_NOTIFICATION");
		pnMessageFilter.addAction("com.telvatix.activity.action.RECEIVED_UPDATED_MESSAGES");

		// LocalBroadcastManager delivers only broadcasts sent inside this app's process.
		LocalBroadcastManager.getInstance(context).registerReceiver(mFragmentMessagesReceiver, pnMessageFilter);
	}

	protected void unregisterPushNotificationFragmentReceiver(Context context){
		// Any exception, such as unregistering a receiver that was never registered, is printed
		// and swallowed.
		try{
			if(mFragmentMessagesReceiver != null){
				LocalBroadcastManager.getInstance(context).unregisterReceiver(mFragmentMessagesReceiver);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Does nothing here; subclasses that register the receiver override it to handle incoming
	 * messages.
	 */
	@Override
	public void onMessageReceived(GcmBroadcastReceiver.PushNotificationData messageData) {
		// do nothing
	}

	protected final boolean isBbcPlusSubscribed(){
		String subscribedType = MBPreferenceManager.getInstance().
				getAssetDetailDataInstance().
				getData().getSubscriberProduct();

		// Case-insensitive. For example, "plus" makes all three checks true, "CMDJC" makes this
		// one and isConciergePlusSubscribed true, and "CMDJ" makes only this one true.
		return (subscribedType != null) && (subscribedType.equalsIgnoreCase("CMDJ") || subscribedType.equalsIgnoreCase("CMDJC") || subscribedType.equalsIgnoreCase("Plus"));
	}

	protected final boolean isConciergePlusSubscribed(){
		String subscribedType = MBPreferenceManager.getInstance().
				getAssetDetailDataInstance().
				getData().getSubscriberProduct();

		// Accepts "CMDJC" and "Plus", in any letter case.
		return (subscribedType != null) && (subscribedType.equalsIgnoreCase("CMDJC") || subscribedType.equalsIgnoreCase("Plus"));
	}

	protected boolean isPlusSubscribed(){
		String subscribedType = MBPreferenceManager.getInstance().
				getAssetDetailDataInstance().
				getData().getSubscriberProduct();

		// Accepts only "Plus", in any letter case.
		return (subscribedType != null) && (subscribedType.equalsIgnoreCase("Plus"));
	}

	private boolean isAttachedToMenuActivity() {
		// The instanceof check alone would already be false for a null activity.
		return (getActivity() != null && getActivity() instanceof MenuActivity);
	}


	protected boolean isAttachedToHomeTab(){
		// Depends only on the static ROOT_FRAGMENT_TAG, not on where this fragment sits.
		return BaseFragment.ROOT_FRAGMENT_TAG.equalsIgnoreCase("tag_home");
	}

	protected boolean isAttachedToMoreTab() {
		return BaseFragment.ROOT_FRAGMENT_TAG.equalsIgnoreCase("tag_more");
	}

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them after
	 * process death or configuration change.
	 */
	public BaseFragment() {
	}
}
