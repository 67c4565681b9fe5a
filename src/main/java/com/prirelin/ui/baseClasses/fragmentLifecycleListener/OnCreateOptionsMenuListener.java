package com.prirelin.ui.baseClasses.fragmentLifecycleListener;

import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * Container listener that will handle any callbacks for specific listeners after fragment calls onCreateOptionsMenu.
 */
public interface OnCreateOptionsMenuListener<T extends Fragment> {
    /**
     * This hook is called whenever the options menu is being created.
     * @param menu     The options menu in which you place your items.
     * @param inflater MenuInflater to inflate menu.
     * @param fragment concrete type of fragment.
     */
    void onCreateOptionMenu(Menu menu, MenuInflater inflater, T fragment);
}
