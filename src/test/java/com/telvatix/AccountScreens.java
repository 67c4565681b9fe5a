package com.telvatix;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

/** The Account and Messages tabs of the LCT menu, as a user reaches them. */
public final class AccountScreens {

    public static final int ACCOUNT_TAB = 3;
    public static final int MESSAGE_TAB = 4;

    private AccountScreens() {
    }

    /** Taps a tab of the menu's action bar. */
    public static void tapTab(Activity menu, int index) {
        ActionBar bar = ((ActionBarActivity) menu).getSupportActionBar();
        bar.selectTab(bar.getTabAt(index));
        Screens.idle();
    }

    /** The fragment the menu shows under that tag, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity menu, String tag) {
        return (T) ((ActionBarActivity) menu).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
