package com.prirelin.ui.baseClasses.fragmentLifecycleListener;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Container listener that will handle any callbacks for specific listeners after fragment calls onClick.
 */
public interface OnCustomClickListener<T extends Fragment> {

    /**
     * Method that gets called when user presses any view.
     * @param view     instance of view.
     * @param fragment instance of fragment.
     */
    void onClick(View view, T fragment);
}
