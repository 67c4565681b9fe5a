/*
 * Shows a help screen whose first button dials the customer contact and whose cancel button
 * unwinds the back stack; both clicks go through one shared listener that dispatches by view id.
 */
package com.telvatix.feature.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;

public class AccountUpdateHelpFragment extends BaseFragment {

	private final HtiLogger mLogger = new HtiLogger(
			AccountUpdateHelpFragment.class);
	private final View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.account_update_tryAgainBtn:
				onCallBtnClicked();
				break;
			case R.id.account_cancelBtn:
				onCancelBtnCliked();
				break;
			default:
				break;
			}

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.account_update_help, container,
				false);
		setOnClickListener(view);
		return view;
	}

	private void setOnClickListener(View view) {

		Button tryAgainBtn = (Button) view
				.findViewById(R.id.account_update_tryAgainBtn);
		// The try-again button is relabelled here, so it serves as the call-for-assistance button
		// and its click dials rather than retries.
		tryAgainBtn.setText(getString(R.string.call_for_assistance));
		tryAgainBtn.setOnClickListener(clickListener);
		Button cancelBtn = (Button) view
				.findViewById(R.id.account_cancelBtn);
		cancelBtn.setOnClickListener(clickListener);
	}

	private void onCallBtnClicked() {
		mLogger.info("On try again Button is Clicked");
		// The number comes from the asset details cached in MBPreferenceManager, whose data must
		// already be loaded or getData fails.
		MBraceCommon.makeCall(getActivity(),
				MBPreferenceManager.getInstance().getAssetDetailDataInstance()
						.getData().getMBCustomerContact());
	}

	private void onCancelBtnCliked() {
		mLogger.info("on cancel button is clicked");
		// Clears the whole back stack of the activity's support fragment manager rather than
		// popping only this screen.
		clearBackStack(getActivity().getSupportFragmentManager());
	}
}
