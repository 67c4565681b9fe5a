/*
 * Abstract tab description whose setters return the tab itself so calls chain; createInstance
 * always builds a CompatTabHoneyComb bound to the given activity, whatever the device.
 */
package com.prirelin.ui.customView.customTabLib;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;

public abstract class CompatTab {

    /**
     * Set by each subclass constructor; CompatTabHoneyComb opens fragment transactions from this
     * activity's support FragmentManager.
     */
    protected FragmentActivity mActivity;

    public static final CompatTab createInstance(
            ActionBarActivity mActionBarActivity) {
        return new CompatTabHoneyComb(mActionBarActivity);
    }

    public abstract CompatTab setTag(String mTag);

    public abstract CompatTab setIcon(int resId);

    public abstract CompatTab setText(String tabTitle);

    public abstract CompatTab setCompatTabListener(
            CompatTabListener mCompatTabListener);

    public abstract CompatTab setFragmentClass(Class argClass);

    public abstract String getTag();

    public abstract int getIcon();

    public abstract String getText();

    public abstract CompatTabListener getCompatTabListener();

    public abstract Class getFragmentClass();

}
