/*
 * Sends a remote door-lock request and shows its outcome. The fragment observes a DOOR_LOCK
 * MbServiceRequest from onCreateView until onDestroyView. Pressing Lock checks the stored lock
 * capability and the network, shows a progress dialog and executes the request. update then
 * receives a status string and closes the progress dialog. On success it plays a sound with a
 * success dialog; otherwise it opens the unsuccessful screen, shows a security error or shows a
 * network-failure message. Help opens the help screen and Cancel clears the back stack.
 */
package com.telvatix.feature.doorLock;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

public class DoorLockFragment extends BaseFragment implements View.OnClickListener,
		Observer {
	private Button mLockButton, mHelpButton, mCancelButton;
	/**
	 * One request object per fragment instance. The same object is observed and executed, so
	 * results of this fragment's requests reach it through update.
	 */
	private MbServiceRequest mDoorLock = new MbServiceRequest(
			ServiceLibraryConst.serviceName.DOOR_LOCK);
	private final HtiLogger mLogger = new HtiLogger(DoorLockFragment.class);

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");

		// Registered here and removed in onDestroyView, so the observer lives as long as the
		// fragment's view.
		registerDoorLockCallBack();

		setHasOptionsMenu(true);

		// Google Analytics
		AnalyticsTracker.getInstance(getActivity()).sendView(
				getString(R.string.view_door_lock));

		return inflater.inflate(R.layout.lockdialog, container, false);
	}

	/**
	 * Assigning to the value to the textView
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLogger.verbose("onViewCreated");

		TextView text = (TextView) view.findViewById(R.id.lockDialogText01);
		text.setText(getText(R.string.lockString));

		TextView title = (TextView) view.findViewById(R.id.custom3btnTitle);
		title.setVisibility(View.GONE);
		TextView header = (TextView) view.findViewById(R.id.custom3btnHeader);
		header.setText(getText(R.string.doorLock));

		mLockButton = (Button) view.findViewById(R.id.customTopButton);
		mLockButton.setText(getText(R.string.lock));
		mLockButton.setOnClickListener(this);

		mHelpButton = (Button) view.findViewById(R.id.customMiddleButton);
		mHelpButton.setText(getText(R.string.help));
		mHelpButton.setOnClickListener(this);

		mCancelButton = (Button) view.findViewById(R.id.customBotomButton);
		mCancelButton.setText(getText(R.string.cancel));
		mCancelButton.setOnClickListener(this);
	}

	/**
	 * implementing onClick on top , middle and bottom button based on Ids
	 */
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.customTopButton:// Lock button
			// Google Analytics
			AnalyticsTracker.getInstance(getActivity()).sendEvent(
					getString(R.string.category_doorlock),
					getString(R.string.action_button_press),
					getString(R.string.label_lock_button));

			// When no capability is stored, pressing Lock only sends the analytics event. "RDL"
			// sends the request, and any other value opens DoorLockUnavailableFragment.
			if (MBPreferenceManager.getInstance().getAssetDetailDataInstance()
					.getData().getDoorLockCapability() != null) {

				if (MBPreferenceManager.getInstance()
						.getAssetDetailDataInstance().getData()
						.getDoorLockCapability()
						.equals("RDL")) {

					// The network is checked before the progress dialog appears, so without a
					// network no spinner is left waiting for a response.
					if (!isNetworkAvailable()) {
						launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE),
								getString(R.string.OK),closePopBackListener,null);
						return;
					}
					SessionClass.setPushClicked(false);
					// The progress dialog is shown before execute so that update, which dismisses
					// it first, has a dialog to close.
					launchProgressDialog(getResources().getString(R.string.door_Lock_sendingRequest),
							createDismissListenerToDisableAndEnableButton(view,this));
					sendDoorLockRequest();

				} else {
					DoorLockUnavailableFragment doorLockUnavailableFragment = new DoorLockUnavailableFragment();
					replaceFragment(doorLockUnavailableFragment,
							"tag_door_lock_unavailable_fragment");
					break;
				}
			}
			break;

		case R.id.customMiddleButton:// HelpButton
			// Google Analytics
			AnalyticsTracker.getInstance(getActivity()).sendEvent(
					getString(R.string.category_doorlock),
					getString(R.string.action_button_press),
					getString(R.string.label_help));
			DoorHelpFragment doorHelpFragment = new DoorHelpFragment();
			replaceFragment(doorHelpFragment,
					"tag_door_help_fragment");
			break;

		case R.id.customBotomButton: // cancel
			// Google Analytics
			AnalyticsTracker.getInstance(getActivity()).sendEvent(
					getString(R.string.category_doorlock),
					getString(R.string.action_button_press),
					getString(R.string.label_cancel));
			clearBackStack(getActivity().getSupportFragmentManager());
			break;

		// Reached for any other view id; pops one back-stack entry.
		default:// back action
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.popBackStack();
		}

	}

	@Override
	public void onDestroyView() {
		// Unregistered before the superclass teardown, so a response arriving later no longer
		// reaches update once the view is gone.
		unRegisterDoorLockCallBack();
		super.onDestroyView();
	}

	private void registerDoorLockCallBack() {
		mDoorLock.addObserver(this);
	}

	private void unRegisterDoorLockCallBack() {
		mDoorLock.deleteObserver(this);
	}

	private void sendDoorLockRequest() {
		mDoorLock.setReqBody(MbServiceRequestParams
				.getBody(ServiceLibraryConst.serviceName.DOOR_LOCK));
		mDoorLock.execute();
	}

	/**
	 * data is cast to String and matched exactly and case-sensitively; a null status would throw
	 * NullPointerException at the switch. Any status not listed, including "Network Error" and
	 * "Timeout", takes the network-failure branch. The "Server error" branch casts observable to
	 * ServiceModel to get the security exception details.
	 */
	public void update(Observable observable, Object data) {
		dismissProgressDialog();
		switch ((String) data) {
		case "Response Success":
			MediaPlayer mMediaPlayer;
			mMediaPlayer = MediaPlayer.create(getActivity(),
					R.raw.door_lock_sound);
			// Releases the player once the sound finishes, so each success frees its own
			// MediaPlayer.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mMediaPlayer.start();
			launchCustomMessageDialog(getText(R.string.lock_success).toString(),
					getString(R.string.OK),okListener,null);
			break;
		case "Response Failure":
			DoorLockUnsuccessfulFragment doorLockUnsuccessfullFragment = new DoorLockUnsuccessfulFragment();
			replaceFragment(doorLockUnsuccessfullFragment,"tag_door_lock_unsuccessful_fragment");
			break;
		case "Server error":
			ServiceModel serviceModel = (ServiceModel) observable;
			launchSecurityErrorMessageDialog(serviceModel
					.getSecurityExceptionModel());
			break;
		case "Network Error":
		case "Timeout":
		default:
			launchCustomMessageDialog(getText(R.string.NETWORK_FAILURE).toString(),
					getString(R.string.OK),closeListener,null);
			break;

		}

	}
	
	/**
	 * After OK on the success dialog, closes the dialog and clears the whole back stack instead of
	 * returning to this screen.
	 */
	private final View.OnClickListener okListener = new View.OnClickListener() {
		public void onClick(View v) { 
			dismissMessageDialog();
			BaseFragment.clearBackStack(getActivity().getSupportFragmentManager());
		}
	};
}
