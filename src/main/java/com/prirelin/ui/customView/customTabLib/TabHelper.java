/*
 * Abstract helper that switches the activity's action bar to tab navigation, adds CompatTabs and
 * selects or relabels them by index; createInstance always returns a TabHelperHoneyComb for the
 * given activity.
 */
package com.prirelin.ui.customView.customTabLib;

import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBarActivity;

public abstract class TabHelper {

    protected ActionBarActivity mActionBarActivity;

    public static final TabHelper createInstance(
            ActionBarActivity mActionBarActivity) {

        return new TabHelperHoneyComb(mActionBarActivity);

    }

    public abstract void setUp();

    public abstract void addTab(CompatTab compatTabHoneyComb);

    public abstract FragmentTabHost getTabHost();

    public abstract void setCurrentTab(int position);

    public abstract int getCurrentTab();

    public abstract void refreshTitles(Integer[] tabNames);

}
