/*
 * Collects a street address and an optional nickname, runs the address-search service and, when it
 * succeeds, moves on to the result list screen. A tap on the submit button, or releasing Enter in
 * the nickname field, goes through doCheck. doCheck validates the text and the network, shows a
 * progress dialog and starts the request. The result arrives later in update, because the fragment
 * observes the search request from onCreateView until onDestroyView. update closes the progress
 * dialog and either replaces this screen with SearchAddressFragment or shows an error dialog,
 * forwarding the nickname captured when the user submitted.
 */
package com.telvatix.feature.send2benz.searchAddress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.mb.util.PropertyHolder;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst.serviceName;

import java.util.Observable;
import java.util.Observer;

public class EnterAddressFragment extends BaseFragment implements OnClickListener, OnKeyListener, Observer {

    private EditText mSearch;
    private String mSearch_add;
    private EditText mNick_add;
    private String mNickname_add;
    private Intent mIntent;

    /**
     * One request object per fragment; this same instance is observed and executed, so each
     * search's outcome comes back to update.
     */
    private final MbServiceRequest mSearchAddress = new MbServiceRequest(serviceName.SEARCH_ADDRESS);
    private final PropertyHolder mProps = PropertyHolder.getInstance();
    private final HtiLogger mLogger = new HtiLogger(EnterAddressFragment.class);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mLogger.verbose("OnCreateView");
        // Paired with the unregister in onDestroyView, so observation lasts as long as the
        // fragment's view.
        registerSearchAddressCallBack();

        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_enter_street_address_screen));
        //setting this true to get items in action bar
        setHasOptionsMenu(true);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.enteraddress, container, false);
        mSearch = (EditText) view.findViewById(R.id.enter_search);
        mNick_add = (EditText) view.findViewById(R.id.nick_name);
        // Key events from the nickname field drive onKey, so pressing Enter there submits just as
        // the button does.
        mNick_add.setOnKeyListener(this);
        Button searchAdd = (Button) view.findViewById(R.id.submit_text);
        searchAdd.setOnClickListener(this);

        return view;
    }

    // this method is used to pass all validations like internet check and then it will call
    // webservice
    private void doCheck(View view, OnClickListener onClick) {
        // The filtered, trimmed text decides emptiness: input of only spaces ends up empty, clears
        // the field and shows the enter-address dialog.
        mSearch_add = MBraceCommon.checkSpecialChars(mSearch.getText().toString()).trim();
        mNickname_add = mNick_add.getText().toString();
        if (mSearch_add.length() == 0) {
            mSearch.setText("");
            launchCustomMessageDialog(getString(R.string.enter_street_addr), getString(R.string.OK), closeListener, null);
        } else {
            if (!isNetworkAvailable()) {
                launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE),
                        getString(R.string.OK), closePopBackListener, null);
            } else {
                SessionClass.setPushClicked(false);
                launchProgressDialog(getResources().getString(R.string.retrieve_add), createDismissListenerToDisableAndEnableButton(view, onClick));
                // The request is built from the filtered text again without trim, so surrounding
                // spaces stay in the sent address while only the emptiness check ignores them.
                mSearch_add = MBraceCommon.checkSpecialChars(mSearch.getText().toString());
                searchAddress(mSearch_add);
            }

        }
    }

    @Override
    public void onDestroyView() {
        unRegisterSearchAddressCallBack();
        super.onDestroyView();
    }

    private void registerSearchAddressCallBack() {
        mSearchAddress.addObserver(this);
    }

    private void unRegisterSearchAddressCallBack() {
        mSearchAddress.deleteObserver(this);
    }


    private void searchAddress(String address) {
        mSearchAddress.setReqBody(MbServiceRequestParams.getBody(serviceName.SEARCH_ADDRESS, address));
        mSearchAddress.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_text:
                AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_enter_address), getString(R.string.action_button_press), getString(R.string.label_submit));
                doCheck(v, EnterAddressFragment.this);
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            // No button exists on this path, so a null view and a null listener are handed to
            // doCheck and on to the progress dialog's dismiss listener.
            doCheck(null, null);
            return true;
        } else{
            return false;
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        dismissProgressDialog();
        String msg = (String) data;
        // The request reports its outcome as one of these fixed strings; any unlisted string falls
        // into the network-failure branch.
        switch (msg) {
            case "Response Success":
                AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_enter_address), getString(R.string.action_button_press), getString(R.string.label_confirmaddress));

                // Only the nickname travels in the arguments; SearchAddressFragment reads the
                // search result itself through MbServiceRequest.getResponse.
                Fragment searchAddressFragment = new SearchAddressFragment();
                // A blank nickname sets no arguments, leaving the next screen with its empty
                // default.
                if (mNickname_add != null && mNickname_add.trim().length() > 0) {
                    Bundle userNameBundle = new Bundle();
                    userNameBundle.putString("Nickname", mNickname_add);
                    searchAddressFragment.setArguments(userNameBundle);
                }
                replaceFragment(searchAddressFragment, "tag_search_adress_fragment");
                break;

            case "Response Failure":
                launchCustomMessageDialog(getResources().getString(R.string.enter_street_addr), getString(R.string.OK), closeListener, null);
                break;

            case "Server error" : {
                // On this branch the notifying observable must be a ServiceModel, whose security
                // exception model feeds the error dialog.
                ServiceModel serviceModel =  (ServiceModel)observable;
                launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
                break;
            }

            case "Network Error" :
            case "Timeout" :
            default:
                launchCustomMessageDialog(getResources().getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closeListener, null);
                break;
        }
    }

}
