/*
 * Shows the door unlock prompt and sends the unlock request, acting as an Observer of an
 * MbServiceRequest for the DOOR_UNLOCK service. onCreateView registers this fragment on that
 * request and inflates unlockdialog. onViewCreated fills the text by device type and wires the
 * Unlock, Help and Cancel buttons to onClick. Pressing Unlock opens a progress dialog and executes
 * the request, and the request later calls update with a status string that selects success, the
 * failure screen, a security error or a network message.
 */
package com.telvatix.feature.doorUnlock;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.mb.dialog.CustomTitleMessageDialog;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("HandlerLeak")
public class DoorUnlockFragment extends BaseFragment implements
		View.OnClickListener, Observer {

	private MbServiceRequest mDoorUnlock = new MbServiceRequest(
			ServiceLibraryConst.serviceName.DOOR_UNLOCK);
	private final HtiLogger mLogger = new HtiLogger(DoorUnlockFragment.class);
	private Button mLockButton;
	private CustomTitleMessageDialog customDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");
		// Registered here and removed in onDestroyView, so each cycle of creating and destroying
		// the view adds this fragment once and removes it once.
		registerDoorUnlockCallBack();
		setHasOptionsMenu(true);
		AnalyticsTracker tracker = AnalyticsTracker.getInstance(getActivity());
		tracker.sendView(getString(R.string.view_door_unlock));
		return inflater.inflate(R.layout.unlockdialog, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		TextView text = (TextView) view.findViewById(R.id.lockDialogText01);
		// The body text depends on the stored asset's device type, compared without regard to
		// case. LCT gets doorUnlock_text01, and TCU2 or TCU3 gets doorUnlock_text2. Any other type
		// leaves the text that the layout defines.
		String deviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();
		if(deviceType.equalsIgnoreCase("LCT")){
			text.setText(getText(R.string.doorUnlock_text01));
		} else if(deviceType.equalsIgnoreCase("TCU2") || deviceType.equalsIgnoreCase("TCU3")){
			text.setText(getText(R.string.doorUnlock_text2));
		}
		
		TextView text1 = (TextView) view.findViewById(R.id.custom3btnHeader);
		text1.setText(getText(R.string.doorUnlock));
		
		text = (TextView) view.findViewById(R.id.custom3btnTitle);
		text.setText(getText(R.string.unlock));
		
		// mLockButton is reused for each of the three buttons and ends up holding the Cancel
		// button.
		mLockButton = (Button) view.findViewById(R.id.customTopButton);
		mLockButton.setText(R.string.unlock_text);
		mLockButton.setOnClickListener(this);

		mLockButton = (Button) view.findViewById(R.id.customMiddleButton);
		mLockButton.setText(R.string.help);
		mLockButton.setOnClickListener(this);

		mLockButton = (Button) view.findViewById(R.id.customBotomButton);
		mLockButton.setText(R.string.cancel);
		mLockButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.customTopButton:
			AnalyticsTracker.getInstance(getActivity()).sendEvent(
					getString(R.string.category_doorunlock),
					getString(R.string.action_button_press),
					getString(R.string.label_unlock_button));
			// The progress dialog opens before the request is sent, and update dismisses it
			// whatever the status. Its dismiss listener is built from the tapped button and this
			// fragment.
			launchProgressDialog(
					getResources().getString(R.string.door_Unlock_sendingRequest),
					createDismissListenerToDisableAndEnableButton(view, this));
			sendDoorUnlockRequest();
			break;
		case R.id.customMiddleButton:
			AnalyticsTracker.getInstance(getActivity()).sendEvent(
					getString(R.string.category_doorunlock),
					getString(R.string.action_button_press),
					getString(R.string.label_help));
			DoorUnlockHelpFragment doorUnlockHelpFragment = new DoorUnlockHelpFragment();
			replaceFragment(doorUnlockHelpFragment,
					"tag_door_unlock_help_fragment");
			break;
		case R.id.customBotomButton:
			AnalyticsTracker.getInstance(getActivity()).sendEvent(
					getString(R.string.category_doorunlock),
					getString(R.string.action_button_press),
					getString(R.string.label_cancel));
			// Cancel calls removeFragment, unlike okListener, which clears the whole back stack.
			removeFragment();
			break;
		default:
			break;
		}

	}

	@Override
	public void onDestroyView() {
		unRegisterDoorUnlockCallBack();
		super.onDestroyView();
	}

	/**
	 * Register DoorUnlock call back
	 */
	private void registerDoorUnlockCallBack() {
		mDoorUnlock.addObserver(this);
	}

	/**
	 * Unregister door unlock call back
	 */
	private void unRegisterDoorUnlockCallBack() {
		mDoorUnlock.deleteObserver(this);
	}

	/**
	 * Send Door Unlock request
	 */
	private void sendDoorUnlockRequest() {
		mDoorUnlock.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.DOOR_UNLOCK));
		mDoorUnlock.execute();
	}

	/**
	 * Serves as the OK button of the success dialog: it closes the message dialog first and then
	 * clears the back stack.
	 */
	private final View.OnClickListener okListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismiss the message dialog
			dismissMessageDialog();

			// Clear the back stack
			clearBackStack(getActivity().getSupportFragmentManager());

		}
	};

	/**
	 * The request calls this with a status string as data. The progress dialog is dismissed before
	 * any branching, so it is closed for every status.
	 */
	@Override
	public void update(Observable observable, Object data) {
		// dismiss the progress dialog
		dismissProgressDialog();

		String status = (String) data;
		switch (status) {
		case "Response Success":
			// The player is local, so the completion listener is the only place that releases it,
			// once playback ends.
			MediaPlayer mMediaPlayer = MediaPlayer.create(getActivity(),
					R.raw.door_lock_sound);
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mMediaPlayer.start();
			launchCustomMessageDialog(getText(R.string.unlock_success)
					.toString(), getString(R.string.OK), okListener,
					null);
			break;
		// A failed unlock replaces this screen with DoorUnlockUnsuccessfulFragment.
		case "Response Failure":
			DoorUnlockUnsuccessfulFragment doorUnlockUnsuccessfulFragment = new DoorUnlockUnsuccessfulFragment();
			replaceFragment(doorUnlockUnsuccessfulFragment,
					"tag_door_unlock_unsuccessful_fragment");
			break;
		case "Server error":
			// On a server error the notifying observable is cast to ServiceModel to read its
			// security exception model, so this branch relies on the sender being a ServiceModel.
			ServiceModel serviceModel = (ServiceModel) observable;
			launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
			break;
		// Network Error, Timeout and any unrecognised status all show the network failure message
		// with the inherited closeListener.
		case "Network Error":
		case "Timeout":
		default:
			launchCustomMessageDialog(getText(R.string.NETWORK_FAILURE)
					.toString(), getString(R.string.OK),
					closeListener, null);
			break;
		}
	}
	
}
