/*
 * Lists dealers from the stored SEARCH_DEALER response and lets the user open one dealer's details
 * or a map of the results. onCreateView sets the shared searchDealer flag and inflates the results
 * layout. When the stored response holds a non-empty dealer list, it binds that list through
 * DealerListAdapter with an item-click handler. That handler copies the tapped dealer's fields
 * into a Bundle for DealerDetailsFragment. The map button opens DealerDetailsMapFragment only when
 * Google Play services are reported available, and otherwise shows a message dialog.
 */
package com.telvatix.feature.dealer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.adapter.DealerListAdapter;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.services.MbServiceRequest;
import com.prirelin.serviceslibrary.feature.searchdealer.SearchDealerResponse;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

import java.util.ArrayList;

public class SearchDealerFragment extends BaseFragment {

	private final HtiLogger mLogger = new HtiLogger(SearchDealerFragment.class);

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLogger.verbose("OnCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Google Analytics
        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_results_dealer_search));
        
		// Set each time this screen's view is created. The flag is static state in MBraceCommon,
		// so other screens can see that a dealer search is showing.
		MBraceCommon.searchDealer = true;

		setHasOptionsMenu(true);
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.search_results_add, container, false);

		TextView textView = (TextView) root.findViewById(R.id.search_resultsadd);
		textView.setText(R.string.dealer);

		Button map = (Button) root.findViewById(R.id.map01);
		map.setOnClickListener(clickListener);

		ListView searchList = (ListView) root.findViewById(R.id.result);
		// No request is sent here; the response is read from what an earlier request stored. A
		// null response or an empty list leaves the ListView without an adapter, so only the
		// header and map button show.
		SearchDealerResponse localDealersResponse = getLocalDealersResponse();
		if (localDealersResponse != null) {
			final ArrayList<SearchDealerResponse.DealerLocation> localDealers = localDealersResponse.getDealerLocationCol();

			if (localDealers != null && localDealers.size() > 0) {
				mLogger.info("List is not null");
				DealerListAdapter dealersListAdapter = new DealerListAdapter(
						getActivity().getApplicationContext(),R.layout.dealerlist, localDealers,new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						mLogger.info("item on click");
						
						// Google Analytics
				        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_dealer_search), getString(R.string.action_button_press), getString(R.string.label_to_details));
				        
						// position indexes localDealers directly, which relies on the adapter
						// showing the list in its own order.
						SearchDealerResponse.DealerLocation dealer = localDealers.get(position);
						Bundle bundle = new Bundle();
						// The keys do not follow the getter names: "name" carries the internal
						// division, "location" the first address line, "address1" the city and
						// "address2" the state. The details screen has to read these exact keys.
						bundle.putString("name", dealer.getInternalDivision());
						bundle.putString("location", dealer.getAddress1());
						bundle.putString("address1", dealer.getCity());
						bundle.putString("address2", dealer.getState());
						bundle.putString("zip_code",dealer.getZipcode());
						bundle.putString("website", dealer.getWebsite());
						bundle.putString("phone", dealer.getPhoneNumber());
						mLogger.verbose("Selected Dealer Phone Number:"+ dealer.getPhoneNumber());
						bundle.putString("latitude", dealer.getLatitude());
						bundle.putString("longitude", dealer.getLongitude());

						DealerDetailsFragment dealerDetailFragment = new DealerDetailsFragment();
						dealerDetailFragment.setArguments(bundle);
						dealerDetailFragment.disableViewUntilTheFragmentIsDestroyed(parent);
						replaceFragment(dealerDetailFragment,"tag_dealer_details_fragment");
					}
				});

				mLogger.info(" " + dealersListAdapter.getCount() + " : " + localDealers.size());
				searchList.setAdapter(dealersListAdapter);
			}
		}

		return root;
	}

	/**
	 * Returns the stored SEARCH_DEALER result typed as SearchDealerResponse. onCreateView treats a
	 * null return as no results.
	 */
	private SearchDealerResponse getLocalDealersResponse() {
		return MbServiceRequest.getResponse(ServiceLibraryConst.serviceName.SEARCH_DEALER, SearchDealerResponse.class);
	}
	
	/**
	 * Handles only the map button; any other view id matches no case and does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.map01: {
				mLogger.info("Map on click");
				
				 // Google Analytics
		        AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_dealer_search_results), getString(R.string.action_button_press), getString(R.string.label_map));
		        
				if (MBraceCommon.isGooglePlayServicesAvailable(getActivity().getApplicationContext())) {
					mLogger.info("Google PlayService is Available");
					Fragment fragment = new DealerDetailsMapFragment();
					replaceFragment(fragment,"tag_dealer_details_map_fragment");
				} else {
					mLogger.info("Google PlayService is Not Available");
					launchCustomMessageDialog(getResources().getString(R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE_MESSAGE),getString(R.string.OK),closeListener,null);
				}

			}
			break;
			}
		}
	};

}
