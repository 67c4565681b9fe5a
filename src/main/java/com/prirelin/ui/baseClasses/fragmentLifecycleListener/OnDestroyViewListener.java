package com.prirelin.ui.baseClasses.fragmentLifecycleListener;

import android.support.v4.app.Fragment;

/**
 * Container listener that will handle any callbacks for specific listeners after fragment calls onDestroyView.
 */
public interface OnDestroyViewListener<T extends Fragment> {

    /**
     * Called when the view of the fragment is being destroyed.
     * @param fragment Concrete fragment that implements this interface
     */
    void onDestroyView(T fragment);

}
