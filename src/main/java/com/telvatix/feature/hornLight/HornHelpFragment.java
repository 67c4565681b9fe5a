/*
 * Shows the horn-and-lights help screen with two buttons that share one click listener. The middle
 * button records an analytics event and places a phone call to the assistance number from
 * resources. The bottom button records a cancel event and clears the fragment back stack.
 */
package com.telvatix.feature.hornLight;

import android.content.Intent;
import android.net.Uri;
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
 * Handles the Horn help section
 * 
 */
public class HornHelpFragment extends BaseFragment {
    private final HtiLogger mLogger = new HtiLogger(HornHelpFragment.class);

    /**
     * Only assigned in onHornAssistancebtnClk, where it holds the most recently built call intent.
     */
    private Intent mIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mLogger.verbose("OnCreateView");
        setHasOptionsMenu(true);
        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_horn_lights_help));
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.hornlight_help, container, false);
        // Both buttons get the same listener, which tells them apart by view id, so the ids here
        // must match the cases in clicklistener.
        Button btn = (Button) root.findViewById(R.id.customMiddleButton1);
        btn.setOnClickListener(clicklistener);

        Button btn1 = (Button) root.findViewById(R.id.customBotomButton1);
        btn1.setOnClickListener(clicklistener);
        return root;
    }

    /**
     * Handles Horn Light help assistance click
     * 
     * @param view
     */
    public void onHornAssistancebtnClk(View view) {
        // call for assistance
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_hornlights_help),
                getString(R.string.action_button_press), getString(R.string.label_callforassistance));

        String uri = "tel://" + String.valueOf(this.getResources().getString(R.string.CALL_FOR_ASSISTANCE));
        mLogger.verbose("Uri : " + uri);
        mIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
        startActivity(mIntent);
    }

    /**
     * Handles Horn Light help cancelation click
     * 
     * @param view
     */
    public void onHornCancelbtnClk(View view) {
        // Cancel

        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_hornlights_help),
                getString(R.string.action_button_press), getString(R.string.label_cancel));

        // Takes the activity's support fragment manager, so the fragment must still be attached to
        // an activity when this runs.
        clearBackStack(getActivity().getSupportFragmentManager());
    }

    /**
     * Sends the middle button to the assistance call and the bottom button to cancel. Any other id
     * reaches the default case and does nothing.
     */
    private final View.OnClickListener clicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.customMiddleButton1:
                    onHornAssistancebtnClk(view);
                    break;
                case R.id.customBotomButton1:
                    onHornCancelbtnClk(view);
                    break;
                default:
                    break;
            }
        }
    };
}
