/*
 * Hosts the Messages tab: it inflates its layout, then sends a navigation analytics event and
 * replaces the tab's container with a message service fragment through the activity's fragment
 * manager. The replacement is pushed to the back stack and committed allowing state loss, and it
 * happens again on every view creation.
 */
package com.telvatix.fragmentStack;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatix.activity.R;
import com.telvatix.feature.messages.MessageServiceFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class MessageFragmentStack extends Fragment {

    protected HtiLogger mLogger = new HtiLogger(
            MessageFragmentStack.class);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View stackView = inflater.inflate(R.layout.messagetab, container, false);

        return stackView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after inflation so the container that the replace targets is present in the
        // layout.
        showMessagesFragment();
    }

    /**
     * Method to show Initial messages Fragment for this fragment stack
     */
    private void showMessagesFragment() {
        // Tracking for analytics
        // action tracking
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_app_navigation),
                getString(R.string.action_button_press), getString(R.string.label_messages_tab));
        Fragment newFragment = new MessageServiceFragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        //set animation
        ft.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone, R.anim.slide_in_left_alone,
                R.anim.slide_out_right_alone);

        // The animations set just above apply because they precede this replace. Placing the back
        // stack call after replace is fine, since it covers the whole transaction.
        ft.replace(R.id.message_fragment, newFragment, "tag_message_fragment");
        // for back stack navigation
        ft.addToBackStack(null);

        // commit the changes
        ft.commitAllowingStateLoss();

    }
}
