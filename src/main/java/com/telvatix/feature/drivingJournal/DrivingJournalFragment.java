/*
 * Main driving journal screen: it reads the saved interval and the on/off state from
 * SessionClass.DrivingJournal and shows them in a spinner, a status label and a toggle button.
 * When the toggle is pressed, a plus subscriber has the spinner choice saved and moves on to
 * DrivingJournalServiceFragment, which sends the request. A non-subscriber gets a yes/no dialog
 * that offers a call to upgrade. The dialog is given this fragment as its listener, so the same
 * onClick handles the dialog buttons by matching their label text.
 */
package com.telvatix.feature.drivingJournal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.preference.MBPreferenceManager;

public class DrivingJournalFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView mOnOffStatusTxtView = null;
	private Button mTurnOnOffBtn = null;
	private Spinner mSpinner = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		AnalyticsTracker.getInstance(getActivity()).sendView(
				getString(R.string.view_driving_journal_main));

		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.driving_journal, container, false);

		mSpinner = (Spinner) root.findViewById(R.id.driving_journal_spinner);
		mOnOffStatusTxtView = (TextView) root
				.findViewById(R.id.state_driving_new_journal);
		mTurnOnOffBtn = (Button) root
				.findViewById(R.id.driving_journal_turn_on_off);
		mTurnOnOffBtn.setOnClickListener(this);

		initializeSpinner();
		UpdateDrivingJournal();

		return root;
	}

	private void initializeSpinner() {
		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.hours_array,
				android.R.layout.simple_spinner_item);

		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Apply the adapter to the spinner
		mSpinner.setAdapter(adapter);

		//Get the saved time interval value
		String timeInterval = SessionClass.DrivingJournal.getTimeInterval();
		// Only "6" and "12" are recognised, without regard to case. Positions 0 and 1 must follow
		// the order of hours_array and the mapping in saveSelectedTimeInterval. A null or any
		// other value falls through to position 0.
		if (timeInterval != null
				&& timeInterval.equalsIgnoreCase("6")) {
			mSpinner.setSelection(0);
		} else if (timeInterval != null
				&& timeInterval.equalsIgnoreCase("12")) {
			mSpinner.setSelection(1);
		}

		else {
			//Default set to six hours if nothing is set
			mSpinner.setSelection(0);
		}

	}

	/**
	 * While the journal is on, the spinner is disabled so the interval can't change. The off
	 * branch leaves the spinner's enabled state untouched.
	 */
	private void UpdateDrivingJournal() {
		boolean on = SessionClass.DrivingJournal.isCurrentStatusOn();

		if (on) {
			mOnOffStatusTxtView.setText(R.string.ON);
			mOnOffStatusTxtView.setTextColor(getActivity()
					.getApplicationContext().getResources()
					.getColor(R.color.green));

			mTurnOnOffBtn.setBackgroundResource((R.drawable.yellowbtn));
			mTurnOnOffBtn.setText(R.string.turn_off);
			mSpinner.setEnabled(false);
		} else {
			mOnOffStatusTxtView.setText(R.string.off);
			mOnOffStatusTxtView.setTextColor(getActivity()
					.getApplicationContext().getResources()
					.getColor(R.color.orange));

			mTurnOnOffBtn.setBackgroundResource((R.drawable.greenbtn));
			mTurnOnOffBtn.setText(R.string.turn_on);
		}

	}

	@Override
	public void onClick(View v) {

		// Dialog buttons are told apart by their text, because the yes/no dialog gets this
		// fragment as its listener. Call to upgrade dials the stored customer contact only if it
		// is non-null and non-empty. Cancel also clears the whole back stack.
		if (v instanceof Button) {
			Button button = (Button) v;
			if (button.getText().toString()
					.equals(getString(R.string.call_to_upgrade))) {

				AnalyticsTracker.getInstance(getActivity()).sendEvent(
						getString(R.string.category_drivingjournal),
						getString(R.string.action_button_press),
						getString(R.string.label_calltoupgrade));

				String phno = MBPreferenceManager.getInstance()
						.getAssetDetailDataInstance().getData()
						.getMBCustomerContact();
				if (phno != null && phno.length() > 0)
					MBraceCommon.makeCall(getActivity(), phno);

				dismissYesNoDailog();
			} else if (button.getText().toString()
					.equals(getString(R.string.cancel))) {

				AnalyticsTracker.getInstance(getActivity()).sendEvent(
						getString(R.string.category_drivingjournal),
						getString(R.string.action_button_press),
						getString(R.string.label_cancelupgrade));
				dismissYesNoDailog();
				clearBackStack(getActivity().getSupportFragmentManager());
			}
		}

		// Runs after the label checks on every click, so a dialog button falls through this switch
		// unless its id equals driving_journal_turn_on_off.
		switch (v.getId()) {
		case R.id.driving_journal_turn_on_off: {
			// The interval is saved before replaceFragment because DrivingJournalServiceFragment
			// reads it from SessionClass.DrivingJournal when its view is created.
			if (isBbcPlusSubscribed()) {

				// Save selected time interval value
				saveSelectedTimeInterval();

				// Navigate to next screen
				DrivingJournalServiceFragment newFragment = new DrivingJournalServiceFragment();
				newFragment.disableViewUntilTheFragmentIsDestroyed(v);
				replaceFragment(newFragment,
						"tag_driving_journal_service_fragment");

			} else {
				launchCustomYesNoDialog(
						getString(R.string.call_to_upgrade),
						getString(R.string.cancel),
						getString(R.string.drivingjournal_nonplus_text), this);
			}
			break;
		}
		}
	}

	/**
	 * Maps spinner position 0 to "6" and position 1 to "12". Any other position, such as -1 when
	 * nothing is selected, leaves the stored interval unchanged.
	 */
	private void saveSelectedTimeInterval() {
		int selectedPosition = mSpinner.getSelectedItemPosition();

		switch (selectedPosition) {
		case 0:

			SessionClass.DrivingJournal.setTimeInterval("6");

			break;
		case 1:

			SessionClass.DrivingJournal.setTimeInterval("12");

			break;

		}
	}
}
