/*
 * Progress screen that sends a driving journal START or STOP request and reports the outcome. When
 * the view is created it checks the network, shows a progress dialog and executes a
 * DRIVING_JOURNAL_UPDATE request for the opposite of the stored status, with the stored interval.
 * The request notifies update with a result string. Depending on that string, the stored status is
 * flipped and a success message shown, the unsuccessful screen is opened, a security error is
 * shown, or a network failure message appears. Message dialogs are handed this fragment, whose
 * onDismiss removes it.
 */
package com.telvatix.feature.drivingJournal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

public class DrivingJournalServiceFragment extends BaseFragment implements
		DialogInterface.OnDismissListener, Observer {

	private final HtiLogger mLogger = new HtiLogger(
			DrivingJournalServiceFragment.class);
	/**
	 * There is one request per fragment instance. The observer is added in onCreateView and
	 * removed in onDestroyView, so results that arrive after the view is gone are not delivered
	 * here.
	 */
	private MbServiceRequest mUpdateDjStatus = new MbServiceRequest(
			ServiceLibraryConst.serviceName.DRIVING_JOURNAL_UPDATE);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		mUpdateDjStatus.addObserver(this);
		View view = inflater.inflate(R.layout.driving_journal_progress,
				container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs on each view creation, so recreating the view sends the request again.
		updateDrivingJournalStatus();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mUpdateDjStatus.deleteObserver(this);
	}

	private void updateDrivingJournalStatus() {
		if (!isNetworkAvailable()) {

			launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closeListener, null, this);
		} else {
			String timeIntervalValue = SessionClass.DrivingJournal
					.getTimeInterval();

			boolean on = SessionClass.DrivingJournal.isCurrentStatusOn();

			// Requests the opposite of the current state: on sends "STOP", off sends "START". The
			// push-clicked flag is reset before either request.
			if (on) {

				AnalyticsTracker.getInstance(getActivity()).sendEvent(
						getString(R.string.category_drivingjournal),
						getString(R.string.action_button_press),
						getString(R.string.label_turnoff));

				SessionClass.setPushClicked(false);
				launchProgressDialog(getString(R.string.dj_deactivation_request));
				mLogger.info("Driving journal Turn off request");
				switchDrivingJournalStatus("STOP", timeIntervalValue);

			} else {

				AnalyticsTracker.getInstance(getActivity()).sendEvent(
						getString(R.string.category_drivingjournal),
						getString(R.string.action_button_press),
						getString(R.string.label_turnon));

				SessionClass.setPushClicked(false);
				launchProgressDialog(getString(R.string.dj_activation_request));
				mLogger.info("Driving journal Turn on request");
				switchDrivingJournalStatus("START", timeIntervalValue);

			}
		}
	}

	/**
	 * The interval goes into the body as stored, so it is null if saveSelectedTimeInterval never
	 * stored a value.
	 */
	private void switchDrivingJournalStatus(String djStatus,
			String timeInterval) {

		mUpdateDjStatus.setReqBody(MbServiceRequestParams.getBody(
				ServiceLibraryConst.serviceName.DRIVING_JOURNAL_UPDATE,
				djStatus, timeInterval));
		mUpdateDjStatus.execute();
	}

	// This method is an implementation of the DialogInterface.OnDismissListener
	// interface.
	// This method will get called when the dialog is dismissed by clicking
	// anywhere else as well as
	// touching the buttons
	@Override
	public void onDismiss(DialogInterface dialog) {
		removeFragment();
	}

	@Override
	public void update(final Observable observable, final Object data) {

		// The notification can arrive off the main thread, so UI work is posted with
		// runOnUiThread. This needs getActivity() to be non-null when the notification comes.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				dismissProgressDialog();

				// data must be a String; a null value makes the string switch throw. "Network
				// Error", "Timeout" and any unrecognised string all show the network failure
				// message.
				switch ((String) data) {
				case "Response Success":
					String updatedStatus = toggleStatusAndSave();
					showSuccessDialog(updatedStatus);
					break;
				case "Response Failure":
					mLogger.verbose("Call Driving Journal unsuccessful Fragment");
					DrivingJournalUnSuccesfulFragment fragment = new DrivingJournalUnSuccesfulFragment();
					Bundle extras = new Bundle();
					extras.putString("ExtraFrom", "UpdateDJStatus");
					fragment.setArguments(extras);
					// Removing DrivingJournalServiceFragment and adding
					// DrivingJournalUnsuccesfulFragment
					removeFragment();
					addFragment(
							fragment,
							"tag_driving_journal_unsuccessful_fragment");
					break;
				case "Server error":
					// Only a server error casts the observable, so that notification must come
					// from a ServiceModel.
					ServiceModel serviceModel = (ServiceModel) observable;
					launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel(), DrivingJournalServiceFragment.this);
					break;
				case "Network Error":
				case "Timeout":
				default:

					launchCustomMessageDialog(
							getString(R.string.NETWORK_FAILURE),
							getString(R.string.OK), closeListener, null,
							DrivingJournalServiceFragment.this);
					break;
				}

			}
		});

	}

	/**
	 * Toggles driving journal status and saves it
	 **/
	private String toggleStatusAndSave() {
		String toggledStatus;
		// Example: stored "start" becomes "STOP", and the deactivated message follows. Any value
		// other than START, in any case, becomes "START". A null stored status throws here.
		if (SessionClass.DrivingJournal.getCurrentStatus().equalsIgnoreCase(
				"START")) {
			toggledStatus = "STOP";
		} else {
			toggledStatus = "START";
		}

		SessionClass.DrivingJournal.setCurrentStatus(toggledStatus);
		return toggledStatus;

	}

	private void showSuccessDialog(String djStatus) {
		if (djStatus.equalsIgnoreCase("START")) {
			launchCustomMessageDialog(
					getString(R.string.driving_journal_activated),
					getString(R.string.OK), closeListener, null,
					DrivingJournalServiceFragment.this);
		} else {
			launchCustomMessageDialog(
					getString(R.string.driving_journal_deactivated),
					getString(R.string.OK), closeListener, null,
					DrivingJournalServiceFragment.this);
		}
	}

}
