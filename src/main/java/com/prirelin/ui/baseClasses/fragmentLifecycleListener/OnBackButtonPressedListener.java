package com.prirelin.ui.baseClasses.fragmentLifecycleListener;

import android.support.v4.app.Fragment;

/**
 * Typed by fragment so the handler receives the concrete fragment.
 */
public interface OnBackButtonPressedListener<T extends Fragment> {
    /**
     * Method that gets called when the back button is pressed.
     * @return return true if back button event consumed, else false
     */
    boolean onBackButtonPressed(T fragment);
}
