/*
 * Hosts the Account tab: it inflates a layout with a container, then fills that container with an
 * account detail fragment once the view exists. The transaction runs on the activity's fragment
 * manager, not a child manager, and is pushed to the back stack, so each new view creation adds
 * another detail fragment and another entry.
 */
package com.telvatix.fragmentStack;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatix.activity.R;
import com.telvatix.feature.account.AccountDetailFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class AccountFragmentStack extends Fragment {

    protected HtiLogger mLogger = new HtiLogger(AccountFragmentStack.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View accountStack_View = inflater.inflate(R.layout.accounttab, container, false);
        return accountStack_View;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLogger.verbose("onViewCreated");
        showAccountFragment();
    }

    /**
     * Method to show Initial Account Fragment  for this fragment stack
     */
    private void showAccountFragment() {
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_app_navigation),
                getString(R.string.action_button_press), getString(R.string.label_account_tab));

        AccountDetailFragment accntDetailObj = new AccountDetailFragment();
        // Adding to the back stack may come first because it covers the whole transaction, but the
        // animations must precede replace to apply to it. commitAllowingStateLoss does not throw
        // after the activity has saved its state, though the change can then be lost.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        // for back stack navigation
        ft.addToBackStack(null);

        //set animations
        ft.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone,
                R.anim.slide_in_left_alone, R.anim.slide_out_right_alone);

        // actual logic
        ft.replace(R.id.account_fragment, accntDetailObj, "tag_account_fragment");

        // commit the changes
        ft.commitAllowingStateLoss();

    }
}
