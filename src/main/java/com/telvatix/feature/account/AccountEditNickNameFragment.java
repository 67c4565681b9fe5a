/*
 * Shows one saved account's number and vehicle and lets the user change only its nick name,
 * reusing the full account edit layout with every other row hidden. onAttach keeps the hosting
 * activity as the transaction manager, onCreateView opens the database adapter, and onViewCreated
 * binds the views, hides the extra rows and fills the rest from the saved account picked by the
 * "selected_account" argument. The done button saves the typed nick name under the shown account
 * number, then closes the fragment through the transaction manager.
 */
package com.telvatix.feature.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.activity.delegate.FragmentTransactionManager;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.database.DataBaseAdapter;
import com.telvatix.mb.accounts.AccountsInfo;
import com.telvatix.mb.util.HtiLogger;

import java.util.ArrayList;

/**
 * UI class to let the user edit the nick name of a saved account.
 */
public class AccountEditNickNameFragment extends BaseFragment implements
		View.OnClickListener {
	private final HtiLogger mLogger = new HtiLogger(
			AccountEditNickNameFragment.class);

	//! Text view to display account number.
	private TextView mNumberLabel = null;

	//! Text view to display vehicle details.
	private TextView mVehicleLabel = null;

	//! Edit text view to enter nick name for account.
	private EditText mNickNameEditText = null;

	//! Button to save the nick name and close this page.
	private Button mDoneBtn = null;

	//! Reference of the DataBaseAdapter class.
	DataBaseAdapter mDbAdapter = null;

	/**
	 * Holds the saved accounts read from the database when the view is created; the
	 * "selected_account" argument is an index into this list.
	 */
	private ArrayList<AccountsInfo> mAccountsList = null;

	//! This transactionManager object handles the different fragment operations.
	private FragmentTransactionManager mTransactionManager = null;

	@Override
	//! The hosting activity acts as the FragmentTransactionManager.
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement FragmentTransactionManager, otherwise this cast throws
		// ClassCastException when the fragment is attached.
		mTransactionManager = (FragmentTransactionManager) activity;
	}

	@Override
	//! On create view for this fragment
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created here so it exists before onViewCreated reads the saved accounts and before any
		// click writes through it.
		mDbAdapter = new DataBaseAdapter(getActivity());
		return inflater.inflate(R.layout.account_edit, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mNumberLabel = (TextView) view.findViewById(R.id.accountEditAccountNum);
		mVehicleLabel = (TextView) view.findViewById(R.id.accountEditVehicle);
		mNickNameEditText = (EditText) view.findViewById(R.id.accountEditNickname);
		mDoneBtn = (Button) view.findViewById(R.id.accountEditDone);
		mDoneBtn.setOnClickListener(this);
		// Rows are hidden before filling, so only the number, vehicle, nick name and done rows
		// stay visible even when no account is found.
		hideUnusedViews(view);
		//! Get bundle passed from main fragment.

		if (getArguments() != null) {
			// getInt gives 0 when the key is missing, so a bundle without it selects the first
			// saved account; the index must be below the list size or get throws
			// IndexOutOfBoundsException.
			int index = getArguments().getInt("selected_account");
			mLogger.info("Selected account number index is : " + index);
			mAccountsList = mDbAdapter.getSavedAccounts();
			if (mAccountsList != null && mAccountsList.size() > 0) {
				AccountsInfo accountDetails = mAccountsList.get(index);
				mLogger.debug("Selected Account number is : "
						+ accountDetails.getAccountNumber());
				mNumberLabel.setText(accountDetails.getAccountNumber());
				// The colour line is added only when the colour is non-null and not the text
				// "null"; e.g. year 2015, model "Sedan" and colour "null" give "2015 Sedan" on one
				// line.
				mVehicleLabel.setText(accountDetails.getModelYear()
						+ " "
						+ accountDetails.getModel()
						+ (accountDetails.getExteriorColor() != null
								&& !accountDetails.getExteriorColor()
										.equalsIgnoreCase("null") ? "\n"
								+ accountDetails.getExteriorColor() : ""));
				mNickNameEditText.setText(accountDetails.getNickName());
			}

		}
	}

	/**
	 * Each id looked up here must exist in the layout with the cast type, or the setVisibility
	 * calls below fail.
	 */
	private void hideUnusedViews(View contentView) {
		TableRow nameViewGroup = (TableRow) contentView
				.findViewById(R.id.tableRow5);
		TableRow statusViewGroup = (TableRow) contentView
				.findViewById(R.id.tableRow1);
		TableRow vinViewGroup = (TableRow) contentView
				.findViewById(R.id.tableRow3);
		TableRow emailViewGroup = (TableRow) contentView
				.findViewById(R.id.tableRow6);
		TableRow phoneNumberViewGroup = (TableRow) contentView
				.findViewById(R.id.tableRow7);
		TextView emergencyContactViewGroup = (TextView) contentView
				.findViewById(R.id.editAccount_tv_emergencyContactTitle);
		TableRow emergencyFirstNameViewGroup = (TableRow) contentView
				.findViewById(R.id.tableRow11);
		TableRow emergencyLastNameViewGroup = (TableRow) contentView
				.findViewById(R.id.tableRow9);
		TableRow emergencyPhoneViewGroup = (TableRow) contentView
				.findViewById(R.id.tableRow14);
		nameViewGroup.setVisibility(View.GONE);
		statusViewGroup.setVisibility(View.GONE);
		vinViewGroup.setVisibility(View.GONE);
		emailViewGroup.setVisibility(View.GONE);
		phoneNumberViewGroup.setVisibility(View.GONE);
		emergencyContactViewGroup.setVisibility(View.GONE);
		emergencyFirstNameViewGroup.setVisibility(View.GONE);
		emergencyLastNameViewGroup.setVisibility(View.GONE);
		emergencyPhoneViewGroup.setVisibility(View.GONE);

	}
	@Override
	public void onClick(View v) {
		// The account number is read back from the label filled in onViewCreated, so that label
		// decides which account the nick name is saved under.
		String accountNumber = mNumberLabel.getText()
				.toString();
		String nickName = mNickNameEditText.getText().toString();
		mLogger.debug("Update nickname : " + nickName
				+ " for account number : " + accountNumber);
		mDbAdapter.updateAccountNickname(accountNumber, nickName);
		// Runs after the database update for any click this listener receives, since the view id
		// is not checked.
		mTransactionManager.finishFragment();
	}

}
