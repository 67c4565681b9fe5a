package com.prirelin.ui.baseClasses.fragmentLifecycleListener;

import android.support.v4.app.Fragment;

/**
 * Container listener that will handle any callbacks for specific listeners after fragment calls onResume.
 */
public interface OnResumeListener<T extends Fragment> {

    /**
     * Called when the fragment is resumed.
     * @param fragment Concrete fragment that implements this interface
     */

    void onResume(T fragment);
}
