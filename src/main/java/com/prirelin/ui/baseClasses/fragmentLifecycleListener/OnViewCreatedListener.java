package com.prirelin.ui.baseClasses.fragmentLifecycleListener;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Container listener that will handle any callbacks for specific listeners after fragment calls onCreateView.
 */
public interface OnViewCreatedListener<T extends Fragment> {

    /**
     * Method that gets called once the view of the fragment has been created
     *
     * @param view               root view of the fragment
     * @param savedInstanceState bundle that stores previous state if the fragment was paused.
     * @param fragment           instance of fragment
     */
    void onViewCreated(View view, Bundle savedInstanceState, T fragment);
}
