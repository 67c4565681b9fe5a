/*
 * Declares the fragment operations a host exposes: the container id, replacing or adding a named
 * fragment with or without a named back stack, finishing the current fragment and showing a dialog
 * fragment.
 */
package com.telvatix.activity.delegate;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * Allows for decoupling of fragments from the activity itself.
 *
 */
public interface FragmentTransactionManager {
    public int getContainerId();

    public void replace(Fragment fragment, String name);

    public void replaceToStack(Fragment fragment, String name, String stack);

    public void addToStack(Fragment fragment, String name, String stack);

    public void add(Fragment fragment, String name);

    public void finishFragment();

    public void showDialog(DialogFragment dialog, String name);
}
