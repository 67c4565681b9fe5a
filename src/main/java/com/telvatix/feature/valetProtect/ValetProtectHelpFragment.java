/*
 * Shows the valet protect help screen with a try-again button and a cancel button. onCreateView
 * reads the "extra" string from the fragment arguments into mParentActivity, and onTrybtnClk later
 * compares it to choose the next screen. The arguments must be set, with a non-null "extra" value,
 * before the fragment is shown. Otherwise getArguments or the later equalsIgnoreCase call throws.
 * Each button sends an analytics event before running its handler.
 */
package com.telvatix.feature.valetProtect;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class ValetProtectHelpFragment extends BaseFragment {
	private String mParentActivity;
	private Activity mActivity;
	private final HtiLogger mLogger =new HtiLogger(ValetProtectHelpFragment.class);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		super.onCreateView(inflater, container, savedState);
		mLogger.verbose("OnCreateView");
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.valet_protect_help, container, false);
		mActivity = this.getActivity();
		mParentActivity = this.getArguments().getString("extra");
		setOnClickListener(view);
		return view;
	}

	private void setOnClickListener(View view)
	{
		Button btn = (Button) view.findViewById(R.id.tryAgainBtn);
		btn.setOnClickListener(clickListener);
		
		Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.tryAgainBtn:
				// Both buttons send an event in the valet protect category with the button-press
				// action and a per-button label, run the handler, and then log.
				AnalyticsTracker.getInstance(getActivity())
				.sendEvent(getString(R.string.category_valet_protect), getString(R.string.action_button_press),getString(R.string.label_tryagain));
				onTrybtnClk(v);
				mLogger.info("tryAgainBtn onClick");
				break;
			case R.id.cancelBtn:
				AnalyticsTracker.getInstance(getActivity())
				.sendEvent(getString(R.string.category_valet_protect), getString(R.string.action_button_press),getString(R.string.label_cancel));
				onCancelbtnClk(v);
				mLogger.info("cancelBtn onClick");
				break;
			
			default:
				
				break;
			}
			
		}
	};
	
	public void onTrybtnClk(View target) {
		mLogger.verbose("THE TRY AGAIN BUTTON HAS BEEN CLICKED IN THE VALET PROTECT HELP SCREEN.");
		removeFragment();
		// The comparison ignores case, so "updatevaletprotect" also takes the settings path. That
		// path passes status "tryagain" to ValetProtectSettingFragment, while any other value
		// restarts the request with a fresh ValetProtectServiceFragment.
		if (mParentActivity.equalsIgnoreCase("UpdateValetProtect"))
		{
			Fragment newFragment = new ValetProtectSettingFragment();
			Bundle mBundle =new Bundle();
			mBundle.putString("status", "tryagain");
			newFragment.setArguments(mBundle);
			replaceFragment(newFragment, "tag_valet_protect_seetings_fragment");
		}
		else
		{
			Fragment newFragment = new ValetProtectServiceFragment();
			replaceFragment(newFragment, "tag_valet_protect_on_fragment");
		}
		
	}
	
	public void onCancelbtnClk(View target) {
		mLogger.verbose("THE CANCEL BUTTON HAS BEEN CLICKED IN THE VALET PROTECT HELP SCREEN.");
		// Cancel clears the whole back stack of the activity's support fragment manager, not only
		// this fragment.
		clearBackStack(getActivity().getSupportFragmentManager());		
	}

	
}
