/*
 * Shows a help screen with try-again and cancel buttons and sends a screen-view analytics hit each
 * time its view is created. The fragment itself is the click listener for both buttons. onClick
 * picks a handler by view id, and each handler first sends a button-press event under the help
 * category before it navigates.
 */
package com.telvatix.feature.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;

/****************************************************************************************************************************
 * Description
 *
 * This fragment offers two options (try again and cancel) to the user. If the user presses try again
 * this fragment is removed. If the user presses the cancel button the user is taken to the first tab
 * or the back stack is cleared, depending on the device type.
 ****************************************************************************************************************************
 */

public class MessageCenterHelpFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so one logger instance serves every instance of this fragment.
     */
    private static HtiLogger mLogger = new HtiLogger(MessageCenterHelpFragment.class);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        mLogger.verbose("OnCreateView");
        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_message_center_help));
        View view = inflater.inflate(R.layout.message_center_help, container, false);
        getActivity();

        // One local variable is reused for both buttons because only the listener registration
        // matters, and neither button reference is kept after this method.
        Button mButton = (Button) view.findViewById(R.id.tryAgainBtn);
        mButton.setOnClickListener(this);
        mButton = (Button) view.findViewById(R.id.cancelBtn);
        mButton.setOnClickListener(this);
        return view;
    }

    /**
     * Records the try-again press, then removes this fragment through the base class, with no
     * device-type check.
     */
    public void onTrybtnClk(View v) {
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_messagecenter_help),
                getString(R.string.action_button_press), getString(R.string.label_tryagain));
        removeFragment();
    }

    public void onCancelbtnClk(View v) {
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_messagecenter_help),
                getString(R.string.action_button_press),getString(R.string.label_cancel));
        // The device type is read from the stored asset detail data at each click, not cached, and
        // equalsIgnoreCase below needs it to be non-null.
        String deviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();

        // Matching ignores case, so "lct" also selects the home tab. TCU2 and TCU3 clear the whole
        // support back stack, and any other type leaves navigation unchanged, although the
        // analytics event has already been sent.
        if(deviceType.equalsIgnoreCase("LCT")){
            ((MenuActivity) getActivity()).displayTab(TAB_HOME);
        }
        else if(deviceType.equalsIgnoreCase("TCU2") || deviceType.equalsIgnoreCase("TCU3")){
            clearBackStack(getActivity().getSupportFragmentManager());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the try-again and cancel ids have a case, so clicks from any other view do nothing.
        switch(v.getId()){
            case R.id.tryAgainBtn:
                onTrybtnClk(v);
                break;
            case R.id.cancelBtn:
                onCancelbtnClk(v);
                break;
        }
    }

}
