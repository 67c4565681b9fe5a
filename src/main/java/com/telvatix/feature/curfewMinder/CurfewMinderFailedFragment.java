/*
 * Shows a Curfew Minder failure screen by reusing the valet-protect failure layout with the
 * driving-journal fetch-failed text. The first button is hidden, the second is relabeled Help and
 * opens CurfewMinderHelpFragment, and the third clears the whole back stack. All three buttons
 * share one listener that dispatches by view id.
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

/**
 * Fragment for displaying a Curfew Minder error
 */
public class CurfewMinderFailedFragment extends BaseFragment {
	
	/**
	 * Reassigned in onCreateView, so it ends up holding only the second button.
	 */
	private Button mButton;
	private TextView mTextView;
	/**
	 * Bt1 has no case and falls to default, so the hidden button does nothing even if reached.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

                switch (v.getId()) {
                case R.id.valet_protect_Bt2:
                        onCurfewMinderHelpBtnClk(v);
                        break;

                case R.id.valet_protect_Bt3:
                        onCurfewMinderCancelBtnClk(v);
                        break;
                default:
                        break;

                }
        }

	};
	
	
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                    final Bundle savedInstanceState) {

            // The base result is discarded; this method inflates its own view.
            super.onCreateView(inflater, container, savedInstanceState);

            setHasOptionsMenu(true);

            final View view = inflater.inflate(R.layout.valet_protect_unsuccessful, container,
                            false);
            
            mTextView = (TextView) view.findViewById(R.id.valet_protect_unsuccessfulTxt);
            mTextView.setText(getResources().getString(R.string.driving_journal_fetch_failed));
            
            mButton = (Button) view.findViewById(R.id.valet_protect_Bt1);
            // Hiding Bt1 leaves only Help and Cancel on screen.
            mButton.setVisibility(View.GONE);
            
            mButton = (Button) view.findViewById(R.id.valet_protect_Bt2);
            mButton.setText(getResources().getString(R.string.help));
            
            setOnClickListener(view);
            return view;
    }	
	
	/*
     * set onClickListener on the screen's buttons
     */
    private void setOnClickListener(final View view) {
            // Bt1 gets the listener even though it is hidden; the dispatch ignores it.
            Button hiddenBtn = (Button) view.findViewById(R.id.valet_protect_Bt1);
                hiddenBtn.setOnClickListener(clickListener);
            Button helpBtn = (Button) view.findViewById(R.id.valet_protect_Bt2);
                helpBtn.setOnClickListener(clickListener);
            Button cancelBtn = (Button) view.findViewById(R.id.valet_protect_Bt3);
                cancelBtn.setOnClickListener(clickListener);

    }
    
    /**
     * Method to be called when Help Button is clicked on the failed screen
     * 
     * @param view
     *            (UI View)
     */
    private void onCurfewMinderHelpBtnClk(final View view) {
            Fragment curfewMinderHelpFragment = new CurfewMinderHelpFragment();
            final Bundle bundle = new Bundle();
            // CurfewMinderHelpFragment reads only the "CurfewMinderFail" key, so with this bundle
            // its Try Again takes the service-fragment path.
            bundle.putBoolean("CurfewMinder"
                            , true);
            curfewMinderHelpFragment.setArguments(bundle);
            replaceFragment(curfewMinderHelpFragment,
                            "tag_curfew_minder_help_screen");
    }

    /**
	 * Method to be called when Cancel Button is clicked on the failed screen
	 * 
	 * @param view
	 *            (UI View)
	 */
	private void onCurfewMinderCancelBtnClk(final View view) {
		// Clearing the whole back stack returns to whatever screen sits below the Curfew Minder
		// flow.
		clearBackStack(getActivity().getSupportFragmentManager());
	}    

}
