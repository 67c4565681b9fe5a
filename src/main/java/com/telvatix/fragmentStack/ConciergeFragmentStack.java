/*
 * Hosts the Concierge tab: after its layout is inflated, it sends a navigation analytics event and
 * replaces the tab's container with a concierge fragment through the activity's fragment manager.
 * The replace is added to the back stack, so back removes it, and it repeats on every view
 * creation.
 */
package com.telvatix.fragmentStack;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatix.activity.R;
import com.telvatix.feature.concierge.ConciergeFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class ConciergeFragmentStack extends Fragment {
    protected HtiLogger mLogger = new HtiLogger(
            ConciergeFragmentStack.class);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        mLogger.verbose("OnCreateView");
        View stackView = inflater.inflate(R.layout.conceirgetab, container, false);
        return stackView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView so the inflated layout holding the target
        // container already exists.
        showConciergeFragment();
    }

    /**
     * Method to show Initial concierge Fragment for this fragment stack
     */
    private void showConciergeFragment() {
        // Tracking for analytics
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_app_navigation),
                getString(R.string.action_button_press), getString(R.string.label_concierge_tab));

        Fragment conciergeFragment = new ConciergeFragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        //set animations
        ft.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone, R.anim.slide_in_left_alone,
                R.anim.slide_out_right_alone);

        ft.replace(R.id.conceirge_fragment, conciergeFragment, "tag_conceirge_fragment");

        // for back stack navigation
        ft.addToBackStack(null);

        // Allowing state loss keeps this from throwing if it runs after the activity saved its
        // state; the change may then be lost if the activity is restored.
        ft.commitAllowingStateLoss();


    }
}
