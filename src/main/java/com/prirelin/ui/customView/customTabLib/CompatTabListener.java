/*
 * Callbacks a CompatTabHoneyComb forwards tab events to; each gets the tab, a transaction that the
 * caller commits once the callback returns, and the support FragmentManager.
 */
package com.prirelin.ui.customView.customTabLib;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

public interface CompatTabListener {

    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft,
            FragmentManager mSupportFragmentManager);

    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft,
            FragmentManager mSupportFragmentManager);

    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft,
            FragmentManager mSupportFragmentManager);

    public Class getFragmentClass();
}
