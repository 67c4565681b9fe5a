/*
 * Plots the dealers from the cached SEARCH_DEALER response as map markers, plus a marker for the
 * current location, and fits the camera to the dealer points. All markers share one inflated info
 * window with two buttons. getInfoContents hands the shown marker to both button listeners. The
 * send button builds a request through getDetails and sendLocationToBenz, and the result comes
 * back asynchronously to update, which shows a dialog. The details button opens
 * DealerDetailsFragment with the matched dealer's fields. The fragment observes mSend2Benz from
 * onCreateView until onDestroyView, so responses reach update only while the view exists.
 */
package com.telvatix.feature.dealer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseMapFragment;
import com.telvatix.common.SessionClass;
import com.telvatix.feature.home.AboutFragment;
import com.telvatix.feature.send2benz.LocationFragment;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.PushNotificationPreference;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.telvatix.util.SendToBenzHelper;
import com.prirelin.serviceslibrary.feature.searchdealer.SearchDealerResponse;
import com.prirelin.serviceslibrary.feature.searchdealer.SearchDealerResponse.DealerLocation;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst.serviceName;
import com.prirelin.ui.customView.mapMarkerLib.MapWrapperLayout;
import com.prirelin.ui.customView.mapMarkerLib.OnInfoWindowElemTouchListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("HandlerLeak")
public class DealerDetailsMapFragment extends BaseMapFragment implements Observer  // Fragment used to view Dealer information on a map
{
	/**
	 * Menu item ids added in onPrepareOptionsMenu and dispatched on in onOptionsItemSelected.
	 */
	private static final int About_menu_item_id=10;
    private static final int LIST_MENU_ITEM_ID = 3;
    private final String TAG = "DetailsMapFragment";
    private final HtiLogger mLogger =  new HtiLogger(DealerDetailsMapFragment.class);

	/**
	 * Collects only dealer points; the current-location marker is never included, so the fitted
	 * region covers dealers alone.
	 */
	private LatLngBounds.Builder builder;

	private TextView infoSnippet ;
	private TextView infoTitle ;
	private Button send_benz;
	private Button displaydetails;
	private OnInfoWindowElemTouchListener send2benzListener;
    private OnInfoWindowElemTouchListener displayDetailsListener;
    private MapWrapperLayout mapWrapperLayout ;
    private ViewGroup infoWindow ;

	/**
	 * One request object for the fragment's lifetime; each send replaces its body and executes it
	 * again.
	 */
	private final MbServiceRequest mSend2Benz = new MbServiceRequest(serviceName.SEND_TO_BENZ);

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState )
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Registering before any click can call sendLocationToBenz ensures the response is
		// delivered to update.
		registerSendToBenzCallBack();

		mLogger.verbose("OnCreateView");
		AnalyticsTracker mTracker = AnalyticsTracker.getInstance(getActivity());
		mTracker.sendView(getString(R.string.view_map_dealer));

		setHasOptionsMenu(true);
		// viewType is an inherited field; it is set here before the map is set up.
		viewType = 0;

        root = inflater.inflate(R.layout.fragment_map_new, container, false);
        mMapView = (MapView) root.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        setupMapIfNeeded();

		builder = new LatLngBounds.Builder();

		// The current-location marker is added only when both strings exist; they are parsed
		// directly, so a non-numeric value throws NumberFormatException here.
		if(null!=getCurrentLatitude() && null!=getCurrentLongitude()) {
			LatLng currentLatLng = new LatLng(Double.parseDouble(getCurrentLatitude()),Double.parseDouble(getCurrentLongitude()));
			// getMap is the deprecated accessor covered by the SuppressWarnings annotation.
			GoogleMap map = mMapView.getMap();
			map.addMarker(new MarkerOptions()
					.position(currentLatLng)
					.title(getString(R.string.current_location))
					.icon(BitmapDescriptorFactory.fromResource(
							R.drawable.map_pin_current)));
			mMapView.invalidate();
		}

       mapWrapperLayout = (MapWrapperLayout)root.findViewById(R.id.map_relative_layout);
        // MapWrapperLayout initialization
        // 39 - default marker height
        // 20 - offset between the default InfoWindow bottom edge and it's content bottom edge
        mapWrapperLayout.init(mMap, getPixelsFromDp(getActivity(), 39 + 20));

        // We want to reuse the info window for all the markers,
        // so let's create only one class member instance
        infoWindow = (ViewGroup) inflater.inflate(R.layout.custom_marker, null);
        infoTitle = (TextView)infoWindow.findViewById(R.id.balloon_item_title);
        infoSnippet = (TextView)infoWindow.findViewById(R.id.balloon_item_snippet);

        // These buttons live in the shared info window, so their listeners act on whatever marker
        // was last set through setMarker.
        send_benz = (Button)infoWindow.findViewById(R.id.send_benz);
        displaydetails=(Button)infoWindow.findViewById(R.id.displayDetails);



        // A click on the current-location marker opens the location screen. For a dealer marker it
        // sends only when an activity is attached and the push-notification flag is not set.
        // Offline, it shows a network-failure dialog instead.
        send2benzListener = new OnInfoWindowElemTouchListener(send_benz)
        {

			@Override
            protected void onClickConfirmed(View v, Marker marker)
            {
            	mLogger.info("title: "+marker.getTitle());
            	// The current-location marker is recognised purely by its title matching the
            	// current_location string.
            	if(getString(R.string.current_location).equals(marker.getTitle()))
            		goToLocationActivity(Double.valueOf(marker.getPosition().latitude).toString(), Double.valueOf(marker.getPosition().longitude).toString());
            	else
            	{

            		// When isPushNotificationClkd returns true, the click does nothing at all.
            		if(getActivity()!=null&&!PushNotificationPreference.isPushNotificationClkd(getActivity()))
                	{
                		if(!isNetworkAvailable())
                		{
                			launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closePopBackListener, null);
                		} else {

                            AnalyticsTracker mTracker = AnalyticsTracker.getInstance(getActivity());
                            mTracker.sendEvent(getString(R.string.category_dealer_search), getString(R.string.action_button_press), getString(R.string.label_detailsend2benz));

                            // The session push flag is cleared before a new send starts.
                            SessionClass.setPushClicked(false);
                			// This dialog stays up until update calls dismissProgressDialog,
                			// whatever the outcome.
                			launchProgressDialog(getResources().getString(R.string.address_send));
                        	sendLocationToBenz(marker);
                		}

                	}



            	}



            }
        };
        send_benz.setOnTouchListener(send2benzListener);


        // Opens the details screen for the dealer whose coordinates match the marker, or the
        // location screen for the current-location marker.
        displayDetailsListener = new OnInfoWindowElemTouchListener(displaydetails)
        {
            @Override
            protected void onClickConfirmed(View v, Marker marker)
            {
            	if(getString(R.string.current_location).equals(marker.getTitle()))
            		goToLocationActivity(Double.valueOf(marker.getPosition().latitude).toString(), Double.valueOf(marker.getPosition().longitude).toString());
            	else
            	{
            		// When no cached dealer matches the rounded marker position, the click is
            		// ignored.
            		DealerLocation searchinfo = getDetails(marker);
            		if (searchinfo == null)
            			return;
					// Keys are not the field names: address1 goes under "location", city under
					// "address1", state under "address2", and internal division under "name". A
					// null field leaves its key absent.
					Bundle bundle = new Bundle();
					if(searchinfo.getWebsite() != null)
						bundle.putString("website", searchinfo.getWebsite());
					if(searchinfo.getAddress1() != null)
						bundle.putString("location", searchinfo.getAddress1());
					if(searchinfo.getCity() != null)
						bundle.putString("address1", searchinfo.getCity());
					if(searchinfo.getState() != null)
						bundle.putString("address2", searchinfo.getState());
					if(searchinfo.getZipcode() != null)
						bundle.putString("zip_code", searchinfo.getZipcode());
					if(searchinfo.getLatitude() != null)
						bundle.putString("latitude", searchinfo.getLatitude());
					if(searchinfo.getLongitude() != null)
						bundle.putString("longitude", searchinfo.getLongitude());
					if(searchinfo.getPhoneNumber() != null)
						bundle.putString("phone", searchinfo.getPhoneNumber());
					if(searchinfo.getInternalDivision() != null)
						bundle.putString("name", searchinfo.getInternalDivision());
					// This fragment is removed before the detail fragment is put in its place.
					removeFragment();

                    AnalyticsTracker mTracker = AnalyticsTracker.getInstance(getActivity());
                    mTracker.sendEvent(getString(R.string.category_dealer_search), getString(R.string.action_button_press), getString(R.string.label_to_details));

					Fragment detailFragment = new DealerDetailsFragment();
					detailFragment.setArguments(bundle);
					replaceFragment(detailFragment, "tag_dealer_details_fragment");
            	}
            }
        };
        displaydetails.setOnTouchListener(displayDetailsListener);

        // Returning null from getInfoWindow makes the map keep its default frame and ask
        // getInfoContents for the body.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter()
		{

            public View getInfoWindow(Marker marker) {
                return null;
            }

            public View getInfoContents(Marker marker) {
            	mLogger.info("getinfocontents");

                // Setting up the infoWindow with current's marker info
                infoTitle.setText(marker.getTitle());
                infoSnippet.setText(marker.getSnippet());
                // Binding the marker here is what lets a later button touch know which marker it
                // belongs to.
                send2benzListener.setMarker(marker);
                displayDetailsListener.setMarker(marker);

                // We must call this to set the current marker and infoWindow references
                // to the MapWrapperLayout
                mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                return infoWindow;
            }
        });


		// Guards builder.build(), which throws IllegalStateException when no point was included.
		boolean hasDealerPoints = false;
		// Reads the cached response; when it is null no dealer markers are drawn and the camera is
		// not fitted.
		SearchDealerResponse localDealersResponse = MbServiceRequest.getResponse(serviceName.SEARCH_DEALER, SearchDealerResponse.class);
		if (localDealersResponse != null)
		{
			ArrayList<DealerLocation> dealers = localDealersResponse.getDealerLocationCol();
			for(int i =0; i< dealers.size(); i++)
			{
				DealerLocation dealer = dealers.get(i);
				// A dealer is plotted only when latitude and longitude are non-blank and at least
				// one of website, address, city, state, zip, phone or internal division is
				// non-blank. For example, a dealer with coordinates and only a phone number is
				// shown, while one with coordinates and nothing else is skipped.
				if((dealer.getLatitude() != null && dealer.getLatitude().trim().length()>0) && (dealer.getLongitude() != null && dealer.getLongitude().trim().length()>0) && ((dealer.getWebsite() != null && dealer.getWebsite().trim().length()>0 ) || (dealer.getAddress1() != null && dealer.getAddress1().trim().length()>0 ) || (dealer.getCity() != null && dealer.getCity().trim().length()>0 ) || (dealer.getState() != null && dealer.getState().trim().length()>0 ) || (dealer.getZipcode() != null && dealer.getZipcode().trim().length()>0 ) || (dealer.getPhoneNumber() != null && dealer.getPhoneNumber().trim().length()>0 ) || (dealer.getInternalDivision() != null && dealer.getInternalDivision().trim().length()>0)))
				{
				LatLng pt1;
				pt1 = new LatLng(Double.parseDouble(dealer.getLatitude()), Double.parseDouble(dealer.getLongitude()));
				String name = dealer.getInternalDivision();
				String address = dealer.getAddress1();
				// Marker texts are shortened. A 25-character name becomes its first 20 characters
				// plus "..." (23 characters), and addresses over 30 characters become 30 plus
				// "...". sendLocationToBenz sends the full name and address of the matching dealer.
				if (name != null && name.length() > 20)
					name = name.substring(0, 20) + "...";
				if (address != null && address.length() > 30)
					address = address.substring(0, 30) + "...";
				// The title may be null when the dealer has no internal division but passed the
				// filter through another field.
				mMap.addMarker(new MarkerOptions()
						.position(pt1)
						.title(name)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin))
						.snippet(address));
				builder.include(pt1);
				hasDealerPoints = true;
				}
			}
		}
		MapsInitializer.initialize(getActivity().getApplicationContext());
		if (hasDealerPoints) {
			// Bounds span every plotted dealer and are passed to the inherited setVisibleRegion.
			LatLngBounds bounds = builder.build();
			setVisibleRegion(bounds);
		}

		return root;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		mLogger.info(" on prepare options menu");
		// The menu is rebuilt on every prepare. Clearing first avoids duplicates, and mbraceAbout
		// is removed after super in case super added it. List is then added at order 2 and About
		// at order 3.
		menu.clear();
		super.onPrepareOptionsMenu(menu);	
		menu.removeItem(R.id.mbraceAbout);
		menu.add(0, LIST_MENU_ITEM_ID ,2, R.string.list).setIcon(R.drawable.menu_about);
		menu.add(0, About_menu_item_id, 3, R.string.about).setIcon(R.drawable.menu_about);

	}

	
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		mLogger.verbose("Item selected in  Menu");
		switch (item.getItemId())
		{
		// List only logs the event and removes this fragment; no new fragment is shown here.
		case LIST_MENU_ITEM_ID :
			{
                // instantiate Google Analytics tracker
                AnalyticsTracker mTracker = AnalyticsTracker.getInstance(getActivity());
                mTracker.sendEvent(getString(R.string.category_menu), getString(R.string.action_button_press), getString(R.string.label_list));

				removeFragment();
			}
			break;
		// About removes this fragment, then replaces it with AboutFragment.
		case About_menu_item_id:
		{
			
			removeFragment();
			
			mLogger.error("about");
			// instantiate Google Analytics tracker
			AnalyticsTracker mTracker = AnalyticsTracker.getInstance(getActivity());
			mTracker.sendEvent(getString(R.string.category_menu), getString(R.string.action_button_press), getString(R.string.label_about));
			Fragment aboutFragment = new AboutFragment();
			replaceFragment(aboutFragment, "tag_about_fragment");
			break;
			
		}
		default :
			// Ids not handled here go to the superclass; handled ids fall through to return true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// Fragment lifecycle method called when fragment is destroyed
	@Override	
	public void onDestroy()
	{
		super.onDestroy();
		mLogger.info("DetailsMapFragment :::::: onDestroy ");
	}



	// Go to the Location screen for the given coordinates
	void goToLocationActivity(String latitude, String longitude)
	{
		// Coordinates arrive as Double.toString output, for example "40.712776", and are stored
		// under "latitude" and "longitude".
		removeFragment();

		Bundle bundle = new Bundle();
		bundle.putString("latitude", latitude);
		bundle.putString("longitude", longitude);


		Fragment locationFragment = new LocationFragment();
		locationFragment.setArguments(bundle);
		replaceFragment(locationFragment, "tag_location_fragment");
	}	

	/*
	 * get dealer details using latitude and longitude
	 */
	@SuppressLint("NewApi")
	private DealerLocation getDetails(Marker marker)
	{
		// Returns the first dealer whose coordinates, rounded to six decimals, equal the marker's
		// position rounded the same way. Returns null when there is no cached response or no match.
		DealerLocation mAddressInfo = new DealerLocation();
		// The cache is read again on each lookup, so matching runs against the same list the
		// markers came from as long as the cache is unchanged.
		SearchDealerResponse localDealersResponse = MbServiceRequest.getResponse(serviceName.SEARCH_DEALER, SearchDealerResponse.class);
		if (localDealersResponse != null)
		{
			ArrayList<DealerLocation> searchResult = localDealersResponse.getDealerLocationCol();
			for (int i = 0; i < searchResult.size(); i++) {
				DealerLocation searchinfo = searchResult.get(i);
				// Only the coordinate check applies here, not the descriptive-field filter used
				// for plotting; the first match in list order wins.
				if ((searchinfo.getLatitude() != null && searchinfo.getLatitude().trim().length() > 0 && (searchinfo.getLongitude() != null && searchinfo.getLongitude().trim().length() > 0))) {
					new LatLng(Double.parseDouble(searchinfo.getLatitude()), Double.parseDouble(searchinfo.getLongitude()));
					// Both sides are rounded, so a dealer stored as 40.71277612 matches its own marker.
					if (round(Double.valueOf(marker.getPosition().latitude)).doubleValue() == round(Double.parseDouble(searchinfo.getLatitude())).doubleValue() &&  round(Double.valueOf(marker.getPosition().longitude)).doubleValue() == round(Double.parseDouble(searchinfo.getLongitude())).doubleValue()) {
						// The result is a fresh DealerLocation filled from the match, not the
						// cached instance itself.
						mAddressInfo.setAddress1(searchinfo.getAddress1());
						mAddressInfo.setInternalDivision(searchinfo.getInternalDivision());
						mAddressInfo.setWebsite(searchinfo.getWebsite());
						mAddressInfo.setCity(searchinfo.getCity());
						mAddressInfo.setDistance(searchinfo.getDistance());
						mAddressInfo.setLatitude(searchinfo.getLatitude());
						mAddressInfo.setLongitude(searchinfo.getLongitude());
						mAddressInfo.setPhoneNumber(searchinfo.getPhoneNumber());
						mAddressInfo.setZipcode(searchinfo.getZipcode());
						mAddressInfo.setState(searchinfo.getState());
						return mAddressInfo;
					}
				}
			}
		}
		return null;

	}


	/**
	 * Fixed six decimals with US symbols make the decimal separator always '.', so
	 * Double.parseDouble can read the output under any device locale. For example, 40.7127761
	 * formats as "40.712776".
	 */
	DecimalFormat roundFormatter = new DecimalFormat("########0.000000", DecimalFormatSymbols.getInstance(Locale.US));
	/**
	 * Goes through a formatted string, so the result carries exactly the precision getDetails
	 * compares on.
	 */
	public Double round(Double d) {

		return Double.parseDouble(roundFormatter.format(d));
	}

	@Override
	public void onDestroyView()
	{
		// Unregistering before super stops update from running after the view is gone.
		unRegisterSendToBenzCallBack();
		super.onDestroyView();
	}

	/**
	 * register Send to benz callback
	 */
	private void registerSendToBenzCallBack() {
		mSend2Benz.addObserver(this);
	}

	/**
	 * Unregister Send to benz call back
	 */
	private void unRegisterSendToBenzCallBack() {
		mSend2Benz.deleteObserver(this);
	}

	private void sendLocationToBenz(Marker marker)
	{
		// Arguments are the matching dealer's name and address (else the marker title and
		// snippet), four empty strings, then latitude and longitude as decimal strings.
		DealerLocation dealer = getDetails(marker);
		// The coordinates come from the marker, not from the matched dealer's stored strings.
		String requestParameters = MbServiceRequestParams.getBody(
				serviceName.SEND_TO_BENZ,
				dealer != null ? dealer.getInternalDivision() : marker.getTitle(),
				dealer != null ? dealer.getAddress1() : marker.getSnippet(),
				"",
				"",
                "",
				"",
				String.valueOf(marker.getPosition().latitude),
				String.valueOf(marker.getPosition().longitude));
		mLogger.debug("Dealer Details SendToBenz Request : "+requestParameters);
		// The body must be set before execute; the outcome arrives later through update.
		mSend2Benz.setReqBody(requestParameters);
		mSend2Benz.execute();
	}

	@Override
	public void update(Observable observable, Object data)
	{
		// Runs first in every branch, closing the dialog opened by the send click.
		dismissProgressDialog();
		// The observable reports its outcome as one of a fixed set of strings. A null value would
		// throw NullPointerException at the switch.
		String action =  (String) data;
		switch(action)
		{
			case "Response Success" :
			mLogger.verbose("Show sendtobenz success message dialog");
			launchCustomMessageDialog(SendToBenzHelper.getDestinationSuccessMsg(getActivity()), getString(R.string.OK), closeListener, null);
			break;

			case "Response Failure" :
			mLogger.verbose("---------Calling Custom Dialog box for Failure---------");
			AnalyticsTracker mTracker = AnalyticsTracker.getInstance(getActivity());
        	mTracker.sendView(getString(R.string.view_unsuccessful_send2benz));
			launchCustomMessageDialog(getResources().getString(R.string.failed), getString(R.string.OK), closeListener, null);

			break;
			// On this outcome the observable is cast to ServiceModel to reach its security
			// exception details.
			case "Server error" :
			ServiceModel serviceModel = (ServiceModel)observable;
			launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
			break;
			// Any unrecognised outcome string is shown as a network failure.
			default :
			mLogger.verbose("Calling Custom Dialog box for Nework Failure---------");
			launchCustomMessageDialog(getResources().getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closeListener, null);
			break;
		}

	}	
}
