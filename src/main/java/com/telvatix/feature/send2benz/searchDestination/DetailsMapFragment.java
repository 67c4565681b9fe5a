/*
 * Shows the places from the stored SEARCH_POI response as markers on a Google map, along with a
 * marker for the current location when one is known, and gives every marker one shared info window
 * with two buttons. The send button handles a POI marker by posting its details through the
 * mSend2Benz request. That request reports back through update, which closes the progress dialog
 * and shows a result dialog. The details button finds the matching POI again by rounded
 * coordinates and opens SearchDetailsFragment with its fields. On the current-location marker,
 * both buttons open LocationFragment instead. The fragment observes mSend2Benz from onCreateView
 * until onDestroyView.
 */
package com.telvatix.feature.send2benz.searchDestination;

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
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.telvatix.util.SendToBenzHelper;
import com.prirelin.serviceslibrary.feature.searchpoi.SearchPOIResponse;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;
import com.prirelin.ui.customView.mapMarkerLib.MapWrapperLayout;
import com.prirelin.ui.customView.mapMarkerLib.OnInfoWindowElemTouchListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * This class is used to display the details of the serachPoi service locations
 * in google map.
 *
 */
@SuppressLint("HandlerLeak")
public class DetailsMapFragment extends BaseMapFragment implements Observer {

	/**
	 * Options menu id for the list entry; onPrepareOptionsMenu adds it and onOptionsItemSelected
	 * switches on it, so both must use this same value.
	 */
	private static final int LIST_MENU_ITEM_ID = 3;
	private static final int About_menu_item_id = 10;
	public static final long SEND2BENZ_MAPVIEW_LONG = 28;

	private GoogleMap currentMap;
	LayoutInflater mInflater;

	private MapWrapperLayout mapWrapperLayout;
	private ViewGroup infoWindow;
	private TextView infoTitle;
	private TextView infoSnippet;
	private ArrayList<String> mBusines_name;
	private ArrayList<String> mBusiness_lat;
	private ArrayList<String> mBusiness_lon;
	private TextView mTxtView;
	private Button send_benz, displaydetails;
	private OnInfoWindowElemTouchListener send2benzListener;
	private OnInfoWindowElemTouchListener displayDetailsListener;
	private final String TAG = "DetailsMapFragment";
	private final HtiLogger mLogger = new HtiLogger(DetailsMapFragment.class);
	/**
	 * Collects the POI coordinates that set the visible map region; onCreateView makes a new
	 * builder each time, so points from an earlier view are not carried over.
	 */
	private LatLngBounds.Builder  builder;
	/**
	 * The one send request used by this fragment; sendLocationToBenz sets its body and runs it,
	 * and its outcome arrives in update.
	 */
	private final MbServiceRequest mSend2Benz = new MbServiceRequest(ServiceLibraryConst.serviceName.SEND_TO_BENZ);
	/**
	 * Always gives six digits after the point, e.g. -73.9865812 becomes "-73.986581"; Locale.US
	 * fixes the separator as '.', which Double.parseDouble in round needs.
	 */
	DecimalFormat roundFormatter = new DecimalFormat("########0.000000", DecimalFormatSymbols.getInstance(Locale.US));

	/**
	 * Sets up the map in a fixed order: it registers for send results, inflates the layout,
	 * creates the MapView, adds the current-location marker, wires the info window and its
	 * buttons, then adds POI markers and fits the view to them.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		mLogger.verbose("OnCreateView");
		// Registered before any request can be sent; onDestroyView removes it, so update runs only
		// while this view exists.
		registerSendToBenzCallBack();
		AnalyticsTracker.getInstance(getActivity()).sendView(
				getString(R.string.view_map_send2benz));
		setHasOptionsMenu(true);
		viewType = 0;
		root = inflater.inflate(
				com.telvatix.activity.R.layout.fragment_map_new, container, false);
		mInflater = inflater;
		mMapView = (MapView) root.findViewById(R.id.map);

		// Need to call MapView mandatory methods.
		mMapView.onCreate(savedInstanceState);
		setupMapIfNeeded();
		this.builder  = new LatLngBounds.Builder();
		currentMap = mMapView.getMap();
	        
		// Both coordinate strings must parse as numbers, since Double.parseDouble throws
		// NumberFormatException on text such as "abc".
		if(getCurrentLatitude() != null && getCurrentLongitude() != null)
		{
			mLogger.info("Lat and Long value is  not null");
	        LatLng currentLatLng = new LatLng(Double.parseDouble(getCurrentLatitude()), Double.parseDouble(getCurrentLongitude())); //current location add marker.
	        // The title is the current_location string, and both button listeners compare marker
	        // titles with it to tell this marker apart from POI markers.
	        currentMap.addMarker(new MarkerOptions()
	            .position(currentLatLng)
	            .title(getString(R.string.current_location))
	            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_current)));  
		}

		mLogger.info("map invalidate");
		mMapView.invalidate();

		mapWrapperLayout = (MapWrapperLayout) root
				.findViewById(R.id.map_relative_layout);
		mapWrapperLayout.init(mMap, getPixelsFromDp(getActivity(), 59));
		mMap = mMapView.getMap();

		// One info window view, inflated with no parent, is reused for every marker;
		// getInfoContents rewrites its texts for the marker being shown.
		this.infoWindow = (ViewGroup) inflater.inflate(R.layout.custom_marker,
				null);
		this.infoTitle = (TextView) infoWindow
				.findViewById(R.id.balloon_item_title);
		this.infoSnippet = (TextView) infoWindow
				.findViewById(R.id.balloon_item_snippet);
		this.send_benz = (Button) infoWindow.findViewById(R.id.send_benz);
		this.displaydetails = (Button) infoWindow
				.findViewById(R.id.displayDetails);
		this.send2benzListener = new OnInfoWindowElemTouchListener(
				this.send_benz) {

			@Override
			protected void onClickConfirmed(View v, final Marker marker) {
				
				mLogger.info("title: " + marker.getTitle());
				
				// The current-location marker is never sent; its position is passed on as text
				// instead, e.g. 48.1 becomes "48.1".
				if(getString(R.string.current_location).equals(marker.getTitle()))
				{
					goToLocationActivity(((Double) marker.getPosition().latitude).toString(), ((Double) marker.getPosition().longitude).toString());
				}
				else {
					// The network check comes before the progress dialog, so no dialog is opened
					// when no request goes out; update dismisses the dialog once a result comes
					// back.
					if (!isNetworkAvailable()) {

						launchCustomMessageDialog(
								getString(R.string.NETWORK_FAILURE),
								getString(R.string.OK), closePopBackListener,
								null);

					} else {
						SessionClass.setPushClicked(false);
						launchProgressDialog(getResources().getString(
								R.string.address_send));
						sendLocationToBenz(marker);
					}
				}
			}
		};
		this.send_benz.setOnTouchListener(this.send2benzListener);

		this.displayDetailsListener = new OnInfoWindowElemTouchListener(
				this.displaydetails) {

			@Override
			protected void onClickConfirmed(View v, Marker marker) {
				if(getString(R.string.current_location).equals(marker.getTitle()))
				{
					goToLocationActivity(((Double) marker.getPosition().latitude).toString(), ((Double) marker.getPosition().longitude).toString());
				}
				else
				{
					// Returns null when no POI matches the marker's rounded position, and then the
					// click does nothing.
					SearchPOIResponse.POIAddressCol dest = getDetails(marker);
					if( dest != null ) {
						// Only non-null fields are stored, so SearchDetailsFragment finds missing
						// keys rather than null values; city goes under "address1" and state or
						// province under "address2".
						Bundle bundle = new Bundle();
						if( dest.getBusiness() != null )
							bundle.putString("name", dest.getBusiness());
						if( dest.getAddress() != null )
							bundle.putString("location", dest.getAddress());
						if( dest.getCity() != null )
							bundle.putString("address1", dest.getCity());
						if( dest.getStateProvince() != null )
							bundle.putString("address2", dest.getStateProvince());
						if( dest.getPostalCode() != null )
							bundle.putString("zipCode", dest.getPostalCode());
						if( dest.getLatitude() != null )
							bundle.putString("latitude", dest.getLatitude());
						if( dest.getLongitude() != null )
							bundle.putString("longitude", dest.getLongitude());
						if( dest.getPhoneNumber() != null )
							bundle.putString("phone", dest.getPhoneNumber());

						removeFragment();
						Fragment fragment = new SearchDetailsFragment();
						fragment.setArguments(bundle);
						replaceFragment(fragment, "tag_search_fragment");
					}
				}
			}
		};

		this.displaydetails.setOnTouchListener(this.displayDetailsListener);

		// Since getInfoWindow returns null, the map keeps its default window frame and shows the
		// view from getInfoContents inside it.
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				mLogger.info("getinfocontents");
				infoTitle.setText(marker.getTitle());
				infoSnippet.setText(marker.getSnippet());
				// Both listeners are pointed at the marker whose window is opening, so a button
				// press acts on the most recently opened marker.
				send2benzListener.setMarker(marker);
				displayDetailsListener.setMarker(marker);
				mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
				return infoWindow;
			}
		});

		// A stored SEARCH_POI response with a non-null address list must be present here, as both
		// are used without a null check.
		SearchPOIResponse response = MbServiceRequest.getResponse(
				ServiceLibraryConst.serviceName.SEARCH_POI,
				SearchPOIResponse.class);

		ArrayList<SearchPOIResponse.POIAddressCol> destinations = response.getPOIAddressColList();

		// Records whether builder got at least one point, which builder.build needs.
		boolean hasPoints = false;
		for( SearchPOIResponse.POIAddressCol dest : destinations ) {

			// If any of these fields is present and the POI has coordinates, add it to the map.
			if( (dest.getBusiness() != null   && dest.getBusiness().trim().length() > 0)
					||
					(dest.getAddress() != null && dest.getAddress().trim().length() > 0)
					||
					(dest.getCity() != null && dest.getCity().trim().length() > 0)
					||
					(dest.getStateProvince() != null && dest.getStateProvince().trim().length() > 0)
					||
					(dest.getPostalCode() != null && dest.getPostalCode().trim().length() > 0)
					||
					(dest.getPhoneNumber() != null && dest.getPhoneNumber().trim().length() > 0)
					||
					(dest.getLatitude() != null && dest.getLatitude().trim().length() > 0)
					||
					(dest.getLongitude() != null && dest.getLongitude().trim().length() > 0) ) {

				// A POI with text but a blank latitude or longitude gets no marker, e.g. one with
				// a name and city but an empty longitude.
				if( dest.getLatitude() == null || dest.getLatitude().trim().length() == 0
						|| dest.getLongitude() == null || dest.getLongitude().trim().length() == 0 )
					continue;

				LatLng pt = new LatLng(Double.parseDouble(dest.getLatitude()), Double.parseDouble(dest.getLongitude()));

				String busName = dest.getBusiness();
				String busAdd = dest.getAddress();
				mLogger.info(""+dest.getBusiness());
				// Long names and addresses are cut for the marker, e.g. a 25-character name
				// becomes its first 20 characters plus "...". sendLocationToBenz sends the full
				// name and address of the matching POI.
				if(busName != null && busName.length() > 20)
					busName = busName.substring(0, 20) +"...";

				// Addresses longer than 30 characters keep their first 30 plus "...", so a
				// 45-character address shows as 33 characters.
				if(busAdd != null && busAdd.length() > 30)
					busAdd = busAdd.substring(0, 30) +"...";
				mMap.addMarker(new MarkerOptions()
						.position(pt)
						.title(busName)
						.snippet(busAdd)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));   //dealer icon set
				mLogger.info(pt.latitude+" : "+pt.longitude);
				// Only POI points widen the bounds; the current-location marker is left out. If no
				// POI passes the check, the visible region is left as it is, because
				// LatLngBounds.Builder needs at least one point.
				builder.include(pt);
				hasPoints = true;
			}
		}
		mLogger.info("mapsInitializer");
		MapsInitializer.initialize(getActivity().getApplicationContext());
		if (hasPoints)
         setVisibleRegion(builder.build());
		return root;

	}

	/**
	 * menu.clear runs first because menu.add would otherwise add the list and about entries again
	 * each time the menu is prepared; the list entry is ordered 2 and about 3.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		mLogger.info(" on prepare options menu");
		menu.clear();
		super.onPrepareOptionsMenu(menu);
		menu.removeItem(R.id.mbraceAbout);
		menu.add(0, LIST_MENU_ITEM_ID, 2, R.string.list).setIcon(
				R.drawable.menu_about);
		menu.add(0, About_menu_item_id, 3, R.string.about).setIcon(
				R.drawable.menu_about);
	}

	/**
	 * Returns true for the about and list items it handles; any other id is passed to the
	 * superclass and its result is returned.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		mLogger.verbose("Item selected in  Menu");

		boolean retVal = true;

		switch (item.getItemId()) {
			case About_menu_item_id:

				removeFragment();
				mLogger.error("about");
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_menu),
						getString(R.string.action_button_press),
						getString(R.string.label_about));
				AboutFragment about_fragment = new AboutFragment();
				replaceFragment(about_fragment,"tag_about_fragment");
				break;
			case LIST_MENU_ITEM_ID:
				removeFragment();
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_menu),
						getString(R.string.action_button_press),
						getString(R.string.label_list));

				Fragment searchFragment = new SearchFragment();
				replaceFragment(searchFragment,"tag_search_fragment");

				break;
			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}
		return retVal;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLogger.info("DetailsMapFragment :::::: onDestroy ");
	}

	/**
	 * Replaces this fragment with LocationFragment, passing the coordinates unchanged as the
	 * "latitude" and "longitude" strings.
	 */
	void goToLocationActivity( final String latitude , final String longitude ) {
		removeFragment();
		Bundle loc = new Bundle();
		loc.putString("latitude", latitude);
		loc.putString("longitude", longitude);

		Fragment locationFragment = new LocationFragment();
		locationFragment.setArguments(loc);
		replaceFragment(locationFragment,"tag_location_fragment");
	}

	@Override
	public void onStart() {
		super.onStart();
		mLogger.info("DetailsMapFragment :::::: onStart ");
	}

	@Override
	public void onResume() {
		super.onResume();
		mLogger.info("DetailsMapFragment :::::: onResume ");
	}

	@Override
	public void onPause() {
		super.onPause();
		mLogger.info("DetailsMapFragment :::::: onPause ");
	}

	@Override
	public void onStop() {
		super.onStop();
		mLogger.info("DetailsMapFragment :::::: onStop ");
	}

	/**
	 * Reads the stored response again on each call and returns the first POI in list order whose
	 * rounded coordinates match, so among POIs sharing a rounded position the earlier one always
	 * wins.
	 */
	@SuppressLint("NewApi")
	private SearchPOIResponse.POIAddressCol getDetails( final Marker marker) {

		SearchPOIResponse response = MbServiceRequest.getResponse(
				ServiceLibraryConst.serviceName.SEARCH_POI,
				SearchPOIResponse.class);

		ArrayList<SearchPOIResponse.POIAddressCol> destinations = response.getPOIAddressColList();

		for( SearchPOIResponse.POIAddressCol dest : destinations ) {

			if( ( dest.getLatitude() != null && dest.getLatitude().trim().length() > 0)
					||
					( dest.getLongitude() != null && dest.getLongitude().trim().length() > 0)
					||
					( dest.getBusiness() != null) ) {

				// A POI matches when it has both coordinates and they, rounded to six decimals,
				// equal the marker's position rounded the same way, e.g. 40.7127753 rounds to
				// 40.712775. When no POI matches, the method returns null.
				if( dest.getLatitude() != null && dest.getLatitude().trim().length() > 0
						&& dest.getLongitude() != null && dest.getLongitude().trim().length() > 0
						&& round(marker.getPosition().latitude).equals(round(Double.parseDouble(dest.getLatitude())))
						&&
						round(marker.getPosition().longitude).equals(round(Double.parseDouble(dest.getLongitude()))) ) {
					return dest;
				}
			}
		}
		return null;
	}
	
	/**
	 * Rounds to six decimals with the formatter's default half-even mode, e.g. 2.3522219 becomes
	 * 2.352222, so a marker position and a parsed POI string compare equal despite small
	 * floating-point differences.
	 */
	public Double round(Double decimal){
        return Double.parseDouble(roundFormatter.format(decimal));
    }

	/**
	 * The observer is removed before the superclass tears down the view, so a late result does not
	 * reach a fragment without a view.
	 */
	@Override
	public void onDestroyView() {
		unRegisterSendToBenzCallBack();
		super.onDestroyView();
	}

	private void registerSendToBenzCallBack() {
		// register this fragment as observer of the SendToBenz request
		mSend2Benz.addObserver(this);
	}

	private void unRegisterSendToBenzCallBack() {
		// deleting the callback from the service
		mSend2Benz.deleteObserver(this);
	}

	/**
	 * This function sends the location of the selected marker to the vehicle
	 * by calling the SendToBenz service.
	 */
	private void sendLocationToBenz( final Marker marker) {

		// The full name and address come from the matching POI when one is found, else from the
		// marker; the other address fields are sent as empty strings.
		SearchPOIResponse.POIAddressCol dest = getDetails(marker);
		String name = dest != null ? dest.getBusiness() : marker.getTitle();
		String address = dest != null ? dest.getAddress() : marker.getSnippet();
		// The coordinates always come from the marker's position, turned into text by
		// String.valueOf, e.g. 48.137154 becomes "48.137154", not from the POI's own strings.
		String reqParameters = MbServiceRequestParams
				.getBody(ServiceLibraryConst.serviceName.SEND_TO_BENZ, name, address, "", "",
						"", "", String.valueOf(marker.getPosition().latitude), String.valueOf(marker.getPosition().longitude));


		mLogger.debug("Dealer Details SendToBenz Request : " + reqParameters);

		// The body must be set before execute, because execute sends whatever body the shared
		// request holds.
		mSend2Benz.setReqBody(reqParameters);
		mSend2Benz.execute();

	}

	/**
	 * Called by mSend2Benz when a send finishes; dataArg must be a String status, since a
	 * different type throws ClassCastException and null throws NullPointerException in the switch.
	 */
	@Override
	public void update(Observable modelArg, Object dataArg) {
		// Removing current progress dialog
		dismissProgressDialog();

		String msgResponse = (String) dataArg;

		// Cases match by exact, case-sensitive string equality, so "Network Error", "Timeout" and
		// any status not listed all show the network failure dialog.
		switch (msgResponse) {

			case "Response Success":

				mLogger.verbose("Show sendtobenz success message dialog");
				launchCustomMessageDialog(SendToBenzHelper.getDestinationSuccessMsg(getActivity()), getString(R.string.OK), closeListener, null);
				break;

			case "Response Failure":
				mLogger.verbose("---------Calling Custom Dialog box for Failure---------");
				AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_unsuccessful_send2benz));
				launchCustomMessageDialog(getResources().getString(R.string.failed),getString(R.string.OK),closeListener,null);
				break;

			// For a server error the observable itself is cast to ServiceModel so its security
			// exception model can be shown.
			case "Server error":
				ServiceModel serviceModel = (ServiceModel) modelArg;
				launchSecurityErrorMessageDialog(serviceModel
						.getSecurityExceptionModel());
				break;

			case "Network Error":
			case "Timeout":
			default:
				mLogger.verbose("Calling Custom Dialog box for Nework Failure---------");
				launchCustomMessageDialog(getResources().getString(R.string.NETWORK_FAILURE),getString(R.string.OK),closeListener,null);
				break;
		}
	}
}
