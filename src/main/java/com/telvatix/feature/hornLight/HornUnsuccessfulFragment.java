/*
 * Shows the screen that appears after a failed horn-and-lights response. It offers help, a call to
 * customer contact, or cancel. Each handler records an analytics event first. Help opens
 * HornHelpFragment, call dials the contact stored in the saved asset details, and cancel clears
 * the fragment back stack.
 */
package com.telvatix.feature.hornLight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;

/**
 * This class handles the screen which is displayed when the Horn light request is unsuccessful
 * 
 */
public class HornUnsuccessfulFragment extends BaseFragment implements View.OnClickListener {
    private final HtiLogger mLogger = new HtiLogger(HornUnsuccessfulFragment.class);

    private Button mFirstButton;
    private Button mSecondButton;

    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mLogger.verbose("OnCreateView");
        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_unsuccessful_horn_lights));
        setHasOptionsMenu(true);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.hornlight_unsuccess, container, false);
        
        // The top and middle buttons both pass through mFirstButton. After this method it refers
        // to the middle button, and the top button keeps its listener on the view itself.
        mFirstButton = (Button) root.findViewById(R.id.customTopButton);
        mFirstButton.setOnClickListener(this);
        
        mFirstButton = (Button) root.findViewById(R.id.customMiddleButton);
        mFirstButton.setOnClickListener(this);
        
        mSecondButton = (Button) root.findViewById(R.id.customBotomButton);
        mSecondButton.setOnClickListener(this);
        
        return root;
    }

    /**
     * Function to hanlde onClick of help button present in horn unsuccessful screen.
     * 
     * @param view
     */
    public void onHornHelpbtnClk(View view) {
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_horn_lights),
                getString(R.string.action_button_press), getString(R.string.label_help));
        HornHelpFragment fragment = new HornHelpFragment();
        replaceFragment(fragment, "tag_horn_help_fragment");
    }

    /**
     * Function to hanlde onClick of call button present in horn unsuccessful screen.
     * 
     * @param view
     */
    public void onHornCallbtnClk(View view) {

        // Uses the help category and call-for-assistance label, the same event the help screen
        // sends for its call button.
        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_hornlights_help),
                getString(R.string.action_button_press), getString(R.string.label_callforassistance));
        // The contact is read from the preference manager's asset details at click time and is not
        // cached by this fragment.
        MBraceCommon.makeCall(getActivity(), MBPreferenceManager.getInstance()
                .getAssetDetailDataInstance().getData()
                .getMBCustomerContact());

    }

    /**
     * Function to hanlde onClick of cancelation button present in horn unsuccessful screen.
     * 
     * @param view
     */
    public void onHornCancelbtnClk(View view) {

        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_horn_lights),
                getString(R.string.action_button_press), getString(R.string.label_cancel));
        clearBackStack(getActivity().getSupportFragmentManager());
    }



    @Override
    public void onClick(View v) {
        // The top button opens help, the middle button calls, and the bottom button cancels. This
        // mapping differs from HornLightFragment, where the top button sends the request. Other
        // ids are ignored.
        switch(v.getId())
        {
        case R.id.customTopButton:
            onHornHelpbtnClk(v);
            break;
        case R.id.customMiddleButton:
            onHornCallbtnClk(v);
            break;
        case R.id.customBotomButton:
            onHornCancelbtnClk(v);
            break;
        }
           
     
    }
}
