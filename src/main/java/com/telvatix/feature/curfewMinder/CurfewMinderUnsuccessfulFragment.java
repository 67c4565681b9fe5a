/*
 * Shows the screen for a failed curfew minder request, with a help button and a cancel button.
 * When the "CurfewMinderFail" argument equals "MoreFragment", the message switches to the
 * fetch-failed text and that origin is kept in a field. The help button passes the same argument
 * on to the help screen. The cancel button removes this fragment and calls back into the fragment
 * tagged "tag_more_fragment" only when the origin field is set and is not "MoreFragment".
 */
package com.telvatix.feature.curfewMinder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.feature.more.MoreFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class CurfewMinderUnsuccessfulFragment extends BaseFragment implements View.OnClickListener
{
    private final HtiLogger logger = new HtiLogger(CurfewMinderUnsuccessfulFragment.class);
    /**
     * The origin marker is set only to "MoreFragment" and stays null otherwise.
     */
    private String fragment;
    private Button mHelpBtn;
    private Button mCancelBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        AnalyticsTracker.getInstance(getActivity()).sendView(
                getString(R.string.view_unsuccessful_curfew_minder));
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.curfew_minder_unsuccessful,
                container, false);
        // Without arguments the default message from the layout is kept.
        if ((getArguments() != null)
                && getArguments().getString("CurfewMinderFail").equals(
                        "MoreFragment"))
        {
            fragment = "MoreFragment";
            TextView mTextView = (TextView) root.findViewById(R.id.curfew_minder_message);
            mTextView.setText(getString(R.string.curfew_minder_fetch_failed));
        }
        mHelpBtn = (Button) root.findViewById(R.id.curfew_minder_help_button);
        mHelpBtn.setOnClickListener(this);
        mCancelBtn = (Button) root.findViewById(R.id.curfew_minder_cancel);
        mCancelBtn.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.curfew_minder_help_button:
                AnalyticsTracker.getInstance(getActivity()).sendEvent(
                        getString(R.string.category_curfew_minder),
                        getString(R.string.action_button_press),
                        getString(R.string.label_help));
                logger.info("Help Button is Pressed");
                // This fragment removes itself before the help screen replaces it.
                removeFragment();
                Fragment newFragment = new CurfewMinderHelpFragment();
                // The failure origin is forwarded, so the help screen receives the same argument
                // this screen got.
                if ((fragment != null) && fragment.equals("MoreFragment"))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("CurfewMinderFail", "MoreFragment");
                    newFragment.setArguments(bundle);
                }
                replaceFragment(newFragment, "tag_curfew_minder_help_screen");
                break;
            case R.id.curfew_minder_cancel:
                logger.info("Cancel Button is Pressed");
                removeFragment();
                if ((fragment != null) && !fragment.equals("MoreFragment"))
                {
                    // The fragment is found by the tag "tag_more_fragment" and cast to
                    // MoreFragment before its handler is called.
                    MoreFragment moreFragment = (MoreFragment) getActivity()
                            .getSupportFragmentManager().findFragmentByTag("tag_more_fragment");
                    moreFragment.onCurfewMinderClk(null);
                }
                break;

            default:
                break;
        }
    }
}
