/*
 * Collects a friend's ten-digit mobile number and the sender's name, posts a request on a
 * background thread, and reports the result in a dialog. A text watcher formats the phone field as
 * the user types, while onKey rebuilds the format on delete and sets mIsProgrammed so the watcher
 * skips the change it causes. The contact picker can fill the field: onActivityResult gathers the
 * chosen contact's numbers into mPhoneNumbers, and showConfirmationDialog lets the user pick one.
 * onClickSubmit validates the input, stores mMobileNumber and mSenderName, and starts run(), which
 * passes a result code to handler so the dialog is shown from handleMessage.
 */
package com.telvatix.feature.send2benz.drive2friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.feature.account.AccountDetailFragment;
import com.telvatix.mb.dialog.CustomMessageDialog;
import com.telvatix.mb.drive2friend.Drive2FriendHandler;
import com.telvatix.mb.drive2friend.Drive2FriendRequest;
import com.telvatix.mb.drive2friend.Drive2FriendResponseData;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.mb.util.PropertyHolder;
import com.telvatix.preference.PushNotificationPreference;
import com.prirelin.serviceslibrary.http.mbHttpsClient.MbraceWSClient;

/**
 * Acts as its own Runnable for the submit request, its own key listener for both text fields, and
 * the click listener for the buttons of the yes/no error dialog.
 */
public class DriveToFriendFragment extends BaseFragment implements
		View.OnClickListener, Runnable, View.OnKeyListener {

	private EditText mNameView = null;
	private EditText mPhNoView = null;
	private CheckBox mCheckBox = null;
	private Button mSubmitBtn = null;
	/**
	 * Set in onCreateView and used as the context for content queries, dialogs and request
	 * generation in run().
	 */
	Activity mActivity = null;
	Cursor cursor;
	Cursor cursorPhone;
	Cursor cursorContacts;
	private Dialog mConfirmDialog;
	/**
	 * Holds the non-null numbers of the last picked contact, and is reset to null before each
	 * pick.
	 */
	private String[] mPhoneNumbers = null;
	/**
	 * Written on the UI thread in onClickSubmit before the worker thread starts, and read by run()
	 * to build the request.
	 */
	private String mMobileNumber;
	private String mSenderName;
	public static final long SUBMIT_DRIVE_TO_FRIEND_TRACKER_LONG= 20l;
	public static final long DRIVE_TO_FRIEND_INFO_BUTTON= 38l;
	public static final long DRIVE_TO_FRIEND_SEARCH_CONTACT= 39l;
	/**
	 * Mirrors the checkbox state and is sent in the request as the notification flag.
	 */
	private boolean mNotificationRequired;
	private static final int INFO_MENU_ITEM_ID=8;
	private static final int ACCOUNT_MENU_ITEM_ID=9;
	/**
	 * Result codes carried in Message.arg1 from run() to handler; run() uses -1 when the POST call
	 * itself returns false.
	 */
	private final static int REQUEST_SUCCESS = 1;
	private final static int REQUEST_FAILURE = 0;
	
	/**
	 * Set by onKey just before it calls setText, so the watcher skips formatting once and then
	 * clears the flag.
	 */
	private boolean mIsProgrammed = false;
	private CustomMessageDialog mContactErrDialog;

	private final HtiLogger mLogger = new HtiLogger(DriveToFriendFragment.class);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");
		AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_drive2friend_screen));
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.drive_to_friend_view, container,
				false);
		mActivity = getActivity();
		mPhNoView = (EditText) view.findViewById(R.id.id_phno_txt);
		mPhNoView.setOnTouchListener(focusListener);
		mSubmitBtn = (Button) view.findViewById(R.id.id_submit_btn);
		mSubmitBtn.setOnClickListener(clickListener);

		Button btn = (Button) view.findViewById(R.id.id_search_btn);
		btn.setOnClickListener(clickListener);

		ImageView imageView = (ImageView) view.findViewById(R.id.infoButton);
		imageView.setOnClickListener(clickListener);
		mPhNoView.setOnKeyListener(this);
		mPhNoView.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			// Formats the typed number as "(XXX) XXX-" unless the text was set by onKey
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(!mIsProgrammed)
				{
					// Example: typing "123" gives length 3, so the text becomes "(123) " with 6
					// characters; the watcher fires again for that setText but does nothing at
					// length 6. After "(123) 456" reaches 9 characters, a "-" is appended.
					if(mPhNoView.getText().toString().length() == 3) {
						mPhNoView.setText("("+mPhNoView.getText().toString()+") ");
						mPhNoView.setSelection(mPhNoView.getText().length());
					} else if(mPhNoView.getText().toString().length() == 9){
						mPhNoView.setText(mPhNoView.getText().toString()+"-");
						mPhNoView.setSelection(mPhNoView.getText().length());
					}
				}
				else
				{
					mIsProgrammed = false;
				}
			}
		});
		mNameView = (EditText) view.findViewById(R.id.id_name_txt);
		mNameView.setOnKeyListener(this);
		mCheckBox = (CheckBox) view.findViewById(R.id.id_accept_confirm);
		// Reads the initial state so that a checkbox the user never touches still sends its layout
		// default.
		mNotificationRequired = mCheckBox.isChecked();

		mCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mNotificationRequired = mCheckBox.isChecked();
			}
		});
		
		return view;
	}

	/**
	 * Dispatches by view id, and each branch sends an analytics event before it acts.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mLogger.info("on clicked the button or image.");
			switch (v.getId()) {
			case R.id.infoButton:
				AnalyticsTracker.getInstance(getActivity()).sendEvent(DriveToFriendFragment.this.getString(R.string.category_drive2friend), DriveToFriendFragment.this.getString(R.string.action_button_press), DriveToFriendFragment.this.getString(R.string.label_info));
				Fragment fragment = new DriveToFriendInfoFragment();
				replaceFragment(fragment,
						"tag_drive_to_friend_info_fragment");
				break;
			case R.id.id_search_btn:
				AnalyticsTracker.getInstance(getActivity()).sendEvent(DriveToFriendFragment.this.getString(R.string.category_drive2friend), DriveToFriendFragment.this.getString(R.string.action_button_press), DriveToFriendFragment.this.getString(R.string.label_searchcontacts));
				showContactPicker();
				break;
			case R.id.id_submit_btn:
				AnalyticsTracker.getInstance(getActivity()).sendEvent(DriveToFriendFragment.this.getString(R.string.category_drive2friend), DriveToFriendFragment.this.getString(R.string.action_button_press), DriveToFriendFragment.this.getString(R.string.label_submitrequest));
				onClickSubmit();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler=null;
		if(mCheckBox!=null)
		{
			mCheckBox.setOnClickListener(null);
		}
		if(mPhNoView!=null)
		{
			mPhNoView.addTextChangedListener(null);
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.add(0, INFO_MENU_ITEM_ID, 0, R.string.drive_to_Friend_info)
				.setIcon(R.drawable.menu_info);
		menu.add(0, ACCOUNT_MENU_ITEM_ID, 1, R.string.my_account).setIcon(R.drawable.menu_account);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handleState = true;
		mLogger.verbose("Item selected in  Menu");
		switch (item.getItemId()) {
		case INFO_MENU_ITEM_ID:
			Fragment fragment = new DriveToFriendInfoFragment();
			replaceFragment(fragment, "tag_drive_to_friend_info_fragment");
			break;
		case ACCOUNT_MENU_ITEM_ID:
			AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_menu),
					getString(R.string.action_button_press),getString(R.string.label_myacounts));
			Fragment fragmentAccount=new AccountDetailFragment();
			replaceFragment(fragmentAccount, "tag_account_fragment");
			break;
		default:
			handleState = super.onOptionsItemSelected(item);
			break;
		}
		return handleState;
	}

	public void infoButtonClicked(View v) {
		Fragment fragment = new DriveToFriendInfoFragment();
		replaceFragment(fragment, "tag_drive_to_friend_info_fragment");
	}

	public void searchButtonClicked(View v) {

		showContactPicker();
	}

	public void submitButtonClicked(View v) {

		onClickSubmit();
	}

	public void onClickSubmit() {

		// Checks run in a fixed order: empty field, then a stripped number of exactly 10
		// characters, then a non-empty name. Each failure shows its own message and stops the
		// submit.
		if ((mPhNoView.getText() != null)
				&& (mPhNoView.getText().length() > 0)) {

			if (MBraceCommon.getStrippedNumber(mPhNoView.getText().toString()).length() == 10) {
				
				mMobileNumber = MBraceCommon.getStrippedNumber(mPhNoView.getText().toString());
				if ((mNameView.getText() != null)
						&& (mNameView.getText().length() > 0)) {

					mSenderName = mNameView.getText().toString();
					mNameView.clearFocus();
					// Blocks a second submit while the request runs; run() makes the button
					// clickable again unless a push was clicked.
					mSubmitBtn.setClickable(false);
					// Cleared here so that run() can tell whether a push notification was clicked
					// while the request was in flight.
					SessionClass.setPushClicked(false);
					launchProgressDialog(getResources().getString(
							R.string.locating_friend));
					// Runs run() off the UI thread, because the web-service call blocks.
					new Thread(this).start();
				} else {
					launchCustomMessageDialog(
							getString(R.string.enter_name_in_invitation),
							getString(R.string.OK), closeListener, null);
				}
			} else {
				launchCustomMessageDialog(
						getString(R.string.enter_mobile_number),
						getString(R.string.OK), closeListener, null);
			}
		} else {
			launchCustomMessageDialog(
					getString(R.string.enter_mobile_number_drive2friend),
					getString(R.string.OK), closeListener, null);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		if (handler != null) {
			// This only drops pending posts of this Runnable on handler; a request already running
			// on its own thread continues.
			handler.removeCallbacks(this);
		}
	}

	public void showContactPicker() {
		boolean result = checkContacts();
		if (result) {
			// Cleared so that a contact with no phone rows leaves it null, which onActivityResult
			// reports as no number available.
			mPhoneNumbers = null;
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// The request code 0 is not checked in onActivityResult, which only tests resultCode.
			startActivityForResult(intent, 0);
		} else {
			launchCustomMessageDialog(
					getString(R.string.no_contacts_on_phone),
					getString(R.string.OK), closeListener, null);

		}

	}

	public boolean checkContacts() {

		// Queries all contacts only to count them, and closes the cursor right away.
		cursorContacts = mActivity.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		int count = cursorContacts.getCount();
		cursorContacts.close();
		if (count > 0)
			return true;
		else
			return false;

	}

	void showConfirmationDialog() {

		// Lists mPhoneNumbers in a single-choice dialog. A tapped entry is stripped to digits and
		// copied into the phone field only if exactly 10 digits remain.
		mConfirmDialog = new Dialog(mActivity);
		mConfirmDialog.setTitle(getString(R.string.dtf_select_phone_number));
		ListView addList = new ListView(mActivity);
		addList.setBackgroundColor(Color.BLACK);
		addList.setCacheColorHint(0);
		addList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		addList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				mConfirmDialog.dismiss();
				// Example: "(123) 456-7890" gives "1234567890", which has length 10 and is set as
				// is. The text watcher leaves it unformatted, because only lengths 3 and 9 trigger
				// formatting.
				String phonenumber = checkSpecialChars(mPhoneNumbers[position]);
				if(phonenumber.length() != 10)
				{
					mLogger.info("<-----------Phone Number Length-------:"+phonenumber+" : "+phonenumber.length());
					phonNumbNotTenDigit();
				}
				else
					mPhNoView.setText(phonenumber);
			}
		});

		addList.setAdapter(new ArrayAdapter<String>(mActivity,
				R.layout.select_address, mPhoneNumbers));
		mConfirmDialog.setContentView(addList);
		mConfirmDialog.show();
		mConfirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});

		mConfirmDialog.show();
	}

	public void showSuccessDialog() {

		launchCustomMessageDialog(getString(R.string.drive2friend_sent),
				getString(R.string.OK), closeListener, null);
	}

	public void showErrorDialog() {

		launchCustomYesNoDialog(getString(R.string.cancel),
				getString(R.string.help),
				getString(R.string.friend_phone_not_located), this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			Uri contactData = data.getData();
			// Reads the contact row behind the URI returned by the picker; if moveToFirst fails,
			// nothing further happens.
			cursor = mActivity.managedQuery(contactData, null, null, null, null);
			mLogger.debug(Integer.toString(cursor.getCount()));

			if (cursor.moveToFirst()) {
				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));

				// Fetches every phone row whose CONTACT_ID equals the picked contact's _ID.
				cursorPhone = mActivity
						.getContentResolver()
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = " + contactId, null, null);

				// The array keeps only the non-null numbers, in cursor order.
				if (cursorPhone.getCount() > 0) {
					// Sized to the row count, then trimmed. Example: 3 rows with one null DATA1
					// leave index at 2, so copyOf shrinks the array to 2 entries.
					mPhoneNumbers = new String[cursorPhone.getCount()];
					int index = 0;
					while (cursorPhone.moveToNext()) {
						String addr = cursorPhone
								.getString(cursorPhone
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
						if (addr != null) {
							mPhoneNumbers[index] = addr;
							index++;
						}
					}
					if (index < mPhoneNumbers.length) {
						mPhoneNumbers = Arrays.copyOf(mPhoneNumbers, index);
					}
				}
				cursorPhone.close();
				// mPhoneNumbers is still null when the contact has no phone rows, and empty when
				// all of its rows were null; both cases report that no number is available.
				if(mPhoneNumbers != null)
				{
					if(mPhoneNumbers.length > 0)
					{
						showConfirmationDialog();
					}
					else
					{
						phonNumbNotAvailable();
					}
				}
				else
				{
					phonNumbNotAvailable();
				}
			}
		}
	}

	private String checkSpecialChars(String phoneNumber) {
		
		String enterAddress = null;

		mLogger.info("enter address b4 : " + phoneNumber);
		// Removes every non-digit. Example: "+1 (123) 456-7890" becomes "11234567890", which has
		// 11 digits and is rejected by the caller.
		enterAddress = phoneNumber.replaceAll("[^0-9]+", "");
		mLogger.info("enter address : " + enterAddress);
		return enterAddress;
	}

	private void phonNumbNotAvailable() {
		launchCustomMessageDialog(
				getString(R.string.phone_number_not_available),
				getString(R.string.OK), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPhNoView.setText("");
						dismissMessageDialog();
						// Clears the field and reopens the picker so the user can choose another
						// contact.
						showContactPicker();

					}
				}, null);
	}
	private void phonNumbNotTenDigit() {
		
		launchCustomMessageDialog(
				getString(R.string.enter_mobile_number),
				getString(R.string.OK), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPhNoView.setText("");
						dismissMessageDialog();
					}
				}, null);
	}

	@Override
	public void onClick(View v) {
		// Identifies dialog buttons by their label text. Close dismisses the dialog and clears the
		// back stack, Cancel dismisses the yes/no dialog, and Help opens the help fragment.
		if (v instanceof Button) {
			Button button = (Button) v;
			if (button.getText().equals(getString(R.string.close))) {
				dismissMessageDialog();
				clearBackStack(getActivity().getSupportFragmentManager());
			} else if (button.getText().equals(getString(R.string.cancel))) {
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_drive2friend),
						getString(R.string.action_button_press), getString(R.string.label_cancel));
				dismissYesNoDailog();
			} else if (button.getText().equals(getString(R.string.help))) {
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_drive2friend),
						getString(R.string.action_button_press), getString(R.string.label_help));
				dismissYesNoDailog();
				Fragment newFragment = new Drive2FriendHelpFragment();

				replaceFragment(
						newFragment,
						"tag_drive_to_friend_help_fragment");
			}
		}

	}

	@Override
	public void run() {

		Message msg = new Message();
		// The endpoint comes from the "drive2friend_url" property.
		String WS_URL = PropertyHolder.getInstance().getProperty("drive2friend_url");

		String postData = Drive2FriendRequest.generateRequest(mActivity,
				mMobileNumber, mSenderName, mNotificationRequired);
		mLogger.verbose("Drive2Freind Request: " + postData);

		Drive2FriendHandler responseHandler = new Drive2FriendHandler();
		// The POST returns whether the call succeeded; only then does responseHandler hold parsed
		// data. Only a response code of "00" counts as success.
		if (MbraceWSClient.MbraceWSClientImmediatorPOST(WS_URL, postData,
				responseHandler)) 
		{	
			Drive2FriendResponseData responseData=responseHandler.getResponseData();
			if(responseData.getResponseCode().equals("00")) 
			{
				msg.arg1 = REQUEST_SUCCESS;
			} 
			else
			{
				msg.arg1 = REQUEST_FAILURE;
			}
		} 
		else
		{
			msg.arg1 = -1;
		}
		
		
		// If a push notification was clicked during the request, the flag is reset and the result
		// is dropped without any message.
		if(SessionClass.isPushClicked())
		{
			SessionClass.setPushClicked(false);
		}
		else
		{	
			dismissProgressDialog();
			mSubmitBtn.setClickable(true);
			// Copies the field to a local first, because onDestroy sets handler to null and could
			// otherwise do so between the check and the send.
			Handler h = handler;
			if (h != null) {
				h.sendMessage(msg);
			}
		}
	}
	/**
	 * Bound to the looper of the thread that constructs the fragment; handleMessage maps arg1 to
	 * the success dialog, the error dialog or the network-failure dialog.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Shows nothing once the fragment is detached or the push-notification preference
			// reports a click.
			if(getActivity() != null && !PushNotificationPreference.isPushNotificationClkd(getActivity())) {
				if (msg.arg1 == REQUEST_SUCCESS) {
					showSuccessDialog();
				} else if (msg.arg1 == REQUEST_FAILURE) {
					AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_unsuccessful_drive2friend));
					showErrorDialog();
				} else if (msg.arg1 == -1) {
					launchCustomMessageDialog(getResources().getString(
							R.string.NETWORK_FAILURE), getString(R.string.OK),
							closePopBackListener, null);
				}
			}
		}
	};

	// Enter moves to the next field or submits; delete keeps the "(XXX) XXX-XXXX" format
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	  if(keyCode == KeyEvent.KEYCODE_ENTER) {
		  // Only ACTION_UP acts. Other Enter actions are consumed so that the default Enter
		  // handling never runs, and Enter on the phone field moves focus to the name field.
		  if(event.getAction()==KeyEvent.ACTION_UP) {
		 	 if(mPhNoView.isFocused() == true) {
			  	mNameView.requestFocus();
			  	return true;
		  	 } else if(mNameView.isFocused() == true) {
		  		onClickSubmit();
		  		return true;
		  	 }
		  } else {
			  return true;
		  }
	  } else if(keyCode == KeyEvent.KEYCODE_DEL) {
		  // Delete acts on ACTION_DOWN. It drops the last digit of the stripped number and
		  // rebuilds the format, consuming the event so the default delete does not also remove a
		  // character.
		  if(event.getAction() == KeyEvent.ACTION_DOWN) {
			  if(mPhNoView.isFocused() == true) {
				  if(mPhNoView.getText().length() > 0) {
					  String num = MBraceCommon.getStrippedNumber(mPhNoView.getText().toString());
					  // Example: "1234567890" becomes "123456789", which is longer than 6, so the
					  // text is "(123) 456-789". Six digits give "(123) 456-", and three give
					  // "(123) ".
					  num = num.substring(0, num.length()-1);
					  if(num.length() > 6) {
						  mIsProgrammed = true;
						  mPhNoView.setText("("+num.substring(0, 3)+") "+num.substring(3,6)+"-"+num.substring(6));
						  mPhNoView.setSelection(mPhNoView.getText().length());
					  } else if(num.length() == 6) {
						  mIsProgrammed = true;
						  mPhNoView.setText("("+num.substring(0, 3)+") "+num.substring(3,6)+"-");
						  mPhNoView.setSelection(mPhNoView.getText().length());
					  } else if(num.length() > 3) {
						  mIsProgrammed = true;
						  mPhNoView.setText("("+num.substring(0, 3)+") "+num.substring(3));
						  mPhNoView.setSelection(mPhNoView.getText().length());
					  } else if(num.length() == 3) {
						  mIsProgrammed = true;
						  mPhNoView.setText("("+num.substring(0, 3)+") ");
						  mPhNoView.setSelection(mPhNoView.getText().length());
					  } else {
						  mIsProgrammed = true;
						  mPhNoView.setText(num);
						  mPhNoView.setSelection(mPhNoView.getText().length());
					  }
					  return true;
				  }
			  } else if(mNameView.isFocused() == true) {
				  if(mNameView.getText().length() > 0) {
					  // Removes the last character whatever the cursor position, then moves the
					  // cursor to the end.
					  mNameView.setText(mNameView.getText().toString().subSequence(0, mNameView.getText().length()-1));
					  mNameView.setSelection(mNameView.getText().length());
				  }
				  return true;
			  }
		  }
	  }
		// All other keys, and Delete on an empty phone field, fall through to default handling.
		return false;
	}

}
