/*
 * Tab that doubles as its own ActionBar.TabListener, turning each select, unselect and reselect
 * event into a call on the stored CompatTabListener. Each event opens a fresh transaction from the
 * activity's support FragmentManager, lets the listener queue its fragment changes on it, then
 * commits it; the transaction ft passed in by the ActionBar is not used. Setters store plain
 * values that TabHelperHoneyComb copies onto the real ActionBar.Tab when the tab is added.
 */
package com.prirelin.ui.customView.customTabLib;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

@SuppressLint("NewApi")
public class CompatTabHoneyComb extends CompatTab implements ActionBar.TabListener {

    private String mTag;
    private int mResId;
    private String mText;
    private CompatTabListener mCompatTabListener;

    public CompatTabHoneyComb(ActionBarActivity mActionBarActivity) {
        super.mActivity = mActionBarActivity;
    }

    @Override
    public CompatTab setTag(String mTag) {
        this.mTag = mTag;
        return this;
    }

    @Override
    public CompatTab setIcon(int resId) {
        this.mResId = resId;
        return this;
    }

    @Override
    public CompatTab setText(String mText) {
        this.mText = mText;
        return this;
    }

    @Override
    public CompatTab setCompatTabListener(CompatTabListener mCompatTabListener) {
        // The result is discarded; the call dereferences the listener, so a null listener fails
        // here at registration instead of on the first tab event.
        mCompatTabListener.getFragmentClass();
        this.mCompatTabListener = mCompatTabListener;
        return this;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public int getIcon() {
        return mResId;
    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public CompatTabListener getCompatTabListener() {
        return mCompatTabListener;
    }

    @Override
    public CompatTab setFragmentClass(Class argClass) {
        return this;
    }

    /**
     * Returns null regardless of setFragmentClass, which stores nothing.
     */
    @Override
    public Class getFragmentClass() {
        return null;
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        FragmentTransaction compatFt = mActivity.getSupportFragmentManager()
                .beginTransaction();
        mCompatTabListener.onTabReselected(tab, compatFt,
                mActivity.getSupportFragmentManager());
        // Commit applies whatever the listener queued; without it the listener's fragment changes
        // never take effect.
        compatFt.commit();
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        FragmentTransaction compatFt = mActivity.getSupportFragmentManager()
                .beginTransaction();
        mCompatTabListener.onTabSelected(tab, compatFt,
                mActivity.getSupportFragmentManager());
        compatFt.commit();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        FragmentTransaction compatFt = mActivity.getSupportFragmentManager()
                .beginTransaction();
        mCompatTabListener.onTabUnselected(tab, compatFt,
                mActivity.getSupportFragmentManager());
        compatFt.commit();
    }
}
