/*
 * Shows the addresses found by the preceding address search and sends the one the user taps to the
 * SEND_TO_BENZ service. onCreateView fetches the search response, filters it with
 * findValidAddresses and binds the survivors to an AddressAdapter. With nothing usable, it shows
 * an error dialog that removes this fragment when dismissed. A tap checks the network, shows a
 * progress dialog and calls sendLocationToBenz. The outcome reaches update because the fragment
 * observes that request between onCreateView and onDestroyView, and the optional nickname argument
 * goes into each send request.
 */
package com.telvatix.feature.send2benz.searchAddress;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvatix.activity.R;
import com.telvatix.adapter.AddressAdapter;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.telvatix.util.SendToBenzHelper;
import com.prirelin.serviceslibrary.feature.searchaddress.SearchAddressResponse;
import com.prirelin.serviceslibrary.feature.searchaddress.SearchAddressResponse.AddressCol;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst.serviceName;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class SearchAddressFragment extends BaseFragment implements Observer, OnDismissListener {
	private final HtiLogger mLogger = new HtiLogger(SearchAddressFragment.class);
	Activity mActivity;
	/**
	 * Stays empty unless a non-null "Nickname" argument arrived; it is sent as the first field of
	 * each request.
	 */
	private String nickname = "";
	private final MbServiceRequest mSend2Benz = new MbServiceRequest(serviceName.SEND_TO_BENZ);

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");
		registerSendToBenzCallBack();
        setHasOptionsMenu(true);
		AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_confirm_address));
		View view = inflater.inflate(R.layout.address_results, container, false);

		mActivity = getActivity();
		if (getArguments() != null && getArguments().getString("Nickname") != null) {
			nickname = getArguments().getString("Nickname");
		}
		ListView searchList = (ListView) view.findViewById(R.id.results);
		// Declared final so the click listener below can index it by position.
		final ArrayList<AddressCol> addresses = getSearchedAddresses();

		if (addresses != null && addresses.size() > 0) {
			// The adapter gets the application context and this click listener; position refers to
			// the filtered list, not to the raw response.
			AddressAdapter addressesAdapter = new AddressAdapter(getActivity().getApplicationContext(),
					R.layout.address_list, addresses, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if (!isNetworkAvailable()) {
								launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closePopBackListener,
										null);
							} else {

								SessionClass.setPushClicked(false);
								launchProgressDialog(getResources().getString(R.string.address_send));
								AddressCol address = addresses.get(position);
								sendLocationToBenz(address);
								mLogger.verbose(">>>");
							}
						}
					});
			searchList.setAdapter(addressesAdapter);
		} else {
			// This fragment is also handed to the dialog; as an OnDismissListener its onDismiss
			// removes the fragment, so the empty result screen closes with the dialog.
			launchCustomMessageDialog(getResources().getString(R.string.CANNOT_RECOGNIZE_ADDRESS), getString(R.string.OK), closeListener, this, this);
		}
		return view;
	}


	private ArrayList<AddressCol> getSearchedAddresses() {
		// The response is fetched by service name and class; no request is made here.
		SearchAddressResponse searchAddressResponse = MbServiceRequest.getResponse(serviceName.SEARCH_ADDRESS,SearchAddressResponse.class);
		ArrayList<AddressCol> addresses = findValidAddresses(searchAddressResponse.getAddressColList());
		if(addresses != null) {
			mLogger.debug("searched address list count : " + addresses.size());
		}
		return addresses;
	}

	// keeps at most 10 addresses that have at least one non-blank field
	protected ArrayList<AddressCol> findValidAddresses(ArrayList<AddressCol> addressDTMsg) {
		// Null or empty input yields null rather than an empty list, which onCreateView treats the
		// same as having no usable address.
		if(addressDTMsg==null || addressDTMsg.size()<=0){return null;}
		ArrayList<AddressCol> addresses = new ArrayList<>();
		for(AddressCol address : addressDTMsg){

			// The zip test has no parentheses of its own, but && binds tighter than ||, so it
			// groups like the other three fields. For example, an entry with blank street, city
			// and state but zip 12345 is kept.
			if((address.getAddress1() !=null && address.getAddress1().trim().length()>0) || (address.getCity() !=null && address.getCity().trim().length()>0) ||  (address.getStateProvince() !=null && address.getStateProvince().trim().length()>0) || address.getZipcode() !=null && address.getZipcode().trim().length()>0) {
				addresses.add(address);
			}
			// The limit is checked after each add, so with 12 valid inputs the loop stops at the
			// tenth and returns 10; skipped entries never count toward it.
			if(addresses.size()==10)
				break;
		}
		return addresses;
	}
	@Override
	public void onDestroyView() {
		unRegisterSendToBenzCallBack();
		super.onDestroyView();
	}

	private void registerSendToBenzCallBack() {
		mSend2Benz.addObserver(this);
	}

	private void unRegisterSendToBenzCallBack() {
		mSend2Benz.deleteObserver(this);
	}

	private void sendLocationToBenz(AddressCol address) {

		// Arguments go in this order: nickname, street, city, state or province, an empty string,
		// zip, latitude and longitude.
		String requestParams = MbServiceRequestParams.getBody(serviceName.SEND_TO_BENZ, nickname,
				address.getAddress1(), address.getCity(), address.getStateProvince(), "", address.getZipcode(),
				address.getLatitude(), address.getLongitude());

		mLogger.debug("Selected Address - SendToBenz Request : " + requestParams);
		mSend2Benz.setReqBody(requestParams);
		mSend2Benz.execute();

	}

	@Override
	public void update(Observable observable, Object data) {
		dismissProgressDialog();
		String msg = (String) data;
		// The outcome strings are the same as for the search request; anything unlisted is
		// reported as a network failure.
		switch (msg) {
			case "Response Success":
				mLogger.verbose("Show sendtobenz success message dialog");
				launchCustomMessageDialog(SendToBenzHelper.getAddressSuccessMsg(getActivity()), getString(R.string.OK), closeListener, null);
				break;

			case "Response Failure":
				mLogger.verbose("---------Calling Custom Dialog box for Failure---------");
				AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_unsuccessful_send2benz));
				launchCustomMessageDialog(getResources().getString(R.string.failed), getString(R.string.OK), closeListener, null);
				break;

			case "Server error": {
				ServiceModel serviceModel = (ServiceModel) observable;
				launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
				break;
			}

			case "Network Error":
			case "Timeout":
			default:
				mLogger.verbose("Calling Custom Dialog box for Nework Failure---------");
				launchCustomMessageDialog(getResources().getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closeListener, null);
				break;
		}
	}

	/**
	 * Dismisses the message dialog and clears the whole back stack of the activity's support
	 * fragment manager.
	 */
	private final View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissMessageDialog();
			BaseFragment.clearBackStack(SearchAddressFragment.this.getActivity().getSupportFragmentManager());
		}
	};

	@Override
	public void onDismiss(DialogInterface dialog) {
		removeFragment();
	}

}
