/*
 * Shows the vehicle-locate help screen with try-again and cancel buttons that share one listener.
 * Try again removes this fragment. It then opens a new NewVehicleLocateFragment only when the
 * fragment is attached to the home tab. Cancel switches MenuActivity to the home tab when remote
 * start support is "true", and otherwise clears the back stack.
 */
package com.telvatix.feature.locateVehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

/**
 * Help screen for vehicle locate, offering to try again or cancel
 * 
 */
public class LocateHelpFragment extends BaseFragment {
    private final HtiLogger mLogger = new HtiLogger(LocateHelpFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mLogger.verbose("OnCreateView");
        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_locate_help));
        ViewGroup root;

        setHasOptionsMenu(true);

        root = (ViewGroup) inflater.inflate(R.layout.locate_help_view, container, false);
        getActivity();
        // One local variable is reused for both buttons. Each button gets the listener before the
        // variable is reassigned.
        Button btn = (Button) root.findViewById(R.id.tryAgainBtn);
        btn.setOnClickListener(clickListener);
        btn = (Button) root.findViewById(R.id.cancelBtn);
        btn.setOnClickListener(clickListener);

        return root;
    }

    /**
     * Both buttons use this listener, and it chooses the action by view id. Ids other than the two
     * buttons do nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tryAgainBtn: {

                    AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_locate_help),
                            getString(R.string.action_button_press), getString(R.string.label_tryagain));
                    // The help fragment is removed first, so the new locate fragment replaces the
                    // screen beneath it. When not attached to the home tab, only the removal
                    // happens.
                    removeFragment();

                    if (isAttachedToHomeTab()) {
                        NewVehicleLocateFragment vehicleLocateFragment = new NewVehicleLocateFragment();
                        replaceFragment(vehicleLocateFragment, "tag_vehicle_locate_fragment");
                    }
                    break;

                }
                case R.id.cancelBtn: {
                    AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_locate_help),
                            getString(R.string.action_button_press), getString(R.string.label_cancel));
                    // The flag is compared case-insensitively, so "TRUE" also matches. The cast
                    // requires the hosting activity to be a MenuActivity, or it throws
                    // ClassCastException.
                    if (getRemoteStartSupport().equalsIgnoreCase("true")) { // case
                        // when
                        // tabs
                        // are
                        // enabled
                       
                        ((MenuActivity) LocateHelpFragment.this.getActivity()).displayTab(TAB_HOME);

                    } else {
                        clearBackStack(getActivity().getSupportFragmentManager());
                    }
                    break;

                }

            }

        }
    };

}
