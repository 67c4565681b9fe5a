package com.prirelin.ui.baseClasses.fragmentLifecycleListener;

import android.support.v4.app.Fragment;

/**
 * Typed by fragment so the handler gets the concrete fragment type.
 */
public interface OnDestroyListener<T extends Fragment> {

    /**
     * Method that gets called when the fragment gets destroyed
     * @param fragment instance of fragment that implements this interface.
     */
    void onDestroy(T fragment);
}
