/*
 * Shows a help layout with two buttons and handles both in onClick. Each press first sends an
 * analytics event under the Drive to Friend category with its own label; then try again calls
 * removeFragment, and cancel calls clearBackStack with the activity's fragment manager.
 */
package com.telvatix.feature.send2benz.drive2friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

/**
 * Help page for Drive to Friend, opened from the "friend's phone not located" dialog. Try again
 * goes back to the Drive to Friend screen, cancel leaves the flow.
 */
public class Drive2FriendHelpFragment extends BaseFragment implements View.OnClickListener {

    private final HtiLogger mLogger = new HtiLogger(Drive2FriendHelpFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mLogger.verbose("OnCreateView");
        // Makes the host call this fragment's options-menu callbacks; none are overridden in this
        // class.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.drive2friend_help, container, false);

        // The same local is reused for both buttons. This fragment listens to each one, and
        // onClick tells them apart by view id.
        Button button = (Button) view.findViewById(R.id.tryAgainBtn);
        button.setOnClickListener(this);
        button = (Button) view.findViewById(R.id.cancelBtn);
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tryAgainBtn:
                AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_drive2friend),
                        getString(R.string.action_button_press), getString(R.string.label_tryagain));
                // The Drive to Friend screen is beneath this one.
                removeFragment();
                break;
            case R.id.cancelBtn:
                AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_drive2friend),
                        getString(R.string.action_button_press), getString(R.string.label_cancel));
                clearBackStack(getActivity().getSupportFragmentManager());
                break;
            // No other view has this listener, so nothing else arrives here.
            default:
                break;
        }
    }
}
