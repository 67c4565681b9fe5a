/*
 * Shows one dealer's details taken from the fragment arguments and enables the call, map and send
 * buttons only when the phone number or coordinates allow it. Clicks open the website, open
 * DealerMapsFragment, place a call, or send the dealer address through the mSend2Benz service
 * request. The fragment observes that request: it registers in onCreateView, unregisters in
 * onDestroyView, and turns each response string into a dialog in update. The dealer name, phone,
 * coordinates and website are static, so every instance shares them and the most recently created
 * view's values are the ones onClick uses.
 */
package com.telvatix.feature.dealer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.PushNotificationPreference;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.telvatix.util.SendToBenzHelper;
import com.prirelin.serviceslibrary.feature.searchdealer.SearchDealerResponse;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

public class DealerDetailsFragment extends BaseFragment implements View.OnClickListener, Observer {

    public static final long LOCAL_DEALER_DETAIL_CALL = 53L;
    public static final long LOCAL_DEALER_MAP = 52L;
    /**
     * Shared by every instance and overwritten by each onCreateView call.
     */
    private static String dealer_name = null;
    private static String phno = null;
    private static String latitude = null;
    private static String longitude = null;
    private static String dealer_website = null;
    /**
     * Built from the arguments. It feeds both the labels and the body of the send request.
     */
    SearchDealerResponse.DealerLocation mDealerInfo = null;
    private final HtiLogger mLogger = new HtiLogger(DealerDetailsFragment.class);
    private final MbServiceRequest mSend2Benz = new MbServiceRequest(ServiceLibraryConst.serviceName.SEND_TO_BENZ);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registered as soon as the view is created and removed in onDestroyView, so responses
        // only reach a fragment whose view exists.
        registerSendToBenzCallBack();
        TextView locationname = null;
        TextView address1 = null;
        TextView dealer_state = null;
        TextView dealer_zip_code = null;
        mLogger.verbose("OnCreateView");
        setHasOptionsMenu(true);
        View rootview = inflater.inflate(R.layout.dealerdetails, container, false);
        mDealerInfo = new SearchDealerResponse.DealerLocation();
        // The arguments must be present. The keys do not match the fields: "location" fills
        // address1, "address1" fills city, and "address2" fills state.
        Bundle bundle = getArguments();
        latitude = bundle.getString("latitude");
        longitude = bundle.getString("longitude");
        dealer_website = bundle.getString("website");
        dealer_name = bundle.getString("name");
        mDealerInfo.setInternalDivision(dealer_name);
        mDealerInfo.setAddress1(bundle.getString("location"));
        mDealerInfo.setCity(bundle.getString("address1"));
        mDealerInfo.setState(bundle.getString("address2"));
        mDealerInfo.setZipcode(bundle.getString("zip_code"));
        TextView dealername = (TextView) rootview.findViewById(R.id.dealer_name01);
        dealername.setText(mDealerInfo.getInternalDivision());
        TextView address = (TextView) rootview.findViewById(R.id.dealer_location);
        address.setText(mDealerInfo.getAddress1());
        address1 = (TextView) rootview.findViewById(R.id.dealer_address_1);
        address1.setText(mDealerInfo.getCity());
        dealer_state = (TextView) rootview.findViewById(R.id.dealer_state);
        dealer_state.setText(mDealerInfo.getState());
        dealer_zip_code = (TextView) rootview.findViewById(R.id.dealer_zip_code);
        dealer_zip_code.setText(mDealerInfo.getZipcode());
        locationname = (TextView) rootview.findViewById(R.id.dealer_homepage);
        // Any non-null website, even an empty one, becomes clickable.
        if (dealer_website != null) {
            locationname.setText(dealer_website);
            locationname.setOnClickListener(this);
        } else {
            locationname.setText("");
        }
        locationname = (TextView) rootview.findViewById(R.id.phone_number);
        phno = bundle.getString("phone");
        Button call_phone = (Button) rootview.findViewById(R.id.call_01);
        // A null or empty phone shows the unavailable text and disables the call button with its
        // inactive background.
        if (phno != null && phno.length() > 0) {
            locationname.setText(MBraceCommon.getFormattedNumber(phno));
            call_phone.setOnClickListener(this);
        } else {
            locationname.setText(getResources().getString(R.string.PHONE_NO_UNAVAILABLE));
            call_phone.setEnabled(false);
            call_phone.setBackgroundResource(R.drawable.button_green_inactive);
        }
        Button dealer_map = (Button) rootview.findViewById(R.id.map01);
        // The map is disabled when either coordinate is null, empty, or parses to exactly zero.
        // Short-circuiting means parseDouble runs only on non-empty strings. For example, "0.0"
        // disables the map, while "12.5" with a non-zero longitude enables it.
        if (latitude == null || longitude == null || latitude.length() <= 0 || longitude.length() <= 0
                || Double.parseDouble(latitude) == 0 || Double.parseDouble(longitude) == 0) {
            dealer_map.setBackgroundResource(R.drawable.mapbtn_inactive);
            dealer_map.setTextColor(getResources().getColor(R.color.disable_gray));
            dealer_map.setOnClickListener(null);
        } else {
            dealer_map.setBackgroundResource(R.drawable.map);
            dealer_map.setTextColor(getResources().getColor(R.color.white));
            dealer_map.setOnClickListener(this);
        }
        Button send2_benz = (Button) rootview.findViewById(R.id.send2benz);
        // Boolean.parseBoolean is true only for "true" in any case, so any other POI-capable value
        // disables sending, as do coordinates that fail the map rule.
        if (Boolean.parseBoolean(MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getIsPOICapable())
                && latitude != null && longitude != null && latitude.length() > 0 && longitude.length() > 0
                && Double.parseDouble(latitude) != 0 && Double.parseDouble(longitude) != 0) {
            send2_benz.setBackgroundResource(R.drawable.send2_benz);
            send2_benz.setTextColor(getResources().getColor(R.color.white));
            send2_benz.setOnClickListener(this);
        } else {
            send2_benz.setBackgroundResource(R.drawable.send2benzbtn_inactive);
            send2_benz.setTextColor(getResources().getColor(R.color.disable_gray));
            send2_benz.setOnClickListener(null);
        }

        return rootview;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dealer_homepage:
                StringBuilder mSendLocation2Benz;
                mSendLocation2Benz = new StringBuilder();
                if (dealer_website.contains("http://") || dealer_website.contains("https://")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dealer_website));
                    startActivity(browserIntent);
                } else {
                    mSendLocation2Benz.append("http://");
                    mSendLocation2Benz.append(dealer_website);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mSendLocation2Benz.toString()));
                    startActivity(browserIntent);
                }
                break;
            case R.id.map01:
                AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_dealer_search),
                        getString(R.string.action_button_press), getString(R.string.label_detailmap));
                // The coordinates are checked again on click, because the static values may have
                // been replaced by another instance.
                if (latitude == null || longitude == null || latitude.length() <= 0 || longitude.length() <= 0
                        || Double.parseDouble(latitude) == 0 || Double.parseDouble(longitude) == 0) {
                    launchCustomMessageDialog(getResources().getString(R.string.couldnt_load),
                            getString(R.string.OK),
                            closeListener, null);
                } else {
                    // The map screen needs Play Services. Without it, a dialog is shown instead.
                    if (MBraceCommon.isGooglePlayServicesAvailable(getActivity().getApplicationContext())) {
                        mLogger.info("Google PlayService is Available");
                        // DealerMapsFragment receives the coordinates and name under the keys
                        // "latitude", "longitude" and "name".
                        final Bundle bundle = new Bundle();
                        bundle.putString("latitude", latitude);
                        bundle.putString("longitude", longitude);
                        bundle.putString("name", dealer_name);
                        Fragment mmapFragment = new DealerMapsFragment();
                        mmapFragment.setArguments(bundle);
                        replaceFragment(mmapFragment, "tag_dealer_maps_fragment");
                    } else {
                        mLogger.info("Google PlayService is not Available");
                        launchCustomMessageDialog(getResources()
                                .getString(R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE_MESSAGE),
                                getString(R.string.OK),
                                closeListener, null);
                    }
                }
                break;
            case R.id.send2benz:
                AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_dealer_search),
                        getString(R.string.action_button_press), getString(R.string.label_detailsend2benz));
                // Nothing happens without an attached activity or while the
                // push-notification-clicked flag is set. With no network, the dialog closes
                // through closePopBackListener.
                if (getActivity() != null){
                    if(!PushNotificationPreference.isPushNotificationClkd(getActivity())) {
                        if (!isNetworkAvailable()) {
                            launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK),
                                    closePopBackListener, null);
                        } else {
                            SessionClass.setPushClicked(false);
                            // The progress dialog stays up until update dismisses it. Its dismiss
                            // listener comes from the base class and is built with the clicked
                            // view.
                            launchProgressDialog(getResources().getString(R.string.address_send),
                                    createDismissListenerToDisableAndEnableButton(v, this));
                            sendLocationToBenz(mDealerInfo);
                        }
                    }
                }
                break;
            case R.id.call_01:
                AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_dealer_search),
                        getString(R.string.action_button_press), getString(R.string.label_detailcall));
                if (phno != null && phno.length() > 0) {
                    // Calls the raw phone string, not the formatted one shown on screen.
                    MBraceCommon.makeCall(getActivity().getApplicationContext(), phno);
                }
                break;

            default:// do nothing
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so that no response reaches the fragment after its view is
        // gone.
        unRegisterSendToBenzCallBack();
        super.onDestroyView();
    }

    private void registerSendToBenzCallBack() {
        mSend2Benz.addObserver(this);
    }

    private void unRegisterSendToBenzCallBack() {
        mSend2Benz.deleteObserver(this);
    }

    private void sendLocationToBenz(final SearchDealerResponse.DealerLocation dealer) {
        // The body takes the dealer name, street, city, state, an empty string, the zip code and
        // the shared static coordinates, in that order.
        String requestParameters = MbServiceRequestParams.getBody(
                ServiceLibraryConst.serviceName.SEND_TO_BENZ, dealer.getInternalDivision(),
                dealer.getAddress1(), dealer.getCity(), dealer.getState(), "", dealer.getZipcode(),
                latitude, longitude);
        mLogger.debug("Dealer Details SendToBenz Request : " + requestParameters);
        mSend2Benz.setReqBody(requestParameters);
        mSend2Benz.execute();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every response dismisses the progress dialog first. The data is cast to String and
        // matched exactly.
        dismissProgressDialog();
        String response = (String) data;
        switch (response) {
            case "Response Success":
                mLogger.verbose("Show sendtobenz success message dialog");
                launchCustomMessageDialog(
                        SendToBenzHelper.getDealerSuccessMsg(getActivity()),
                        getString(R.string.OK), closeListener, null);
                break;
            case "Response Failure":
                mLogger.verbose("---------Calling Custom Dialog box for Failure---------");
                AnalyticsTracker.getInstance(getActivity()).
                        sendView(getString(R.string.view_unsuccessful_send2benz));
                launchCustomMessageDialog(getResources()
                        .getString(R.string.failed), getString(R.string.OK),
                        closeListener, null);
                break;
            case "Server error":
                // The observable is cast to ServiceModel to get the security error details, so the
                // request must be one.
                final ServiceModel serviceModel = (ServiceModel) observable;
                launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
                break;
            // Network errors, timeouts and any unrecognised string all show the network-failure
            // dialog.
            case "Network Error":
            case "Timeout":
            default:
                mLogger.verbose("Calling Custom Dialog box for Nework Failure---------");
                launchCustomMessageDialog(getResources()
                        .getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closeListener
                        , null);
                break;
        }
    }

}
