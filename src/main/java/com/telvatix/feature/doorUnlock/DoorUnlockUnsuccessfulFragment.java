/*
 * Shows the failure screen after an unsuccessful door unlock, reusing the three-button lockdialog
 * layout with unlock-specific header and body text. onCreateView records an analytics view and has
 * setContentLayout hide the title, set the texts and attach one shared click listener to all three
 * buttons. The listener dispatches by id: Help opens DoorUnlockHelpFragment, Call assistance
 * places a phone call, and Cancel clears the back stack.
 */
package com.telvatix.feature.doorUnlock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;

public class DoorUnlockUnsuccessfulFragment extends BaseFragment {

	protected HtiLogger mLogger = new HtiLogger(DoorUnlockUnsuccessfulFragment.class);
	private Button mLockButton;
	private Intent mDoorIntent;
	private TextView mTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");
		AnalyticsTracker tracker = AnalyticsTracker.getInstance(getActivity());
		tracker.sendView(getString(R.string.view_unsuccessful_door_unlock));
		
		setHasOptionsMenu(true);
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.lockdialog,
				container, false);
		setContentLayout(v);
		return v;

	}

	private void setContentLayout(ViewGroup v) {
		// mTextView and mLockButton are scratch references reused for each lookup. After this
		// method they hold the body text and the Cancel button.
		mTextView = (TextView) v.findViewById(R.id.custom3btnTitle);
		mTextView.setVisibility(View.GONE);

		mTextView = (TextView) v.findViewById(R.id.custom3btnHeader);
		mTextView.setText(getText(R.string.unlock_unsuccess));
		
		mTextView = (TextView) v.findViewById(R.id.lockDialogText01);
		mTextView.setText(getText(R.string.doorUnlock_unSuccessful));

		mLockButton = (Button) v.findViewById(R.id.customTopButton);
		mLockButton.setText(R.string.help);
		mLockButton.setOnClickListener(clickListener);

		mLockButton = (Button) v.findViewById(R.id.customMiddleButton);
		mLockButton.setText(getText(R.string.call_assistance));
		mLockButton.setOnClickListener(clickListener);

		mLockButton = (Button) v.findViewById(R.id.customBotomButton);
		mLockButton.setText(R.string.cancel);
		mLockButton.setOnClickListener(clickListener);

	}
	/**
	 * This is an anonymous listener rather than the fragment itself. Each button id has its own
	 * case, and clicks from any other id do nothing.
	 */
	private final View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.customTopButton:
				onClicklockDialogCustomTopButton(v);
				break;
			case R.id.customMiddleButton:
				onClicklockDialogCustomMiddleButton(v);
				break;
			case R.id.customBotomButton:
				onClicklockDialogCustomBottomButton(v);
				break;
			default:
				break;
			}
		}
	};

	public void onClicklockDialogCustomTopButton(View v) {
		DoorUnlockHelpFragment doorUnlockHelpFragment = new DoorUnlockHelpFragment();
		replaceFragment(doorUnlockHelpFragment, "tag_door_unlock_help_fragment");
	}

	public void onClicklockDialogCustomMiddleButton(View v) {
		String uri = "tel://";
		uri = uri.concat(getResources().getString(R.string.CALL_FOR_ASSISTANCE));
		mDoorIntent = new Intent("android.intent.action.CALL", Uri.parse(uri));
		startActivity(mDoorIntent);
	}

	public void onClicklockDialogCustomBottomButton(View v) {
		clearBackStack(getActivity().getSupportFragmentManager());
	}
}
