/*
 * Shows whether a current location was acquired, takes a nickname for it, sends the name and
 * coordinates through a SEND_TO_BENZ service request, and reports the outcome in a dialog. The
 * latitude and longitude come from the fragment arguments; without both, the send button and the
 * nickname field are hidden. A submit from the button, the Enter key or a retry checks the
 * nickname and the network, opens a progress dialog and executes the request. The fragment
 * observes that request from onCreateView until onDestroyView, and update closes the progress
 * dialog and maps the status string to a success, failure, network or security dialog.
 */
package com.telvatix.feature.send2benz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.telvatix.util.SendToBenzHelper;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

/**
 * Screen for displaying the current location before sending to Benz. (Send2Benz)
 */
@SuppressLint("HandlerLeak")
public class LocationFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener, Observer {

    public static final long SEND2BENZ_CURRENT_LOCATION_LONG = 30;
    private final HtiLogger mLogger = new HtiLogger(LocationFragment.class);
    /**
     * One request object per fragment instance; the fragment registers itself as its observer, so
     * results arrive in update.
     */
    private final MbServiceRequest mSend2Benz = new MbServiceRequest(ServiceLibraryConst.serviceName.SEND_TO_BENZ);
    private String mLatitude;
    private String mLongitude;
    private EditText mNickNameField;
    /**
     * Chooses the action by comparing the pressed button's label with the cancel and try-again
     * strings, so a button with any other label only closes the dialog.
     */
    View.OnClickListener onClkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissYesNoDailog();
            Button btn = (Button) v;
            if (btn.getText().toString().equals(getResources().getString(R.string.cancel))) {
                clearBackStack(getActivity().getSupportFragmentManager());
            } else if (btn.getText().toString().equals(getResources().getString(R.string.try_again))) {
                // Inside this anonymous class this refers to the listener itself, so a retry
                // passes the same listener on to the next submit.
                validateAndSubmit(v, this);
            }
        }
    };
    /**
     * Closes the message dialog and then clears the activity's back stack.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissMessageDialog();
            clearBackStack(getActivity().getSupportFragmentManager());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mLogger.verbose("OnCreateView");
        // Registered before any request can be sent; the matching removal is in onDestroyView.
        registerSendToBenzCallBack();
        // Google analytics tracking
        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_send_my_current_location_screen));
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.current_location, container, false);

        // getArguments() must be non-null here; the coordinates are kept as the given strings and
        // passed on unchanged.
        mLatitude = getArguments().getString("latitude");
        mLongitude = getArguments().getString("longitude");

        TextView curr_loc = (TextView) root.findViewById(R.id.current_loc);
        TextView curr_loc1 = (TextView) root.findViewById(R.id.current_loc1);
        TextView nick_name02 = (TextView) root.findViewById(R.id.location_nick_name);
        mNickNameField = (EditText) root.findViewById(R.id.nick_name);
        Button tick_btn = (Button) root.findViewById(R.id.tick_img1);
        Button send2benz = (Button) root.findViewById(R.id.send2benz_loc);
        send2benz.setOnClickListener(this);

        // Both coordinates are required; if either is missing, the screen shows the not-acquired
        // text and hides the send button, so no submit can come from it.
        if (mLatitude != null && mLongitude != null) {
            tick_btn.setBackgroundResource(R.drawable.success_icon);
            curr_loc.setText(R.string.current_location);
            curr_loc1.setText(R.string.successfully_acquired);
        } else {
            tick_btn.setBackgroundColor(0);
            send2benz.setVisibility(View.INVISIBLE);
            curr_loc.setText(R.string.location_not_acquired);
            nick_name02.setVisibility(View.INVISIBLE);
            mNickNameField.setVisibility(View.INVISIBLE);
        }

        // Attached even when the field is hidden.
        mNickNameField.setOnKeyListener(this);

        return root;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send2benz_loc:
                // Google analytics tracking
                AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_send_current_location),
                                                                      getString(R.string.action_button_press),
                                                                      getString(R.string.label_send2benz));
                validateAndSubmit(v, this);
                break;

            default:
                break;
        }
    }

    /**
     * Validates the parameter based on the business rule and submits it to the Benz.
     *
     * @param v               the view that triggered the submit.
     * @param onClickListener the listener for dismissing the dialog.
     */
    void validateAndSubmit(View v, View.OnClickListener onClickListener) {
        // Whitespace-only input trims to length 0, so a nickname of "   " gets the
        // enter-a-nickname prompt rather than a request.
        if (mNickNameField.getText() != null && mNickNameField.getText().toString().trim().length() > 0) {
            // check for network availability if not so then display dialog
            if (!isNetworkAvailable()) {
                // Checked before the progress dialog opens, so an offline submit shows only the
                // network failure message.
                launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK),
                                          closePopBackListener, null);
            } else {
                // setting the flag for made user click the sendToBenz instead of push 
                SessionClass.setPushClicked(false);
                // The progress dialog opens before the request executes, so on this path update,
                // which dismisses it first, has one to close.
                launchProgressDialog(getResources().getString(R.string.send_location),
                                     createDismissListenerToDisableAndEnableButton(v, onClickListener));

                // Calling Web service to send data to server 
                sendLocationToBenz(mNickNameField.getText().toString(), mLatitude, mLongitude);
            }

        } else {
            launchCustomMessageDialog(getString(R.string.enter_nickname_for_location), getString(R.string.OK),
                                      closeListener, null);

        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only the key-up of Enter submits and is consumed; the Enter key-down and all other keys
        // return false and go on to normal handling. This keyboard path passes null for both the
        // view and the listener.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            validateAndSubmit(null, null);
        } else {
            // Back closes any open message or yes/no dialog but still returns false, so the back
            // press itself continues.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only for back button press.
                dismissMessageDialog();
                dismissYesNoDailog();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, so results arriving after this point no
        // longer call update.
        unRegisterSendToBenzCallBack();
        super.onDestroyView();

    }

    /**
     * Registers the Send2Benz callback.
     */
    private void registerSendToBenzCallBack() {
        mSend2Benz.addObserver(this);
    }

    /**
     * Un register the Send2Benz callback.
     */
    private void unRegisterSendToBenzCallBack() {
        mSend2Benz.deleteObserver(this);
    }

    /**
     * Sends current location to Benz.
     *
     * @param poiName   the name of the location
     * @param latitude  the latitude of the location
     * @param longitude the longnitude of the location
     */
    private void sendLocationToBenz(final String poiName, final String latitude, final String longitude) {
        // The body is built by position: the nickname first, five empty strings for the positions
        // in between, then latitude and longitude.
        String requestParameters = MbServiceRequestParams
                .getBody(ServiceLibraryConst.serviceName.SEND_TO_BENZ, poiName, "", "", "", "", "", latitude,
                         longitude);
        mLogger.debug("User Location SendToBenz Request : " + requestParameters);
        mSend2Benz.setReqBody(requestParameters);
        mSend2Benz.execute();

    }

    @Override
    public void update(Observable observable, Object data) {

        mLogger.info("THE PROGRESS DIALOG HAS BEEN DISPLAYED...");
        dismissProgressDialog();
        // data must be a non-null String, because the cast and the string switch would throw
        // otherwise.
        String status = (String) data;
        switch (status) {
            case "Response Success":
                mLogger.verbose("Show sendtobenz success message dialog");
                launchCustomMessageDialog(SendToBenzHelper.getCurrentLocationSuccessMsg(getActivity()),
                                          getString(R.string.OK), closeListener, null);
                break;
            case "Response Failure":
                mLogger.info("Send2Benz Failed");
                // Google analytics tracking
                AnalyticsTracker.getInstance(getActivity())
                        .sendView(getString(R.string.view_unsuccessful_send_my_current_location));
                launchCustomMessageDialog(getString(R.string.failed), getString(R.string.OK), closeListener, null);
                break;
            case "Network Error":
            // Network errors and timeouts share the network failure dialog, as does any
            // unrecognized status in the default branch.
            case "Timeout":
                mLogger.verbose("Calling Custom Dialog box for Nework Failure---------");
                launchCustomMessageDialog(getResources().getString(R.string.NETWORK_FAILURE), getString(R.string.OK),
                                          closeListener, null);
                break;
            case "Server error":
                // Only in this case is the Observable itself read; it is cast to ServiceModel for
                // its security exception details.
                ServiceModel serviceModel = (ServiceModel) observable;
                launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
                break;

            default:
                mLogger.verbose("Calling Custom Dialog box for Nework Failure---------");
                launchCustomMessageDialog(getResources().getString(R.string.NETWORK_FAILURE), getString(R.string.OK),
                                          closeListener, null);
                break;
        }

    }


}
