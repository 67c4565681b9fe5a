/*
 * Lists the destinations from the SEARCH_POI response and lets the user open one, open a map of
 * all results, or go to account details from the options menu. onViewCreated reads that response
 * through MbServiceRequest.getResponse and passes its list to loadDestinationList. That method
 * installs an adapter and a row click handler, which packs the chosen POIAddressCol into a bundle
 * for SearchDetailsFragment. When the list is null or empty, a no-match dialog is shown with this
 * fragment as a listener, and its onDismiss removes the fragment. The back key also removes the
 * fragment.
 */
package com.telvatix.feature.send2benz.searchDestination;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.telvatix.activity.R;
import com.telvatix.adapter.SearchDestinationAdapter;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.feature.account.AccountDetailFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.services.MbServiceRequest;
import com.prirelin.serviceslibrary.feature.searchpoi.SearchPOIResponse;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment implements DialogInterface.OnDismissListener, View.OnClickListener {

	/**
	 * Identifies the account entry added in onCreateOptionsMenu and matched in
	 * onOptionsItemSelected.
	 */
	private static final int MYACCOUNT_MENU_ITEM_ID = 11;

	private final HtiLogger mLogger = new HtiLogger(SearchFragment.class);

	/**
	 * Assigned in onViewCreated just before loadDestinationList uses it.
	 */
	private ListView mSearchDestinationsList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");
		AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_detail_sfd));
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.search_results_add, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		/**
		 * Get the Search Destinations List from User Response
		 */
		final SearchPOIResponse poiResponse = MbServiceRequest.getResponse(ServiceLibraryConst.serviceName.SEARCH_POI, SearchPOIResponse.class);
		final ArrayList<SearchPOIResponse.POIAddressCol> destinations = poiResponse.getPOIAddressColList();
		mSearchDestinationsList = (ListView) view.findViewById(R.id.result);
		loadDestinationList(destinations);
		Button map = (Button) view.findViewById(R.id.map01);
		map.setOnClickListener(this);
		// The root view takes focus so that its key listener below receives the back key.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Back removes this fragment and consumes the event. Every other key is left
				// unhandled.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					removeFragment();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Show the Destination Information List
	 * 
	 * @param destinations
	 */
	private void loadDestinationList(final ArrayList<SearchPOIResponse.POIAddressCol> destinations) {
		// A null or empty list shows the no-match dialog instead of installing an adapter.
		if (destinations != null && destinations.size() > 0) {
			mLogger.verbose(">>>" + destinations.size());
			SearchDestinationAdapter searchDestinationAdapter = new SearchDestinationAdapter(getActivity(), R.layout.search_add_list, destinations);
			mLogger.verbose("set adapter");
			mSearchDestinationsList.setAdapter(searchDestinationAdapter);
			mSearchDestinationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
					// position indexes the same list the adapter was built from, so the tapped row
					// maps to that entry.
					final SearchPOIResponse.POIAddressCol destination = destinations.get(position);
					/**
					 * Display the Selected Destination Information
					 */
					Bundle bundle = new Bundle();
					// These keys must match what SearchDetailsFragment reads. The city goes under
					// "address1" and the state/province under "address2".
					bundle.putString("name", destination.getBusiness());
					bundle.putString("location", destination.getAddress());
					bundle.putString("address1", destination.getCity());
					bundle.putString("address2", destination.getStateProvince());
					bundle.putString("zipCode", destination.getPostalCode());
					bundle.putString("latitude", destination.getLatitude());
					bundle.putString("longitude", destination.getLongitude());
					bundle.putString("phone", destination.getPhoneNumber());
					Fragment searchDetailFragment = new SearchDetailsFragment();
					searchDetailFragment.setArguments(bundle);
					replaceFragment(searchDetailFragment, "tag_search_fragment");
				}
			});
		} else {
			// This fragment is passed for two listener parameters. Because it implements
			// OnDismissListener, with an onDismiss that calls removeFragment, closing the dialog
			// can leave this screen.
			launchCustomMessageDialog(getResources().getString(R.string.no_match), getString(R.string.OK), closeListener, this, this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map01:
			AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_searchfordestination_results),
					getString(R.string.action_button_press), getString(R.string.label_map));
			// DetailsMapFragment is opened without arguments, and only when Play services are
			// available. Otherwise only a message dialog is shown.
			if (MBraceCommon.isGooglePlayServicesAvailable(getActivity().getApplicationContext())) {
				mLogger.info("Google PlayService is Available");
				Fragment fragment = new DetailsMapFragment();
				replaceFragment(fragment, "tag_details_map_fragment");
			} else {
				mLogger.info("Google PlayService is not Available");

				launchCustomMessageDialog(getResources().getString(R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE_MESSAGE), getString(R.string.OK), closeListener,
						null);

			}
			break;
		}
	}

	/**
	 * Creating MenuItem
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.add(Menu.NONE, MYACCOUNT_MENU_ITEM_ID, Menu.NONE, R.string.my_account).setIcon(R.drawable.menu_account);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MYACCOUNT_MENU_ITEM_ID:
			AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_menu), getString(R.string.action_button_press),
					getString(R.string.label_myacounts));
			// The device type decides how account details open. "LCT" switches tabs after
			// SWITCH_TAB_DELAYED, while "TCU2" or "TCU3" push AccountDetailFragment. Any other
			// value does nothing, yet the event is still consumed. All comparisons ignore case.
			String deviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();
			if (deviceType.equalsIgnoreCase("LCT")) {
				switchTabHandler.sendEmptyMessageDelayed(TAB_ACCOUNT, SWITCH_TAB_DELAYED);
			} else if (deviceType.equalsIgnoreCase("TCU2") || deviceType.equalsIgnoreCase("TCU3")) {
				AccountDetailFragment accountDetailFragment = new AccountDetailFragment();
				replaceFragment(accountDetailFragment, "tag_account_fragment");
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs when a dialog that was given this fragment as its dismiss listener closes, such as
		// the no-match dialog.
		removeFragment();
	}

}
