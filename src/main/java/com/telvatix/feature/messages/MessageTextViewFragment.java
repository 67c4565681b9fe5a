/*
 * Shows the subject and body of the message held in the stored selective-message response as plain
 * text, and lets the user delete that message from the options menu. onCreateView reads the stored
 * response and subscribes to the delete request. onDestroyView unsubscribes. The delete path runs
 * from the menu item to a yes/no dialog, then to deleteMessage, which checks the network, shows
 * progress and executes the request. The request's status string then comes back through update,
 * which acts on it on the UI thread. The result and network-failure dialogs name this fragment as
 * their dismiss listener, so closing one of them calls onDismiss, which removes the screen.
 */
package com.telvatix.feature.messages;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.dialog.CustomYesNoDialog;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.telvatix.util.MessagesHelper;
import com.prirelin.serviceslibrary.feature.messagecenter.selectivemessage.SelectiveMessageResponse;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

public class MessageTextViewFragment extends BaseFragment implements Observer, DialogInterface.OnDismissListener {

	private TextView mTextView;
	private View mView;
	private final HtiLogger mLogger = new HtiLogger(MessageTextViewFragment.class);
	public static final long MESSAGE_DELETE_TEXTVIEW_LONG = 27;
	/**
	 * One request object per fragment, reused for every delete; this fragment observes it only
	 * between onCreateView and onDestroyView.
	 */
	private MbServiceRequest mDeleteMessageRequest = new MbServiceRequest(
			ServiceLibraryConst.serviceName.DELETE_MESSAGE);
	private SelectiveMessageResponse mMessage = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Without this flag the host would never call onCreateOptionsMenu, and the delete item
		// would not appear.
		setHasOptionsMenu(true);
		mDeleteMessageRequest.addObserver(this);
		AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_messages_detailed_view));

		mView = inflater.inflate(R.layout.message_textview, container, false);
		// mMessage is used on the next lines without a check, so the selective-message response
		// must already be stored before this view is created.
		mMessage = MbServiceRequest.getResponse(ServiceLibraryConst.serviceName.RETRIEVE_SELECTIVE_MESSAGE,
				SelectiveMessageResponse.class);
		mTextView = (TextView) mView.findViewById(R.id.messageTitle);
		mTextView.setText(mMessage.getMessageSubject());
		// mTextView is reused: it first points at the title view and from here on at the body
		// view, which onDestroyView looks up again.
		mTextView = (TextView) mView.findViewById(R.id.messageBodyText);
		mTextView.setText(mMessage.getMessageBody());
		// Lets links inside the body text react to taps and keyboard focus.
		mTextView.setMovementMethod(LinkMovementMethod.getInstance());
		return mView;
	}

	@Override
	public void onDestroyView() {
		mDeleteMessageRequest.deleteObserver(this);
		mTextView = (TextView) mView.findViewById(R.id.messageBodyText);
		// Detaches the link handler from the body view before the view hierarchy goes away.
		mTextView.setMovementMethod(null);
		super.onDestroyView();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first means only the message menu's items show, not items added earlier by the
		// host.
		menu.clear();
		inflater.inflate(R.menu.message_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the delete item to mark the selection as handled; any other item gets the
		// superclass result.
		boolean retVal = true;
		mLogger.verbose("Item selected in  Menu");
		switch (item.getItemId()) {
			case R.id.mbraceDelete:

				launchCustomYesNoDialog(getString(R.string.YES), getString(R.string.NO),
						getString(R.string.delete_message), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Button btn = (Button) v;
								dismissYesNoDailog();
								// The dialog closes for either button, but only the button whose
								// tag equals YES_BUTTON starts the delete.
								if (btn.getTag().toString().equals(CustomYesNoDialog.YES_BUTTON))
									deleteMessage(mMessage.getMessageId());
							}
						});
				break;

			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}
		return retVal;
	}

	private void deleteMessage(String messageId) {

		if (isNetworkAvailable()) {
			// Clears the session's push-clicked flag before any request goes out.
			SessionClass.setPushClicked(false);
			launchProgressDialog(getString(R.string.delete_message_prog));

			mDeleteMessageRequest.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.DELETE_MESSAGE, messageId));
			mDeleteMessageRequest.execute();
		} else {
			// When offline no request is sent; dismissing this dialog removes the screen through
			// onDismiss.
			launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closeListener, null,
					this);
		}
	}

	@Override
	public void update(final Observable observable, final Object data) {
		// The notification can arrive on any thread, so all dialog and fragment changes are posted
		// to the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgDialog();
				final String status = (String) data;
				switch (status) {
					case "Response Success":
						// The list screen shows the kept list again when this screen closes.
						MessagesHelper.deleteMessage(mMessage.getMessageId());
						launchCustomMessageDialog(getString(R.string.delete_message_success), getString(R.string.OK),
								closeListener, null, MessageTextViewFragment.this);

						break;
					case "Response Failure":
						// Removes this screen and shows MessageCenterUnsuccessfulFragment, passing
						// "delete_message" under the "error" key.
						removeFragment();
						final MessageCenterUnsuccessfulFragment fragment = new MessageCenterUnsuccessfulFragment();
						final Bundle bundle = new Bundle();
						bundle.putString("error", "delete_message");
						fragment.setArguments(bundle);
						replaceFragment(fragment, "tag_message_center_unsucess_fragment");
						break;
					case "Server error":

						// For this status the notifying observable is cast to ServiceModel to
						// reach its security exception details.
						final ServiceModel response = (ServiceModel) observable;
						launchSecurityErrorMessageDialog(response.getSecurityExceptionModel());
						break;
					case "Network Error":
					case "Timeout":
					// "Network Error", "Timeout" and any status not listed above all show the same
					// network-failure dialog.
					default:

						launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK),
								closeListener, null, MessageTextViewFragment.this);
						break;
				}
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only called for dialogs that named this fragment as their dismiss listener.
		removeFragment();
	}
}
