/*
 * Tells the user that door lock or unlock is unavailable and offers help or cancel. The mode comes
 * from the "FromDoorUnlock" argument. When that argument equals the same text, ignoring case, the
 * title and message switch to the unlock strings and the left button opens DoorUnlockHelpFragment
 * instead of DoorHelpFragment. Otherwise the layout's own text stays and lock help is used. The
 * right button clears the back stack.
 */
package com.telvatix.feature.doorLock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.feature.doorUnlock.DoorUnlockHelpFragment;
import com.telvatix.mb.util.HtiLogger;

public class DoorLockUnavailableFragment extends BaseFragment {
	private TextView mTextTitle, mTextView;
	private Button mOkButton;
	private Intent mDoorIntent;
	private Boolean mIsFromDoorUnlock = false;

	private final HtiLogger mLogger = new HtiLogger(
			DoorLockUnavailableFragment.class);

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.door2btn_dialog,
				container, false);
		// The flag must be set before setContentLayout, which reads it to choose the texts. No
		// arguments, a missing key or any other value keeps the lock mode.
		if (this.getArguments() != null
				&& this.getArguments().getString("FromDoorUnlock") != null
				&& this.getArguments().getString("FromDoorUnlock")
						.equalsIgnoreCase("FromDoorUnlock"))
			mIsFromDoorUnlock = true;
		setContentLayout(root);
		return root;
	}

	private void setContentLayout(ViewGroup root) {

		mTextTitle = (TextView) root.findViewById(R.id.door2btnTitle);
		mTextView = (TextView) root.findViewById(R.id.door2btnText01);
		if (mIsFromDoorUnlock) {
			mTextTitle.setText(R.string.door_Unlock_unavailable);
			mTextView.setText(R.string.doorUnlock_unavailable01);
		}

		// Both buttons share clickListener, which dispatches on view id.
		mOkButton = (Button) root.findViewById(R.id.door2ButtonLeft);
		mOkButton.setOnClickListener(clickListener);

		mOkButton = (Button) root.findViewById(R.id.door2ButtonRight);
		mOkButton.setOnClickListener(clickListener);
	}

	/** Button Click */
	private final View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.door2ButtonLeft:
				ondoor2ButtonLeft(v);
				break;
			case R.id.door2ButtonRight:
				ondoor2ButtonRight(v);
				break;
			default:
				break;
			}

		}
	};

	/** Opens the lock or unlock help screen */

	public void ondoor2ButtonLeft(View target) {
		// Reads the same flag set in onCreateView, so the help screen matches the text shown.
		if (mIsFromDoorUnlock) {
			DoorUnlockHelpFragment doorUnlockHelpFragment = new DoorUnlockHelpFragment();
			replaceFragment(doorUnlockHelpFragment,
					"tag_door_unlock_help_fragment");
		} else {
			DoorHelpFragment doorHelpFragment = new DoorHelpFragment();
			replaceFragment(doorHelpFragment,
					"tag_door_help_fragment");
		}
	}

	/** Method to cancel and clear the back stack **/

	public void ondoor2ButtonRight(View target) {
		// Clearing the Stack
		clearBackStack(getActivity().getSupportFragmentManager());

	}
}
