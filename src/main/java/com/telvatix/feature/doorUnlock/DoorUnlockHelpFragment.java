/*
 * Shows help text for unlocking the door in the doorhelp layout, which has room for two headings
 * and six bulleted sub-headings. setContentLayout fills the first heading and three sub-heading
 * slots according to the stored device type, hides the rest, and wires the two buttons. onClick
 * sends Cancel to a back-stack clear and Call for assistance to a direct phone call, and each is
 * preceded by an analytics button event.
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
import com.telvatix.preference.MBPreferenceManager;

public class DoorUnlockHelpFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Holds the last call intent built by onDoorCallForAssistanceClick, which is the only place
	 * that sets it.
	 */
	private Intent mDoorIntent;

	private final HtiLogger mLogger = new HtiLogger(
			DoorUnlockHelpFragment.class);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");
		AnalyticsTracker tracker = AnalyticsTracker.getInstance(getActivity());
		tracker.sendView(getString(R.string.view_door_unlock_help));
		setHasOptionsMenu(true);
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.doorhelp, container, false);
		setContentLayout(v);
		return v;
	}

	private void setContentLayout(ViewGroup v) {
		TextView text = (TextView) v.findViewById(R.id.doorHelpTitle);
		text.setText(getText(R.string.doorUnlock_help));

		TextView text1 = (TextView) v.findViewById(R.id.door_heading01);
		text1.setText(getText(R.string.doorUnlock_heading01));

		// The visible sub-heading slots depend on the device type, compared without regard to
		// case. LCT shows doorUnlock_subHeading01 to 03 in order. TCU2 and TCU3 drop the first,
		// move 02 and 03 up one slot each, and put doorLock_subHeading06 in the third. Any other
		// type keeps the layout's text.
		String deviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();
		if(deviceType.equalsIgnoreCase("LCT")){
			TextView text2 = (TextView) v.findViewById(R.id.door_subHeading01);
			text2.setText(getText(R.string.doorUnlock_subHeading01));
	
			text2 = (TextView) v.findViewById(R.id.door_subHeading02);
			text2.setText(getText(R.string.doorUnlock_subHeading02));
	
			text2 = (TextView) v.findViewById(R.id.door_subHeading03);
			text2.setText(getText(R.string.doorUnlock_subHeading03));
			
		}else if(deviceType.equalsIgnoreCase("TCU2") || deviceType.equalsIgnoreCase("TCU3")){
			TextView text2 = (TextView) v.findViewById(R.id.door_subHeading01);
			text2.setText(getText(R.string.doorUnlock_subHeading02));
	
			text2 = (TextView) v.findViewById(R.id.door_subHeading02);
			text2.setText(getText(R.string.doorUnlock_subHeading03));
	
			text2 = (TextView) v.findViewById(R.id.door_subHeading03);
			text2.setText(getText(R.string.doorLock_subHeading06));
		}

		// Only the first heading and three sub-headings stay in use. The second heading,
		// sub-headings 04 to 06 and their dots are hidden, while dots 01 to 03 stay as the layout
		// sets them.
		TextView text3 = (TextView) v.findViewById(R.id.door_heading02);
		text3.setVisibility(View.GONE);

		text3 = (TextView) v.findViewById(R.id.door_subHeading04);
		text3.setVisibility(View.GONE);

		text3 = (TextView) v.findViewById(R.id.door_subHeading05);
		text3.setVisibility(View.GONE);

		text3 = (TextView) v.findViewById(R.id.door_subHeading06);
		text3.setVisibility(View.GONE);

		text3 = (TextView) v.findViewById(R.id.door_dot04);
		text3.setVisibility(View.GONE);

		text3 = (TextView) v.findViewById(R.id.door_dot05);
		text3.setVisibility(View.GONE);

		text3 = (TextView) v.findViewById(R.id.door_dot06);
		text3.setVisibility(View.GONE);

		Button btn = (Button) v.findViewById(R.id.doorCancel1);
		btn.setOnClickListener(this);

		btn = (Button) v.findViewById(R.id.doorCallForAssitance);
		btn.setOnClickListener(this);
	}

	public void onDoorCancelClick(View v) {
		AnalyticsTracker.getInstance(getActivity()).sendEvent(
				getString(R.string.category_doorunlock_help),
				getString(R.string.action_button_press),
				getString(R.string.label_cancel));
		// Cancel passes the activity's fragment manager to the inherited clearBackStack instead of
		// calling removeFragment as DoorUnlockFragment's Cancel does.
		clearBackStack(getActivity().getSupportFragmentManager());
	}

	public void onDoorCallForAssistanceClick(View v) {
		AnalyticsTracker.getInstance(getActivity()).sendEvent(
				getString(R.string.category_doorunlock_help),
				getString(R.string.action_button_press),
				getString(R.string.label_callforassistance));
		String uri = "tel://";
		uri = uri.concat(getResources().getString(R.string.CALL_FOR_ASSISTANCE));
		mDoorIntent = new Intent("android.intent.action.CALL", Uri.parse(uri));
		startActivity(mDoorIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doorCallForAssitance:
			onDoorCallForAssistanceClick(v);
			break;
		case R.id.doorCancel1:
			onDoorCancelClick(v);
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}

}
