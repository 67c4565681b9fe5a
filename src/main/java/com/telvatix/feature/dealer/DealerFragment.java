/*
 * Shows the stored preferred or selling dealer for the vehicle, or fetches it when no valid stored
 * response exists, and lets the user switch between the two, open a map, place a call, open the
 * homepage, send the address to the car or search for local dealers. Four request objects held as
 * fields report back through Observer.update(). The fragment observes them from onCreateView to
 * onDestroyView, and update() hands each result, on the UI thread, to a handler for its service. A
 * DealerSelection holds the current and previous choice, so a failed fetch after a switch can be
 * undone, and the choice is kept across recreation through the saved-state bundle.
 * setDefaultValues resets the views and disables the action buttons, while updateDealerDetails
 * fills them and enables the ones whose data is present, so the views must be bound in
 * onViewCreated before either one runs.
 */
package com.telvatix.feature.dealer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvatix.activity.MenuActivity;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.feature.currentLocation.CurrentLocationListener;
import com.telvatix.mb.dialog.CustomYesNoDialog;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.PushNotificationPreference;
import com.telvatix.services.MbServiceRequest;
import com.telvatix.util.MbServiceRequestParams;
import com.telvatix.util.SendToBenzHelper;
import com.prirelin.serviceslibrary.feature.dealer.selling.DealerResponse;
import com.prirelin.serviceslibrary.feature.dealer.selling.DealerResponse.AddressCol;
import com.prirelin.serviceslibrary.feature.searchdealer.SearchDealerResponse;
import com.prirelin.serviceslibrary.models.ServiceModel;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst.serviceName;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Implementing Observer lets the four request objects call update() when a request finishes, and
 * CurrentLocationListener supplies the location callbacks that the local-dealer search waits on.
 */
@SuppressLint("HandlerLeak")
public class DealerFragment extends BaseFragment implements OnClickListener, CurrentLocationListener, Observer {

	private HtiLogger mLogger = new HtiLogger(DealerFragment.class);
	private Activity mActivity;

	/**
	 * Single source of truth for which dealer is shown; every label, stored-response lookup and
	 * request choice reads it, and it starts on the preferred dealer.
	 */
	private DealerSelection mCurrentSelection = new DealerSelection("Preferred Dealer");

	/**
	 * These view fields stay null until onViewCreated binds them, and setDefaultValues and
	 * updateDealerDetails dereference them without checks, so neither may run earlier.
	 */
	private TextView mSelectedDealerTitle = null;
	private TextView mDealerUnavailable = null;
	private TextView mName = null;
	private TextView mAddress = null;
	private TextView mCity = null;
	private TextView mState = null;
	private TextView mZipCode = null;
	private TextView mHomePage = null;
	private TextView mPhoneNumber = null;

	private Button mShowMapBtn = null;
	private Button mSendAddressToCarBtn = null;
	private Button mCallPhoneNumberBtn = null;
	private Button mDealerChoiceToggleBtn = null;
	private Button mLocalDealerBtn = null;

	private ImageView mMarkerIcon = null;
	private ImageView mCallIcon = null;

	/**
	 * Each request object is reused for every call to its service. Because the fragment only
	 * observes them between onCreateView and onDestroyView, a result that arrives after the view
	 * is gone never reaches update().
	 */
	private final MbServiceRequest mPreferredDealerService = new MbServiceRequest(serviceName.PREFERRED_DEALER);
	private final MbServiceRequest mSellingDealerService = new MbServiceRequest(serviceName.SELLING_DEALER);
	private final MbServiceRequest mSearchLocalDealer = new MbServiceRequest(serviceName.SEARCH_DEALER);
	private final MbServiceRequest mSend2Benz = new MbServiceRequest(serviceName.SEND_TO_BENZ);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setCurrentChoice also sets the previous choice, so a revert right after recreation keeps
		// the restored value. The key must match the one written in onSaveInstanceState.
		if (savedInstanceState != null) {
			mCurrentSelection.setCurrentChoice(savedInstanceState.getString("currentDealerChoice", "Preferred Dealer"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		super.onCreateView(inflater, container, savedState);

		mLogger.verbose("OnCreateView");
		mActivity = getActivity();

		// Observers are registered here, before onViewCreated can send the first request, so the
		// first response cannot arrive unobserved.
		registerDealerSearchCallBack();
		setHasOptionsMenu(true);

		return inflater.inflate(R.layout.dealerinfo, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//Get the fields initialized.
		mSelectedDealerTitle = (TextView) view.findViewById(R.id.Text01);
		mDealerUnavailable = (TextView) view.findViewById(R.id.dealer_unavailable);
		mName = (TextView) view.findViewById(R.id.d_name);
		mAddress = (TextView) view.findViewById(R.id.dname);
		mCity = (TextView) view.findViewById(R.id.city);
		mState = (TextView) view.findViewById(R.id.state);
		mZipCode = (TextView) view.findViewById(R.id.zip);
		mHomePage = (TextView) view.findViewById(R.id.d_homepage);
		mPhoneNumber = (TextView) view.findViewById(R.id.phone_number);

		mDealerChoiceToggleBtn = (Button) view.findViewById(R.id.selling_dealer);
		mLocalDealerBtn = (Button) view.findViewById(R.id.search_dealer);
		mCallPhoneNumberBtn = (Button) view.findViewById(R.id.call_01);
		mShowMapBtn = (Button) view.findViewById(R.id.map01);
		mSendAddressToCarBtn = (Button) view.findViewById(R.id.send2benz);

		mCallIcon = (ImageView) view.findViewById(R.id.image_01);
		mMarkerIcon = (ImageView) view.findViewById(R.id.image_04);

		// Views are reset first so they start empty; showDealer then either fills them from a
		// stored response or starts a network fetch.
		setDefaultValues();
		showDealer(mCurrentSelection);

		if (!isAttachedToMoreTab()) {
			displayHomeTabOnBackPressed(view);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("currentDealerChoice", mCurrentSelection.getCurrentChoice());
	}

	@Override
	public void onResume() {
		super.onResume();

		// The cast requires the host activity to be a MenuActivity; when the push-notification
		// flag is set, resuming jumps to the messages tab.
		if (PushNotificationPreference.isPushNotificationClkd(getActivity())) {
			((MenuActivity) getActivity()).displayTab(TAB_MESSAGES);
		}
	}

	/**
	 * Puts the screen into its "no dealer" state: title hidden, unavailable text shown, every
	 * field cleared, and call, map and send disabled with their inactive look. The title and the
	 * switch button follow the current choice. For example, on the preferred dealer the title
	 * reads preferred, the button offers the selling dealer, and its tag names the other choice.
	 * It runs before each fetch and on failures, so one dealer's data never stays on screen under
	 * the other's title.
	 */
	private void setDefaultValues() {

		mSelectedDealerTitle.setVisibility(View.GONE);
		mDealerUnavailable.setVisibility(View.VISIBLE);

		mName.setText("");
		mAddress.setText("");
		mCity.setText("");
		mState.setText("");
		mZipCode.setText("");
		mHomePage.setText("");
		mPhoneNumber.setText("");

		if (mCurrentSelection.isPreferredDealer()) {
			mSelectedDealerTitle.setText(getString(R.string.preferred_dealer));
			mDealerChoiceToggleBtn.setTag(getString(R.string.selling_dealer));
			mDealerChoiceToggleBtn.setText(getString(R.string.view_selling_dealer));

		} else {
			mSelectedDealerTitle.setText(getText(R.string.selling_dealer));
			mDealerChoiceToggleBtn.setTag(getString(R.string.preferred_dealer));
			mDealerChoiceToggleBtn.setText(getString(R.string.view_preferred_dealer));

		}
		//Assign the listeners.
		mDealerChoiceToggleBtn.setOnClickListener(this);
		mLocalDealerBtn.setOnClickListener(this);

		// With a null listener a tap does nothing; updateDealerDetails sets the listener again
		// only when the matching data exists.
		mCallPhoneNumberBtn.setOnClickListener(null);
		mCallPhoneNumberBtn.setBackgroundResource(R.drawable.call_inactive);
		mCallPhoneNumberBtn.setTextColor(getResources().getColor(R.color.disable_gray));

		mShowMapBtn.setOnClickListener(null);
		mShowMapBtn.setBackgroundResource(R.drawable.mapbtn_inactive);
		mShowMapBtn.setTextColor(getResources().getColor(R.color.disable_gray));

		mSendAddressToCarBtn.setBackgroundResource(R.drawable.send2benzbtn_inactive);
		mSendAddressToCarBtn.setTextColor(getResources().getColor(R.color.disable_gray));
		mSendAddressToCarBtn.setOnClickListener(null);

		mCallIcon.setVisibility(View.GONE);
		mMarkerIcon.setVisibility(View.GONE);
	}

	/**
	 * The stored response is used only if it is non-null, has at least one address and passes
	 * validateResponse. For example, a stored response with an empty address list leads to a
	 * network fetch instead.
	 */
	private void showDealer(DealerSelection dealerChoice) {
		DealerResponse preferredDealerResponce = getDealer(dealerChoice);

		boolean isDetailsAvailable =
				preferredDealerResponce != null && preferredDealerResponce.getAddressCol() != null
						&& preferredDealerResponce.getAddressCol().size() > 0
						&& preferredDealerResponce.validateResponse();

		if (isDetailsAvailable) {
			updateDealerDetails(preferredDealerResponce);
		} else {
			searchDealer(dealerChoice);
		}
	}

	/**
	 * Sends the preferred or selling dealer request for the given choice when the network is available.
	 */
	public void searchDealer(DealerSelection dealerChoice) {
		// With no network, only the failure dialog appears and the views are left as they are.
		// Otherwise the views are reset and a progress dialog is shown; update() dismisses it when
		// any result for the request arrives.
		try {

			if (!isNetworkAvailable()) {
				launchCustomMessageDialog(
						getString(R.string.NETWORK_FAILURE),
						getString(R.string.OK),
						closeListener,
						null
				);
			} else {
				SessionClass.setPushClicked(false);
				setDefaultValues();
				launchProgressDialog(
						getResources().getString(R.string.retrieve)
				);

				sendDealerRequest(dealerChoice);

			}
		} catch (IllegalThreadStateException ex) {
			mLogger.error(ex.getMessage());
			if (SessionClass.isPushClicked()) {

				SessionClass.setPushClicked(false);
			}
			else {
				dismissProgressDialog();
			}
		} catch (WindowManager.BadTokenException ex) {
			mLogger.error(ex.getMessage());
			if (SessionClass.isPushClicked()) {

				SessionClass.setPushClicked(false);
			}
			else {
				dismissProgressDialog();
			}
		}
	}

	/**
	 * This method will be called, if user dealer not found and will log analytics
	 */
	public void showDealerUnavailable() {
		// Reached on a "Response Failure" dealer result and when the homepage is tapped with no
		// stored dealer; the dialog's title and text follow the current choice.
		AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_unsuccessful_dealer));
		setDefaultValues();

		if (mCurrentSelection.isPreferredDealer()) {
			mLogger.info("prefer dealer not found");
			launchCustomMessageTitleDialog(
					getString(R.string.preferred_dealer),
					getString(R.string.prefer_dealer_popup),
					getString(R.string.OK),
					closeListener,
					null
			);
		} else {
			launchCustomMessageTitleDialog(
					getString(R.string.selling_dealer),
					getString(R.string.sale_dealer_popup),
					getString(R.string.OK),
					closeListener,
					null
			);
		}

		mLogger.info("<--------------DEALER INFORMATION UNAVAILABLE------------>");
	}

	/**
	 * this method is used to perform the onClick operation for different buttons as well as clickable action of (web
	 * site and phone number)
	 *
	 * @param v : consists the id of the view.
	 */
	@Override
	public void onClick(View v) {

		// The stored response for the current choice is read once per click. Because getDealer
		// sends an analytics event on every call, each click also records a view-dealer event.
		final DealerResponse dealer = getDealer(mCurrentSelection);

		switch (v.getId()) {

			case R.id.map01: {

				AnalyticsTracker.getInstance(getActivity())
						.sendEvent(
								getString(R.string.category_dealer),
								getString(R.string.action_button_press),
								getString(R.string.label_dealermap)
						);

				// Both coordinates must be non-null, non-empty and parse to a number other than 0.
				// For example, latitude "0" with any longitude falls through to the could-not-load
				// dialog rather than opening the map.
				boolean mapAvailable =
						dealer != null && dealer.getLatitude() != null
								&& dealer.getLongitude() != null && dealer.getLatitude().length() > 0
								&& dealer.getLongitude().length() > 0 && Double.parseDouble(
								dealer.getLatitude()) != 0 && Double
								.parseDouble(dealer.getLongitude()) != 0;

				if(mapAvailable) {

					boolean isAvailable = MBraceCommon.isGooglePlayServicesAvailable(getActivity().getApplicationContext());

					if (isAvailable) {
						mLogger.info("Google Play service is Available");

						// Coordinates are passed as the original strings, together with the legal
						// name, as arguments for MapsFragment.
						Bundle bundle = new Bundle();
						bundle.putString(
								"Longitude", dealer.getLongitude()
						);

						bundle.putString(
								"Latitude", dealer.getLatitude()
						);

						bundle.putString(
								"DealerName", dealer.getDealerLegalName()
						);

						final Fragment fragment = new MapsFragment();
						fragment.setArguments(bundle);
						replaceFragment(
								fragment,
								"tag_maps_fragment"
						);
					} else {

						mLogger.info("Google Play service is not Available");
						launchCustomMessageDialog(
								getResources().getString(R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE_MESSAGE),
								getString(R.string.OK),
								closeListener,
								null
						);
					}
				}
				else
				{
					launchCustomMessageDialog(
							getResources().getString(R.string.couldnt_load),
							getString(R.string.OK),
							closeListener,
							null
					);
				}
			}
			break;

			case R.id.send2benz: {

				AnalyticsTracker.getInstance(getActivity())
						.sendEvent(
								getString(R.string.category_dealer),
								getString(R.string.action_button_press),
								getString(R.string.label_send2benz)
						);

				// Sending requires a first address with at least one non-null field among address,
				// city, country, state or zip; otherwise the tap ends with no dialog. The tapped
				// view and this listener go to the base-class helper that builds the progress
				// dialog's dismiss listener.
				if (dealer.getAddressCol() != null && dealer.getAddressCol().size() > 0) {

					final AddressCol address = dealer.getAddressCol().get(0);
					if (address != null && (address.getAddress1() != null || address.getCity() != null
							|| address.getCountryCode() != null || address.getStateProvince() != null
							|| address.getZipcode() != null)) {

						if(!isNetworkAvailable())
						{
							launchCustomMessageDialog(
									getString(R.string.NETWORK_FAILURE),
									getString(R.string.OK),
									closeListener,
									null
							);
						}

						else {

							SessionClass.setPushClicked(false);
							launchProgressDialog(
									getResources().getString(R.string.address_send),
									createDismissListenerToDisableAndEnableButton(
											v,
											this
									)
							);

							sendLocationToBenz(dealer, address);
						}
					}
				}
			}
			break;

			case R.id.call_01: {

				AnalyticsTracker.getInstance(getActivity())
						.sendEvent(
								getString(R.string.category_dealer),
								getString(R.string.action_button_press),
								getString(R.string.label_call)
						);

				// No call is placed when the number is null or empty; the button is only enabled
				// when updateDealerDetails saw a non-empty number.
				String phoneNumber = dealer.getMainPhoneNumber();
				mLogger.verbose("phone number " + phoneNumber);

				if (phoneNumber != null && phoneNumber.length() > 0) {
					MBraceCommon.makeCall(
							mActivity,
							phoneNumber
					);
				}
			}
			break;

			case R.id.d_homepage:
				if (dealer != null) {

					if (dealer.getDealerHomePage().contains("http://")
							|| dealer.getDealerHomePage().contains("https://")) {
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(dealer.getDealerHomePage())
						);

						startActivity(browserIntent);
					} else {
						String dealerHomePage = dealer.getDealerHomePage();
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://" + dealerHomePage)
						);

						startActivity(browserIntent);
					}
				} else {
					showDealerUnavailable();
				}
				break;

			case R.id.search_dealer: {

				AnalyticsTracker.getInstance(getActivity())
						.sendEvent(
								getString(R.string.category_dealer),
								getString(R.string.action_button_press),
								getString(R.string.label_searchlocaldealers)
						);

				mLogger.info("search dealer clicked");
				onClickLocalDealers(
						v,
						this
				);
			}
			break;


			case R.id.selling_dealer: {

				// Network is checked before switching, so while offline the choice does not
				// change. After the switch, a valid stored response is shown at once; otherwise a
				// fetch is sent for the new choice, and a network error or server error in
				// update() reverts the choice. This path does not reset the views first, so the
				// old dealer stays visible until the result arrives.
				if(!isNetworkAvailable())
				{
					launchCustomMessageDialog(
							getString(R.string.NETWORK_FAILURE),
							getString(R.string.OK),
							closeListener,
							null
					);
				}
				else {
					//Toggle the current selection and we use it throughout this class to maintain state.
					mCurrentSelection.toggle();
					DealerResponse preferredDealerResponce = getDealer(mCurrentSelection);

					boolean isDealerAvailable =
							preferredDealerResponce != null && preferredDealerResponce.getAddressCol() != null
									&& preferredDealerResponce.getAddressCol().size() > 0
									&& preferredDealerResponce.validateResponse();

					if (isDealerAvailable) {
						updateDealerDetails(preferredDealerResponce);
					} else {
						launchProgressDialog(
								getResources().getString(R.string.retrieve),
								createDismissListenerToDisableAndEnableButton(
										v,
										this
								)
						);

						sendDealerRequest(mCurrentSelection);
					}
				}
			}
			break;

		}
	}

	/**
	 * This method will return preferred dealer or selling dealer from the stored response, based on the user choice
	 *
	 * @param dealerChoice
	 *             consists of the two states in dealer selection, either preferred dealer or selling dealer.
	 * @return the stored preferred dealer/ selling dealer response, or null if none.
	 */
	private DealerResponse getDealer(DealerSelection dealerChoice) {

		// Reads the last stored response for the choice through the static
		// MbServiceRequest.getResponse keyed by service name, and records an analytics event on
		// every call, including calls made from onClick.
		DealerResponse dealerResponse;

		if (dealerChoice.isPreferredDealer()) {

			AnalyticsTracker.getInstance(getActivity())
					.sendEvent(
							getString(R.string.category_dealer),
							getString(R.string.action_button_press),
							getString(R.string.label_viewpreferreddealer)
					);

			dealerResponse = MbServiceRequest.getResponse(serviceName.PREFERRED_DEALER, DealerResponse.class);
		} else {

			AnalyticsTracker.getInstance(getActivity())
					.sendEvent(
							getString(R.string.category_dealer),
							getString(R.string.action_button_press),
							getString(R.string.label_viewsellingdealer)
					);

			dealerResponse = MbServiceRequest.getResponse(serviceName.SELLING_DEALER, DealerResponse.class);
		}

		return dealerResponse;
	}

	/**
	 * this method checks the preconditions and shows the local dealers, fetching the current location if needed.
	 *
	 * @param onClickListener : listener passed to the dismiss listener of the progress dialog.
	 */
	private void onClickLocalDealers(View v, OnClickListener onClickListener) {

		mLogger.info("on click local dealers");

		// Checks run in this order: location permission, network, GPS, then Play services; the
		// first one that fails shows its prompt and stops the flow. Once all pass, a non-empty
		// stored local-dealer response opens the search screen directly, without needing a
		// location.
		if (!MBPreferenceManager.getInstance().isLocationPermissionGranted()) {

			mLogger.info("Checking Location Permission. Location Allow :" + MBPreferenceManager.getInstance()
					.isLocationPermissionGranted());

			showLocationAlert(null);
		} else if (!isNetworkAvailable()) {

			mLogger.info("Checking Network Availability. Network Availablility : " + isNetworkAvailable());
			launchCustomMessageDialog(
					getString(R.string.NETWORK_FAILURE),
					getString(R.string.OK),
					closeListener,
					null
			);
		} else if (!MBraceCommon.isGpsEnabled(mActivity.getApplicationContext())) {
			mLogger.info("Checking is Gps On");
			showGPSTurnOnDialog();
		} else if (!MBraceCommon.isGooglePlayServicesAvailable(getActivity())) {

			mLogger.info("Google play service is not available");
			launchCustomMessageDialog(
					getString(R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE),
					getString(R.string.OK),
					closeListener,
					null
			);
		} else {

			SearchDealerResponse localDealersResponce = getLocalDealers();
			boolean isLocalDealersAvailable =
					localDealersResponce != null && localDealersResponce.getDealerLocationCol() != null
							&& localDealersResponce.getDealerLocationCol().size() > 0;

			if (isLocalDealersAvailable) {
				mLogger.info("Local Dealers data retrieved from Preference which is already stored");
				final Fragment searchDealer = new SearchDealerFragment();
				replaceFragment(
						searchDealer,
						"tag_search_dearler_fragment"
				);
			} else {

				mLogger.info("Checking current location");
				// The listener is added before any location callback can fire; both the success
				// and the failure callback remove it again.
				addCurrentLocationListener(this);
				SessionClass.setPushClicked(false);
				launchProgressDialog(
						getResources().getString(R.string.search),
						createDismissListenerToDisableAndEnableButton(
								v,
								onClickListener
						)
				);

				// A location already fetched is used at once. If neither a location nor a fetch in
				// progress exists, a fetch starts. If a fetch is already running, this waits for
				// its callback instead of starting a second one.
				if (isCurrentLocationSuccess()) {
					mLogger.info("Current location is already fetched");
					onCurrentLocationSuccess();
				} else if (!isCurrentLocationInProgress()) {
					mLogger.info("Fetching the current location now");
					fetchCurrentLocation();
				}
			}
		}
	}

	private SearchDealerResponse getLocalDealers() {
		return MbServiceRequest.getResponse(
				serviceName.SEARCH_DEALER,
				SearchDealerResponse.class
		);
	}

	@Override
	public void onCurrentLocationFailed() {

		// The listener is removed and the progress dialog closed before offering a retry. On
		// retry, the tapped dialog button and the anonymous listener (this inside the anonymous
		// class) are passed on, not the original search button.
		removeCurrentLocationListener(this);
		dismissProgressDialog();
		launchCustomYesNoDialog(
				getString(R.string.try_again),
				getString(R.string.cancel),
				getString(R.string.location_not_acquired),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						final Button btn = (Button) v;
						dismissYesNoDailog();

						if (btn.getTag().equals(CustomYesNoDialog.YES_BUTTON)) {

							onClickLocalDealers(
									v,
									this
							);
						}
					}
				}
		);
	}

	@Override
	public void onCurrentLocationSuccess() {

		// The local-dealer request reads the current coordinates from the base class, so it must
		// run only after a location has been acquired, as it does here.
		removeCurrentLocationListener(this);

		if (isNetworkAvailable()) {
			sendLocalDealersRequest();
		} else {
			mLogger.info("<----------------NetWorkFailure Dialog as been called---------------->");
			launchCustomMessageDialog(
					getResources().getString(R.string.NETWORK_FAILURE),
					getString(R.string.OK),
					closeListener,
					this
			);
		}
	}

	@Override
	public void locationPermissionUpdate() {
		// After a permission update, the whole local-dealer flow runs again from its first check,
		// using getDialogView() as the view for the progress dialog, unless Play services are
		// missing.
		super.locationPermissionUpdate();
		if (!MBraceCommon.isGooglePlayServicesAvailable(getActivity())) {
			launchCustomMessageDialog(
					getString(R.string.GOOGLE_PLAYSERVICE_NOT_AVAILABLE),
					getString(R.string.OK),
					closeListener,
					null
			);
		} else {
			checkAndActivateVehicleLocate();
			onClickLocalDealers(
					getDialogView(),
					this
			);
		}
	}

	/**
	 * this method sends the preferred dealer or selling dealer request.
	 *
	 * @param dealerChoice : consists of (selling / preferred) dealer info.
	 */
	private void sendDealerRequest(DealerSelection dealerChoice) {
		// Each choice has its own request object and body type string, and
		// onSelectedDealerReceived reads the response from the object that matches the current
		// choice. The choice must therefore not change between sending and receiving.
		String dealerType;

		if (dealerChoice.isPreferredDealer()) {
			dealerType = "Preferred Dealer";

			mPreferredDealerService.setReqBody(MbServiceRequestParams.getBody(
					serviceName.PREFERRED_DEALER,
					dealerType
			));

			mPreferredDealerService.execute();
		} else {
			dealerType = "Sales Dealer";

			mSellingDealerService.setReqBody(MbServiceRequestParams.getBody(
					serviceName.SELLING_DEALER,
					dealerType
			));

			mSellingDealerService.execute();
		}
	}

	/**
	 * this method sends the local dealer request.
	 */
	private void sendLocalDealersRequest() {
		// Coordinates come from the base class's current location and go into the body as
		// latitude, then longitude.
		mSearchLocalDealer.setReqBody(MbServiceRequestParams.getBody(
				serviceName.SEARCH_DEALER,
				getCurrentLatitude(),
				getCurrentLongitude()
		));

		mSearchLocalDealer.execute();
	}

	@Override
	public void onDestroyView() {
		// Observers are removed before the base class tears down the view, so a late response
		// cannot update views that no longer exist.
		unRegisterDealerSearchCallBack();
		super.onDestroyView();
	}

	private void registerDealerSearchCallBack() {
		mPreferredDealerService.addObserver(this);
		mSellingDealerService.addObserver(this);
		mSearchLocalDealer.addObserver(this);
		mSend2Benz.addObserver(this);
	}

	private void unRegisterDealerSearchCallBack() {
		mPreferredDealerService.deleteObserver(this);
		mSellingDealerService.deleteObserver(this);
		mSearchLocalDealer.deleteObserver(this);
		mSend2Benz.deleteObserver(this);
	}

	/**
	 * This method will be used to send Location to Car
	 *
	 * @param dealerRespone
	 *             : to get the dealer details.
	 * @param address
	 *             : contains the address details of the dealer.
	 */
	private void sendLocationToBenz(DealerResponse dealerRespone, AddressCol address) {

		// getBody takes its values by position for this service: legal name, first address line,
		// city, state, an empty value, zip, latitude and longitude.
		String requestParameters = MbServiceRequestParams.getBody(
				serviceName.SEND_TO_BENZ,
				dealerRespone.getDealerLegalName(),
				address.getAddress1(),
				address.getCity(),
				address.getStateProvince(),
				"",
				address.getZipcode(),
				dealerRespone.getLatitude(),
				dealerRespone.getLongitude()
		);

		mLogger.debug("Dealer Details SendToBenz Request : " + requestParameters);

		mSend2Benz.setReqBody(requestParameters);
		mSend2Benz.execute();
	}

	@Override
	public void update(final Observable observable, final Object data) {

		// Requests may notify from a background thread, so all handling is posted to the UI
		// thread. The progress dialog is dismissed first for every result. data must be the status
		// string, and the observable must be a ServiceModel.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				dismissProgressDialog();
				String status = (String) data;
				ServiceModel serviceModel = (ServiceModel) observable;
				serviceName serviceName = serviceModel.getServiceName();

				// A server error from any of the four services shows the security error dialog
				// instead of dispatching by service. For a dealer request it also undoes a pending
				// switch and clears the fields.
				if (status.equalsIgnoreCase("Server error")) {
					if (serviceName == ServiceLibraryConst.serviceName.PREFERRED_DEALER
							|| serviceName == ServiceLibraryConst.serviceName.SELLING_DEALER) {
						mCurrentSelection.revert();
						setDefaultValues();
					}
					launchSecurityErrorMessageDialog(serviceModel.getSecurityExceptionModel());
				} else {

					switch (serviceName) {

						case PREFERRED_DEALER:
						case SELLING_DEALER:
							onSelectedDealerReceived(status);
							break;
						case SEARCH_DEALER:
							onLocalDealersReceived(status);
							break;
						case SEND_TO_BENZ:
							onDealerAddressSent(status);
							break;
						default:
							break;
					}
				}
			}
		});
	}

	/**
	 * On success the response comes from the request object for the current choice. For example,
	 * switching from preferred sends the selling request, and a "Timeout" reverts to preferred,
	 * resets the views and shows the network dialog. A "Response Failure" does not revert: the new
	 * choice stays and the unavailable dialog is shown.
	 */
	private void onSelectedDealerReceived(String status) {

		switch (status) {

			case "Response Success": {
				mLogger.info("Dealer info succeffully queried. DealerType : " + mCurrentSelection);

				DealerResponse dealerResponse;

				if (mCurrentSelection.isPreferredDealer()) {
					dealerResponse = (DealerResponse) mPreferredDealerService.getResponse();
				} else {
					dealerResponse = (DealerResponse) mSellingDealerService.getResponse();
				}

				updateDealerDetails(dealerResponse);
			}
			break;
			case "Response Failure": {
				showDealerUnavailable();
			}
			break;
			case "Network Error":
			case "Timeout":
			// Network Error, Timeout and any unknown status all undo a switch and show the
			// network failure dialog.
			default: {
				mCurrentSelection.revert();
				setDefaultValues();
				mLogger.info(
						"<----------------NetWorkFailure Dialog as been called---------------->"
				);
				launchCustomMessageDialog(
						getResources().getString(R.string.NETWORK_FAILURE),
						getString(R.string.OK),
						closeListener,
						this
				);
			}
			break;
		}
	}

	/**
	 * On success the response is read back through the static store, not from the request object.
	 * Even a success with an empty dealer list shows the search-failed dialog instead of opening
	 * the search screen.
	 */
	private void onLocalDealersReceived(String status) {

		switch (status) {

			case "Response Success": {
				mLogger.info("Local Dealers SuccessFully received");

				SearchDealerResponse searchDealerResponse =
						MbServiceRequest.getResponse(
								serviceName.SEARCH_DEALER,
								SearchDealerResponse.class
						);

				boolean isLocalDealersAvailable = searchDealerResponse != null
						&& searchDealerResponse.getDealerLocationCol() != null
						&& searchDealerResponse.getDealerLocationCol().size() > 0;

				if (isLocalDealersAvailable) {
					final Fragment searchDealer = new SearchDealerFragment();
					replaceFragment(
							searchDealer,
							"tag_search_dearler_fragment"
					);
				} else {
					launchCustomMessageDialog(
							getResources().getString(R.string.search_failed),
							getString(R.string.OK),
							closeListener,
							null
					);
				}
			}
			break;

			case "Response Failure":
			case "Network Error":
			case "Timeout":
			// Every non-success status records the unsuccessful-search view and shows the same
			// search-failed dialog, without reverting anything.
			default: {
				mLogger.info(
						"<----------------NetWorkFailure Dialog as been called---------------->"
				);
				AnalyticsTracker.getInstance(getActivity())
						.sendView(getString(R.string.view_unsuccessful_dealer_search));
				launchCustomMessageDialog(
						getResources().getString(R.string.search_failed),
						getString(R.string.OK),
						closeListener,
						null
				);
			}
			break;
		}
	}

	/**
	 * Only "Response Success" shows the success text; "Response Failure" records an analytics view
	 * and shows a generic failure, and any other status shows the network failure dialog.
	 */
	private void onDealerAddressSent(String status) {

		switch (status) {

			case "Response Success": {
				mLogger.verbose("Show sendtobenz success message dialog");
				launchCustomMessageDialog(
						SendToBenzHelper.getDealerSuccessMsg(getActivity()),
						getString(R.string.OK),
						closeListener,
						null
				);
			}
			break;

			case "Response Failure": {

				mLogger.verbose("---------Calling Custom Dialog box for Failure---------");
				AnalyticsTracker.getInstance(getActivity())
						.sendView(getString(R.string.view_unsuccessful_send2benz));
				launchCustomMessageDialog(
						getResources().getString(R.string.failed),
						getString(R.string.OK),
						closeListener,
						null
				);
			}
			break;


			case "Network Error":
			case "Timeout":
			default: {
				mLogger.verbose("Calling Custom Dialog box for Nework Failure---------");
				launchCustomMessageDialog(
						getResources().getString(R.string.NETWORK_FAILURE),
						getString(R.string.OK),
						closeListener,
						null
				);
			}
			break;
		}
	}

	/**
	 * Shows the title, hides the unavailable text and sets the labels for the current choice, then
	 * fills in the name and the first address. The homepage, call and map actions are enabled only
	 * when their values are non-empty. The map is enabled even for zero coordinates; the onClick
	 * check turns those away.
	 */
	private void updateDealerDetails(DealerResponse dealerResponce) {

		mSelectedDealerTitle.setVisibility(View.VISIBLE);
		mDealerUnavailable.setVisibility(View.GONE);

		// This block executes when the user has selected the preferred dealer.
		if (mCurrentSelection.isPreferredDealer()) {

			AnalyticsTracker.getInstance(getActivity())
					.sendView(getString(R.string.view_selling_dealer_screen));
			mLogger.info("<--------------SELLING DEALER INFORMATION AVAILABLE------------>");

			mSelectedDealerTitle.setText(getString(R.string.preferred_dealer));
			mDealerChoiceToggleBtn.setTag(getString(R.string.selling_dealer));
			mDealerChoiceToggleBtn.setText(getString(R.string.view_selling_dealer));
		} else {

			AnalyticsTracker.getInstance(getActivity())
					.sendView(getString(R.string.view_preferred_dealer_screen));
			mLogger.info("<--------------PREFERRED DEALER INFORMATION AVAILABLE------------>");

			mSelectedDealerTitle.setText(getText(R.string.selling_dealer));
			mDealerChoiceToggleBtn.setTag(getString(R.string.preferred_dealer));
			mDealerChoiceToggleBtn.setText(getString(R.string.view_preferred_dealer));
		}

		mLogger.info("Dealer name : " + dealerResponce.getDealerLegalName());
		mLogger.info("Dealer website : " + dealerResponce.getDealerHomePage());
		mLogger.info("Dealer Phone Number : " + dealerResponce.getMainPhoneNumber());

		mName.setText(dealerResponce.getDealerLegalName());

		ArrayList<AddressCol> dealerAddress = dealerResponce.getAddressCol();

		if (dealerAddress != null && dealerAddress.size() > 0) {
			final AddressCol address = dealerAddress.get(0);

			mAddress.setText(address.getAddress1());
			mCity.setText(address.getCity());
			mState.setText(address.getStateProvince());
			mZipCode.setText(address.getZipcode());

			mLogger.info("Dealer Address : " + address.getAddress1());
			mLogger.info("Dealer City : " + address.getCity());
			mLogger.info("Dealer State : " + address.getStateProvince());
			mLogger.info("Dealer Zip : " + address.getZipcode());
		}

		if (!TextUtils.isEmpty(dealerResponce.getDealerHomePage())) {

			mHomePage.setText(dealerResponce.getDealerHomePage());
			mHomePage.setOnClickListener(this);
		}

		if (!TextUtils.isEmpty(dealerResponce.getMainPhoneNumber())) {

			mCallPhoneNumberBtn.setOnClickListener(this);
			// The background is set from a color resource, not the drawable used for the inactive
			// look.
			mCallPhoneNumberBtn.setBackgroundResource(R.color.dealer_call_button);
			mCallPhoneNumberBtn.setTextColor(getResources().getColor(R.color.white));
			mPhoneNumber.setText(MBraceCommon.getFormattedNumber(dealerResponce.getMainPhoneNumber()));
		}

		if (!TextUtils.isEmpty(dealerResponce.getLatitude()) && !TextUtils.isEmpty(dealerResponce.getLongitude())) {

			mShowMapBtn.setOnClickListener(this);
			mShowMapBtn.setBackgroundResource(R.color.dealer_map_button);
			mShowMapBtn.setTextColor(getResources().getColor(R.color.white));
		}

		// Boolean.parseBoolean returns true only for "true" in any letter case, so "TRUE" enables
		// sending while "yes" or a null value disables it.
		boolean isPoi = Boolean.parseBoolean(
				MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData()
						.getIsPOICapable()
		);

		if (isPoi) {
			mSendAddressToCarBtn.setBackgroundResource(R.color.dealer_send2benz_button);
			mSendAddressToCarBtn.setTextColor(getResources().getColor(R.color.white));
			mSendAddressToCarBtn.setOnClickListener(this);
		} else {
			mSendAddressToCarBtn.setBackgroundResource(R.drawable.send2benzbtn_inactive);
			mSendAddressToCarBtn.setTextColor(getResources().getColor(R.color.disable_gray));
			mSendAddressToCarBtn.setOnClickListener(null);
		}

		mMarkerIcon.setVisibility(View.VISIBLE);
		mCallIcon.setVisibility(View.VISIBLE);
    }

	/**
	 * Two-state holder stored as strings. isPreferredDealer and toggle treat any value other than
	 * "Preferred Dealer" (compared ignoring case) as the selling choice, so a restored "Sales
	 * Dealer" counts as selling.
	 */
	private class DealerSelection {

		/**
		 * Field initializers run before the constructor body, so the value given here replaces the
		 * default on currentChoice.
		 */
		private DealerSelection(String state) {
			this.currentChoice = state;
			this.previousChoice = state;
		}

		String currentChoice = "Preferred Dealer";

		/** The choice before the last toggle; revert returns to it. */
		String previousChoice;

		public String getCurrentChoice() {
			return currentChoice;
		}

		public void setCurrentChoice(String currentChoice) {
			this.currentChoice = currentChoice;
			this.previousChoice = currentChoice;
		}

		/**
		 * For example, "Preferred Dealer" becomes "Sales Dealer", and any other value becomes
		 * "Preferred Dealer"; the old value is kept for revert. The return value is not used at
		 * the call site.
		 */
		private String toggle() {
			this.previousChoice = currentChoice;
			this.currentChoice =
					currentChoice.equalsIgnoreCase("Preferred Dealer") ? "Sales Dealer" : "Preferred Dealer";

			return currentChoice;
		}

		/**
		 * Undoes the last toggle. With no toggle since the choice was set, the choice stays.
		 */
		private void revert() {
			// previousChoice is not swapped here, so a second revert in a row leaves the same
			// value instead of switching back.
			this.currentChoice = previousChoice;
		}

		private boolean isPreferredDealer() {
			return currentChoice.equalsIgnoreCase("Preferred Dealer");
		}
	}
}
