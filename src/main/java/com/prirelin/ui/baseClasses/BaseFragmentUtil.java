/*
 * Replaces or adds fragments through the hosting activity's support fragment manager, committing
 * only once the calling fragment is resumed. Each public replace or add method builds a
 * transaction and passes it to commitWithAnimationInternal, which sets the open transition, adds a
 * back stack entry and commits through safelyCommitWithoutIllegalStateExceptionInternal. When the
 * calling BaseFragment is not resumed, the work waits in its single OnResumeListener slot, and the
 * callback clears that slot before running. A second deferral made before onResume replaces the
 * first, so only the last one runs.
 */
package com.prirelin.ui.baseClasses;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnResumeListener;

public final class BaseFragmentUtil {


    /**
     * Back stack name given to every transaction unless the three-argument commitWithAnimation
     * supplies another.
     */
    private interface UTILITY_CONST {
        String DEFAULT_BACKSTACK_IDENTIFIER = "tag_home";
    }

    private BaseFragmentUtil() {

    }


    /**
     * Uses the incoming fragment's own container id and no tag. It calls the internal method
     * directly, so the transaction is built at once and needs getActivity() to be non-null now;
     * only the commit may wait for onResume.
     */
    public static void replaceFragment(final BaseFragment incommingFragment,
                                       final Fragment fragmentToReplace) {
        replaceFragmentInternal(incommingFragment, fragmentToReplace, false, null, incommingFragment.getId());
    }

    /**
     * Goes through the deferring overload, so building the transaction also waits until the
     * fragment is resumed.
     */
    public static void replaceFragment(final BaseFragment incommingFragment,
                                       final Fragment fragmentToReplace, final boolean popStackFirst) {
        replaceFragment(incommingFragment, fragmentToReplace, popStackFirst, null, incommingFragment.getId());
    }

    public static void replaceFragment(final BaseFragment incommingFragment, final Fragment fragmentToReplace,
                                       final boolean popStackFirst, final String fragmentTag, final int placeHolderId) {
        // Before the fragment is resumed, the whole replace moves into onResume. The listener
        // removes itself first, so it fires only once.
        if (!incommingFragment.isResumed()) {
            incommingFragment.setOnResumeListener(new OnResumeListener<BaseFragment>() {
                @Override
                public void onResume(BaseFragment fragment) {
                    fragment.setOnResumeListener(null);
                    replaceFragmentInternal(incommingFragment, fragmentToReplace, popStackFirst, fragmentTag, placeHolderId);
                }
            });
        } else {
            replaceFragmentInternal(incommingFragment, fragmentToReplace, popStackFirst, fragmentTag, placeHolderId);
        }
    }

    private static void replaceFragmentInternal(Fragment incommingFragment, Fragment fragmentToReplace,
                                                boolean popStackFirst, String fragmentTag, int placeHolderId) {
        FragmentActivity activity = incommingFragment.getActivity();
        FragmentTransaction fragmentTransaction = activity
                .getSupportFragmentManager().beginTransaction();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry. The pop is
        // asynchronous and is queued before this transaction's commit.
        if (popStackFirst) {
            activity.getSupportFragmentManager().popBackStack(null, activity.getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
        }
        fragmentTransaction.replace(placeHolderId,fragmentToReplace, fragmentTag);
        // Every transaction committed from here gets the same back stack name.
        commitWithAnimationInternal(incommingFragment,fragmentTransaction, UTILITY_CONST.DEFAULT_BACKSTACK_IDENTIFIER);
    }

    public static void addFragment(final BaseFragment incommingFragment,
                                       final Fragment fragmentToReplace) {
        addFragmentInternal(incommingFragment, fragmentToReplace);
    }


    private static void addFragmentInternal(Fragment incommingFragment, Fragment fragmentToReplace) {
        FragmentActivity activity = incommingFragment.getActivity();
        FragmentTransaction fragmentTransaction = activity
                .getSupportFragmentManager().beginTransaction();
        // Adds into the incoming fragment's container id with no tag, so the new fragment sits on
        // top of the existing one instead of replacing it.
        fragmentTransaction.add(incommingFragment.getId(),fragmentToReplace, null);
        commitWithAnimationInternal(incommingFragment,fragmentTransaction, UTILITY_CONST.DEFAULT_BACKSTACK_IDENTIFIER);
    }

    public static void commitWithAnimation(BaseFragment incommingFragment, FragmentTransaction fragmentTransaction) {
        commitWithAnimationInternal(incommingFragment, fragmentTransaction, UTILITY_CONST.DEFAULT_BACKSTACK_IDENTIFIER);
    }


    /**
     * Lets callers choose the back stack name; a plain Fragment that is not a BaseFragment commits
     * immediately without waiting for resume.
     */
    public static void commitWithAnimation(Fragment incommingFragment, FragmentTransaction fragmentTransaction, String backStackIdentifier) {
        commitWithAnimationInternal(incommingFragment, fragmentTransaction, backStackIdentifier);
    }

    /**
     * Every replace, add and commitWithAnimation call ends here, so each transaction gets the open
     * transition and a back stack entry before it is committed.
     */
    private static void commitWithAnimationInternal(Fragment incommingFragment, FragmentTransaction fragmentTransaction, String backStackIdentifier) {
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(backStackIdentifier);
        safelyCommitWithoutIllegalStateExceptionInternal(incommingFragment, fragmentTransaction);
    }

    /**
     * The deferred commit holds the transaction until onResume. It uses the same listener slot as
     * replaceFragment, so whichever was set last replaces the other.
     */
    public static void safelyCommitWithoutIllegalStateException(final BaseFragment incommingFragment, final FragmentTransaction fragmentTransaction) {
        if (!incommingFragment.isResumed()) {
            incommingFragment.setOnResumeListener(new OnResumeListener<BaseFragment>() {
                @Override
                public void onResume(BaseFragment fragment) {
                    // Clears itself before committing so a later resume cannot commit the same
                    // transaction twice.
                    fragment.setOnResumeListener(null);
                    fragmentTransaction.commit();
                }
            });
        } else {
            fragmentTransaction.commit();
        }
    }

    private static void safelyCommitWithoutIllegalStateExceptionInternal(Fragment incommingFragment, FragmentTransaction fragmentTransaction) {
        // Only a BaseFragment can wait for onResume; any other Fragment type commits at once.
        if (incommingFragment instanceof BaseFragment) {
            safelyCommitWithoutIllegalStateException((BaseFragment) incommingFragment, fragmentTransaction);
        } else {
            fragmentTransaction.commit();
        }
    }
}
