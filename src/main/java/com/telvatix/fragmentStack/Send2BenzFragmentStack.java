/*
 * Hosts the Send2Benz tab: it inflates its layout, then logs a navigation analytics event and
 * replaces the tab's container with a Send2Benz fragment using the activity's fragment manager.
 * The replace is pushed to the back stack and committed allowing state loss, and it runs again
 * each time the view is created.
 */
package com.telvatix.fragmentStack;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatix.activity.R;
import com.telvatix.feature.send2benz.Send2BenzFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class Send2BenzFragmentStack extends Fragment {

    protected HtiLogger mLogger = new HtiLogger(
            Send2BenzFragmentStack.class);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // The base Fragment returns null here, so this call's result is unused; the layout
        // inflated below is what is returned.
        super.onCreateView(inflater, container, savedState);
        mLogger.verbose("OnCreateView");

        View stackView = inflater.inflate(R.layout.send2benztab, container, false);

        return stackView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showSendToBenzFragment();
    }

    /**
     * Method to show Initial send2benz Fragment for this fragment stack
     */
    private void showSendToBenzFragment() {
        // Tracking for analytics
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_app_navigation),
                getString(R.string.action_button_press), getString(R.string.label_send2benz_tab));

        Fragment newFragment = new Send2BenzFragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        //set animation
        ft.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone, R.anim.slide_in_left_alone,
                R.anim.slide_out_right_alone);

        // The four animations set above apply to this replace: the first two when it is shown, the
        // last two when a back press pops it. A plain commit would throw after state is saved, and
        // allowing state loss avoids that.
        ft.replace(R.id.send_benz_fragment, newFragment, "tag_send2benz_fragment");

        // for back stack navigation
        ft.addToBackStack(null);

        // commit the changes
        ft.commitAllowingStateLoss();


    }
}
