/*
 * Shows the message center list and routes each user action to one of three service requests: list
 * all, retrieve one, or delete one. onViewCreated registers the fragment as an observer on all
 * three request objects before it can start any of them, and onDestroyView removes it again.
 * update moves each result onto the UI thread and dispatches it by service name to one response
 * handler per request. The handlers share state: the message cache in MessagesHelper, the
 * retrieveMessagesWithNoPopup flag and the id of the message being deleted. A push notification
 * triggers a silent list refresh whose failures show no dialog.
 */
package com.telvatix.feature.messages;

import com.telvatix.common.MBraceConstants;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.telvatix.activity.GcmBroadcastReceiver;
import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.adapter.MessageListAdapter;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.SessionClass;
import com.telvatix.listener.OnPushNotificationReceivedListener;
import com.telvatix.mb.dialog.CustomYesNoDialog;
import com.telvatix.preference.PushNotificationPreference;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.telvatix.util.MessagesHelper;
import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;
import com.prirelin.serviceslibrary.feature.messagecenter.deletemessage.DeleteMessageResponse;
import com.prirelin.serviceslibrary.feature.messagecenter.messageslist.MessageListResponse;
import com.prirelin.serviceslibrary.feature.messagecenter.selectivemessage.SelectiveMessageResponse;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;
import com.prirelin.ui.customView.swipeableListView.SwipeMenu;
import com.prirelin.ui.customView.swipeableListView.SwipeMenuCreator;
import com.prirelin.ui.customView.swipeableListView.SwipeMenuItem;
import com.prirelin.ui.customView.swipeableListView.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class MessageServiceFragment extends BaseFragment implements DialogInterface.OnDismissListener, Observer, OnPushNotificationReceivedListener {
    private LibraryLogger mLogger = LibraryLoggerFactory.getInstance(MessageServiceFragment.class);
    private SwipeMenuListView mMessagesListView;

    /**
     * Each request object is observed by this fragment. update tells them apart by the service
     * name of the observable that reports, not by object identity.
     */
    private MbServiceRequest mRetrieveAllMessages = new MbServiceRequest(ServiceLibraryConst.serviceName.LIST_MESSAGES),
            mRetrieveSelectiveMessage = new MbServiceRequest(ServiceLibraryConst.serviceName.RETRIEVE_SELECTIVE_MESSAGE),
            mDeleteMessage = new MbServiceRequest(ServiceLibraryConst.serviceName.DELETE_MESSAGE);

    /**
     * Set just before a silent list refresh and cleared by onMessagesListReceived, so it applies
     * to exactly one list response. That is whichever response arrives next, even if it comes from
     * a request that was already running.
     */
    private boolean retrieveMessagesWithNoPopup = false;

    /**
     * The delete response does not carry the id, so it is kept here for onMessageDeleted to remove
     * from the cache. It is assigned before the network check, so a failed attempt leaves it set
     * until the next delete overwrites it.
     */
    private String mDeleteMessageId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.searchresults, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration must happen before any of the branches below executes a request, or the
        // first response would reach no observer.
        registerMessagesCallBack();

        if (!isAttachedToMoreTab()) {
            displayHomeTabOnBackPressed(view);
        }

        mMessagesListView = ((SwipeMenuListView) view.findViewById(R.id.results));

        // Cached list from earlier responses; null or empty means there is nothing to show without
        // asking the server.
        ArrayList<MessageListResponse.MessageRspItem> messages = MessagesHelper.getMessagesList();

        // There are four cases in priority order: a clicked push opens that message and refreshes
        // the list silently; a non-empty cache is shown; a list request already running only gets
        // a progress dialog; otherwise the list is fetched.
        if (isPushNotificationClicked()) {
            // Clearing the flag first keeps a later recreation of this view from reopening the
            // same message.
            setPushNotificationClicked(false);

            String messageId = getSelectedMessageId();
            retrieveMessage(messageId);

            // Refresh the list in the background without showing error dialogs
            retrieveMessagesWithNoPopup = true;
            // This skips the call if a list request is already in progress; the flag then applies
            // to that request's response instead.
            retrieveAllMessagesInBackground();
        } else if (messages != null && messages.size() > 0) {
            showMessagesInList(messages);
        } else if (mRetrieveAllMessages.isInProgress() && isNetworkAvailable()) {
            // Clears the push flag so that update does not discard the running request's result.
            // That result reaches update because the observer was added above, and update
            // dismisses this dialog.
            SessionClass.setPushClicked(false);
            launchProgressDialog(getString(R.string.acquire_messages));

            mLogger.info(
                    "Message service is running in Background, hence displaying only the progress dialog and waiting for the PushNotificationFragment broadcast receiver to send the response");
        } else {
            retrieveAllMessages();
        }
    }

    @Override
    public void onDestroyView() {
        // Observers are removed before the view is torn down, so later responses no longer reach
        // update.
        unregisterMessageCallBack();
        super.onDestroyView();
    }

    private String getSelectedMessageId() {
        return PushNotificationPreference.getMessageId(getActivity());
    }

    private void retrieveMessage(String id) {
        // Every request method follows the same order: check the network, clear the push flag so
        // update keeps the result, show a progress dialog that update dismisses, set the body,
        // then execute.
        if (isNetworkAvailable()) {
            mLogger.info("Retrieving message with id : " + id);
            SessionClass.setPushClicked(false);
            launchProgressDialog(getString(R.string.acquire_message));

            // The body is built from the service name, with the message id as its only parameter.
            mRetrieveSelectiveMessage.setReqBody(
                    MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.RETRIEVE_SELECTIVE_MESSAGE, new String[]{id}));
            mRetrieveSelectiveMessage.execute();
        } else {
            showNetworkUnavailable();
        }
    }

    private void showMessagesInList(final ArrayList<MessageListResponse.MessageRspItem> messages) {
        // A null or empty list falls through to the no-messages dialog. Because this fragment is
        // its dismiss listener, closing that dialog runs onDismiss and leaves the screen.
        if (messages != null && messages.size() > 0) {
            final MessageListAdapter messagesAdapter = new MessageListAdapter(
                    getActivity().getApplicationContext(),
                    R.layout.message_tab_list, messages, null);

            // Every row gets the same single-item swipe menu, and its id is what the click
            // listener below matches on.
            SwipeMenuCreator deleteMenuCreator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteMenu = new SwipeMenuItem(
                            getActivity().getApplicationContext());

                    deleteMenu.setId(R.id.delete_message);
                    deleteMenu.setBackground(R.drawable.red_button);
                    // Sizes are given in dp so the button looks the same across screen densities.
                    // For example, at density 2.0 the 60dp width becomes 120 px and the 40dp
                    // height becomes 80 px.
                    deleteMenu.setWidth(convertDpToPixels(60));
                    deleteMenu.setHeight(convertDpToPixels(40));
                    deleteMenu.setTitle(getString(R.string.delete));
                    deleteMenu.setTitleSize(14);
                    deleteMenu.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteMenu);
                }
            };

            mMessagesListView.setAdapter(messagesAdapter);
            mMessagesListView.setMenuCreator(deleteMenuCreator);
            mMessagesListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu,
                                               int index) {
                    SwipeMenuItem menuItem = menu.getMenuItem(index);

                    // If the menu item lookup returns null, menuId stays 0, matches no case, and
                    // the click returns false.
                    int menuId = 0;

                    if (menuItem != null)
                        menuId = menuItem.getId();

                    switch (menuId) {
                        case R.id.delete_message:
                            // The id is taken from the adapter now, so the Yes handler deletes the
                            // row that was swiped even though the dialog answer comes later.
                            final String messageId = messagesAdapter.getItem(position).getMsgId();
                            launchCustomYesNoDialog(getString(R.string.YES), getString(R.string.NO), getString(R.string.delete_message), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Button btn = ((Button) v);

                                    dismissYesNoDailog();

                                    // Only the button tagged as Yes deletes; any other button just
                                    // closes the dialog.
                                    if (btn.getTag().toString().equals(CustomYesNoDialog.YES_BUTTON)) {
                                        deleteMessage(messageId);
                                    }
                                }
                            });
                            return true;
                        default:
                            break;
                    }

                    return false;
                }
            });

            mMessagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    if (isNetworkAvailable()) {
                        // The position indexes the same list object that was handed to the
                        // adapter, so the row and the item match.
                        MessageListResponse.MessageRspItem message = messages.get(position);
                        String messageId = message.getMsgId();

                        mLogger.info(
                                "message: " + message.getMsgSubject() + " : " + message.getMsgBody()
                                        + " : " + messageId);

                        retrieveMessage(messageId);
                    } else {
                        showNetworkUnavailable();
                    }
                }
            });
        } else {
            launchCustomMessageDialog(getString(R.string.no_messages), getString(R.string.OK), closeListener, null, this);
        }
    }

    private int convertDpToPixels(int dp) {
        Resources r = getResources();
        // applyDimension returns a float, and the cast truncates it. For example, 40dp at density
        // 1.33 gives 53.2, which becomes 53 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    private void registerMessagesCallBack() {
        mLogger.info("register Messages call back");

        // Without an activity, the receiver is not registered, but the three observers below are
        // still added.
        if (getActivity() != null) {
            registerPushNotificationFragmentReceiver(getActivity().getApplicationContext());
        }

        mRetrieveSelectiveMessage.addObserver(this);
        mRetrieveAllMessages.addObserver(this);
        mDeleteMessage.addObserver(this);
    }

    private void unregisterMessageCallBack() {
        mLogger.info("unregisterMessageCallBack");

        if (getActivity() != null) {
            // Mirrors registerMessagesCallBack, so the receiver and all three observers come off
            // together.
            unregisterPushNotificationFragmentReceiver(getActivity().getApplicationContext());
        }

        mRetrieveSelectiveMessage.deleteObserver(this);
        mRetrieveAllMessages.deleteObserver(this);
        mDeleteMessage.deleteObserver(this);
    }

    private void retrieveAllMessages() {
        if (isNetworkAvailable()) {
            mLogger.info("Retrieving all the messages from server for account number : " + getAccountNumber());
            SessionClass.setPushClicked(false);
            launchProgressDialog(getString(R.string.acquire_messages));

            mRetrieveAllMessages.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.LIST_MESSAGES));
            // The response arrives through update, which dismisses the progress dialog and calls
            // onMessagesListReceived.
            mRetrieveAllMessages.execute();
        } else {
            showNetworkUnavailable();
        }
    }

    private void retrieveAllMessagesInBackground() {
        // The in-progress check avoids a second concurrent execute on the same request object. It
        // still calls retrieveAllMessages, which shows the progress dialog, so "background" only
        // means the caller has set retrieveMessagesWithNoPopup. Without a network nothing is shown
        // and the flag stays set.
        if (isNetworkAvailable() && !mRetrieveAllMessages.isInProgress()) {
            mLogger.info("BACKGROUND SERVICE CALL : Retrieving all the messages from server for account number : " + getAccountNumber());
            mLogger.info("The messages call is called in background thread. This will not update the Ui.");

            retrieveAllMessages();
        }
    }

    private void deleteMessage(String messageId) {
        mDeleteMessageId = messageId;

        if (isNetworkAvailable()) {
            SessionClass.setPushClicked(false);
            launchProgressDialog(getString(R.string.delete_message_prog));

            // The body carries only the message id; the id kept in mDeleteMessageId is what
            // updates the cache on success.
            mDeleteMessage.setReqBody(MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.DELETE_MESSAGE, new String[]{messageId}));
            mDeleteMessage.execute();
        } else {
            showNetworkUnavailable();
        }
    }

    private void showNetworkUnavailable() {
        // Passing this fragment as the dismiss listener means closing the network error dialog
        // runs onDismiss and leaves the message screen.
        launchCustomMessageDialog(
                getString(R.string.NETWORK_FAILURE),
                getString(R.string.OK),
                closeListener,
                null,
                this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Devices whose type matches "LCT" switch to the home tab through the host activity, which
        // is cast to MenuActivity. All others clear the back stack when an activity is present.
        if (getDeviceType().equalsIgnoreCase("LCT")) {
            ((MenuActivity) getActivity()).displayTab(TAB_HOME);
        } else {
            if (getActivity() != null) {
                clearBackStack(getActivity().getSupportFragmentManager());
            }
        }
    }

    @Override
    public void update(final Observable observable, final Object data) {
        mLogger.error("update");

        // While the push flag is set, the result is dropped and the flag is cleared, so only one
        // result is skipped. Every request method in this class clears the flag before executing,
        // so their own results are not dropped by it.
        if (SessionClass.isPushClicked()) {
            SessionClass.setPushClicked(false);

            // Received message from notification, can be ignored because a
            // broadcast receiver is catching this event and displaying the
            // message screen
        } else {
            // Observer notifications can arrive off the main thread, so dialog and fragment work
            // is posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The progress dialog is closed for every outcome, including silent refreshes,
                    // before the status is examined.
                    dismissProgDialog();

                    final String status = (String) data;
                    ServiceModel serviceModel = (ServiceModel) observable;
                    ServiceLibraryConst.serviceName serviceName = serviceModel.getServiceName();

                    // data carries the status string. A server error goes to the security error
                    // dialog for any service and skips the per-service handlers.
                    if (status.equalsIgnoreCase("Server error")) {
                        launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel(), MessageServiceFragment.this);
                    } else {
                        switch (serviceName) {
                            case LIST_MESSAGES:
                                // Each case reads the response from the field that matches the
                                // reporting service name.
                                MessageListResponse messagesResponse = (MessageListResponse) mRetrieveAllMessages.getResponse();
                                onMessagesListReceived(messagesResponse, status);
                                break;
                            case RETRIEVE_SELECTIVE_MESSAGE:
                                SelectiveMessageResponse messageResponse = (SelectiveMessageResponse) mRetrieveSelectiveMessage.getResponse();
                                onSelectiveMessageReceived(messageResponse, status);
                                break;
                            case DELETE_MESSAGE:
                                DeleteMessageResponse deleteMessageResponse = (DeleteMessageResponse) mDeleteMessage.getResponse();
                                onMessageDeleted(deleteMessageResponse, status);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    // <editor-fold desc="SERVICE RESPONSE METHODS">

    /**
     * Handles the messages list response. When retrieveMessagesWithNoPopup is
     * set, only a successful response updates the list and failures show no
     * dialog.
     */
    private void onMessagesListReceived(MessageListResponse messagesResponse, String status) {
        mLogger.info("response : " + status);
        // The cache is replaced before the status is checked, so a failed response also overwrites
        // it with whatever list that response holds.
        ArrayList<MessageListResponse.MessageRspItem> messagesList = messagesResponse.getMessagesList();
        MessagesHelper.setMessagesList(messagesList);

        // In silent mode the flag is consumed here. Only "Response Success" redraws the list;
        // every other status is ignored with no dialog.
        if (retrieveMessagesWithNoPopup) {
            retrieveMessagesWithNoPopup = false;

            int listIndex = -1;

            switch (status) {
                case "Response Success":
                    listIndex = 0;
                    break;
                default:
                    break;
            }

            switch (listIndex) {
                // Response Success
                case 0:
                    ArrayList<MessageListResponse.MessageRspItem> messages = MessagesHelper.getMessagesList();
                    showMessagesInList(messages);
                    break;
                default:
                    break;
            }
        } else {
            // The status maps to an index: 0 is success, 1 is failure, 2 is network error, 3 is
            // timeout and -1 is any other string. Indexes 2, 3 and -1 all reach the default branch
            // and show the network dialog.
            int listIndex = 0;

            switch (status) {
                case "Network Error":
                    listIndex = 2;
                    break;
                case "Timeout":
                    listIndex = 3;
                    break;
                case "Response Failure":
                    listIndex = 1;
                    break;
                case "Response Success":
                    listIndex = 0;
                    break;
                default:
                    listIndex = -1;
                    break;
            }

            switch (listIndex) {
                // Response Success
                case 0:
                    ArrayList<MessageListResponse.MessageRspItem> messages = MessagesHelper.getMessagesList();
                    showMessagesInList(messages);
                    break;
                case 1:
                    String errorCode = messagesResponse.getErrorCode();
                    String errorDesc = messagesResponse.getErrorDesc();

                    // An error code of 101 paired with that description is shown like an empty
                    // list, through the no-messages dialog. Any other failure opens the
                    // unsuccessful fragment.
                    if (errorCode.equalsIgnoreCase("101") && errorDesc.equalsIgnoreCase("No Records Found")) {
                        launchCustomMessageDialog(getString(R.string.no_messages), getString(R.string.OK), closeListener, null, this);
                    } else {
                        MessageCenterUnsuccessfulFragment unsuccessfulFragment = new MessageCenterUnsuccessfulFragment();

                        Bundle bundle = new Bundle();
                        // The "error" argument differs per operation: "acquire_messages" here,
                        // "acquire_message" for one message and "delete_message" for deletion.
                        bundle.putString("error", "acquire_messages");
                        unsuccessfulFragment.setArguments(bundle);

                        replaceFragment(unsuccessfulFragment, "tag_message_center_unsucess_fragment");
                    }
                    break;
                default:
                    showNetworkUnavailable();
                    break;
            }
        }
    }

	private void onSelectiveMessageReceived(SelectiveMessageResponse messageResponse, String status) {
        // Both fields are read before the status check, so they are fetched from the response on
        // every status, not just success.
        String messageUrl = messageResponse.getMessageUrl();
        String messageRichText = messageResponse.getRichText();

        mLogger.info("update response " + status);

        switch (status) {
            case "Response Success":
                if (messageUrl.length() > 0) {
                    if (messageUrl.regionMatches(true, 0, "http://", 0, 7) || messageUrl.regionMatches(true, 0, "https://", 0, 8)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(messageResponse.getMessageUrl()));
                        // The request code is matched in onActivityResult to show the list again
                        // after the browser returns.
                        startActivityForResult(intent, MBraceConstants.REQUEST_CODE_VIEW_MESSAGE_IN_BROWSER);
                    } else {
                        launchCustomMessageDialog(
                                getString(R.string.message_unavailable),
                                getString(R.string.OK),
                                closeListener,
                                null,
                                this);
                    }
                } else if (messageRichText.equalsIgnoreCase("Y")) {
                    MessageWebViewFragment webViewFragment = new MessageWebViewFragment();

                    Bundle args = new Bundle();
                    args.putString("message_parse_data_id", messageResponse.getMessageId());
                    webViewFragment.setArguments(args);

                    replaceFragment(webViewFragment, "tag_message_webView_fragment");
                } else {
                    MessageTextViewFragment textViewFragment = new MessageTextViewFragment();
                    replaceFragment(textViewFragment, "tag_message_textview_fragment");
                }
                break;
            case "Network Error":
            // Timeouts and unknown statuses get the same network dialog as a network error.
            case "Timeout":
                showNetworkUnavailable();
                break;
            case "Response Failure":
                MessageCenterUnsuccessfulFragment unsuccessfulFragment = new MessageCenterUnsuccessfulFragment();

                Bundle bundle = new Bundle();
                bundle.putString("error", "acquire_message");
                unsuccessfulFragment.setArguments(bundle);

                replaceFragment(unsuccessfulFragment, "tag_message_center_unsucess_fragment");
                break;
            default:
                showNetworkUnavailable();
                break;
        }
    }

    private void onMessageDeleted(DeleteMessageResponse deleteMessageResponse, String status) {
        switch (status) {
            case "Network Error":
            case "Timeout":
                showNetworkUnavailable();
                break;
            case "Response Failure":
                MessageCenterUnsuccessfulFragment unsuccessfulFragment = new MessageCenterUnsuccessfulFragment();

                Bundle bundle = new Bundle();
                bundle.putString("error", "delete_message");
                unsuccessfulFragment.setArguments(bundle);

                replaceFragment(unsuccessfulFragment, "tag_message_center_unsucess_fragment");
                break;
            case "Response Success":
                // On success the stored id is removed from the cache, and what remains decides the
                // next step. A non-empty list gets a dialog whose dismissal fetches the list again
                // from the server. An empty list gets a dialog that leaves the screen through this
                // fragment's onDismiss.
                MessagesHelper.deleteMessage(mDeleteMessageId);

                ArrayList<MessageListResponse.MessageRspItem> messages = MessagesHelper.getMessagesList();

                if (messages != null && messages.size() > 0) {
                    MessageDeletedInformationDialogListener dialogEventsListener = new MessageDeletedInformationDialogListener();

                    launchCustomMessageDialog(getString(R.string.delete_message_success), getString(R.string.OK), dialogEventsListener, null, dialogEventsListener);
                } else {
                    launchCustomMessageDialog(getString(R.string.delete_message_success), getString(R.string.OK), closeListener, this, this);
                }
                break;
            default:
                showNetworkUnavailable();
                break;
        }
    }

    // </editor-fold>

    // <editor-fold desc="MESSAGE EVENT LISTENER">
    private class MessageDeletedInformationDialogListener implements View.OnClickListener, DialogInterface.OnDismissListener {
        @Override
        public void onClick(View v) {
            // The OK button only closes the dialog; the reload happens in onDismiss, so it runs
            // however the dialog is dismissed.
            dismissMessageDialog();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Fetches the list from the server after a successful delete rather than redrawing the
            // cache. Its response then rebuilds the list through onMessagesListReceived.
            retrieveAllMessages();
        }
    }
    // </editor-fold>

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the browser, whatever the result code, the cached list is shown again, or
        // fetched if the cache is null or empty.
        if (requestCode == MBraceConstants.REQUEST_CODE_VIEW_MESSAGE_IN_BROWSER) {
            ArrayList<MessageListResponse.MessageRspItem> messages = MessagesHelper.getMessagesList();

            if (messages == null || messages.size() == 0) {
                retrieveAllMessages();
            } else {
                showMessagesInList(messages);
            }
        }
    }

    // <editor-fold desc="PUSH NOTIFICATION">
    @Override
    public void onMessageReceived(GcmBroadcastReceiver.PushNotificationData messageData) {
        // The flag is set before the call so that the next list response is handled silently. If a
        // list request is already running, no new one starts and that running response consumes
        // the flag.
        retrieveMessagesWithNoPopup = true;
        retrieveAllMessagesInBackground();
    }
    // </editor-fold>
}
