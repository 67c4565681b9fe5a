/*
 * Plain CompatTab value holder: setters store tag, icon resource id, text and listener and return
 * this, and getters hand them back unchanged, with no link to any ActionBar.
 */
package com.prirelin.ui.customView.customTabLib;

import android.support.v7.app.ActionBarActivity;

public class CompatTabEclair extends CompatTab {

    private String mTag;
    private int mResId;
    private String mText;
    private CompatTabListener mListener;

    public CompatTabEclair(ActionBarActivity mActionBarActivity) {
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
        this.mListener = mCompatTabListener;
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
        return mListener;
    }

    /**
     * The argument is not stored; the fragment class is taken from the listener instead.
     */
    @Override
    public CompatTab setFragmentClass(Class argClass) {
        return this;
    }

    /**
     * Reads the listener without a null check, so setCompatTabListener must have been called
     * first.
     */
    @Override
    public Class getFragmentClass() {
        return mListener.getFragmentClass();
    }
}
