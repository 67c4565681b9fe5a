/*
 * Screen shown when a status update fails, with help and cancel buttons. Help swaps this screen
 * for DrivingJournalHelpFragment without arguments, so that screen's try again resends the update
 * through DrivingJournalServiceFragment. Cancel only removes this screen.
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
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class DrivingJournalUnSuccesfulFragment extends BaseFragment implements
		View.OnClickListener {

	private Button mHelpBtn;
	private Button mCancelBtn;
	private final HtiLogger logger = new HtiLogger(
			DrivingJournalUnSuccesfulFragment.class);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// Event - Visit to Driving Journal Unsuccessful Screen
		AnalyticsTracker.getInstance(getActivity()).sendView(
				getString(R.string.view_unsuccessful_driving_journal));

		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.driving_journal_unsuccessful, container, false);

		// Listeners are set once here and stay for the view's lifetime, unlike the help screen's
		// resume/pause binding.
		mHelpBtn = (Button) root
				.findViewById(R.id.driving_journal_help_button);

		mHelpBtn.setOnClickListener(this);

		mCancelBtn = (Button) root.findViewById(R.id.driving_journal_cancel);
		mCancelBtn.setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.driving_journal_help_button: {

			AnalyticsTracker.getInstance(getActivity()).sendEvent(
					getString(R.string.category_drivingjournal),
					getString(R.string.action_button_press),
					getString(R.string.label_help));
			logger.info("Help Button is Pressed");
			// This screen is removed before the help screen replaces it.
			removeFragment();
			Fragment newFragment = new DrivingJournalHelpFragment();
			replaceFragment(newFragment,
					"tag_driving_journal_help_screen");
			break;
		}
		case R.id.driving_journal_cancel: {
			logger.info("Cancel Button is Pressed");
			// Only this fragment is removed and the back stack is left as it is, unlike cancel on
			// the help screen, which clears it.
			removeFragment();
			break;
		}
		}

	}

	
}
