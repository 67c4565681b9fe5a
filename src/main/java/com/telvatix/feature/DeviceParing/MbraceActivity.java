package com.telvatix.feature.DeviceParing;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.telvatix.activity.R;
import com.telvatix.activity.delegate.FragmentTransactionManager;

/**
 * Base of the activities that show a chain of fragments in one container (device pairing,
 * remembered accounts). Its fragments move on through the FragmentTransactionManager methods;
 * subclasses add the first fragment in onCommitActivityLaunchFragment.
 */
public class MbraceActivity extends ActionBarActivity implements FragmentTransactionManager {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbrace);
        // After a re-creation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            onCommitActivityLaunchFragment();
        }
    }

    /**
     * Called once from onCreate after the layout is set; subclasses add their first fragment here.
     */
    public void onCommitActivityLaunchFragment() {
    }

    @Override
    public int getContainerId() {
        return R.id.mbrace_activity_container;
    }

    @Override
    public void replace(Fragment fragment, String name) {
        getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), fragment, name)
                .commitAllowingStateLoss();
    }

    /**
     * Replaces the shown fragment; back brings it back.
     */
    @Override
    public void replaceToStack(Fragment fragment, String name, String stack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone,
                R.anim.slide_in_left_alone, R.anim.slide_out_right_alone);
        ft.replace(getContainerId(), fragment, name);
        ft.addToBackStack(stack);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void addToStack(Fragment fragment, String name, String stack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone,
                R.anim.slide_in_left_alone, R.anim.slide_out_right_alone);
        ft.add(getContainerId(), fragment, name);
        ft.addToBackStack(stack);
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds the fragment to the container without a back stack entry (the first fragment).
     */
    @Override
    public void add(Fragment fragment, String name) {
        getSupportFragmentManager().beginTransaction()
                .add(getContainerId(), fragment, name)
                .commitAllowingStateLoss();
    }

    /**
     * Goes back to the fragment shown before the current one; with none on the back stack the
     * activity finishes.
     */
    @Override
    public void finishFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void showDialog(DialogFragment dialog, String name) {
        getSupportFragmentManager().beginTransaction().add(dialog, name).commitAllowingStateLoss();
    }
}
