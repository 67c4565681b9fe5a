/*
 * Shows the driving journal on/off screen: a status label, a toggle button and an hours spinner.
 * onCreateView binds the views, opens the "DrivingJournalPrefs" store and keeps one editor for it,
 * then fills the spinner from the session interval and paints the on/off state from the stored
 * "DrivingJournalOn" flag. Tapping the toggle either opens an upgrade dialog, whose buttons report
 * back into onClick, or saves the spinner text and moves to DrivingJournalServiceFragment. The two
 * public show methods take the service result and assume onCreateView has already bound the views
 * and the editor.
 */
package com.telvatix.feature.drivingJournal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.telvatix.mb.dialog.CustomMessageDialog;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;

public class NewDrivingJournalFragment extends BaseFragment implements View.OnClickListener {

	private final HtiLogger logger = new HtiLogger(NewDrivingJournalFragment.class);
	Button mTurnOnOffBtn;
	Spinner mSpinner;
	TextView mOnOffStatusTxtView;
	private CustomMessageDialog mCustomMessage;
	SharedPreferences DrivingJournalPrefs;
	/**
	 * Created once in onCreateView and reused for every write; each put is followed by commit,
	 * which writes synchronously.
	 */
	SharedPreferences.Editor EditorDrivingJournalPref;
	/*
	 * Activity context
	 */
	private Activity mActivity;	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_driving_journal_main));

		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.driving_journal, container, false);
		mSpinner = (Spinner) root.findViewById(R.id.driving_journal_spinner);
		mOnOffStatusTxtView = (TextView) root.findViewById(R.id.state_driving_new_journal);
		mTurnOnOffBtn = (Button) root.findViewById(R.id.driving_journal_turn_on_off);
		mTurnOnOffBtn.setOnClickListener(this);

		mActivity = getActivity();
		DrivingJournalPrefs = mActivity.getSharedPreferences("DrivingJournalPrefs", Context.MODE_PRIVATE);
		EditorDrivingJournalPref = DrivingJournalPrefs.edit();

		initializeSpinner();
		UpdateDrivingJournal();

		return root;
	}

	private void initializeSpinner() {
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity, R.array.hours_array,
				android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		mSpinner.setAdapter(adapter);

		// The session holds the interval in short form ("6" or "12", as written by
		// showDrivingJournalONSuccessful). Positions 0 and 1 must match the order of
		// R.array.hours_array; a null or any other value leaves the spinner on its default first
		// item.
		String timeInterval = SessionClass.getsDJTimeInterval();
		if (timeInterval != null) {
			if (timeInterval.equalsIgnoreCase("6")) {
				mSpinner.setSelection(0);
			} else if (timeInterval.equalsIgnoreCase("12")) {
				mSpinner.setSelection(1);
			}
		}
	}

	/*
	 * Update the driving journal state from preference.
	 */
	private void UpdateDrivingJournal() {
		// A missing key reads as false, so a first visit shows the off state.
		boolean on = DrivingJournalPrefs.getBoolean("DrivingJournalOn", false);
		if (on) {
			mOnOffStatusTxtView.setText(R.string.ON);
			mOnOffStatusTxtView.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.green));
			mTurnOnOffBtn.setBackgroundResource(R.drawable.yellowbtn);
			mTurnOnOffBtn.setText(R.string.turn_off);
			mSpinner.setEnabled(false);
		} else {
			mOnOffStatusTxtView.setText(R.string.off);
			mOnOffStatusTxtView.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.orange));
			mTurnOnOffBtn.setBackgroundResource(R.drawable.greenbtn);
			mTurnOnOffBtn.setText(R.string.turn_on);
		}
	}

	@Override
	public void onClick(View v) {
		
		// Buttons of the dialog opened by launchCustomYesNoDialog report to this same listener, so
		// they are told apart by their label text; the toggle button is handled by its id in the
		// switch below.
		if (v instanceof Button) {
			Button button = (Button) v;
			if (button.getText().toString().equals(getString(R.string.call_to_upgrade))) {
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_drivingjournal), getString(R.string.action_button_press),
						getString(R.string.label_calltoupgrade));
				
				// if a phone number is available, initiate a phone call
				String phno = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getMBCustomerContact();				
				
				// A null or empty contact number skips the call, but the dialog is still
				// dismissed.
				if (phno != null && phno.length() > 0)
					MBraceCommon.makeCall(getActivity(), phno);
				
				dismissYesNoDailog();				
	        } else if (button.getText().toString().equals(getString(R.string.cancel))) {
	        	AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_drivingjournal), getString(R.string.action_button_press),
						getString(R.string.label_cancelupgrade));
				dismissYesNoDailog();
	        }
		}
		
		switch (v.getId()) {
		case R.id.driving_journal_turn_on_off:			
			// When isBbcPlusSubscribed() returns true, only the upgrade dialog opens, with this
			// fragment as its listener, and nothing is saved.
			if(isBbcPlusSubscribed()) {			
				// launch alert
				launchCustomYesNoDialog(getString(R.string.call_to_upgrade), getString(R.string.cancel), getString(R.string.drivingjournal_nonplus_text), this);
			}
			else {				
				boolean on = DrivingJournalPrefs.getBoolean("DrivingJournalOn", false);
	
					// Stores the spinner's display text as it is (for example "6 Hours"), unlike
					// the session value, which is reduced to the number only after a successful
					// activation.
					String timeInterval = (String) mSpinner.getSelectedItem();
					EditorDrivingJournalPref.putString("DrivingJournalSpinner", timeInterval);
					EditorDrivingJournalPref.commit();
					
					Fragment newFragment = new DrivingJournalServiceFragment();
					replaceFragment(newFragment, "tag_driving_journal_service_fragment");				
			}
			break;
		default:
			break;
	
		}
	}

	/**
	 * Change the driving journal state to 'On' and write preference after callback of response.
	 * also it has set the time interval preference and show alert.
	 */
	public void showDrivingJournalONSuccessful() {
		logger.info("Enter into showDrivingJournal ON Successful");
		EditorDrivingJournalPref.putBoolean("DrivingJournalOn", true);
		EditorDrivingJournalPref.commit();

		mOnOffStatusTxtView.setText(R.string.ON);
		mOnOffStatusTxtView.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.green));
		mTurnOnOffBtn.setBackgroundResource(R.drawable.yellowbtn);
		mTurnOnOffBtn.setText(R.string.turn_off);

		// also we need to save time interval
		String timeInterval = (String) mSpinner.getSelectedItem();
		// Reduces the display text to its number: "6 Hours" becomes "6" and "12 Hours" becomes
		// "12"; any other text is stored unchanged, and a null selection would throw here.
		if (timeInterval.equalsIgnoreCase("6 Hours")) {
			timeInterval = "6";
		} else if (timeInterval.equalsIgnoreCase("12 Hours")) {
			timeInterval = "12";
		}

		SessionClass.setsDJTimeInterval(timeInterval);
		// Locks the interval while the journal is on, matching the on branch of
		// UpdateDrivingJournal.
		mSpinner.setEnabled(false);

		// also alert
		mCustomMessage = new CustomMessageDialog(mActivity, getString(R.string.driving_journal_activated), getString(R.string.OK));
		mCustomMessage.show();
	}

	/**
	 * create object of Unsuccessful fragment and replace to the current fragment. 
	 * When callback response of driving journal on service doesn't success.
	 */
	public void showDrivingJournalUnsuccessful() {
		logger.info("Enter into showDrivingJournalUnsuccessful()");
		// Replaces this screen with the failure screen instead of showing a dialog on top of it.
		Fragment newFragment = new DrivingJournalUnSuccesfulFragment();
		replaceFragment(newFragment, "tag_driving_journal_unsuccessful_fragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		logger.info("OnResume");
	}
	
}
