package com.telvatix.fragmentStack;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatix.activity.R;
import com.telvatix.feature.home.HomeFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

/**
 * Home tab container: places HomeFragment into R.id.home_fragment whenever its view is created.
 */
public class HomeFragmentStack extends Fragment {

    protected HtiLogger mLogger = new HtiLogger(HomeFragmentStack.class);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Fragment's own onCreateView returns null here; its result is unused.
        super.onCreateView(inflater, container, savedState);
        mLogger.verbose("OnCreateView");

        View stackView = inflater.inflate(R.layout.hometab, container, false);
        return stackView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showHomeFragment();
    }

    /**
     * Method to show Initial home Fragment for this fragment stack
     */
    private void showHomeFragment() {
        // Tracking for analytics
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_app_navigation),
                getString(R.string.action_button_press), getString(R.string.label_home_tab));

        Fragment newFragment = new HomeFragment();

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        //set animation
        ft.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone, R.anim.slide_in_left_alone,
                R.anim.slide_out_right_alone);

        // for back stack navigation: like the other tab stacks, so leaving the tab removes this
        // root fragment instead of leaving it resumable without its container.
        ft.addToBackStack(null);
        ft.replace(R.id.home_fragment, newFragment, "tag_home_fragment");

        // commit the changes
        ft.commitAllowingStateLoss();

    }
}
