package com.prirelin.ui.baseClasses.fragmentLifecycleListener;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Container listener that will handle any callbacks for specific fragment listeners after fragment calls onClick.
 */
public interface OnFragmentButtonClickListener<T extends Fragment> {

    /**
     * Method that gets called when the a fragment listener (onClick) is being used.
     * @param v the fragment button that was clicked.
     * @param fragment concrete fragment that implements this interface.
     */
    void onClick(View v, T fragment);
}
