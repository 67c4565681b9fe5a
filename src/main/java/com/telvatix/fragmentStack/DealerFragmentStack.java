/*
 * Hosts the Dealer tab: it logs a navigation event, raises a shared static flag, and replaces the
 * tab's container with a dealer fragment whose arguments ask it to get a dealer. The transaction
 * uses the activity's fragment manager and joins the back stack, and it repeats on each view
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
import com.telvatix.common.MBraceConstants;
import com.telvatix.feature.dealer.DealerFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class DealerFragmentStack extends Fragment {

    protected HtiLogger mLogger = new HtiLogger(
            DealerFragmentStack.class);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        mLogger.verbose("OnCreateView of Dealer Fragment Stack.");
        View dealerStackView = inflater.inflate(R.layout.dealertab, container, false);
        return dealerStackView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showDealerFragment();
    }

    /**
     * Method to show Initial dealer Fragment for this fragment stack
     */
    private void showDealerFragment() {
        // Tracking for analytics
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_app_navigation),
                getString(R.string.action_button_press), getString(R.string.label_dealer_tab));
        // This static flag is process-wide and is set to true on every show; nothing in this class
        // resets it, so its value outlives this fragment.
        MBraceConstants.DEALER_STACK_CALLED = true;

        Fragment newFragment = new DealerFragment();

        // The new fragment receives getDealer set to true in its arguments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("getDealer", true);
        newFragment.setArguments(bundle);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // set animation
        ft.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone, R.anim.slide_in_left_alone,
                R.anim.slide_out_right_alone);

        ft.replace(R.id.dealer_fragment, newFragment, "tag_dealer_fragment");
        ft.addToBackStack(null);
        // Allowing state loss avoids an exception when this is called after the activity saved its
        // state, but the change may then be lost.
        ft.commitAllowingStateLoss();
    }
}
