/*
 * Shows the failure screen for a driving journal fetch, reusing a shared unsuccessful-result
 * layout. It sets the failure message, hides the first button and relabels the second as help,
 * then binds all three buttons to one listener. The second button opens the help screen with the
 * "DrivingJournal" flag set, and the third clears the whole back stack.
 */
package com.telvatix.feature.drivingJournal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;

public class DrivingJournalFailedFragment extends BaseFragment {

	private TextView mTextView = null;
	private Button mButton = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.valet_protect_unsuccessful,
				container, false);

		mTextView = (TextView) view
				.findViewById(R.id.valet_protect_unsuccessfulTxt);
		mTextView.setText(getResources().getString(
				R.string.driving_journal_fetch_failed));

		mButton = (Button) view.findViewById(R.id.valet_protect_Bt1);
		// mButton is reassigned two lines below, so the field ends up holding the second button;
		// the first one is only hidden here.
		mButton.setVisibility(View.GONE);

		mButton = (Button) view.findViewById(R.id.valet_protect_Bt2);
		mButton.setText(getResources().getString(R.string.help));

		// Binds all three buttons by id, so each of valet_protect_Bt1..Bt3 must exist in the
		// inflated layout, or findViewById returns null and setOnClickListener throws.
		setOnClickListener(view);

		return view;
	}

	private void setOnClickListener(View view) {
		Button btn;

		btn = (Button) view.findViewById(R.id.valet_protect_Bt1);
		btn.setOnClickListener(clickListener);

		btn = (Button) view.findViewById(R.id.valet_protect_Bt2);
		btn.setOnClickListener(clickListener);

		btn = (Button) view.findViewById(R.id.valet_protect_Bt3);
		btn.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The first button has no case here and falls into default, so a click on it does
			// nothing.
			switch (v.getId()) {

			case R.id.valet_protect_Bt2:
				onDrivinngJournalTryAgainBtnClk(v);
				break;

			case R.id.valet_protect_Bt3:
				onDrivingJournalCancelBtnClk(v);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Opens the help screen rather than retrying directly. The "DrivingJournal" flag makes the
	 * help screen's try again go back through MoreFragment instead of straight to the service
	 * screen.
	 */
	private void onDrivinngJournalTryAgainBtnClk(View v) {
		Fragment newFragment = new DrivingJournalHelpFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("DrivingJournal", true);
		newFragment.setArguments(bundle);
		replaceFragment(newFragment, "tag_driving_journal_help_screen");
	}

	private void onDrivingJournalCancelBtnClk(View v) {
		clearBackStack(getActivity().getSupportFragmentManager());
	}
}
