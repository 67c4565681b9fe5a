/*
 * Shows Curfew Minder help after a failed request, offering Try Again and Cancel. The arguments
 * set a marker in onCreateView that decides Try Again's route: when "CurfewMinderFail" is
 * "MoreFragment" it clears the back stack and reruns MoreFragment's Curfew Minder handler,
 * otherwise it shows a progress dialog and replaces itself with a new CurfewMinderServiceFragment.
 * Cancel clears the whole back stack.
 */
package com.telvatix.feature.curfewMinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.feature.more.MoreFragment;
import com.telvatix.mb.util.AnalyticsTracker;

/**
 * Help Fragment for Curfew Minder
 * 
 */
public class CurfewMinderHelpFragment extends BaseFragment implements View.OnClickListener {
   
    
    private Button mHelpBtn;
    private Button mTryAgainBtn;
    /**
     * Null unless the arguments name "MoreFragment"; onClick reads it to choose the Try Again
     * route.
     */
    private String fragment;
    
    /**
     * Inflates the help screen shown when the Curfew Minder
     * request failed to process.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        AnalyticsTracker.getInstance(getActivity()).sendView(
                getString(R.string.view_curfew_minder_help));

        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.curfew_minder_help, container,
                        false);
        
        // Missing arguments, or any other value, leave the marker null and select the
        // service-fragment route.
        if(getArguments() != null)
        {
            if("MoreFragment".equals(getArguments().getString("CurfewMinderFail")))
            {
                fragment = "MoreFragment";
            }
        }
        
        mTryAgainBtn = (Button) view.findViewById(R.id.btn_curfew_minder_try_again);
        mTryAgainBtn.setOnClickListener(this);

        // Despite its name, holds the Cancel button.
        mHelpBtn = (Button) view.findViewById(R.id.btn_curfew_minder_cancel);
        mHelpBtn.setOnClickListener(this);
        
        return view;
    }

    /*
     * Start Execution of Curfew Minder Service Fragment  
     */
    private void launchCurfewMinderServiceFragment() {
        
    	// This fragment is removed before the service fragment replaces it, so back does not
    	// return to help.
    	removeFragment();
        final CurfewMinderServiceFragment curfewMinderFragment = new CurfewMinderServiceFragment();
        final Bundle bundle = new Bundle();        
        bundle.putBoolean("curfew_minder_is_settings_changed",
                                                       false);
        replaceFragment(curfewMinderFragment,"tag_curfew_minder_service_fragment");
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            // In Case of try Again to Resubmit the Service Request for
            // processing
            case R.id.btn_curfew_minder_try_again:
                AnalyticsTracker.getInstance(getActivity()).sendEvent(
                        getString(R.string.category_curfewminder_help),
                        getString(R.string.action_button_press),
                        getString(R.string.label_tryagain));
                
                // The back stack is cleared first so MoreFragment is on top; a fragment tagged
                // "tag_more_fragment" must exist and be a MoreFragment, and its handler receives a
                // null view.
                if(fragment != null && fragment.equals("MoreFragment")){
                    clearBackStack(getActivity().getSupportFragmentManager());
                    ((MoreFragment) getActivity().getSupportFragmentManager()
                            .findFragmentByTag("tag_more_fragment"))
                            .onCurfewMinderClk(null);
                }
                else{
                    // The progress dialog is shown before the service fragment is created,
                    // covering its startup.
                    launchProgressDialog(getString(R.string.curfew_minder_on_request));
                    launchCurfewMinderServiceFragment();
                }
                
                break;
            /*
             * In Case of Cancel Button Removing the whole back stack entries
             */
            case R.id.btn_curfew_minder_cancel:
                AnalyticsTracker.getInstance(getActivity()).sendEvent(
                        getString(R.string.category_curfewminder_help),
                        getString(R.string.action_button_press),
                        getString(R.string.label_cancel));
                // Unlike Try Again, Cancel leaves every Curfew Minder screen and goes back below
                // the flow.
                clearBackStack(getActivity().getSupportFragmentManager());
                break;
        }

    }

}
