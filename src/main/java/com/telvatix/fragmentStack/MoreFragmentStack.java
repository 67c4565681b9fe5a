/*
 * Hosts the More tab: once its layout is inflated, it logs a navigation analytics event and puts a
 * MoreFragment into the tab's container by a replace on the activity's fragment manager. The
 * change goes on the back stack, so back removes it, and each new view creation repeats it.
 */
package com.telvatix.fragmentStack;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatix.activity.R;
import com.telvatix.feature.more.MoreFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class MoreFragmentStack extends Fragment {

    protected HtiLogger mLogger = new HtiLogger(MoreFragmentStack.class);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        mLogger.verbose("OnCreateView");
        View stackView = inflater.inflate(R.layout.moretab, container, false);
        return stackView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggered from onViewCreated, so recreating this view replaces the container again and
        // adds another back stack entry.
        showMoreFragment();
    }

    /**
     * Method to show Initial more Fragment for this fragment stack
     */
    private void showMoreFragment() {
        // Tracking for analytics
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_app_navigation),
                getString(R.string.action_button_press), getString(R.string.label_more_tab));

        Fragment newFragment = new MoreFragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        //set animation
        ft.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone, R.anim.slide_in_left_alone,
                R.anim.slide_out_right_alone);

        // The tag lets the placed fragment be found by name; the animations set before this line
        // cover it, including the pop pair used when back reverses it.
        ft.replace(R.id.more_fragment, newFragment, "tag_more_fragment");

        // for back stack navigation
        ft.addToBackStack(null);

        // commit the changes
        ft.commitAllowingStateLoss();


    }
}
