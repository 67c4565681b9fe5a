/*
 * Lets the user register a phone number or email as a delivery method, or pick one already
 * registered, and then request a pairing code. onCreateView reads the arguments and picks between
 * two layouts: a text entry for the first registration or a selectable list of existing entries.
 * The add button sends ADD_DELIVERY_METHOD; its response builds a one-item adapter, clears the
 * first-registration flag and detaches and reattaches the fragment so the list layout is rebuilt.
 * The request-code button sends MOBILE_DEVICE_PAIRING, whose success sends GETCERTID, whose
 * success stores the cert ID and moves to ConfirmRegistrationFragment. Results arrive through the
 * Observer callback and are handled on the UI thread.
 */
package com.telvatix.feature.DeviceParing.securitylayerFragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.activity.delegate.FragmentTransactionManager;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.common.phoneNumberFormat.UsPhoneNumberFormatter;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.MBUSAPreference;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Email;
import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Phone;
import com.prirelin.serviceslibrary.feature.Layer7.deliveryMethod.AddDeliveryMethodResponse;
import com.prirelin.serviceslibrary.feature.Layer7.deliveryMethod.GetDeliveryMethodResponse;
import com.prirelin.serviceslibrary.feature.Layer7.getCertId.GetCertIDResponse;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst.serviceName;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * The nested adapters are inner classes, so each one keeps a reference to this fragment instance.
 */
public class RegisteringNotificationFragment extends BaseFragment implements View.OnClickListener,Observer {

	/**
	 * Taken from the host activity in onAttach and used only to push ConfirmRegistrationFragment
	 * once the cert ID arrives.
	 */
	private FragmentTransactionManager mTransactionManager = null;
	private ListView deliveryMethodList = null;
	private Button mAskRequestCode = null;
	private EditText mEnterPhoneEmailTextBox = null;
	private TextView mRegisterDescriptionLabel = null;
	private Button mAddButon = null;
	/**
	 * Each request object is observed by this fragment between onCreateView and onDestroyView;
	 * handleResponse tells their results apart by the service name on the ServiceModel, not by
	 * which object fired.
	 */
	private MbServiceRequest mMobileDevicePairingAdapter = new MbServiceRequest(serviceName.MOBILE_DEVICE_PAIRING);
	private MbServiceRequest mAddDeliveryMethodAdapter = new MbServiceRequest(serviceName.ADD_DELIVERY_METHOD);
	private MbServiceRequest mGetCertIDAdapter = new MbServiceRequest(serviceName.GETCERTID);
	/**
	 * Chooses the layout and the click path; after a successful add it is forced to false so the
	 * refreshed view shows the list instead of the entry box.
	 */
	private boolean mIsFirstRegistration = false;
	/**
	 * Once true, onCreateView stops re-reading FIRST_REGISTRATION from the arguments, which would
	 * otherwise switch the recreated view back to the entry layout.
	 */
	private boolean mIsContactMethodAdded = false;
	/**
	 * Only 1 (phone) and 2 (email) are handled; any other value makes every mode switch in this
	 * class do nothing.
	 */
	private int mRegistrationMode = -1;
	private static final int REGISTRATION_MODE_PHONE = 1;
	private static final int REGISTRATION_MODE_EMAIL = 2;

	/**
	 * Holds the list item the user tapped and stays null until a tap; the request-code click
	 * refuses to proceed while it is null.
	 */
	private Phone mPhone;
	private Email mEmail;

	/**
	 * Kept on the fragment so they survive the detach/attach refresh; they are built either from
	 * the cached delivery-method response or from the add response.
	 */
	private PhoneAdapter mPhoneAdapter;
	private EmailAdapter mEmailAdapter;

	private GetDeliveryMethodResponse mDeliveryMethodResponse;
	private AddDeliveryMethodResponse mAddDeliveryMethodResponse;

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Undoes the registration made in onCreateView, so results that arrive while no view
		// exists are not delivered to this fragment.
		mMobileDevicePairingAdapter.deleteObserver(this);
		mAddDeliveryMethodAdapter.deleteObserver(this);
		mGetCertIDAdapter.deleteObserver(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement
		// FragmentTransactionManager.
		mTransactionManager = (FragmentTransactionManager) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		mMobileDevicePairingAdapter.addObserver(this);
		mAddDeliveryMethodAdapter.addObserver(this);
		mGetCertIDAdapter.addObserver(this);

		View registeringNotificationsView;

		// After an add in this instance, the argument still says first registration, so it must be
		// ignored here for the refresh to show the list.
		if (!mIsContactMethodAdded) {
			mIsFirstRegistration = getArguments().getBoolean("FIRST_REGISTRATION");
		}

        mRegistrationMode = getArguments().getInt("REGISTRATION_MODE");
		if (mIsFirstRegistration) {
			registeringNotificationsView = inflater.inflate(R.layout.fragment_first_time_email_phone, container, false);
		} else {
			registeringNotificationsView = inflater.inflate(R.layout.fragment_registering_notification, container, false);
		}
		return registeringNotificationsView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Cached response read from preferences under "Get_Delivery_Method"; only the list branch
		// below reads it, and nothing here checks it for null.
		mDeliveryMethodResponse = MBUSAPreference.getCustomObject("Get_Delivery_Method", GetDeliveryMethodResponse.class);

		if (mIsFirstRegistration) {
			mRegisterDescriptionLabel = (TextView) view.findViewById(R.id.rn_tv_registrationMethodsAlert);
			mAddButon = (Button) view.findViewById(R.id.add_btn_phone_email);
			mAddButon.setOnClickListener(this);
			mEnterPhoneEmailTextBox = (EditText) view.findViewById(R.id.rn_et_registrationPhoneNo);

            mEnterPhoneEmailTextBox.requestFocus();
            mEnterPhoneEmailTextBox.setImeOptions(EditorInfo.IME_ACTION_DONE);

            // Only ACTION_DOWN is handled, so one Enter press submits once and not again on key
            // release.
            mEnterPhoneEmailTextBox.setOnKeyListener(new View.OnKeyListener()
            {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        switch (keyCode)
                        {
                            case KeyEvent.KEYCODE_ENTER:
                                // The [Enter] key submits the entered value like the add button
                                onClick(mAddButon);
                                return true;
                            default:
                                break;
                        }
                    }
                    return false;
                }
            });

			setFirstTimeRegisterText();

		}
		else {

			setTitle(view);

			mAskRequestCode = (Button) view.findViewById(R.id.rn_btn_requestCode);
			mAskRequestCode.setOnClickListener(this);
			deliveryMethodList = (ListView) view.findViewById(R.id.rn_lv_registeredNumbersList);

			// A tap only records the chosen item; the checked rows come from the
			// simple_list_item_checked layout used by both adapters.
			deliveryMethodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

					switch (mRegistrationMode) {
						case REGISTRATION_MODE_PHONE:
							mPhone = mPhoneAdapter.getItem(position);
							break;

						case REGISTRATION_MODE_EMAIL:
							mEmail = mEmailAdapter.getItem(position);
							break;
					}
				}
			});

			switch (mRegistrationMode) {

				case REGISTRATION_MODE_PHONE:
					// A new adapter is built from the cached list only when none exists yet and
					// the list is non-empty; otherwise the existing adapter is reused, for example
					// the one-item adapter made from an add response, or null when none exists and
					// the list is empty.
					if (mPhoneAdapter == null && mDeliveryMethodResponse.getData().getPhones().getPhoneList().size() > 0) {
						ArrayList<Phone> valuesPhones = (ArrayList<Phone>) mDeliveryMethodResponse.getData().getPhones().getPhoneList();
						mPhoneAdapter = new PhoneAdapter(getActivity().getApplicationContext(), valuesPhones);
						deliveryMethodList.setAdapter(mPhoneAdapter);
					}
					else {
						deliveryMethodList.setAdapter(mPhoneAdapter);
					}
					break;

				case REGISTRATION_MODE_EMAIL:

					// Same rule as the phone branch, applied to the cached email list and
					// mEmailAdapter.
					if (mEmailAdapter == null && mDeliveryMethodResponse.getData().getEmails().getEmailList().size() > 0) {
						ArrayList<Email> valuesEmail = (ArrayList<Email>) mDeliveryMethodResponse.getData().getEmails().getEmailList();
						mEmailAdapter = new EmailAdapter(getActivity().getApplicationContext(), valuesEmail);
						deliveryMethodList.setAdapter(mEmailAdapter);
					} else {
						deliveryMethodList.setAdapter(mEmailAdapter);
					}

					break;
			}
		}
	}

	/**
	 * Adjusts the entry box and label for the mode; with an unknown mode the layout keeps its
	 * default text and input type.
	 */
	private void setFirstTimeRegisterText() {
		switch (mRegistrationMode) {
			case REGISTRATION_MODE_PHONE:
				mRegisterDescriptionLabel.setText(getString(R.string.first_time_register_phone));
				mEnterPhoneEmailTextBox.setHint(getString(R.string.first_time_register_phone_hint));
                mEnterPhoneEmailTextBox.setInputType(InputType.TYPE_CLASS_PHONE);

				// The 14-character cap counts the text as displayed, including anything the
				// formatter inserts, while the add check later requires exactly 10 characters
				// after stripping.
				int US_FormatPhoneNumberLength = 14;
				InputFilter.LengthFilter maxLengthFilter = new InputFilter.LengthFilter(US_FormatPhoneNumberLength);
				mEnterPhoneEmailTextBox.setFilters(new InputFilter[] {maxLengthFilter});
				mEnterPhoneEmailTextBox.setSingleLine();

				// The formatter receives only a weak reference to the entry box.
				WeakReference<EditText> weakEditText = new WeakReference<EditText>(mEnterPhoneEmailTextBox);
				mEnterPhoneEmailTextBox.addTextChangedListener(new UsPhoneNumberFormatter(weakEditText));
				break;
			case REGISTRATION_MODE_EMAIL:
				mRegisterDescriptionLabel.setText(getString(R.string.first_time_register_email));
				mEnterPhoneEmailTextBox.setHint(getString(R.string.first_time_register_email_hint));
                mEnterPhoneEmailTextBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mEnterPhoneEmailTextBox.setSingleLine();
				break;
		}
	}

	private void setTitle(View contentView) {
		TextView title = (TextView) contentView.findViewById(R.id.rn_label_description);
		switch (mRegistrationMode) {
			case REGISTRATION_MODE_PHONE:
				title.setText(getString(R.string.registering_notification_phone_description));
				break;
			case REGISTRATION_MODE_EMAIL:
				title.setText(getString(R.string.registering_notification_email_description));
				break;
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if(id == R.id.add_btn_phone_email) {

			switch (mRegistrationMode) {
				case REGISTRATION_MODE_PHONE:
					String phoneNumber = mEnterPhoneEmailTextBox.getText().toString();
					// Valid means non-empty and exactly 10 characters after
					// MBraceCommon.getStrippedNumber; a 9- or 11-character stripped result is
					// rejected.
					boolean isValidNumber = (!((TextUtils.isEmpty(phoneNumber)) || (MBraceCommon.getStrippedNumber(phoneNumber).length() != 10)));
					if (isValidNumber) {
						// The progress dialog opened here is closed in update for every outcome,
						// or later in handleResponse on success.
						launchProgressDialog(getString(R.string.progress_saving_contact_information));
						sendAddDeliverymethodRequest();
					} else {
						// Invalid input is cleared before the error dialog, so the user starts
						// over rather than editing it.
						mEnterPhoneEmailTextBox.setText("");
						launchCustomMessageDialog(getString(R.string.enter_valid_phone_number), getString(R.string.OK), closeListener, null);
					}
					break;

				case REGISTRATION_MODE_EMAIL:
					String email = mEnterPhoneEmailTextBox.getText().toString();
					boolean isValidEmail = MBraceCommon.validateEmail(email);
					if (isValidEmail) {
						launchProgressDialog(getString(R.string.progress_saving_contact_information));
						sendAddDeliverymethodRequest();
					} else {
						mEnterPhoneEmailTextBox.setText("");
						launchCustomMessageDialog(getString(R.string.enter_valid_email), getString(R.string.OK), closeListener, null);
					}
					break;
			}
		}

		else if(id == R.id.rn_btn_requestCode) {

			switch (mRegistrationMode) {
				case REGISTRATION_MODE_PHONE:

					// A selection is required; mPhone is only set by the list click listener, so a
					// tap must come first.
					if (mPhone != null) {
						launchProgressDialog(getString(R.string.progress_requesting_code));
						sendMDPRequest();
					}
					else {
						launchCustomMessageDialog(getString(R.string.select_phone_number), getString(R.string.OK), closeListener, null);
					}
					break;

				case REGISTRATION_MODE_EMAIL:

					if (mEmail != null) {
						launchProgressDialog(getString(R.string.progress_requesting_code));
						sendMDPRequest();
					}
					else {
						launchCustomMessageDialog(getString(R.string.select_email), getString(R.string.OK), closeListener, null);
					}
					break;
			}
		}
	}

	/**
	 * Builds the pairing body from the selected item; with an unknown mode no body is set here and
	 * the request runs with whatever body the object already holds.
	 */
	public void sendMDPRequest() {
		switch (mRegistrationMode) {
			case REGISTRATION_MODE_PHONE:
				mMobileDevicePairingAdapter.setReqBody(MbServiceRequestParams.getMDPBody(mPhone));
				break;
			case REGISTRATION_MODE_EMAIL:
				mMobileDevicePairingAdapter.setReqBody(MbServiceRequestParams.getMDPBody(mEmail));
				break;
		}
		mMobileDevicePairingAdapter.execute();
	}

	/**
	 * Only first registration sends anything; in list mode this method returns without a request.
	 */
	public void sendAddDeliverymethodRequest() {
		String location = mEnterPhoneEmailTextBox.getText().toString();
		if (mIsFirstRegistration) {
			switch (mRegistrationMode) {
				case REGISTRATION_MODE_PHONE:
					// Removes every non-digit, e.g. "(555) 123-4567" becomes "5551234567" before
					// it is sent with type "Phone".
					location = location.replaceAll("\\D", "");
					mAddDeliveryMethodAdapter.setReqBody(MbServiceRequestParams.getBody(serviceName.ADD_DELIVERY_METHOD, location, "Phone"));
					break;

				case REGISTRATION_MODE_EMAIL:
					// Email is sent exactly as typed, after MBraceCommon.validateEmail accepted it
					// in onClick.
					mAddDeliveryMethodAdapter.setReqBody(MbServiceRequestParams.getBody(serviceName.ADD_DELIVERY_METHOD, location, "Email"));
					break;
			}
			mAddDeliveryMethodAdapter.execute();
		}
	}

	public void getCertID(){
		// Headers are reset before each cert ID request, then the body is set and the request
		// runs.
		mGetCertIDAdapter.resetHttpReqHeader();
		mGetCertIDAdapter.setReqBody(MbServiceRequestParams.getBody(serviceName.GETCERTID));
		mGetCertIDAdapter.execute();
	}

	/**
	 * Success handling is chained: a pairing success leaves the progress dialog open and starts
	 * GETCERTID, and only the GETCERTID result closes it and navigates.
	 */
	public void handleResponse(Observable response) {

		ServiceModel model = (ServiceModel) response;
		serviceName name = model.getServiceName();

		switch (name) {
			case MOBILE_DEVICE_PAIRING: getCertID();
				break;

			case ADD_DELIVERY_METHOD:
				mAddDeliveryMethodResponse = (AddDeliveryMethodResponse) mAddDeliveryMethodAdapter.getResponse();
				// The type is compared case-insensitively with "Phone" or "Email", and the added
				// location and token become the sole item of a new adapter, so the refreshed list
				// shows only the new entry.
				if(mAddDeliveryMethodResponse != null && mAddDeliveryMethodResponse.getData().getDeliveryMethod().getType().equalsIgnoreCase("Phone")){
					Phone phone = new Phone();
					phone.setNumber(mAddDeliveryMethodResponse.getData().getDeliveryMethod().getLocation());
					phone.setCommunicationToken(mAddDeliveryMethodResponse.getData().getDeliveryMethod().getCommunicationToken());
					ArrayList<Phone> phones = new ArrayList<>();
					phones.add(phone);
					mPhoneAdapter = new PhoneAdapter(getActivity().getApplicationContext(), phones);
				}
				else if(mAddDeliveryMethodResponse != null && mAddDeliveryMethodResponse.getData().getDeliveryMethod().getType().equalsIgnoreCase("Email")){
					Email email = new Email();
					email.setAddress(mAddDeliveryMethodResponse.getData().getDeliveryMethod().getLocation());
					email.setCommunicationToken(mAddDeliveryMethodResponse.getData().getDeliveryMethod().getCommunicationToken());
					ArrayList<Email> emails = new ArrayList<>();
					emails.add(email);
					mEmailAdapter = new EmailAdapter(getActivity().getApplicationContext(), emails);
				}
				// These flags are set even when the response is null or of another type, and they
				// are stored in preferences before the view is rebuilt.
				mIsContactMethodAdded = true;
				MBPreferenceManager.getInstance().setIsContactMethodAdded(mIsContactMethodAdded);
				mIsFirstRegistration = false;
				dismissProgressDialog();
				refreshCurrentFragment();
				break;

			case GETCERTID:
				dismissProgressDialog();
				GetCertIDResponse certIDResponse = (GetCertIDResponse)mGetCertIDAdapter.getResponse();
				// The cert ID is stored in SessionClass before ConfirmRegistrationFragment is
				// placed on the "security_layer_stack" back stack.
				SessionClass.setCertID(certIDResponse.getCertId());
				ConfirmRegistrationFragment confirmRegistration = new ConfirmRegistrationFragment();
				mTransactionManager.replaceToStack(confirmRegistration,"ConfirmRegistration","security_layer_stack");
				break;

		}

	}

	public void refreshCurrentFragment()
	{
		// The fragment must have been added with the tag "RegisteringNotificationFragment"; detach
		// then attach recreates its view on the same instance, so onDestroyView, onCreateView and
		// onViewCreated run again with the fields intact.
		RegisteringNotificationFragment currentFragment=(RegisteringNotificationFragment)getFragmentManager().findFragmentByTag("RegisteringNotificationFragment");
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.detach ( currentFragment );
		fragmentTransaction.attach ( currentFragment );
		fragmentTransaction.commit ();
	}

	@Override
	public void update(final Observable observable, final Object data) {
		// Request results are moved onto the UI thread before any dialog or view is touched.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The status string passed by the request object decides the branch, and it is
				// compared exactly, including case.
				String status = (String) data;
				switch (status) {
					case "Response Success":
						handleResponse(observable);
						break;

					// A server error shows the security exception carried by the model instead of
					// the generic network message.
					case "Server error":
						dismissProgressDialog();
						ServiceModel serviceModel = (ServiceModel) observable;
						launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
						break;

					// Listed failures and any unrecognised status all fall through to the same
					// network-failure dialog.
					case "Response Failure":
					case "Network Error":
					case "Timeout":
					default:
						dismissProgressDialog();
						launchCustomMessageDialog(getText(R.string.NETWORK_FAILURE).toString(), getString(R.string.OK), closeListener, null);
						break;

				}
			}
		});
	}

	/**
	 * Resource id 0 is passed because getView inflates its own row layout, showing each phone's
	 * number in a checkable row.
	 */
	public class PhoneAdapter extends ArrayAdapter<Phone> {
		public PhoneAdapter(Context context, ArrayList<Phone> phones) {
			super(context, 0, phones);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Get the data item for this position
			Phone phone = getItem(position);

			// Check if an existing view is being reused, otherwise inflate the view
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_checked, parent, false);
			}

			CheckedTextView phoneText = (CheckedTextView) convertView.findViewById(android.R.id.text1);

			// Populate the data into the template view using the data object
			phoneText.setText(phone.getNumber());

			// Return the completed view to render on screen
			return convertView;
		}
	}

	/**
	 * Mirrors PhoneAdapter but shows each email's address in the checkable row.
	 */
	public class EmailAdapter extends ArrayAdapter<Email> {
		public EmailAdapter(Context context, ArrayList<Email> emails) {
			super(context, 0, emails);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Get the data item for this position
			Email email = getItem(position);

			// Check if an existing view is being reused, otherwise inflate the view
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_checked, parent, false);
			}

			CheckedTextView emailText = (CheckedTextView) convertView.findViewById(android.R.id.text1);

			// Populate the data into the template view using the data object
			emailText.setText(email.getAddress());

			// Return the completed view to render on screen
			return convertView;
		}
	}
}
