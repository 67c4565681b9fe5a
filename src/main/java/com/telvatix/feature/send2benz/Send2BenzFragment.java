/*
 * Lets the user choose a destination to send to the vehicle by searching, typing an address, using
 * the current location or picking a contact's postal address. If the asset is not POI-capable, the
 * buttons are greyed out and a dialog sends the user back to the home tab. For the contacts path,
 * openContactsPicker starts the system picker and onActivityResult reads the contact's postal
 * addresses. showAddressConfirmationDialog lets the user choose one, searchAddress sends it, and
 * the result arrives in update, which either opens SearchAddressFragment or shows an error. The
 * search request notifies this fragment as an Observer from onCreateView until onDestroyView.
 */
package com.telvatix.feature.send2benz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.feature.currentLocation.CurrentLocationListener;
import com.telvatix.feature.send2benz.drive2friend.DriveToFriendFragment;
import com.telvatix.feature.send2benz.searchAddress.AddressConfirmationDialogFragment;
import com.telvatix.feature.send2benz.searchAddress.EnterAddressFragment;
import com.telvatix.feature.send2benz.searchAddress.SearchAddressFragment;
import com.telvatix.feature.send2benz.searchDestination.SearchDestinationFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.AuthenticationDataPreference;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.PushNotificationPreference;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

/**
 * Fragment for the send-to-vehicle tab: it handles button clicks, the contact picker result,
 * current-location callbacks and search-address results on one screen.
 */
@SuppressLint("HandlerLeak")
public class Send2BenzFragment extends BaseFragment implements
        CurrentLocationListener, Observer {

    /**
     * Request code for the contact picker, so onActivityResult can tell the picked contact apart
     * from other results.
     */
    private static final int RESULT_SEND2BENZ_ADRESS = 10;
    protected HtiLogger mLogger = new HtiLogger(Send2BenzFragment.class);

    /**
     * One request object serves every address search from this screen, so a search's result
     * reaches update only while this fragment is registered as an observer.
     */
    private final MbServiceRequest mSearchAddress = new MbServiceRequest(
            ServiceLibraryConst.serviceName.SEARCH_ADDRESS);
    /**
     * Holds the picked-contact query from managedQuery, which is left open here rather than closed
     * like the other two cursors.
     */
    Cursor cursor;
    Cursor cursorAddress;
    Cursor cursorContacts;
    /**
     * Postal addresses of the last picked contact; it stays null when the contact has no address
     * rows, which sends onActivityResult to the "address not available" dialog.
     */
    private String[] mAddressesList = null;
    /**
     * After the "no address in this contact" message, the picker opens again so the user can pick
     * another contact straight away.
     */
    private final View.OnClickListener closeError = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismissMessageDialog();
            openContactsPicker();
        }
    };
    public static final long SEARCH_DESTINATION_TRACKER_LONG = 1;
    public static final long ENTER_ADRESS_TRACKER_LONG = 2;
    public static final long CURRENT_LOCATION_TRACKER_LONG = 3;
    public static final long FIND_IN_CONTACTS_TRACKER_LONG = 4;
    public static final long DRIVE_TO_FRIEND_TRACKER_LONG = 5;

    /**
     * Dispatches by view id; each known button sends its analytics event before it navigates.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.search_destination:
                    AnalyticsTracker.getInstance(getActivity()).sendEvent(
                            getString(R.string.category_send2benz),
                            getString(R.string.action_button_press),
                            getString(R.string.label_searchfordestination));
                    mLogger.info("Starting search destination fragment");
                    // This local is declared in the first case and reused by the later cases,
                    // because all cases of a switch share one scope.
                    Fragment fragment = new SearchDestinationFragment();
                    replaceFragment(fragment, "tag_search_destination_fragment");

                    break;
                case R.id.enter_address:
                    AnalyticsTracker
                            .getInstance(getActivity())
                            .sendEvent(
                                    getString(R.string.category_send2benz),
                                    getString(R.string.action_button_press),
                                    getString(R.string.label_enteraddress));
                    fragment = new EnterAddressFragment();
                    replaceFragment(fragment, "tag_enter_adress_fragment");
                    break;
                case R.id.current_location:

                    AnalyticsTracker
                            .getInstance(getActivity())
                            .sendEvent(
                                    getString(R.string.category_send2benz),
                                    getString(R.string.action_button_press),
                                    getString(R.string.label_sendcurrentlocation));
                    showLocationFragment();
                    break;
                case R.id.findInContactsBtn:
                    AnalyticsTracker
                            .getInstance(getActivity())
                            .sendEvent(
                                    getString(R.string.category_send2benz),
                                    getString(R.string.action_button_press),
                                    getString(R.string.label_findaddressincontacts));
                    openContactsPicker();
                    break;
                case R.id.driveToFriendBtn:
                    AnalyticsTracker
                            .getInstance(getActivity())
                            .sendEvent(
                                    getString(R.string.category_send2benz),
                                    getString(R.string.action_button_press),
                                    getString(R.string.label_drive2friend));
                    fragment = new DriveToFriendFragment();
                    replaceFragment(fragment, "tag_drive_to_friend_fragment");
                    break;
                default:
                    // Ids that are not listed close any open dialog and reopen the contact picker.
                    dismissMessageDialog();
                    openContactsPicker();
                    break;
            }
        }
    };

    /*Exit the fragment on close click*/
    private final View.OnClickListener poicloseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cast requires the host activity to be a MenuActivity.
            dismissMessageDialog();
            ((MenuActivity) getActivity()).displayTab(TAB_HOME);

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {
        super.onCreateView(inflater, container, savedState);
        mLogger.verbose("OnCreateView");

        // Registered before the layout is built and removed in onDestroyView; java.util.Observable
        // ignores a second add of the same observer.
        registerSearchAddressCallBack();
        AnalyticsTracker.getInstance(getActivity()).sendView(
                getString(R.string.view_send2benz_screen));
        setHasOptionsMenu(true);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.send2benz,
                container, false);

        // The flag is a string: only "true" in any letter case enables the buttons, and any other
        // value, including null, takes the disabled branch.
        if (Boolean.parseBoolean(MBPreferenceManager.getInstance()
                .getAssetDetailDataInstance().getData().getIsPOICapable())) {
            setOnClickListener(view);
        } else {
            TextView txtView = (TextView) view.findViewById(R.id.send2benzText1);
            txtView.setText(getResources()
                    .getString(R.string.send2benz_not_supported));

            // Disabled buttons never receive the click listener; setClickable(false) blocks taps,
            // and alpha 150 out of 255 draws them at about 59% opacity.
            Button searchDestinationButton = (Button) view
                    .findViewById(R.id.search_destination);
            searchDestinationButton.setClickable(false);
            searchDestinationButton.getBackground().setAlpha(150);
            searchDestinationButton.setTextColor(getResources().getColor(
                    R.color.disable_gray));

            Button enterAddressButton = (Button) view.findViewById(R.id.enter_address);
            enterAddressButton.setClickable(false);
            enterAddressButton.getBackground().setAlpha(150);
            enterAddressButton.setTextColor(getResources().getColor(
                    R.color.disable_gray));

            Button currentLocationButton = (Button) view.findViewById(R.id.current_location);
            currentLocationButton.setClickable(false);
            currentLocationButton.getBackground().setAlpha(150);
            currentLocationButton.setTextColor(getResources().getColor(
                    R.color.disable_gray));

            Button findInContactsButton = (Button) view.findViewById(R.id.findInContactsBtn);
            findInContactsButton.setClickable(false);
            findInContactsButton.getBackground().setAlpha(150);
            findInContactsButton.setTextColor(getResources().getColor(
                    R.color.disable_gray));

            Button driveToFriendButton = (Button) view.findViewById(R.id.driveToFriendBtn);
            driveToFriendButton.setClickable(false);
            driveToFriendButton.getBackground().setAlpha(150);
            driveToFriendButton.setTextColor(getResources().getColor(
                    R.color.disable_gray));

            // Its OK button runs poicloseListener, which closes the dialog and switches to the
            // home tab.
            launchCustomMessageDialog(getResources().getString(
                    R.string.send2benz_not_supported), getString(R.string.OK),
                    poicloseListener, null);
        }

        // The root view must hold focus to receive the BACK and SEARCH key events below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean onKeyHandled = false;

                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    // Action 1 is ACTION_UP, so only the key release is handled; the press returns
                    // false and passes on.
                    if (event.getAction() == 1) {

                        // When this screen is the tab's root, back goes to the home tab; when it
                        // was pushed from elsewhere, only this fragment is removed.
                        if (isAttachedToSendToBenzTab()) {
                            ((MenuActivity) getActivity()).displayTab(TAB_HOME);
                        } else {
                            removeFragment();
                        }
                        mLogger.info("On back pressed");
                        onKeyHandled = true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    mLogger.info("on Search button is pressed");
                    Fragment fragment = new SearchDestinationFragment();
                    // The search key opens destination search without a history entry, unlike the
                    // search button, which uses replaceFragment.
                    replaceFragmentNoHistory(fragment,
                            "tag_search_destination_fragment");
                    onKeyHandled = true;
                }

                return onKeyHandled;

            }

        });
        // The session flag is cleared as it is read, so search destination opens automatically
        // only once per request.
        if (SessionClass.issSearchButtonClicked()) {
            mLogger.info("Search Button is clicked");
            SessionClass.setsSearchButtonClicked(false);
            Fragment fragment = new SearchDestinationFragment();
            replaceFragment(fragment, "tag_search_destination_fragment");

        }

        // The variable named findInContactsButton actually holds the drive-to-friend button, which
        // is hidden in both branches; INVISIBLE keeps its space in the layout.
        Button findInContactsButton = ((Button)view.findViewById(R.id.driveToFriendBtn));
        findInContactsButton.setVisibility(View.INVISIBLE);
        return view;
    }

    public void openContactsPicker() {
        AnalyticsTracker.getInstance(getActivity()).sendView(
                getString(R.string.view_find_address_in_contacts_screen));

        mLogger.info("showcontact Picker");
        // The picker opens only when the phone has at least one contact; otherwise a message is
        // shown instead.
        boolean result = checkContacts();

        if (result) {
            mLogger.info("showcontact Picker : " + result);

            // Clears the previous contact's addresses, so a new contact without addresses is not
            // shown stale results.
            mAddressesList = null;
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The picked contact comes back through onActivityResult with request code 10.
            startActivityForResult(intent, RESULT_SEND2BENZ_ADRESS);

        } else {

            launchCustomMessageDialog(
                    getString(R.string.no_contacts_on_phone),
                    getString(R.string.OK), closeListener,
                    null);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mLogger.debug("onactivity result");
        super.onActivityResult(requestCode, resultCode, data);

        mLogger.debug("-1 : " + requestCode + " : "
                + !AuthenticationDataPreference.getIsLogout(getActivity()));

        // Picker results are used only on RESULT_OK, for this request code, and while the user is
        // not logged out; anything else is ignored silently.
        if ((resultCode == Activity.RESULT_OK)
                && (requestCode == RESULT_SEND2BENZ_ADRESS)
                && !AuthenticationDataPreference.getIsLogout(getActivity())) {
            Uri contactData = data.getData();

            // Queries the picked contact's URI to read its _ID; if the cursor is empty,
            // moveToFirst fails and nothing is shown.
            cursor = getActivity().managedQuery(contactData, null, null, null,
                    null);
            mLogger.debug(Integer.toString(cursor.getCount()));
            if (cursor.moveToFirst()) {
                String id = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));

                // Selects every postal address row whose CONTACT_ID equals the picked id, built as
                // a plain "CONTACT_ID = <id>" selection.
                cursorAddress = getActivity().getContentResolver().query(
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
                                + " = " + id, null, null);

                mLogger.info("address count: " + cursorAddress.getCount());
                if (cursorAddress.getCount() > 0) {
                    // The array is sized to the row count, and rows with a null address are
                    // skipped. For example, 3 rows with the second one null give addressCount 2,
                    // and copyOf trims the array to length 2.
                    mAddressesList = new String[cursorAddress.getCount()];
                    int addressCount = 0;
                    while (cursorAddress.moveToNext()) {
                        String addr = cursorAddress.getString(cursorAddress.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                        if (addr != null) {
                            mAddressesList[addressCount++] = addr;
                        }
                    }
                    mAddressesList = Arrays.copyOf(mAddressesList, addressCount);
                }
                // Closed before branching, so the address cursor is released on both outcomes.
                cursorAddress.close();
                // A contact whose address rows are all null ends up with an empty array and gets
                // the same "not available" dialog as one with no rows.
                if ((mAddressesList != null)
                        && (mAddressesList.length > 0)) {
                    showAddressConfirmationDialog(mAddressesList);
                } else {
                    launchCustomMessageDialog(getString(R.string.address_not_available_in_contact),
                            getString(R.string.OK), closeError, null);
                }
            }
        }
    }

    /**
     * Shows a dialog to pick one of the given contact addresses and searches the selected one.
     *
     * @param addresses String array
     */
    void showAddressConfirmationDialog(String[] addresses) {

        mLogger.verbose("the confirmation dialog has been called to show the dialog.");

        mLogger.debug("The number of addresses obtained from contacts are : " + addresses.length);

        AddressConfirmationDialogFragment addressConfirmationFragment = new AddressConfirmationDialogFragment();
        Bundle addressBundle = new Bundle();
        // The addresses are handed to the dialog as fragment arguments under this key.
        addressBundle.putStringArray("address_from_contacts", addresses);
        addressConfirmationFragment.setArguments(addressBundle);
        addressConfirmationFragment.setOnAddressSelectedListener(new AddressConfirmationDialogFragment.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String address) {
                // The network is checked before the request; the progress dialog shown on the
                // other branch is dismissed in update when the result arrives.
                if (!isNetworkAvailable()) {
                    launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE),
                            getString(R.string.OK), closeListener, null);
                } else {
                    SessionClass.setPushClicked(false);
                    launchProgressDialog(getActivity().getResources().getString(
                            R.string.retrieving_address_info));
                    searchAddress(address);
                }
            }
        });
        addressConfirmationFragment.show(getActivity().getSupportFragmentManager(), "tag_address_confirmation_dialog_fragment");
    }

    // This function is to check whether contact is available in phone or not
    public boolean checkContacts() {

        // Counts all contacts, not only those with addresses; the cursor is closed at once because
        // only the count is needed.
        cursorContacts = getActivity().getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        int contactCount = cursorContacts.getCount();
        cursorContacts.close();
        if (contactCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * All five buttons share clickListener, which tells them apart by view id.
     */
    private void setOnClickListener(View view) {

        Button searchDestinationButton = (Button) view
                .findViewById(R.id.search_destination);
        searchDestinationButton.setOnClickListener(clickListener);

        Button enterAddressButton = (Button) view.findViewById(R.id.enter_address);
        enterAddressButton.setOnClickListener(clickListener);

        Button currentLocationButton = (Button) view.findViewById(R.id.current_location);
        currentLocationButton.setOnClickListener(clickListener);

        Button findInContactsButton = (Button) view.findViewById(R.id.findInContactsBtn);
        findInContactsButton.setOnClickListener(clickListener);

        Button driveToFriendButton = (Button) view.findViewById(R.id.driveToFriendBtn);
        driveToFriendButton.setOnClickListener(clickListener);

    }

    @Override
    public void onResume() {
        // If a push notification was tapped, the screen switches to the messages tab instead of
        // staying here.
        super.onResume();
        /*this is to load the push notification directly when click event happens*/
        if (PushNotificationPreference
                .isPushNotificationClkd(getActivity())) {
            ((MenuActivity) getActivity()).displayTab(TAB_MESSAGES);
        }
    }

    @Override
    public void onCurrentLocationFailed() {
        // Unregisters before showing the dialog, so a later location callback cannot reach this
        // fragment again.
        removeCurrentLocationListener(this);
        dismissProgressDialog();
        launchCustomMessageDialog(getString(R.string.current_loc_not_acquired),
                getString(R.string.OK), closeListener, null);
    }

    @Override
    public void onCurrentLocationSuccess() {
        // Unregisters before navigating, so a later location update does not open a second
        // location screen.
        removeCurrentLocationListener(this);
        dismissProgressDialog();
        goToLocationFragment();
    }

    private void showLocationFragment() {

        // Checks run in a fixed order (permission, network, GPS, Play services), and only the
        // first one that fails shows its dialog.
        if (!MBPreferenceManager.getInstance().isLocationPermissionGranted()) {
            showLocationAlert(null);
        } else if (!isNetworkAvailable()) {
            launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE),
                    getString(R.string.OK), closeListener, null);
        } else if (!MBraceCommon.isGpsEnabled(getActivity().getApplicationContext())) {
            showGPSTurnOnDialog();
        } else if (!MBraceCommon.isGooglePlayServicesAvailable(getActivity())) {

            launchCustomMessageDialog(
                    getString(R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE),
                    getString(R.string.OK), closeListener, null);
        } else {
            // The listener is registered first so that the callback from a fetch can reach this
            // fragment. A location already acquired goes straight to success, and a fetch already
            // running is awaited without starting another.
            addCurrentLocationListener(this);
            SessionClass.setPushClicked(false);
            launchProgressDialog(getResources().getString(
                    R.string.acquiring_location));
            if (isCurrentLocationSuccess()) {
                onCurrentLocationSuccess();
            } else if(!isCurrentLocationInProgress()){
            fetchCurrentLocation();
            }

        }
    }

    @Override
    protected void locationPermissionUpdate() {
        super.locationPermissionUpdate();
        // After the permission changes, the whole check chain runs again, so a granted permission
        // goes on to fetch the location.
        showLocationFragment();
    }

    void goToLocationFragment() {
        Bundle bundle = new Bundle();
        // Coordinates are passed as strings, taken from the base class's last acquired location.
        bundle.putString("latitude", getCurrentLatitude());
        bundle.putString("longitude", getCurrentLongitude());
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(bundle);
        replaceFragment(fragment, "tag_location_fragment");
    }

    @Override
    public void onDestroyView() {
        // Removing the observer here stops search results that arrive after the view is gone from
        // opening fragments or dialogs.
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
        mSearchAddress
                .setReqBody(MbServiceRequestParams
                        .getBody(
                                ServiceLibraryConst.serviceName.SEARCH_ADDRESS,
                                address));
        // The outcome is not returned here; it arrives later in update as a status string.
        mSearchAddress.execute();
    }

    @Override
    public void update(Observable observable, Object data) {
        dismissProgressDialog();
        // The notification data must be a non-null String: a null would throw NullPointerException
        // in the string switch, and another type would fail the cast.
        switch ((String) data) {
            case "Response Success":

                AnalyticsTracker
                        .getInstance(getActivity())
                        .sendEvent(getString(R.string.category_find_address),
                                getString(R.string.action_button_press),
                                getString(R.string.label_confirmaddress));
                Fragment fragment = new SearchAddressFragment();
                replaceFragment(fragment, "tag_search_adress_fragment");
                break;
            case "Response Failure":
                launchCustomMessageDialog(getResources().getString(R.string.CANNOT_RECOGNIZE_ADDRESS),
                        getString(R.string.OK), closeListener, null);
                break;
            case "Server error":
                // This branch requires the observable to be a ServiceModel, from which the
                // security error details are read.
                ServiceModel serviceModel = (ServiceModel) observable;
                launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
                break;
            // Network errors, timeouts and any unrecognised status all show the same network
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

    private boolean isAttachedToSendToBenzTab() {
        // Compares the base class's root tag with "tag_send2benz", ignoring letter case, to decide
        // how the back key behaves.
        return ROOT_FRAGMENT_TAG.equalsIgnoreCase("tag_send2benz");
    }
}
