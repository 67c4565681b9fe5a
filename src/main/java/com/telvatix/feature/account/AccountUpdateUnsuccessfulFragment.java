/*
 * Shows a failure message after an account request or update fails and offers help, call and
 * cancel buttons. The "update" boolean argument, set to true by AccountEditFragment on an update
 * failure, picks both the message text and the analytics view name. One listener routes the three
 * buttons by id: the first opens AccountUpdateHelpFragment, the second dials the customer contact,
 * and the third clears the back stack.
 */
package com.telvatix.feature.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;

/**
 * UI class shown when an account request or account update fails.
 */
public class AccountUpdateUnsuccessfulFragment extends BaseFragment {
	private final HtiLogger mLogger = new HtiLogger(
			AccountUpdateUnsuccessfulFragment.class);

	private Button mButton;
	private TextView mTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, root, savedInstanceState);
		View view = inflater.inflate(R.layout.valet_protect_unsuccessful, root,
				false);

		mTextView = (TextView) view.findViewById(R.id.valet_protect_unsuccessfulTxt);
		// A missing argument bundle and an "update" value of false both lead to the generic
		// account error text and view name.
		if (getArguments() != null && getArguments().getBoolean("update")) {
			AnalyticsTracker.getInstance(getActivity()).sendView(
					getString(R.string.view_unsuccessful_account_update));
			mTextView.setText(getResources().getString(
					R.string.edit_account_unsuccess));
		} else {
			AnalyticsTracker.getInstance(getActivity()).sendView(
					getString(R.string.view_unsuccessful_account));
			mTextView
					.setText(getResources().getString(R.string.accountError));
		}

		// mButton is reused for two buttons and ends up holding the first; only their labels are
		// set here, while clicks are wired in setOnClickListener.
		mButton = (Button) view.findViewById(R.id.valet_protect_Bt2);
		mButton.setText(getResources().getString(R.string.call_for_assistance));
		mButton = (Button) view.findViewById(R.id.valet_protect_Bt1);
		mButton.setText(getResources().getString(R.string.help));
		setOnClickListener(view);

		return view;
	}

	private void setOnClickListener(View view) {
		Button secondBtn = (Button) view.findViewById(R.id.valet_protect_Bt2);
		secondBtn.setOnClickListener(clickListener);
		Button firstBtn = (Button) view.findViewById(R.id.valet_protect_Bt1);
		firstBtn.setOnClickListener(clickListener);
		// The third button keeps the label given in the layout.
		Button cancelBtn = (Button) view.findViewById(R.id.valet_protect_Bt3);
		cancelBtn.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.valet_protect_Bt1:
				onValetProtectFirstBtnClk(v);
				break;

			case R.id.valet_protect_Bt2:
				onValetProtectSecondBtnClk(v);
				break;

			case R.id.valet_protect_Bt3:
				onValetCancelBtnClk(v);
				break;

			default:
				break;
			}

		}
	};

	public void onValetProtectFirstBtnClk(View target) {
		mLogger.info("On message help button was clicked");
		// This screen is removed first, then the help fragment is placed under its tag.
		removeFragment();
		Fragment newFragment = new AccountUpdateHelpFragment();
		replaceFragment(newFragment, "tag_account_help_fragment");
	}

	public void onValetProtectSecondBtnClk(View target) {
		// Dials the same cached customer contact number as the help screen's call button, so the
		// asset details must already be loaded.
		MBraceCommon.makeCall(getActivity(),
				MBPreferenceManager.getInstance().getAssetDetailDataInstance()
						.getData().getMBCustomerContact());
	}

	public void onValetCancelBtnClk(View target) {
		mLogger.info("on message cancel button was clicked");
		clearBackStack(getActivity().getSupportFragmentManager());

	}
}
