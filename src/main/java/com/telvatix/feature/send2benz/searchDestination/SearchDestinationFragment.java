/*
 * Collects a search term and one of three location modes (current location, zip code, or city and
 * state), checks the input, and sends a SEARCH_POI request. When the reply arrives, it filters the
 * returned destinations and adds a distance to each before showing the results screen.
 * onCreateView registers the fragment as an Observer of the request and builds the widgets and
 * listeners. The submit button or the Enter key leads to validateAndSubmit. That method either
 * calls startSearch directly or first acquires a location, and both paths end in
 * searchDestination. update() then reacts to the status string. The radio buttons' checked state
 * and the focusable flags of the zip and city fields serve as the shared record of the chosen
 * mode, and the SessionClass push flag gates submission.
 */
package com.telvatix.feature.send2benz.searchDestination;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.feature.currentLocation.CurrentLocationListener;
import com.telvatix.mb.dialog.CustomYesNoDialog;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.prirelin.serviceslibrary.feature.searchpoi.SearchPOIResponse;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst.serviceName;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * SearchDestinationFragment is Fragment, which implements OnKeyListener,
 * Observer interfaces, it contains widgets declaration creation, fetches user
 * inputs for the search criteria, requests the list of POI from
 * POIAddressCol with provided search criteria and then calculates the
 * distance to each returned destination.
 */
@SuppressLint("HandlerLeak")
public class SearchDestinationFragment extends BaseFragment implements OnKeyListener,
        CurrentLocationListener, Observer {

    private EditText mSearch;
    private EditText mSearch_zip;
    private EditText mSearch_city;
    private Spinner spinner;
    private String search_dest;
    /**
     * Set only by validateAndSubmit in zip mode and read later by searchDestination, so a zip
     * search depends on validation having run first.
     */
    private String searchzip_code;
    private String searchCity;
    private String searchState;
    private RadioButton use_location, use_zipcode, use_city_state;
    private ViewGroup view;
    private Activity mActivity;
    /**
     * One request object is reused for every search; this fragment observes it from onCreateView
     * until onDestroyView, and its outcome arrives as a status string in update().
     */
    private final MbServiceRequest mSearchDestination = new MbServiceRequest(serviceName.SEARCH_POI);
    private final HtiLogger mLogger = new HtiLogger(SearchDestinationFragment.class);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedState) 
	{
		super.onCreateView(inflater, container, savedState);
		// Registered on each view creation and removed in onDestroyView, so every add has a
		// matching delete across view lifecycles.
		registerSearchDestinationCallBack();
        AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_search_for_destination_screen));
		mLogger.verbose("OnCreateView");
		setHasOptionsMenu(true);
		// Both layouts must contain the same view ids, because init looks up each widget by id
		// whichever layout was inflated.
		if (Build.VERSION.SDK_INT < 11) {
			view = (ViewGroup) inflater.inflate(R.layout.searchdestination,
					container, false);
		} else {
			view = (ViewGroup) inflater.inflate(R.layout.searchdestination_v4,
					container, false);
		}
		mActivity = getActivity();
		// init must run first, since setListeners and initializeSpinner use the fields it assigns.
		init(view);
		setListeners();
		initializeSpinner();
		// Checking use_location after the listeners are attached fires checkedChangeListener; the
		// explicit setEnabledControls call covers the case where the button was already checked
		// and no change event fires.
		use_location.setChecked(true);
		setEnabledControls();
		return view;
	}


	/**
	 * Shared by the submit button and the three radio buttons, but only the submit id does
	 * anything; radio clicks fall to default, and their mode change is handled by
	 * checkedChangeListener instead.
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit_text:
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_search_for_destination),
						getString(R.string.action_button_press),getString(R.string.label_submit));
				// Passes the pressed button on so that the progress dialog's dismiss listener,
				// created later, can act on it.
				validateAndSubmit(v);
				break;
			default:
				break;
			}
		}
	};



	// Initializing the widgets
	private void init(View viewToLoad) {

		mSearch = (EditText) viewToLoad.findViewById(R.id.search_text);
		mSearch_zip = (EditText) viewToLoad.findViewById(R.id.zip_code);
		mSearch_city = (EditText) viewToLoad.findViewById(R.id.city);
		use_location = (RadioButton) viewToLoad.findViewById(R.id.location_text);
		use_zipcode = (RadioButton) viewToLoad.findViewById(R.id.location_text1);
		use_zipcode.setOnTouchListener(focusListener);
		use_city_state = (RadioButton) viewToLoad.findViewById(R.id.location_text2);
		spinner = (Spinner) viewToLoad.findViewById(R.id.spinner);
		Button submit = (Button) viewToLoad.findViewById(R.id.submit_text);
		submit.setOnClickListener(clickListener);

	}

	
	/**
	 * The state names come from the states_array resource; the selected item's text becomes
	 * searchState in searchDestination, and the item listener itself does nothing.
	 */
	private void initializeSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				mActivity, R.array.states_array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
		spinner.setOnKeyListener(this);
	}


	private void setListeners() {
		mSearch.setOnKeyListener(this);
		mSearch_zip.setOnKeyListener(this);
		mSearch_city.setOnKeyListener(this);
		use_location.setOnClickListener(clickListener);
		use_zipcode.setOnClickListener(clickListener);
		use_city_state.setOnClickListener(clickListener);
		use_location.setOnCheckedChangeListener(checkedChangeListener);
		use_zipcode.setOnCheckedChangeListener(checkedChangeListener);
		use_city_state.setOnCheckedChangeListener(checkedChangeListener);

	}

	/**
	 * OnCheckedChangeListener used to set enabled controls based on the
	 * selection of check boxes using the use_location, use_zipcode,
	 * use_city_state radio boxes.
	 */
	private final OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
			setEnabledControls();
		}
	};


	/**
	 * Enter is consumed on ACTION_DOWN so that the ACTION_UP event does the work. On the search
	 * field, Enter moves focus to whichever of the zip or city fields is focusable (the
	 * *CheckedSettings methods set that to match the mode), and otherwise it hides the keyboard.
	 * Enter in the zip field submits, while Enter in the city field only hides the keyboard. The
	 * spinner is also registered here, but it has no case, so it falls through to false and gets
	 * the default key handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		mLogger.verbose("SearchDestinationFragment :: onKey");
		switch (v.getId()) {
		case R.id.search_text:
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					return true;

				} 
				else if (event.getAction() == KeyEvent.ACTION_UP) 
				{
					if (mSearch_zip.isFocusable()) {
						mSearch_zip.requestFocus();
						return true;
					} else if(mSearch_city.isFocusable()){
						mSearch_city.requestFocus();
						return true;
					}
					else 
					{

						mSearch.clearFocus();
						InputMethodManager in = (InputMethodManager) mActivity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						in.hideSoftInputFromWindow(
								mSearch.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

					}
				}
			}

			break;
		case R.id.zip_code:
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					return true;

				} else if (event.getAction() == KeyEvent.ACTION_UP) {

					// Called with a null view because no button triggered this submission.
					validateAndSubmit(null);
					return true;

				}
			}
			break;
		case R.id.city:
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					return true;

				} else if (event.getAction() == KeyEvent.ACTION_UP) {

					mSearch_city.clearFocus();
					InputMethodManager in = (InputMethodManager) mActivity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(
							mSearch_city.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			break;
		}
		return false;
	}
	
	/**
	 * Method launch the custom message with message content.
	 *
	 * @param msgContent String content for message
	 */
	private void showCustomMessageDialog(String msgContent){
		launchCustomMessageDialog(msgContent, getString(R.string.OK), closeListener, null);
	}


	/**
	 * Validates the search fields and starts the search.
	 */

	private void validateAndSubmit(View v)
	{
		// Cleared before validation because startSearch proceeds only while the flag is false.
		SessionClass.setPushClicked(false);
		search_dest = mSearch.getText().toString().trim();
		mLogger.verbose("the text entered is" + search_dest);
		// The term is checked after trimming, so whitespace alone counts as empty;
		// searchDestination later re-reads the field without trimming.
		if (search_dest.length() == 0) {
			showCustomMessageDialog(getString(R.string.search_field_cannot_empty));
		}
		else if (!(use_location.isChecked())) {
			if (use_zipcode.isChecked()) {
				searchzip_code = mSearch_zip.getText().toString();
				// Only the length is checked here, on untrimmed text: "12345" passes, while "1234"
				// and "123456" are rejected.
				if (searchzip_code.length() != 5) {
					showCustomMessageDialog(getString(R.string.enter_valid_zip_code));
					return;
				}

			} else if (use_city_state.isChecked()) {
				// A city must have non-blank text; the state spinner always has a selection and is
				// not validated.
				if (mSearch_city.getText() == null) {
					showCustomMessageDialog(getString(R.string.please_enter_city));
					return;
				}
				searchCity = mSearch_city.getText().toString();
				if (searchCity.trim().length() == 0) {
					showCustomMessageDialog(getString(R.string.please_enter_city));
					return;
				}
			}
			startSearch(v);
		} else {
			// Location mode cannot search right away; it first goes through the permission, GPS,
			// network and Play services checks.
			startAcquiringLocation(v);
		}
	}

	
	/**
	 * Method to start acquiring user location.
	 */
	private void startAcquiringLocation(View v) {
		/*Checks whether the location permission for the application has been granted by the user.*/
		if(!MBPreferenceManager.getInstance().isLocationPermissionGranted()){
			// The checks run in a fixed order (permission, GPS, network, Play services); the first
			// one that fails shows its dialog and stops, so nothing further is attempted.
			mLogger.info("onclick local dealers local permission not acquired :" + MBPreferenceManager.getInstance().isLocationPermissionGranted());
			showLocationAlert(null);
		}else if(!MBraceCommon.isGpsEnabled(mActivity.getApplicationContext())) {
			showGPSTurnOnDialog();
		}else if (!isNetworkAvailable()) {
            launchCustomMessageDialog(
                    getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closePopBackListener, null);
        } else if (!MBraceCommon.isGooglePlayServicesAvailable(getActivity())) {
            launchCustomMessageDialog(
                    getString(R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE), getString(R.string.OK), closeListener, null);
        } else {
			// Registering before fetching ensures that onCurrentLocationSuccess or
			// onCurrentLocationFailed reaches this fragment.
			addCurrentLocationListener(this);
			SessionClass.setPushClicked(false);
            // If a location is already available, the search starts immediately under a progress
            // dialog; otherwise a fetch starts, unless one is already running, which avoids a
            // duplicate request.
            if (isCurrentLocationSuccess()) {
                launchProgressDialog(getResources().getString(R.string.search_dest), createDismissListenerToDisableAndEnableButton(v));
                onCurrentLocationSuccess();
            } else {
                launchProgressDialog(getResources().getString(R.string.acquiring_location), createDismissListenerToDisableAndEnableButton(v));
                if(!isCurrentLocationInProgress()) {
					fetchCurrentLocation();
				}
            }
		}
	}

	/**
	 * @see BaseFragment#locationPermissionUpdate()
	 */
	@Override
	protected void locationPermissionUpdate(){
		super.locationPermissionUpdate();
		// Once the permission state is updated, acquisition is retried, with the dialog's view
		// standing in for the pressed button.
		startAcquiringLocation(getDialogView());
	}


    @Override
    public void onCurrentLocationFailed() {
        // The listener is removed on both success and failure, so a later location event cannot
        // start a second search.
        removeCurrentLocationListener(this);
        dismissProgressDialog();
        showLocationErrorDialog();
    }

    private void showLocationErrorDialog() {
        launchCustomYesNoDialog(getString(R.string.try_again), getString(R.string.cancel),
                getString(R.string.location_not_acquired), new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Button btn = (Button) v;
                        dismissYesNoDailog();
                        // Only the yes button retries, by rerunning validateAndSubmit; that
                        // re-reads all fields, so edits made in the meantime are honoured.
                        if (btn.getTag().equals(CustomYesNoDialog.YES_BUTTON)) {
                            validateAndSubmit(v);
                        }
                    }
                });
    }

	@Override
	public void onCurrentLocationSuccess() {
		// The progress dialog shown in startAcquiringLocation stays open until update() dismisses
		// it when the response arrives.
		removeCurrentLocationListener(this);
        if (isNetworkAvailable()) {
            searchDestination();
        } else {
            launchCustomMessageDialog(getResources().getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closeListener, null);
        }
	}

	/**
	 * Checked in the order location, zip, city; if none is checked, the controls are left as they
	 * are.
	 */
	private void setEnabledControls() 
	{
		if (use_location.isChecked()) {
            locationCheckedSettings();
		} else if (use_zipcode.isChecked()) {
            zipCodeCheckedSettings();
		} else if (use_city_state.isChecked()) {
            cityStateCheckedSettings();
		}
	}

    /**
     * Making both extra fields non-focusable is what sends Enter on the search field to the
     * hide-keyboard branch in onKey.
     */
    private void locationCheckedSettings() {
        mSearch_zip.setEnabled(false);
        mSearch_zip.clearFocus();
        mSearch_zip.setFocusable(false);
        mSearch_city.setEnabled(false);
        mSearch_city.clearFocus();
        mSearch_city.setFocusable(false);
        mSearch.setNextFocusDownId(0);
        spinner.setEnabled(false);
    }

    /**
     * The zip field is made focusable again and receives focus, and the search field's focus-down
     * target points at it.
     */
    private void zipCodeCheckedSettings() {
        mSearch.setNextFocusDownId(R.id.zip_code);
        mSearch_city.setEnabled(false);
        mSearch_city.clearFocus();
        mSearch_city.setFocusable(false);
        spinner.setEnabled(false);
        mSearch_zip.setEnabled(true);
        mSearch_zip.setFocusable(true);
        mSearch_zip.setFocusableInTouchMode(true);
        mSearch_zip.requestFocus();
    }

    /**
     * This is the only mode that enables the state spinner; city gets focus and becomes the search
     * field's next target.
     */
    private void cityStateCheckedSettings() {
        mSearch_zip.setEnabled(false);
        mSearch_zip.clearFocus();
        mSearch_zip.setFocusable(false);
        mSearch_city.setEnabled(true);
        mSearch_city.setFocusable(true);
        mSearch_city.setFocusableInTouchMode(true);
        mSearch_city.requestFocus();
        mSearch.setNextFocusDownId(R.id.city);
        spinner.setEnabled(true);
    }

	/**
	 * Does nothing while the push flag is set. The network is checked before the progress dialog
	 * opens, so a failure shows only the message. Note that this path uses closePopBackListener,
	 * while most other errors use closeListener.
	 */
	public void startSearch(View currentView) {
		if (!SessionClass.isPushClicked()) {
			if (!isNetworkAvailable()) {
				launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE), getString(R.string.OK), closePopBackListener, null);
			} else {
				SessionClass.setPushClicked(false);
				launchProgressDialog(getResources().getString(R.string.search_dest), createDismissListenerToDisableAndEnableButton(currentView));
				searchDestination();
			}
		}
	}


	/**
	 * Re-reads the untrimmed term, the city and the spinner state regardless of mode, then fills
	 * only the chosen mode's slots of the request body and passes empty strings for the others.
	 * The result comes back through update().
	 */
	private void searchDestination() {
		search_dest = mSearch.getText().toString();
		searchCity = mSearch_city.getText().toString();
		searchState = spinner.getSelectedItem().toString();
		if (use_location.isChecked()) {
			mLogger.verbose("latitude" + getCurrentLatitude());
			mLogger.verbose("longitude" + getCurrentLongitude());
            mSearchDestination.setReqBody(MbServiceRequestParams.getBody(serviceName.SEARCH_POI, search_dest, "", "", "", getCurrentLatitude(), getCurrentLongitude()));
		} else if (use_zipcode.isChecked()) {
			mLogger.verbose("zipcode" + searchzip_code);
            mSearchDestination.setReqBody(MbServiceRequestParams.getBody(serviceName.SEARCH_POI, search_dest, "", "", searchzip_code, "", ""));
		} else if (use_city_state.isChecked()) {
			mLogger.verbose("city : " + searchCity + " , State : " + searchState);
            mSearchDestination.setReqBody(MbServiceRequestParams.getBody(serviceName.SEARCH_POI, search_dest, searchCity, searchState, "", "", ""));
		}
		mSearchDestination.execute();
	}


	/**
	 * A no-op listener: the state selection is read directly from the spinner when the search is
	 * built.
	 */
	private static class MyOnItemSelectedListener implements
			OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	@Override
	public void onDestroyView() {
        // Removes this fragment as the request observer and as the location listener, so late
        // callbacks cannot reach a destroyed view.
        dismissMessageDialog();
		unRegisterSearchDestinationCallBack();
		removeCurrentLocationListener(this);
		super.onDestroyView();

	}

	private void registerSearchDestinationCallBack()
	{
		mSearchDestination.addObserver(this);
	}


	private void unRegisterSearchDestinationCallBack()
	{
		mSearchDestination.deleteObserver(this);
	}


	@Override
	public void update(Observable observable, Object data) {
		// Any status first closes the progress dialog that startSearch or startAcquiringLocation
		// opened.
		dismissProgressDialog();
		final String status = (String) data;

		switch (status) {
		case "Response Success":
			final SearchPOIResponse poiResponse =
					MbServiceRequest.getResponse(serviceName.SEARCH_POI, SearchPOIResponse.class);
			// Results are shown only when a response exists and the current latitude and longitude
			// are non-empty strings, whatever mode was used; otherwise the invalid-search message
			// appears.
			if ((poiResponse != null) && (!TextUtils.isEmpty(getCurrentLatitude())) && (!TextUtils.isEmpty(getCurrentLongitude()))) {
				final ArrayList<SearchPOIResponse.POIAddressCol> destinations = poiResponse.getPOIAddressColList();
				// The list is filtered before distances are computed, so only kept destinations
				// get a distance.
				final ArrayList<SearchPOIResponse.POIAddressCol> validDestinations = findValidDestinations(destinations);
				mLogger.verbose("THE SHOW RESULTS ACTIVITY METHOD ENTERED AND THE VALUE OF THE LATITUDE IS "
						+ getCurrentLatitude() + "AND LONGITUDE IS " + getCurrentLongitude());
				calculateAndUpdateDistance(getCurrentLatitude(), getCurrentLongitude(), validDestinations);
				if ( (validDestinations != null) && (validDestinations.size() > 0 )) {
					// The filtered list is written back into the shared response, so that
					// SearchFragment reads the pruned results rather than the raw ones.
					poiResponse.setPOIAddressColList(validDestinations);
					MbServiceRequest.setResponse(serviceName.SEARCH_POI, poiResponse);
					final SearchFragment searchFragment = new SearchFragment();
					replaceFragment(searchFragment, "tag_search_fragment");
				} else {
					launchCustomMessageDialog(
							getResources().getString(R.string.no_match),
							getString(R.string.OK), closeListener, null);

				}
			}else {
					launchCustomMessageDialog(
							getResources().getString(R.string.invalid_search),
							getString(R.string.OK), closeListener, null);

			}
			break;
		case "Response Failure":
			launchCustomMessageDialog(
					getResources().getString(R.string.invalid_search),
					getString(R.string.OK), closeListener, null);
			break;
		case "Network Error":
		case "Timeout":
			launchCustomMessageDialog(
					getResources().getString(R.string.NETWORK_FAILURE),
					getString(R.string.OK), closeListener, null);
			break;
		case "Server error":
			// Only for this status is the observable cast to ServiceModel to reach its security
			// exception details.
			final ServiceModel serviceModel = (ServiceModel) observable;
			launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
			break;
        // Any unrecognised status is treated as a network failure.
        default:
            launchCustomMessageDialog(
                    getResources().getString(R.string.NETWORK_FAILURE),
                    getString(R.string.OK), closeListener, null);
            break;
		}

	}

	/**
	 * Keeps a destination when at least one of address, city, state, postal code or phone number
	 * has non-blank text. For example, address "  " with city "Austin" is kept, while a
	 * destination whose five fields are all null or blank is dropped. An empty input gives an
	 * empty list.
	 */
	private static ArrayList<SearchPOIResponse.POIAddressCol> findValidDestinations(final ArrayList<SearchPOIResponse.POIAddressCol> destinations) {
		final ArrayList<SearchPOIResponse.POIAddressCol> validDestinations = new ArrayList<>();
		for (final SearchPOIResponse.POIAddressCol destination : destinations) {
			//Keeping only the list items that have at least one non-empty address field
			if (((destination.getAddress() != null) && (destination.getAddress().trim().length() > 0)) ||
					((destination.getCity() != null) && (destination.getCity().trim().length() > 0)) ||
					((destination.getStateProvince() != null) && (destination.getStateProvince().trim().length() > 0)) ||
					((destination.getPostalCode() != null) && (destination.getPostalCode().trim().length() > 0)) ||
					((destination.getPhoneNumber() != null) && (destination.getPhoneNumber().trim().length() > 0))) {
				validDestinations.add(destination);
			}
		}
		return validDestinations;
	}


	/**
	 * Writes a distance string into each destination that has parseable, non-zero coordinates.
	 * Destinations without coordinates, or whose latitude or longitude parses to exactly 0, are
	 * left without a distance. A parse failure is caught per destination, so the loop continues.
	 * Because the current position is parsed inside the loop, an unparseable current position
	 * leaves every destination without a distance.
	 */
	private void calculateAndUpdateDistance(final String currLatitude, final String currLongitude,
                                           final ArrayList<SearchPOIResponse.POIAddressCol> destinations) {

		for (final SearchPOIResponse.POIAddressCol destination : destinations) {
			if ((destination.getLatitude() != null) && (destination.getLongitude() != null)) {
				try {
					final double latitude = Double.parseDouble(destination.getLatitude());
					final double longitude = Double.parseDouble(destination.getLongitude());

					final double currentLat = Double.parseDouble(currLatitude);
					final double currentLon = Double.parseDouble(currLongitude);

					if ((latitude != 0) && (longitude != 0)) {
						mLogger.verbose("THE VALUE OF THE Destination LATITUDE IS " + latitude
								+ " THE VALUE OF THE Destintaiton LONGITUDE IS "
								+ longitude);

						mLogger.verbose("THE VALUE OF THE Current LATITUDE IS " + currentLat
								+ " THE VALUE OF THE Current LONGITUDE IS "
								+ currentLon);

						final double distanceMeters = MBraceCommon
								.distanceBetween(currentLat, currentLon,
										latitude, longitude);

						mLogger.verbose("THE DISTANCE VALUE IN distanceMeters IS" + distanceMeters);

						//Converting the distance in meters to the display unit
						final int distance_factor = mActivity.getResources().getInteger(R.integer.distance_factor);
						// The meters are divided by the distance_factor integer resource to give
						// the display unit.
						final double distance = distanceMeters / distance_factor;

						mLogger.verbose("THE DISTANCE VALUE IN DOUBLE IS" + distance);

						String distString = String.valueOf(distance);

						// The string is truncated to one decimal place, not rounded: a quotient of
						// 3.97 becomes "3.9".
						if (distString.contains(".")) {
							distString = distString.substring(0,
									distString.indexOf(".") + 2);
						}
						mLogger.verbose(distString);
						destination.setDistance(distString);

					}
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}


	}

}
