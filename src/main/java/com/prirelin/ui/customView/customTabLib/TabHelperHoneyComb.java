/*
 * Drives the support ActionBar's tab navigation: setUp fetches the bar and switches it to tab
 * mode, and must run before the other tab methods because they read mActionBar, which stays null
 * until then. addTab copies a CompatTab's text, icon and tag onto a new ActionBar.Tab and makes
 * the CompatTab its listener.
 */
package com.prirelin.ui.customView.customTabLib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

public class TabHelperHoneyComb extends TabHelper {

    ActionBar mActionBar;
    /**
     * Counts addTab calls; refreshTitles relabels exactly this many tabs.
     */
    int mTabCount;

    public TabHelperHoneyComb(ActionBarActivity mActivity) {
        mActionBarActivity = mActivity;
        mTabCount = 0;
    }

    @SuppressLint("NewApi")
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setUp() {
        mActionBar = mActionBarActivity.getSupportActionBar();
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void addTab(CompatTab compatTab) {
        mTabCount++;
        // The cast fails with ClassCastException for any other CompatTab subclass, such as
        // CompatTabEclair, since only CompatTabHoneyComb is a TabListener.
        CompatTabHoneyComb compatTabHoneyComb = (CompatTabHoneyComb) compatTab;
        ActionBar.Tab mTab = mActionBar.newTab();
        mTab.setText(compatTab.getText());
        mTab.setIcon(compatTab.getIcon());
        mTab.setTag(compatTab.getTag());
        mTab.setTabListener(compatTabHoneyComb);
        mActionBar.addTab(mTab);
    }

    @Override
    public FragmentTabHost getTabHost() {
        return null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setCurrentTab(int tabIndex) {
        ActionBar.Tab tab = mActionBar.getTabAt(tabIndex);
        mActionBar.selectTab(tab);
    }

    @Override
    public int getCurrentTab() {
        return mActionBar.getSelectedTab().getPosition();
    }

    public int getTabCount() {
        return mTabCount;
    }

    @Override
    public void refreshTitles(Integer[] tabNames) {
        // tabNames holds string resource ids indexed by tab position and needs at least mTabCount
        // entries; with two tabs whose ids resolve to Home and Settings, the titles become " Home"
        // and " Settings".
        String TAB_SPACE = " ";
        for (int i = 0; i < mTabCount; i++) {
            mActionBar.getTabAt(i).setText(
                    TAB_SPACE
                            + mActionBarActivity
                                    .getString(tabNames[i]));
        }
    }
}
