/*
 * Shows the failure screen after a door lock attempt by filling the shared three-button lockdialog
 * layout with failure text and Help, Call assistance and Cancel buttons. onCreateView records an
 * analytics view, inflates the layout and has setContentLayout fill it. All three buttons use this
 * fragment as their listener, and onClick picks a handler by view id. Help opens DoorHelpFragment,
 * Call assistance places a phone call, and Cancel clears the activity's back stack.
 */
package com.telvatix.feature.doorLock;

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

public class DoorLockUnsuccessfulFragment extends BaseFragment implements View.OnClickListener {
	private final HtiLogger mLogger = new HtiLogger(
			DoorLockUnsuccessfulFragment.class);
	/**
	 * Reused as a scratch reference for each text view looked up in setContentLayout; once that
	 * method finishes it points at lockDialogText01.
	 */
	private TextView mText;
	private Button mLockButton;
	private Intent mDoorIntent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");
		AnalyticsTracker tracker = AnalyticsTracker.getInstance(getActivity());
		tracker.sendView(getString(R.string.view_unsucccessful_door_lock));
		
		setHasOptionsMenu(true);
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.lockdialog,
				container, false);
		setContentLayout(v);
		return v;

	}

	private void setContentLayout(ViewGroup v) {
		// The title row is hidden, so only the header and the body text show on this screen.
		mText = (TextView) v.findViewById(R.id.custom3btnTitle);
		mText.setVisibility(View.GONE);

		mText = (TextView) v.findViewById(R.id.custom3btnHeader);
		mText.setText(getText(R.string.lock_unsuccess));

		mText = (TextView) v.findViewById(R.id.lockDialogText01);
		mText.setText(getText(R.string.doorLock_unSuccessful));

		// mLockButton is reused for each of the three buttons and ends up holding the Cancel
		// button; every button reports to onClick.
		mLockButton = (Button) v.findViewById(R.id.customTopButton);
		mLockButton.setText(R.string.help);
		mLockButton.setOnClickListener(this);

		mLockButton = (Button) v.findViewById(R.id.customMiddleButton);
		mLockButton.setText(getText(R.string.call_assistance));
		mLockButton.setOnClickListener(this);

		mLockButton = (Button) v.findViewById(R.id.customBotomButton);
		mLockButton.setText(R.string.cancel);
		mLockButton.setOnClickListener(this);

	}

	public void onClicklockDialogCustomTopButton(View v) {
		DoorHelpFragment doorHelpFragment = new DoorHelpFragment();
		replaceFragment(doorHelpFragment, "tag_door_help_fragment");
	}

	public void onClicklockDialogCustomMiddleButton(View v) {
		String uri = "tel://";
		uri = uri.concat(getResources().getString(R.string.CALL_FOR_ASSISTANCE));
		Intent mintent = new Intent("android.intent.action.CALL", Uri.parse(uri));
		startActivity(mintent);

	}

	public void onClicklockDialogCustomBottomButton(View v) {
		clearBackStack(getActivity().getSupportFragmentManager());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customTopButton:
			onClicklockDialogCustomTopButton(v);
			break;
		case R.id.customMiddleButton:
			onClicklockDialogCustomMiddleButton(v);
			break;
		// Any id other than the top and middle buttons falls through to the Cancel handler, and
		// that includes the bottom button.
		default:
			onClicklockDialogCustomBottomButton(v);
			break;

		}
	}
	
}
