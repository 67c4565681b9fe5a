/*
 * Help screen with try again and cancel buttons. The boolean argument "DrivingJournal", read in
 * onCreateView, decides where try again goes. When it is true, the back stack is cleared and the
 * MoreFragment tagged "tag_more_fragment" is asked to reopen the driving journal. Otherwise this
 * screen is swapped for DrivingJournalServiceFragment, which resends the status update. Listeners
 * are attached in onResume and detached in onPause, so clicks are handled only while the fragment
 * is resumed.
 */
package com.telvatix.feature.drivingJournal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.feature.more.MoreFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class DrivingJournalHelpFragment extends BaseFragment implements
		View.OnClickListener {

	private Button mTryAgainBtn;
	private Button mCancelBtn;
	ViewGroup root;
	private final HtiLogger logger = new HtiLogger(
			DrivingJournalHelpFragment.class);
	boolean djStatus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		root = (ViewGroup) inflater.inflate(R.layout.driving_journal_help,
				container, false);

		AnalyticsTracker.getInstance(getActivity()).sendView(
				getString(R.string.view_driving_journal_help));


		// Missing arguments or an absent key both yield false.
		if (getArguments() != null && getArguments().getBoolean("DrivingJournal")) {
			djStatus = true;
		} else {
			djStatus = false;
		}

		return root;
	}

	@Override
	public void onStart() {

		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();

		// root is set in onCreateView, which runs before onResume, so the lookups here find the
		// inflated buttons.
		mTryAgainBtn = (Button) root
				.findViewById(R.id.btn_driving_journal_try_again);
		mTryAgainBtn.setOnClickListener(this);

		mCancelBtn = (Button) root
				.findViewById(R.id.btn_driving_journal_cancel);
		mCancelBtn.setOnClickListener(this);

	}

	@Override
	public void onPause() {
		super.onPause();

		mTryAgainBtn = (Button) root
				.findViewById(R.id.btn_driving_journal_try_again);
		mTryAgainBtn.setOnClickListener(null);

		mCancelBtn = (Button) root
				.findViewById(R.id.btn_driving_journal_cancel);
		mCancelBtn.setOnClickListener(null);

	}

	@Override
	public void onStop() {

		super.onStop();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_driving_journal_try_again: {

			AnalyticsTracker.getInstance(getActivity()).sendEvent(
					getString(R.string.category_drivingjournal_help),
					getString(R.string.action_button_press),
					getString(R.string.label_tryagain));

			
			logger.info("Try again Button is Pressed");			
			if (djStatus) {
				logger.info(" Going to more fragemnt");	
				clearBackStack(getActivity().getSupportFragmentManager());
				// Requires a fragment tagged "tag_more_fragment" to still be in the manager after
				// the back stack is cleared. onDrivingJournalClk is called with a null view.
				MoreFragment mMoreFragment = (MoreFragment) getActivity()
						.getSupportFragmentManager()
						.findFragmentByTag("tag_more_fragment");

				mMoreFragment.onDrivingJournalClk(null);
			} else {
				
				// The service fragment rebuilds its request from the status and interval already
				// held in SessionClass.DrivingJournal, so nothing is passed along here.
				removeFragment();
				Fragment newFragment = new DrivingJournalServiceFragment();
				replaceFragment(newFragment,
						"tag_driving_journal_service_fragment");

			}

			break;
		}
		case R.id.btn_driving_journal_cancel: {

			AnalyticsTracker.getInstance(getActivity()).sendEvent(
					getString(R.string.category_drivingjournal_help),
					getString(R.string.action_button_press),
					getString(R.string.label_cancel));

			logger.info("Cancel Button is Pressed");
			// Cancel clears the entire back stack, not just this screen.
			clearBackStack(getActivity().getSupportFragmentManager());
			break;
		}


		}

	}
}
