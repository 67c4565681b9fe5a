/*
 * Builds the options menu for remote-start screens and routes its selections.
 * handleRemoteStartErrorFragment switches on the options menu of an error fragment and attaches
 * two listeners: one fills the menu with About, Logout and Exit, and the other passes the chosen
 * item to handleMenuInRemoteStartFragment. The two handleMenuInRemoteStartFragment overloads show
 * RSAboutFragment for About and hand every other id to handleMenuInRemoteStartFragmentInternal.
 * That method logs out or exits through BaseFragmentHelper. The private menu ids link the methods
 * that build the menu to the ones that handle it.
 */
package com.telvatix.feature.remoteStart;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragmentHelper;
import com.prirelin.ui.baseClasses.BaseFragment;
import com.prirelin.ui.baseClasses.BaseFragmentUtil;
import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnCreateOptionsMenuListener;
import com.prirelin.ui.baseClasses.fragmentLifecycleListener.OnOptionsItemSelectedListener;
import com.prirelin.ui.customView.remote_start_fragments.error_fragement.RSBaseErrorFragment;

public final class RemoteStartErrorFragmentHelper {
    private RemoteStartErrorFragmentHelper() {}

    public static void handleRemoteStartErrorFragment(RSBaseErrorFragment errorFragment) {
        // Without this flag the framework does not ask the fragment for menu items, so the create
        // listener below would not be reached.
        errorFragment.setHasOptionsMenu(true);
        errorFragment.setOnCreateOptionsMenuListener(new OnCreateOptionsMenuListener<BaseFragment>() {
            @Override
            public void onCreateOptionMenu(Menu menu, MenuInflater inflater, BaseFragment fragment) {
                addRemoteStartMenuItem(menu, fragment);
            }
        });

        errorFragment.setOnOptionsItemSelectedListener(new OnOptionsItemSelectedListener<BaseFragment>() {
            @Override
            public boolean onOptionsItemSelected(MenuItem item, BaseFragment fragment) {
                return RemoteStartErrorFragmentHelper.handleMenuInRemoteStartFragment(fragment, item);
            }
        });
    }

    /**
     * The ids the add methods assign are the ones the handlers switch on, so a change here must
     * stay consistent across both, and the three values must stay distinct.
     */
    private interface RS_MENU_ID {
        int RS_ABOUT_ID = 101;
        int RS_LOGOUT_ID = 102;
        int RS_EXIT_ID = 103;
    }

    public static void addRemoteStartMenuItem(Menu menu, Fragment fragment) {
        // Clearing first drops items added earlier to this menu, so only these three appear, in
        // order 1 to 3.
        menu.clear();
        menu.add(0, RS_MENU_ID.RS_ABOUT_ID, 1, R.string.about).setIcon(R.drawable.menu_about);
        menu.add(0, RS_MENU_ID.RS_LOGOUT_ID, 2, R.string.logout).setIcon(R.drawable.menu_logout);
        menu.add(0, RS_MENU_ID.RS_EXIT_ID, 3, R.string.exit).setIcon(R.drawable.menu_exit);
    }

    /**
     * Same as addRemoteStartMenuItem but without About, leaving Logout at order 1 and Exit at
     * order 2.
     */
    public static void addRSAboutMenuItem(Menu menu) {
        menu.clear();
        menu.add(0, RS_MENU_ID.RS_LOGOUT_ID, 1, R.string.logout).setIcon(R.drawable.menu_logout);
        menu.add(0, RS_MENU_ID.RS_EXIT_ID, 2, R.string.exit).setIcon(R.drawable.menu_exit);
    }

    /**
     * Overload for the prirelin BaseFragment; it differs from the next overload only in the
     * utility that replaces the fragment.
     */
    public static boolean handleMenuInRemoteStartFragment(BaseFragment incommingFragment, MenuItem item) {
        boolean handled;
        if (item.getItemId() == RS_MENU_ID.RS_ABOUT_ID) {
            Fragment remoteStartAboutFragment = new RSAboutFragment();
            BaseFragmentUtil.replaceFragment(incommingFragment, remoteStartAboutFragment);
            handled = true;
        } else {
            // Ids other than About go to the shared handler, which returns false for ids it does
            // not know so that other handlers can still take the item.
            handled = handleMenuInRemoteStartFragmentInternal(incommingFragment.getActivity(), item);
        }
        return handled;
    }

    public static boolean handleMenuInRemoteStartFragment(com.telvatix.baseClasses.BaseFragment incommingFragment,
            MenuItem item) {
        boolean handled;
        if (item.getItemId() == RS_MENU_ID.RS_ABOUT_ID) {
            Fragment remoteStartAboutFragment = new RSAboutFragment();
            BaseFragmentHelper.replaceFragment(incommingFragment, remoteStartAboutFragment);
            handled = true;
        } else {
            handled = handleMenuInRemoteStartFragmentInternal(incommingFragment.getActivity(), item);
        }
        return handled;
    }

    /**
     * Handles common menu items for remote start
     * 
     * @param fragmentActivity
     * @param item
     * @return true if one of the items is found.
     */
    public static boolean handleMenuInRemoteStartFragmentInternal(FragmentActivity fragmentActivity, MenuItem item) {
        // Starts as true, and only the default branch clears it. For example, id 102 logs out and
        // returns true, while an unknown id such as 200 returns false.
        boolean handled = true;
        switch (item.getItemId()) {
            case RS_MENU_ID.RS_LOGOUT_ID:
                BaseFragmentHelper.appLogout(fragmentActivity);
                break;
            case RS_MENU_ID.RS_EXIT_ID:
                BaseFragmentHelper.exitApp(fragmentActivity);
                break;
            default:
                handled = false;
        }
        return handled;
    }

}
