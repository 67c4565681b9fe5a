package com.prirelin.ui.baseClasses.fragmentLifecycleListener;

import android.support.v4.app.Fragment;
import android.view.MenuItem;

/**
 * Container listener that will handle any callbacks for specific listeners after fragment calls onOptionsItemSelected.
 */
public interface OnOptionsItemSelectedListener<T extends Fragment> {

    /**
     * This hook is called whenever an item in your options menu is selected.
     * @param item     The menu item that was selected.
     * @param fragment concrete fragment that implements this interface.
     * @return boolean Return true if the item selection was handled.
     */
    boolean onOptionsItemSelected(MenuItem item, T fragment);
}
