package com.telvatix.feature.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.common.phoneNumberFormat.UsPhoneNumberFormatter;
import com.telvatix.database.DataBaseAdapter;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.feature.Layer7.assetDetails.GetAssetDetailsResponse;
import com.prirelin.serviceslibrary.feature.account.AccountDetailsResposne;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

/**
 * UI class to let the user edit account contact details and nick name.
 */
public class AccountEditFragment extends BaseFragment implements
		View.OnClickListener, Observer {
	private final HtiLogger mLogger = new HtiLogger(AccountEditFragment.class);

	//! Used to store the selected account number for edit details
	private String mAccountNumber = "";

	//! Text view to display name of the account.
	private TextView mAccountNameLabel = null;

	//! Text view to account status.
	private TextView mAccountStatusLabel = null;

	//! Text view to display account number.
	private TextView mAccountNumberLabel = null;

	//! Text view to display vehicle details.
	private TextView mVehicleDetailsLabel = null;

	//! Text view to display vehicle VIN number.
	private TextView mVehicleVinLabel = null;

	//! Text view to display user's email address.
	private EditText mEmailLabel = null;

	//! Text view to display user's phone number.
	private EditText mPhoneNumberLabel = null;

	//! Text view to display user's emergency contact's First name
	private EditText mEmergencyContactFirstNameLabel = null;

	//! Text view to display user's emergency contact's last name
	private EditText mEmergencyContactLastNameLabel = null;

	//! Text view to display user's emergency contact's phone number
	private EditText mEmergencyContactPhoneNumberLabel = null;

	//! Text view to display account nick name.
	private EditText mNickNameLabel = null;

	//! Button to submit the updated account details.
	private Button mUpdateDetailsBtn = null;

	//! Reference of the DatabaseAdapter class.
	private DataBaseAdapter mDbAdapter = null;

	/**
	 * One request object per fragment instance. Its observers are added in onCreateView and
	 * removed in onDestroyView, so update() only runs while this view exists.
	 */
	private final MbServiceRequest mUpdateAccountDetails = new MbServiceRequest(
			ServiceLibraryConst.serviceName.UPDATE_ACCOUNT_DETAILS);

	@Override
	//! OnCreateView to create UI for this fragment
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");
		mDbAdapter = new DataBaseAdapter(getActivity());
		// Paired with the unregister call in onDestroyView. Observable.addObserver ignores an
		// observer that is already registered, so a recreated view does not get duplicate
		// callbacks.
		registerAccountUpdateCallBack();
		AnalyticsTracker.getInstance(getActivity()).sendView(
				getString(R.string.view_edit_account));
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.account_edit, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initContentViews must run first, because showAccountDetails writes into the views it
		// looks up.
		initContentViews(view);
		showAccountDetails();
	}

	/**
	 * Method to initialize all controls of this fragment class
	 * 
	 * @param contentView
	 */
	private void initContentViews(View contentView) {
		mAccountNameLabel = (TextView) contentView
				.findViewById(R.id.accountEditName);
		mAccountStatusLabel = (TextView) contentView
				.findViewById(R.id.accountEditAccountStatus);
		mAccountNumberLabel = (TextView) contentView
				.findViewById(R.id.accountEditAccountNum);
		mVehicleDetailsLabel = (TextView) contentView
				.findViewById(R.id.accountEditVehicle);
		mVehicleVinLabel = (TextView) contentView
				.findViewById(R.id.accountEditVIN);
		mEmailLabel = (EditText) contentView.findViewById(R.id.accountEditEmail);
		mPhoneNumberLabel = (EditText) contentView
				.findViewById(R.id.accountEditPhone);
		mEmergencyContactFirstNameLabel = (EditText) contentView
				.findViewById(R.id.accountEditEmerContactFN);
		mEmergencyContactLastNameLabel = (EditText) contentView
				.findViewById(R.id.accountEditEmerContactLN);
		mEmergencyContactPhoneNumberLabel = (EditText) contentView
				.findViewById(R.id.accountEditEmerContactNum);
		mNickNameLabel = (EditText) contentView
				.findViewById(R.id.accountEditNickname);
		mEmailLabel.setOnTouchListener(focusListener);
		mPhoneNumberLabel.setOnTouchListener(focusListener);
		mEmergencyContactFirstNameLabel.setOnTouchListener(focusListener);
		mEmergencyContactLastNameLabel.setOnTouchListener(focusListener);
		mEmergencyContactPhoneNumberLabel.setOnTouchListener(focusListener);
		mNickNameLabel.setOnTouchListener(focusListener);

		mUpdateDetailsBtn = (Button) contentView
				.findViewById(R.id.accountEditDone);
		mUpdateDetailsBtn.setOnClickListener(this);
	}

	/**
	 * Method to show user's account details in fragment
	 */
	private void showAccountDetails() {
		GetAssetDetailsResponse accountInfo = MBPreferenceManager
				.getInstance().getAssetDetailDataInstance();
		AccountDetailsResposne accountDetails = MbServiceRequest
				.getResponse(ServiceLibraryConst.serviceName.ACCOUNT_DETAILS,
						AccountDetailsResposne.class);
		// The account number comes from the cached asset details. It is the key for the local nick
		// name lookup here and for the nick name update after a successful save.
		mAccountNumber = accountInfo.getData().getAccountID();
		mAccountNameLabel.setText(accountDetails.getAccountName());
		mAccountStatusLabel.setText(accountDetails.getAccountStatus());
		mAccountNumberLabel.setText(mAccountNumber);
		// Two lines: model year and model, then the exterior colour. For example "2014
		// Sedan\nBlack".
		String vehicleDetails = accountInfo.getData().getModelYear() + " "
				+ accountInfo.getData().getModel() + "\n"
				+ accountInfo.getData().getExteriorColor();
		mVehicleDetailsLabel.setText(vehicleDetails);
		mVehicleVinLabel.setText(accountInfo.getData().getVIN());
		mEmailLabel.setText(accountDetails.getEmail());
		// A missing primary number shows as empty text. validate() then rejects it, since 0 digits
		// is not 10.
		mPhoneNumberLabel
				.setText(accountDetails.getPrimaryNumber() != null ? MBraceCommon
						.getFormattedNumber(accountDetails.getPrimaryNumber())
						: "");
		// The formatter gets a weak reference, so the watcher holds no strong reference to the
		// EditText.
		final WeakReference<EditText> phoneNumberLabelWeakReference = new WeakReference<EditText>(
				mPhoneNumberLabel);
		UsPhoneNumberFormatter format_US = new UsPhoneNumberFormatter(
				phoneNumberLabelWeakReference);
		// The watcher is added after setText, so the prefilled value does not pass through the
		// formatter.
		mPhoneNumberLabel.addTextChangedListener(format_US);
		mEmergencyContactFirstNameLabel.setText(accountDetails
				.getEmergencyContactFirstName());
		mEmergencyContactLastNameLabel.setText(accountDetails
				.getEmergencyContactLastName());
		mEmergencyContactPhoneNumberLabel
				.setText(accountDetails.getEmergencyNumber() != null ? MBraceCommon
						.getFormattedNumber(accountDetails.getEmergencyNumber())
						: "");

		// The nick name is read from the local database, not from the service response.
		String nickName = mDbAdapter.getNickName(mAccountNumber);
		mNickNameLabel.setText(nickName);
	}

	@Override
	// When update button is clicked handle UPDATE function.
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountEditDone:
			onClickDone(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Method to handle click on DONE button. If validation succeeds update
	 * account details using webservice method. If it fails show an error
	 * dialog listing the invalid fields.
	 * 
	 * @param v
	 */
	private void onClickDone(View v) {
		AnalyticsTracker.getInstance(getActivity()).sendEvent(
				getString(R.string.category_account),
				getString(R.string.action_button_press),
				getString(R.string.label_editdone));
		if (validate()) {
			// Validation runs before the network check, so field errors are shown even when
			// offline.
			if (!isNetworkAvailable()) {
				launchCustomMessageDialog(
						getString(R.string.NETWORK_FAILURE),
						getString(R.string.OK), closeListener, null);
			} else {
				SessionClass.setPushClicked(false);
				launchProgressDialog(getString(R.string.account_update));
				sendRequestToUpdateAccount();
				// The keyboard is hidden only after the request has been started.
				hideSoftKeyboard(getView(), getActivity());
			}
		}
	}

	/**
	 * Collects every failing field into one space-separated message and shows it in a single
	 * dialog. Returns false if any field failed. Phone numbers are counted after removing "-",
	 * "(", ")" and spaces only. For example "(555) 123-4567" becomes "5551234567", which is 10
	 * digits. Any other character, such as "." or "+", still counts toward the length.
	 */
	private boolean validate() {

		String email = mEmailLabel.getText().toString();
		String errorText = "";
		if (!MBraceCommon.validateEmail(email)) {
			errorText += getString(R.string.invalid_email) + " ";
		}
		mLogger.error("1. " + errorText);

		if (mPhoneNumberLabel.getText().toString().replaceAll("[-)( ]", "")
				.length() != 10) {
			errorText += getString(R.string.invalid_phonenumber) + " ";
		}
		mLogger.error("2. " + errorText);

		String emergencyPhoneNumber = mEmergencyContactPhoneNumberLabel
				.getText().toString();
		// The emergency number is optional: either empty or exactly 10 digits after stripping.
		if (emergencyPhoneNumber.replaceAll("[-)( ]", "").length() != 10) {
			if (emergencyPhoneNumber.replaceAll("[-)( ]", "").length() != 0) {
				errorText += getString(R.string.invalid_emergency_phonenumber)
						+ " ";
			}
		}
		mLogger.error("3. " + errorText);

		boolean valid = true;
		if (errorText.length() > 0) {
			launchCustomMessageDialog(errorText, getText(R.string.OK)
					.toString(), closeListener, null);
			valid = false;
		}

		return valid;

	}

	@Override
	//! When this fragemnt is being remove
	public void onDestroyView() {
		// Unregistering here means a response that arrives after the view is gone is not delivered
		// to update(), which reads the views.
		unRegisterAccountUpdateCallBack();
		super.onDestroyView();
	}

	/**
	 * Method to register callback for when
	 * PrimaryPhoneNumber,EmergencyContactPhoneNumber,EmergencyContactName
	 * details are updated.
	 */
	private void registerAccountUpdateCallBack() {
		mUpdateAccountDetails.addObserver(this);
	}

	/**
	 * Method to unregister Callback.
	 */
	private void unRegisterAccountUpdateCallBack() {
		mUpdateAccountDetails.deleteObserver(this);
	}

	/**
	 * This function takes all input values from fields and start webservice
	 * request to update account information.
	 */
	private void sendRequestToUpdateAccount() {
		// Only the phone numbers are stripped of "-", "(", ")" and spaces.
		String email = getTextFromEditText(R.id.accountEditEmail);
		String primaryPhoneNumber = getTextFromEditText(R.id.accountEditPhone).replaceAll("[-)( ]", "");
		String emergencyContactFirstName = getTextFromEditText(R.id.accountEditEmerContactFN);
		String emergencyContactLastName = getTextFromEditText(R.id.accountEditEmerContactLN);
		String emergencyPhoneNumber = getTextFromEditText(R.id.accountEditEmerContactNum).replaceAll("[-)( ]", "");
		// The nick name is not part of the request. It is saved locally only after a successful
		// response.
		mUpdateAccountDetails.setReqBody(MbServiceRequestParams.getBody(
				ServiceLibraryConst.serviceName.UPDATE_ACCOUNT_DETAILS, email,
				primaryPhoneNumber, emergencyContactFirstName,
				emergencyContactLastName, emergencyPhoneNumber));
		mUpdateAccountDetails.execute();

	}

	/**
	 * Getting Text from edittext at specified ID.
	 * 
	 * @param editTextResId
	 * @return
	 */
	private String getTextFromEditText(int editTextResId) {
		// Requires getView() to be non-null. Returns "" when no view has the given id.
		EditText editText = (EditText) getView().findViewById(editTextResId);
		return editText != null ? editText.getText().toString() : "";
	}

	@Override
	public void update(final Observable observable, final Object data) {
		// The notification may arrive off the main thread, so all UI work is posted to the UI
		// thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
				// Check status and take action on each status.
				String status = (String) data;
				// data must be a non-null String. A switch on a null String throws
				// NullPointerException.
				switch (status) {
				// Store updated information in this case.
				case "Response Success":
					// The nick name is stored in the session and the database only after the
					// server confirms the update.
					String nickName = mNickNameLabel.getText().toString();
					// Update locally save nick name.
					SessionClass.setNickName(getActivity(), nickName);
					mDbAdapter.updateAccountNickname(mAccountNumber, nickName);
					launchCustomMessageDialog(getText(
							R.string.account_update_successful).toString(),
							getText(R.string.OK).toString(),
							closePopBackListener, null);
					break;

				case "Response Failure":
					// The "update" flag makes the failure screen show the update-specific text and
					// analytics view.
					Fragment accountUpdateUnsuccessfulFragment = new AccountUpdateUnsuccessfulFragment();
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("update", true);
					accountUpdateUnsuccessfulFragment.setArguments(mBundle);
					replaceFragment(accountUpdateUnsuccessfulFragment,
							"tag_account_update_unsuccess_fragment");
					break;
				case "Server error":
					// Assumes the notifying observable is a ServiceModel carrying the security
					// exception details.
					ServiceModel serviceModel = (ServiceModel) observable;
					launchSecurityErrorMessageDialog(serviceModel
							.getSecurityExceptionModel());
					break;
				// Network errors, timeouts and any unrecognised status all show the network
				// failure dialog.
				case "Network Error":
				case "Timeout":
				default:
					launchCustomMessageDialog(
							getString(R.string.NETWORK_FAILURE),
							getString(R.string.OK), closeListener, null);
					break;
				}
			}
		});
	}

}
