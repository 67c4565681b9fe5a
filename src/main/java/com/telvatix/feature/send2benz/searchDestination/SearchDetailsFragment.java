/*
 * Shows one chosen destination's business name, address and phone from the fragment arguments, and
 * offers three actions: call the number, open a map of the destination, or post the destination
 * through the SEND_TO_BENZ service request. onCreateView copies the arguments into mDestination,
 * and the click handlers and sendLocationToBenz then read from it. The fragment observes
 * mSend2Benz from view creation until onDestroyView. The result of each execute call therefore
 * arrives in update, which closes the progress dialog opened by the click and shows a message
 * chosen by the status string.
 */
package com.telvatix.feature.send2benz.searchDestination;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.telvatix.util.SendToBenzHelper;
import com.prirelin.serviceslibrary.feature.searchpoi.SearchPOIResponse;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.Observable;
import java.util.Observer;

public class SearchDetailsFragment extends BaseFragment implements View.OnClickListener, Observer {

	public static final long SEARCH_FOR_DESTINATION_DETAIL_CALL = 55;
	
	public static final long SEARCH_DETAIL_MAP = 49;

	public static final long SEND2BENZ = 29;

	/**
	 * Lives as long as the fragment instance. Its observer list is the only path from execute back
	 * to update, so registration has to happen before any send.
	 */
	private final MbServiceRequest mSend2Benz = new MbServiceRequest(ServiceLibraryConst.serviceName.SEND_TO_BENZ);

	private Activity mActivity;

	private final HtiLogger mLogger = new HtiLogger(SearchDetailsFragment.class);

	/**
	 * Built anew in each onCreateView, then filled from the arguments. The click handlers and
	 * sendLocationToBenz all read this one object.
	 */
	private SearchPOIResponse.POIAddressCol mDestination;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLogger.verbose("onCreate");
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");

		// Paired with unRegisterSendToBenzCallBack in onDestroyView, so results reach update only
		// while this view exists.
		registerSendToBenzCallBack();
		setHasOptionsMenu(true);
		mLogger.verbose("OnCreateview");
		View view = inflater.inflate(R.layout.searchdetails, container, false);
		mActivity = getActivity();

		/**
		 * Creation of Business & Address Information from Destination selction
		 */
		mDestination = new SearchPOIResponse.POIAddressCol();
		// The keys match those SearchFragment writes for a chosen row. The two-argument getString
		// returns an empty string when a key is absent or mapped to null, so a null from
		// SearchFragment's getters is stored as "".
		Bundle bundle = getArguments();
		if (bundle != null) {
			/* Get selected Business Information */
			 mDestination.setLatitude(bundle.getString("latitude", ""));
			 mDestination.setLongitude(bundle.getString("longitude", ""));
			 mDestination.setBusiness(bundle.getString("name", ""));
			 mDestination.setAddress(bundle.getString("location", ""));
			 mDestination.setCity(bundle.getString("address1", ""));
			 mDestination.setStateProvince(bundle.getString("address2", ""));
			 mDestination.setPostalCode(bundle.getString("zipCode", ""));
			 mDestination.setPhoneNumber(bundle.getString("phone", ""));
		}

		/* Display the Business Details */
		TextView name_03 = (TextView) view.findViewById(R.id.Text01);
		name_03.setText(mDestination.getBusiness());
		TextView location_03 = (TextView) view.findViewById(R.id.d_location);
		location_03.setText(mDestination.getAddress());
		TextView city_03 = (TextView) view.findViewById(R.id.city01);
		// City, state/province and postal code are joined with single spaces. For example,
		// "Austin", "" and "78701" display as "Austin  78701".
		city_03.setText(mDestination.getCity() + " " + mDestination.getStateProvince() + " " + mDestination.getPostalCode());

		TextView phone_03 = (TextView) view.findViewById(R.id.phone_number02);
		Button call_btn = (Button) view.findViewById(R.id.call_03);
		String phno = mDestination.getPhoneNumber();
		// If the number is blank or only whitespace, the call button gets no listener and shows
		// the inactive drawable, so tapping it does nothing.
		if (phno != null && phno.trim().length() > 0) {
			phone_03.setText(phno);
			call_btn.setOnClickListener(this);
		} else {
			phone_03.setText(getResources().getString(R.string.PHONE_NO_UNAVAILABLE));
			call_btn.setBackgroundResource(R.drawable.call_inactive);
		}
		Button map = (Button) view.findViewById(R.id.map01);
		map.setOnClickListener(this);
		// The variable is reused for the send button. The call button keeps whatever listener it
		// got above.
		call_btn = (Button) view.findViewById(R.id.send2benz);
		call_btn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// All three buttons share this handler. Each case first sends an analytics button-press
		// event with its own label, then acts.
		switch (v.getId()) {
		case R.id.map01:
			AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_search_for_destination),
					getString(R.string.action_button_press), getString(R.string.label_detailmap));
			// The map opens only when both coordinates are present, non-empty and parse to a
			// non-zero value. For example, latitude "0" with any longitude goes to the
			// could-not-load dialog.
			if (mDestination.getLatitude() != null && mDestination.getLongitude() != null && mDestination.getLatitude().length() > 0
					&& mDestination.getLongitude().length() > 0 && Double.parseDouble(mDestination.getLatitude()) != 0
					&& Double.parseDouble(mDestination.getLongitude()) != 0) {

				// SearchMapsFragment draws with the Play services MapView, so without Play
				// services only a message dialog is shown.
				if (MBraceCommon.isGooglePlayServicesAvailable(getActivity().getApplicationContext())) {
					mLogger.info("Google PlayService is Available");
					Fragment fragment = new SearchMapsFragment();
					Bundle bundle = new Bundle();
					// Only the coordinates and business name are passed, and these are exactly the
					// keys SearchMapsFragment reads.
					bundle.putString("latitude", mDestination.getLatitude());
					bundle.putString("longitude", mDestination.getLongitude());
					bundle.putString("name", mDestination.getBusiness());
					fragment.setArguments(bundle);
					replaceFragment(fragment, "tag_search_maps_fragment");
				} else {
					mLogger.info("Google PlayService is not Available");

					launchCustomMessageDialog(getResources().getString(R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE_MESSAGE),
							getString(R.string.OK), closeListener, null);

				}

			} else {
				launchCustomMessageDialog(getResources().getString(R.string.couldnt_load), getString(R.string.OK), closeListener, null);
			}
			break;

		case R.id.send2benz:
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_search_for_destination),
						getString(R.string.action_button_press), getString(R.string.label_detailsend2benz));
				// The request is sent only when a network is available. Otherwise no progress
				// dialog opens and no call to update follows.
				if (!isNetworkAvailable()) {
					launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closePopBackListener, null);
				} else {
					SessionClass.setPushClicked( false);
					// This progress dialog stays open until update dismisses it. Its dismiss
					// listener comes from createDismissListenerToDisableAndEnableButton, which is
					// given the pressed button.
					launchProgressDialog(getResources().getString(R.string.address_send),createDismissListenerToDisableAndEnableButton(v, this));
					sendLocationToBenz(mDestination);
				}
				break;

		case R.id.call_03:
			AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_search_for_destination),
					getString(R.string.action_button_press), getString(R.string.label_detailcall));
			String phno = mDestination.getPhoneNumber();
			mLogger.verbose("phone number " + phno);
			if (phno != null && phno.length() > 0) {
				// Dashes, parentheses and spaces are stripped before dialing, so "(555) 123-4567"
				// becomes "5551234567".
				MBraceCommon.makeCall(mActivity, phno.replaceAll("[-)( ]", ""));
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onDestroyView() {
		// Removing the observer before the view goes away stops later responses from calling
		// update, which shows dialogs and reads the activity.
		unRegisterSendToBenzCallBack();
		super.onDestroyView();
	}

	private void registerSendToBenzCallBack() {
		mSend2Benz.addObserver(this);
	}

	private void unRegisterSendToBenzCallBack() {
		mSend2Benz.deleteObserver(this);
	}

	/**
	 * Builds the request body from the destination's fields in a fixed positional order, with an
	 * empty string in the slot after state/province. It stores the body on mSend2Benz and starts
	 * the call. The outcome arrives asynchronously through update.
	 */
	private void sendLocationToBenz(final SearchPOIResponse.POIAddressCol detail) {
		final String requestParameters = MbServiceRequestParams.getBody(ServiceLibraryConst.serviceName.SEND_TO_BENZ, detail.getBusiness(), detail.getAddress(),
				detail.getCity(), detail.getStateProvince(), "", detail.getPostalCode(), detail.getLatitude(), detail.getLongitude());
		mLogger.debug("Selected Destination - SendToBenz Request : " + requestParameters);
		mSend2Benz.setReqBody(requestParameters);
		mSend2Benz.execute();
	}

	@Override
	public void update(final Observable observable, final Object data) {
		// Every outcome closes the progress dialog opened in onClick before showing its own
		// message.
		dismissProgressDialog();
		// data is taken as a status string. Three known values select success, failure or
		// server-error handling, and any other value is reported as a network failure.
		final String status = (String) data;
		switch (status) {
		case "Response Success":
			mLogger.verbose("Show sendtobenz success message dialog");
			launchCustomMessageDialog(SendToBenzHelper.getDestinationSuccessMsg(getActivity()), getString(R.string.OK), closeListener, null);
			break;

		case "Response Failure":
			mLogger.verbose("---------Calling Custom Dialog box for Failure---------");
			AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_unsuccessful_send2benz));
			launchCustomMessageDialog(getResources().getString(R.string.failed), getString(R.string.OK), closeListener, null);
			break;

		case "Server error":
			// On a server error, the observable itself is treated as a ServiceModel so that its
			// security exception model can be shown.
			final ServiceModel model = (ServiceModel) observable;
			launchSecurityErrorMessageDialog(model.getSecurityExceptionModel());
			break;

		default:
			mLogger.verbose("Calling Custom Dialog box for Nework Failure---------");
			launchCustomMessageDialog(getResources().getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closeListener, null);
		}

	}

}
