/*
 * Shows door-lock help with a call-for-assistance button and a cancel button. The layout is chosen
 * from the device type in the asset details held by MBPreferenceManager. The fragment itself
 * listens for both buttons, and onClick routes each id to a handler that first sends an analytics
 * event. Calling dials the assistance number from string resources, and cancelling clears the
 * fragment back stack.
 */
package com.telvatix.feature.doorLock;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;

public class DoorHelpFragment extends BaseFragment implements View.OnClickListener {

	private final HtiLogger mLogger = new HtiLogger(DoorHelpFragment.class);
	private Intent mIntent;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");

		// Google Analytics
		AnalyticsTracker.getInstance(getActivity()).sendView(
				getString(R.string.view_door_lock_help));

		setHasOptionsMenu(true);

		// LCT TCU inflating different layout
		String deviceType = MBPreferenceManager.getInstance()
				.getAssetDetailDataInstance().getData().getDeviceType();

		ViewGroup root;

		if (deviceType.equalsIgnoreCase("LCT")) {
			root = (ViewGroup) inflater.inflate(R.layout.doorhelp, container,
					false);
		} else if (deviceType
				.equalsIgnoreCase("TCU2")
				|| deviceType
						.equalsIgnoreCase("TCU3")) {
			root = (ViewGroup) inflater.inflate(R.layout.doorhelp2, container,
					false);
		} else {
			root = (ViewGroup) inflater.inflate(R.layout.doorhelp, container,
					false);
		}

		// Call for assistance
		Button assistanceBtn = (Button) root
				.findViewById(R.id.doorCallForAssitance);
		assistanceBtn.setOnClickListener(this);

		// Cancel Button
		Button cancelBtn = (Button) root.findViewById(R.id.doorCancel1);
		cancelBtn.setOnClickListener(this);

		return root;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only defers to the superclass; nothing is re-inflated here when the configuration
		// changes.
		super.onConfigurationChanged(newConfig);

	}

	/** Call back for Cancel button */
	public void onDoorCancelClick(View target) {
		// Google Analytics
		AnalyticsTracker.getInstance(getActivity()).sendEvent(
				getString(R.string.category_doorlock_help),
				getString(R.string.action_button_press),
				getString(R.string.label_cancel));
		// Clearing the Stack
		clearBackStack(getActivity().getSupportFragmentManager());
	}

	/** Call back for callforassistance button */
	public void onDoorCallForAssistanceClick(View target) {
		// Google Analytics
		AnalyticsTracker.getInstance(getActivity()).sendEvent(
				getString(R.string.category_doorlock_help),
				getString(R.string.action_button_press),
				getString(R.string.label_callforassistance));

		String uri = "tel://";
		uri = uri.concat(getResources().getString(R.string.CALL_FOR_ASSISTANCE));
		mLogger.verbose("Uri : " + uri);
		Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
		startActivity(mIntent);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.doorCallForAssitance:
			onDoorCallForAssistanceClick(v);
			break;

		case R.id.doorCancel1:
			onDoorCancelClick(v);
			break;

		}

	}
}
