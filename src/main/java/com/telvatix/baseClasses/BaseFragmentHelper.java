package com.telvatix.baseClasses;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.mb.util.AnalyticsTracker;
import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnResumeListener;

/**Helper method to handle fragment operations
 *
 */
public final class BaseFragmentHelper {

	/**
	 * Only static helpers are offered, so instances are not created.
	 */
	private BaseFragmentHelper() {

	}

	/**
	 * Will exit the app.<br>
	 * 
	 * @param fragmentActivity
	 *            - calling activity
	 */
	public static void exitApp(FragmentActivity fragmentActivity) {
		// The analytics event goes out before logout, while the activity is still in the
		// foreground.
		AnalyticsTracker.getInstance(fragmentActivity).sendEvent(fragmentActivity.getString(R.string.category_menu),
				fragmentActivity.getString(R.string.action_button_press), fragmentActivity.getString(R.string.label_exit));

		// Logout happens only when the activity is a MenuActivity. Any other activity goes
		// straight to the home screen.
		appLogout(fragmentActivity);
		launchHomeScreen(fragmentActivity);
	}

	public static void appLogout(FragmentActivity fragmentActivity) {
		if (fragmentActivity instanceof MenuActivity) {
			((MenuActivity) fragmentActivity).logout();
		}
	}

	public static void launchHomeScreen(FragmentActivity fragmentActivity) {
		// This starts the device launcher. The app's activities are not finished here.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragmentActivity.startActivity(intent);
	}

	/**
	 * Replaces the fragment based on incoming fragment object. <br>
	 * Adds the transaction to the back stack as "tag_home".
	 * 
	 * @param incommingFragment
	 *            incomming fragment object
	 * @param fragmentToReplace
	 *            fragment to replace
	 */
	public static void replaceFragment(BaseFragment incommingFragment, Fragment fragmentToReplace) {
		// Unlike the overloads below, this variant does not wait for resume before building the
		// transaction. Only the commit is deferred.
		replaceFragmentInternal(incommingFragment, fragmentToReplace, false);
	}

	public static void replaceFragment(BaseFragment incommingFragment, Fragment fragmentToReplace, boolean popStackFirst) {
		replaceFragment(incommingFragment, fragmentToReplace, null, popStackFirst);
	}

	/**
	 * Replaces the fragment based on incoming fragment object. <br>
	 * Adds the transaction to the back stack as "tag_home".
	 * 
	 * @param incommingFragment
	 *            incomming fragment object
	 * @param fragmentToReplace
	 *            fragment to replace
	 * @param fragmentTag
	 *            the tag for replacing fragment
	 * @param popStackFirst
	 *            whether to pop the stack (destroy the entire history) before
	 *            replacing
	 */
	public static void replaceFragment(final BaseFragment incommingFragment, final Fragment fragmentToReplace, final String fragmentTag, final boolean popStackFirst) {
		// Defer the replacement until the fragment is resumed
		if (!incommingFragment.isResumed()) {
			// The listener clears itself first, so the deferred replace runs once, on the first
			// resume.
			incommingFragment.setOnResumeListener(new OnResumeListener<BaseFragment>() {
				@Override
				public void onResume(BaseFragment fragment) {
					fragment.setOnResumeListener(null);
					replaceFragmentInternal(incommingFragment, fragmentToReplace, fragmentTag, popStackFirst);
				}
			});
		} else {
			replaceFragmentInternal(incommingFragment, fragmentToReplace, fragmentTag, popStackFirst);
		}
	}

	private static void replaceFragmentInternal(BaseFragment incommingFragment, Fragment fragmentToReplace, boolean popStackFirst) {
		replaceFragmentInternal(incommingFragment, fragmentToReplace, null, popStackFirst);
	}

	/**
	 * getActivity() must be non-null here, which holds only while the fragment is attached.
	 */
	private static void replaceFragmentInternal(BaseFragment incommingFragment, Fragment fragmentToReplace, String fragmentTag, boolean popStackFirst) {
		FragmentActivity fragmentActivity = incommingFragment.getActivity();

		FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();

		if (popStackFirst) {
			// popBackStack is asynchronous. The pop is queued before this transaction commits, so
			// the whole history is cleared and then the new fragment is pushed.
			fragmentActivity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		// getId() is the incoming fragment's container id, so the new fragment takes over that
		// same container.
		transaction.replace(incommingFragment.getId(), fragmentToReplace, fragmentTag);

		// Add animation for the replacing fragment
		commitWithAnimationInternal(incommingFragment, transaction);
	}

	/**
	 * Adds the fragment based on incoming fragment object. <br>
	 * Adds the transaction to the back stack as "tag_home".
	 * 
	 * @param incommingFragment
	 *            incomming fragment object
	 * @param fragmentToReplace
	 *            fragment to replace
	 */
	public static void addFragment(BaseFragment incommingFragment, Fragment fragmentToReplace) {
		addFragmentInternal(incommingFragment, fragmentToReplace, null);
	}

	/**
	 * Adds the fragment based on incoming fragment object. <br>
	 * Adds the transaction to the back stack as "tag_home".
	 * 
	 * @param incommingFragment
	 *            incomming fragment object
	 * @param fragmentToReplace
	 *            fragment to replace
	 * @param fragmentTag
	 *            the tag for replaced fragment
	 */
	public static void addFragment(BaseFragment incommingFragment, Fragment fragmentToReplace, String fragmentTag) {
		addFragmentInternal(incommingFragment, fragmentToReplace, fragmentTag);
	}

	private static void addFragmentInternal(BaseFragment incommingFragment, Fragment fragmentToReplace, String fragmentTag) {
		FragmentActivity fragmentActivity = incommingFragment.getActivity();

		FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
		// An add leaves the incoming fragment in the container beneath the new one.
		transaction.add(incommingFragment.getId(), fragmentToReplace, fragmentTag);

		// Add animation for the replacing fragment
		commitWithAnimationInternal(incommingFragment, transaction);
	}

	public static void commitWithAnimation(BaseFragment incommingFragment, FragmentTransaction transaction) {
		commitWithAnimationInternal(incommingFragment, transaction);
	}

	/**
	 * Every transaction through here goes on the back stack under the same name "tag_home", so
	 * each Back press reverses one of them.
	 */
	private static void commitWithAnimationInternal(BaseFragment incommingFragment, FragmentTransaction transaction) {
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack("tag_home"); //$NON-NLS-1$

		safelyCommitWithoutIllegalStateException(incommingFragment, transaction);
	}

	/**
	 * Call before your commits.
	 * 
	 * This ensures we do not perform a fragment commit() when the Activity has
	 * been paused.
	 * 
	 * Keeps a reference to that commit() to keep correct and logical order of
	 * transactions.
	 */
	public static void safelyCommitWithoutIllegalStateException(BaseFragment incommingFragment, final FragmentTransaction fragmentTransaction) {
		// Defer the commit until the fragment is resumed
		if (!incommingFragment.isResumed()) {
			// A commit after the activity has saved its state throws IllegalStateException. The
			// transaction is therefore held and committed once, on the next resume.
			incommingFragment.setOnResumeListener(new OnResumeListener<BaseFragment>() {
				@Override
				public void onResume(BaseFragment fragment) {
					fragment.setOnResumeListener(null);
					fragmentTransaction.commit();
				}
			});
		} else {
			fragmentTransaction.commit();
		}
	}
}
