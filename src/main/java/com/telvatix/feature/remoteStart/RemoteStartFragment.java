/*
 * Runs the remote start screen, which shows one of four states: ready to start, starting, running
 * (press to stop) or stopping. Alongside the state it shows the last start time or the minutes
 * remaining, and the interior temperature. The hosting activity acts as RemoteStartManager: it is
 * cast in onAttach, and in onCreateView this fragment registers as its response observer and
 * network listener, undone in onDestroyView. Results reach update(), are posted to the UI thread,
 * and are routed by status code to populateViewElements, populateStartStopData or
 * handleRemoteStartError, each ending in a show*Screen method. The start/stop button's drawable
 * level holds the current state, and the preference flags RS_ERROR_FLAG, RS_STOP_CANCEL and
 * RS_POPUP_FLAG carry state between callbacks.
 */
package com.telvatix.feature.remoteStart;

import com.telvatix.common.MBraceConstants;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.baseClasses.BaseFragmentHelper;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.feature.remoteStart.delegate.RsResponse;
import com.telvatix.feature.remoteStart.error.RSErrorMapper;
import com.telvatix.feature.remoteStart.manager.NetworkConnectionListener;
import com.telvatix.feature.remoteStart.manager.RemoteStartManager;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBUSAPreference;
import com.prirelin.serviceslibrary.feature.remotestart.startstop.RSStartStopRequest;
import com.prirelin.serviceslibrary.feature.remotestart.startstop.RsStartStopResponse;
import com.prirelin.serviceslibrary.feature.remotestart.status.RsStatusResponse;
import com.prirelin.ui.customView.circularProgress.CircleProgressBar;
import com.prirelin.ui.util.DateTimeUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * One instance serves as click handler, response observer, dialog dismiss handler and network
 * listener. The InflateParams suppression covers inflating the banner layout with a null root in
 * showPopupWindow.
 */
@SuppressLint("InflateParams")
public class RemoteStartFragment extends BaseFragment implements View.OnClickListener, Observer, DialogInterface.OnDismissListener, NetworkConnectionListener {
    private static final HtiLogger mLogger = new HtiLogger(RemoteStartFragment.class);

	/**
	 * Drawable levels for the start/stop button background, which onClick reads back as state:
	 * GREEN means the next press starts, RED means it stops, and BLACK marks a command in
	 * progress, so the press does nothing beyond stopping polling.
	 */
	private static final int BG_GREEN = 1;
	private static final int BG_BLACK = 2;
	private static final int BG_RED = 3;
	/**
	 * Equals ProgressLevel.AUTH_PASSED's value; showStartingScreen compares against it to lock the
	 * cancel button.
	 */
	private static final int PROGRESS_AUTH_PASSED = 4;
	
	/**
	 * Serves both as the "no title" resource id in showStartScreen and as the lower clamp in
	 * showStopScreen.
	 */
	private static final int ZERO = 0;

	/**
	 * Sizes passed to setTextSize(float), which uses sp: large for the Start/Stop label, small for
	 * Starting/Stopping.
	 */
	private static final int TEXT_SIZE_LARGE = 28;
	private static final int TEXT_SIZE_SMALL = 20;

	/**
	 * Steps of a start command, 1 to 4. Each value is used directly as the horizontal bar's
	 * drawable level and, through (value - 1) * 25, as the circle's percentage: REQUEST_PROCESSING
	 * gives 0, OPSUCCESS 25, AUTH_IN_PROGRESS 50 and AUTH_PASSED 75.
	 */
	private enum ProgressLevel {
		REQUEST_PROCESSING(1),
		OPSUCCESS(2), 
		AUTH_IN_PROGRESS(3),
		AUTH_PASSED(4);
		
		private final int value;
		private ProgressLevel(int value) {
			this.value = value;
		}
		public int getValue() { 
			return value; 
		}
	}

	private CircleProgressBar circularProgressBar;
	/**
	 * An ImageView, not a ProgressBar: its background drawable level is set to the ProgressLevel
	 * value.
	 */
	private ImageView horizontalProgressBar;
	private RelativeLayout horizontalProgressbarContainer;

	private Button startStopButton;
	private Button refreshButton;
	private Button cancelButton;

	private TextView startStopBtnStatus;
	private TextView rsStatusTitle;
	private TextView rsStatusInfo;
	private TextView lastRsTime;
	private TextView lastRsDate;
	private TextView lastRsTitle;
	private TextView remainingMinutes;

	private TextView interiorTemperature;
	private ProgressBar temperatureProgressBar;

	private LinearLayout rsStatusContainer;
	private LinearLayout lastRsStatusContainer;

	/**
	 * Set only by populateViewElements (true for live updates from update(), false when onResume
	 * redraws cached state). updateCircularProgress reads it, so later screen changes reuse the
	 * last value.
	 */
	private boolean mShowProgressBarAnimation = false;
	private Animation progressBarAnimation;

	/**
	 * One reusable timer; showProgressBar restarts it and hideProgressBar cancels it.
	 */
	private TempProgressBarTimeOut mTempProgressBarTimeOut = new TempProgressBarTimeOut();

	/**
	 * Kept from onCreateView as the anchor for the network banner popup.
	 */
	private View mParentView;
    private PopupWindow mPopupWindow;

	/**
	 * The hosting activity, set in onAttach; nearly every method dereferences it, so it must be
	 * set before onCreateView runs.
	 */
	private RemoteStartManager mRsManager = null;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement RemoteStartManager.
		mRsManager = (RemoteStartManager) activity;
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// Registers listeners before the layout is inflated; this works because mRsManager was set
		// in onAttach, and view fields are filled only later in onViewCreated.
		bindViewElements();
		mParentView = inflater.inflate(R.layout.fragment_remotestart,
				container, false);
		return mParentView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){	
		super.onCreateOptionsMenu(menu,inflater);
		// The helper adds this screen's menu entry; onOptionsItemSelected hands selections back to
		// the same helper.
		RemoteStartErrorFragmentHelper.addRemoteStartMenuItem(menu, this);		
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item ) {
		mLogger.verbose("Item selected in  Menu");
		return RemoteStartErrorFragmentHelper.handleMenuInRemoteStartFragment(this, item);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ImageButton helpButton = (ImageButton) view
				.findViewById(R.id.remotestart_imagebtn_help);
		helpButton.setOnClickListener(this);

		// These helpers search getView(), which by this point returns the layout just inflated in
		// onCreateView.
		startStopButton = initButtonWithClickListener(R.id.remotestart_btn_startstop);
		refreshButton = initButtonWithClickListener(R.id.remotestart_btn_refresh);
		cancelButton = initButtonWithClickListener(R.id.remotestart_btn_cancel);

		startStopBtnStatus = initTextView(R.id.remotestart_tv_startstopStatus);
		rsStatusTitle = initTextView(R.id.remotestart_tv_rsStatusTitle);
		rsStatusInfo = initTextView(R.id.remotestart_tv_rsStatusInfo);

		rsStatusContainer = (LinearLayout) view
				.findViewById(R.id.remotestart_rsStatusContainer);
		lastRsStatusContainer = (LinearLayout) view
				.findViewById(R.id.remotestart_lastRsContainer);

		lastRsTitle = (TextView) view
				.findViewById(R.id.remotestart_tv_lastRsTitle);
		lastRsTime = initTextView(R.id.remotestart_lastRsTime);
		lastRsDate = initTextView(R.id.remotestart_lastRsDate);
		remainingMinutes = initTextView(R.id.remotestart_remainingMinutes);

		interiorTemperature = initTextView(R.id.remotestart_tv_temperature);
		temperatureProgressBar = (ProgressBar) view
				.findViewById(R.id.rs_progressbar_temperature);
		// Loaded once here and reused each time showProgressBar starts the temperature spinner.
		progressBarAnimation = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.spinner_splash);

		circularProgressBar = (CircleProgressBar) view
				.findViewById(R.id.remotestart_progressbar_circular);
		circularProgressBar.setAnimateProgress(true);
		horizontalProgressBar = (ImageView) view
				.findViewById(R.id.remotestart_progressbar_horizontal);
		horizontalProgressbarContainer = (RelativeLayout) view
				.findViewById(R.id.rs_progressbar_horizontalContainer);
	}

	private Button initButtonWithClickListener(int buttonId) {
		Button button = (Button) getView().findViewById(buttonId);
		button.setOnClickListener(this);
		return button;
	}
	
	private TextView initTextView(int textViewId) {
		return (TextView) getView().findViewById(textViewId);
	}

	/**
	 * Rebuilds the screen from the manager's cached state, because the freshly inflated views hold
	 * only layout defaults. If a start/stop request is still in flight, its JSON body is parsed to
	 * tell a start from a stop. Otherwise, either the cached status is redrawn or the stored error
	 * is replayed.
	 */
	@Override
	public void onResume() {

		super.onResume();

		boolean startStopRequestInProgress = mRsManager.getStartStopRequest().isInProgress();

		if (startStopRequestInProgress) {

			boolean isStarting = false;
			String startStopParameters = mRsManager.getStartStopRequest().getReqBody();
			// A body that fails to parse leaves isStarting false, so the stopping screen is shown.
			try {
				RSStartStopRequest requestParametersObject = new Gson().fromJson(startStopParameters, RSStartStopRequest.class);
				isStarting = requestParametersObject.getData().getMessageTypeParam().equalsIgnoreCase("REMOTE_START_COMMAND_MSG");

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (isStarting) {
				showStartingScreen(ProgressLevel.REQUEST_PROCESSING.getValue());
			} else {
				RsStatusResponse previousRsStatus = mRsManager.getResponse().getRsStatusResponse();
				RsStatusResponse.Data statusData = previousRsStatus.getData();
				showStoppingScreen(statusData);
			}

		} else {
			// With no stored error, an "Error" value in the RS_ERROR_FLAG argument resets to a
			// plain start screen. Any other case redraws the cached status without animation and
			// restores the spinner if the user had asked for a temperature refresh.
			if (mRsManager.getResponse().getErrorInfo() == null && mRsManager.getResponse().getErrorType() == null) {
				if ((getArguments() != null)
							&& (getArguments().getString("RS_ERROR_FLAG")
							.equalsIgnoreCase("Error"))) {

						RsStatusResponse previousRsStatus = mRsManager.getResponse().getRsStatusResponse();
						RsStatusResponse.Data statusData = previousRsStatus.getData();
						showStartScreen(statusData, 0);

				} else {
					populateViewElements(mRsManager.getResponse().getRsStatusResponse(), false);

					if (mRsManager.isUserInitiatedInterrogation()) {
						showProgressBar();
					}
				}
			} else {
				handleRemoteStartError(mRsManager.getResponse().getErrorInfo(),
							mRsManager.getResponse().getErrorType());
			}
		}
	}

	/**
	 * Subscribes this fragment to manager responses and network changes; unbindViewElements in
	 * onDestroyView removes both, so callbacks stop once the views are gone.
	 */
	private void bindViewElements() {
		mRsManager.registerResponseListener(this);
		mRsManager.setNetworkConnectionListener(this);
	}

	private void unbindViewElements() {
		mRsManager.unregisterResponseListener(this);
		mRsManager.setNetworkConnectionListener(null);
	}

	/**
	 * Maps a status reply to a screen. Returns early while a start/stop request is in flight, so
	 * polled status does not overwrite the Starting/Stopping screen already shown. When polling is
	 * active, "executed" shows the running screen; a start command with an auth or processing
	 * status shows the matching start step; "RS Stop" with "inProgress" or "RSRequestProcessing"
	 * shows stopping. Any other pairing leaves the screen as it is. When polling is inactive, a
	 * finished start or a stop result picks the start screen's title.
	 */
	private void populateViewElements(RsStatusResponse rsStatusResponse, boolean showProgressAnimation) {
		mShowProgressBarAnimation = showProgressAnimation;

		mLogger.info("populate view elements and rs status active is " + mRsManager.isPollingActiveNow());

		if (mRsManager.getStartStopRequest().isInProgress())
			return;

		if (rsStatusResponse != null) {
			RsStatusResponse.Data data = rsStatusResponse.getData();
			if (data != null) {

				if (mRsManager.isPollingActiveNow()) {
					// Clearing the flag while polling lets the next error show its error page
					// instead of the quiet fallback in handleRemoteStartError.
					MBUSAPreference.setBoolean("RS_ERROR_FLAG", false);

					if (data.getRsStatus().equalsIgnoreCase("executed")) {
						mLogger.info("RS STATUS : EXECUTED");
						showStopScreen(data);

					} else if (data.getRsCommand().equalsIgnoreCase("Battery Charging")
                                || data.getRsCommand().equalsIgnoreCase("Climatization")) {
						mLogger.info("RS command : Start");

						if (data.getRsStatus().equalsIgnoreCase("authInProgress")) {
							mLogger.info("RS status  : Auth in Progress");
							showStartingScreen(ProgressLevel.AUTH_IN_PROGRESS.getValue());

						} else if (data.getRsStatus().equalsIgnoreCase("authPassed")) {
							mLogger.info("RS status  : Auth Passed");
							showStartingScreen(ProgressLevel.AUTH_PASSED
									.getValue());

						} else if (data.getRsStatus().equalsIgnoreCase(
								"opSuccess")) {
							mLogger.info("RS status  : OPsuccess");

							showStartingScreen(ProgressLevel.OPSUCCESS
									.getValue());

						} else if (data.getRsStatus().equalsIgnoreCase(
								"RSRequestProcessing")) {

							mLogger.info("RS status  : request processing");
							showStartingScreen(ProgressLevel.REQUEST_PROCESSING
									.getValue());
						}

					} else if (data.getRsCommand().equalsIgnoreCase("RS Stop")) {
						mLogger.info("RS command : Stop");

						if (data.getRsStatus().equalsIgnoreCase("inProgress")) {
							mLogger.info("RS STATUS : IN PROGRESS");
							showStoppingScreen(data);

						} else if (data.getRsStatus().equalsIgnoreCase(
								"RSRequestProcessing")) {
							mLogger.info("RS STATUS : RS REQUEST PROCESSING");

							showStoppingScreen(data);
						}
					}

				} else {

					mLogger.info("RS STATUS : inactive");

					// Examples: a start command "completed" gives the "engine stopped" title; "RS
					// Stop" with "stopped" gives the stopped title; with "opSuccess" it gives the
					// cancelled title; anything else shows the start screen with no title.
					if ((data.getRsCommand() != null)
                            && (data.getRsCommand().equalsIgnoreCase("Battery Charging") || data.getRsCommand().equalsIgnoreCase("Climatization"))
                            && data.getRsStatus().equalsIgnoreCase("completed")) {
						mLogger.info("RS STATUS : COMPLETED");
						showStartScreen(data, R.string.engine_stopped_title);

					} else if ((data.getRsCommand() != null)
							&& (data.getRsCommand().equalsIgnoreCase("RS Stop"))) {

						if (data.getRsStatus().equalsIgnoreCase("stopped")) {
							mLogger.info("RS STATUS : StOPPED");
							showStartScreen(data, R.string.rs_stopped_title);

						} else if (data.getRsStatus().equalsIgnoreCase(
								"opSuccess")) {

							showStartScreen(data, R.string.rs_cancelled_title);
						} else {
							showStartScreen(data, 0);
						}

					} else {

						showStartScreen(data, 0);
					}
				}
			}
		}
	}

	@Override
	public void update(final Observable observable, final Object data) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (observable instanceof RsResponse) {

					RsResponse rsResponse = (RsResponse) observable;
					
					int status = (Integer) data;
					switch (status) {
					case RemoteStartManager.RS_STATUS_SUCCESS:

						RsStatusResponse rsStatus = rsResponse
								.getRsStatusResponse();
						// Live updates pass true so the circle animates to its new value.
						populateViewElements(rsStatus, true);
						break;

					case RemoteStartManager.RS_STATUS_ERROR:
					case RemoteStartManager.RS_START_STOP_ERROR: {

						RSErrorMapper.ErrorInfo errorInfo = rsResponse.getErrorInfo();
						RSErrorMapper.RS_ERROR_TYPE errorType = rsResponse.getErrorType();

						handleRemoteStartError(errorInfo, errorType);

					}
					break;

					case RemoteStartManager.RS_START_STOP_SUCCESS:

						RsStartStopResponse rsStartStop = rsResponse.getRsStartStopResponse();
						populateStartStopData(rsStartStop);
						break;


					// The spinner stays up while the manager still considers the interrogation in
					// progress for this data; the next result or the 60-second timeout ends it.
					case RemoteStartManager.RS_INTERROGATION_SUCCESS:
						if ((rsResponse.getRsStatusResponse() != null)
								&& !mRsManager.isInterrogationInProgress(rsResponse
										.getRsStatusResponse().getData())) {
							hideProgressBar();
						}
						break;

					case RemoteStartManager.RS_SERVER_ERROR:
						// This fragment is passed as the dialog's listener; closing the dialog
						// reaches onDismiss, which removes the fragment.
						launchSecurityErrorMessageDialog(rsResponse.getSecurityExceptionModel(), RemoteStartFragment.this);
						break;

					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * RS_ERROR_FLAG lets an error page appear once. The first error sets the flag and shows a page
	 * picked by error type first, then error info, else a generic communication page. While the
	 * flag stays set, further errors only reset to the untitled start screen using the last known
	 * status. onClick (start) and polling in populateViewElements clear the flag.
	 */
	private void handleRemoteStartError(RSErrorMapper.ErrorInfo errorInfo, RSErrorMapper.RS_ERROR_TYPE errorTYPE) {
		mLogger.info("error flag: "
				+ MBUSAPreference.getBoolean("RS_ERROR_FLAG", false));

		RemoteStartErrorFragmentController controller = RemoteStartErrorFragmentController
				.create(this);

		if (!MBUSAPreference.getBoolean("RS_ERROR_FLAG", false)) {
			MBUSAPreference.setBoolean("RS_ERROR_FLAG", true);
			if (errorTYPE != null)
			{
				controller.displayDefaultErrorFragmentAccordingly(errorTYPE);
				mLogger.info("error type: " + errorTYPE);
			}
			else if(errorInfo!=null)
			{
				mLogger.info("error status: " + errorInfo.rsStatus);
				controller.displayErrorFragmentAccordingly(errorInfo);
			}
			else
			{
				controller.displayDefaultCommunicationErrorPage();
			}

		} else {

			RsStatusResponse previousRsStatus = mRsManager.getResponse()
					.getRsStatusResponse();

			if (previousRsStatus == null) {
				// The start screen path null-checks data in updateStartDateTime and
				// updateInteriorTemperature, so an empty response is enough here.
				previousRsStatus = new RsStatusResponse();
			}

			RsStatusResponse.Data statusData = previousRsStatus.getData();
			showStartScreen(statusData, 0);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Read before the switch; only the cancel branch checks it for null.
		RsStatusResponse rsStatusResponse = mRsManager.getResponse().getRsStatusResponse();
		switch (view.getId()) {

		case R.id.remotestart_imagebtn_help:
			Fragment remoteStartAboutFragment = new RSAboutFragment();
			BaseFragmentHelper.replaceFragment(this, remoteStartAboutFragment);
			break;

		case R.id.remotestart_btn_startstop:

			// Polling is stopped before any command so status replies cannot redraw the screen in
			// the middle of the command.
			mRsManager.stopPolling();

			if (isNetworkAvailable()) {
				mLogger.info("Button level : " + startStopButton.getBackground().getLevel());

				// The button's level decides the command: RED sends stop, GREEN sends start, and
				// BLACK, used while a command is running, sends nothing.
				if (startStopButton.getBackground().getLevel() == BG_RED) {
					showStoppingScreen(rsStatusResponse.getData());
					// RS_STOP_CANCEL records which command was sent so that populateStartStopData
					// can interpret the reply.
					MBUSAPreference.setString("RS_STOP_CANCEL", "Stop");
					initiateStartStopService(true);

				} else if (startStopButton.getBackground().getLevel() == BG_GREEN) {
					showStartingScreen(ProgressLevel.REQUEST_PROCESSING.getValue());
					MBUSAPreference.setBoolean("RS_ERROR_FLAG", false);
					MBUSAPreference.setString("RS_STOP_CANCEL", "Start");
					initiateStartStopService(false);
				}
			} else {
				showNoNetworkPopupDialog();
			}

			break;

		case R.id.remotestart_btn_refresh:
			// showProgressBar disables this button, so this check keeps a second temperature
			// request from starting while one is pending.
			if (view.isEnabled()) {
				initiateInterrogationService();
			}
			break;

		case R.id.remotestart_btn_cancel:
			if (isNetworkAvailable()) {

				// Cancel aborts any start request still running, then sends a stop command tagged
				// "Cancel"; the reply later restores the start screen with the cancelled title.
				if (mRsManager.getStartStopRequest().isInProgress()) {
					mRsManager.getStartStopRequest().cancel();
				}
				mRsManager.stopPolling();

				showStoppingScreen(rsStatusResponse != null ? rsStatusResponse.getData() : null);
				MBUSAPreference.setString("RS_STOP_CANCEL", "Cancel");
				initiateStartStopService(true);
			} else {
				showNoNetworkPopupDialog();
			}

			break;

		default:
			break;
		}
	}

	private void showNoNetworkPopupDialog() {
		// Used in place of sending a command whenever isNetworkAvailable() reports no connection.
		launchCustomMessageDialog(getString(R.string.NETWORK_FAILURE),getString(R.string.OK), closeListener,this,this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters before the views are released, so update() and network callbacks no longer
		// reach them; the banner is dismissed because its anchor view is gone.
		unbindViewElements();
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}


	/**
	 * Interprets a start/stop reply using the command recorded in RS_STOP_CANCEL, which defaults
	 * to "Stop". Start with "opSuccess" advances to the OPSUCCESS step (25%), and other start
	 * replies change nothing. Cancel always returns to the start screen with the cancelled title.
	 * Stop with "opSuccess" does the same; any other non-null stop status keeps the stopping
	 * screen and requests status to follow it. Null data or status changes nothing.
	 */
	private void populateStartStopData(RsStartStopResponse rsStartStopResponse) {

		RsStatusResponse rsStatusResponse = mRsManager.getResponse().getRsStatusResponse();
		// With no stored status an empty response stands in, as in handleRemoteStartError.
		if (rsStatusResponse == null) {
			rsStatusResponse = new RsStatusResponse();
		}

		String btnString = MBUSAPreference.getString("RS_STOP_CANCEL", "Stop");

		if (btnString.equalsIgnoreCase("Start")) {
			if ((rsStartStopResponse.getData() != null) 
						&& (rsStartStopResponse.getData().getRsStatus() != null) 
						&& rsStartStopResponse.getData().getRsStatus()
						.equalsIgnoreCase("opSuccess")) {

				mLogger.info("RS status  : OPsuccess");
				showStartingScreen(ProgressLevel.OPSUCCESS.getValue());
			}

		} else if (btnString.equalsIgnoreCase("Cancel")) {
			showStartScreen(rsStatusResponse.getData(), R.string.rs_cancelled_title);

		} else if (btnString.equalsIgnoreCase("Stop")) {

			if (rsStartStopResponse.getData() != null
						&& rsStartStopResponse.getData().getRsStatus() != null) {

				if (rsStartStopResponse.getData().getRsStatus().equalsIgnoreCase("opSuccess")) {

					showStartScreen(rsStatusResponse.getData(), R.string.rs_cancelled_title);

				} else {

					showStoppingScreen(rsStatusResponse.getData());
					initiateStatusService();
				}
			}
		}
	}

	/**
	 * If an earlier start/stop request is still running in the background, it is cancelled and the
	 * state reset to NONE first, so only the new command is pending. true sends the stop message,
	 * false the start message; onResume parses the same strings from the request body.
	 */
	private void initiateStartStopService(boolean activeFlag) {
		RemoteStartManager.START_STOP_STATE backgroundRunningState = mRsManager.getStartStopBackgroundState();

		if (backgroundRunningState != RemoteStartManager.START_STOP_STATE.NONE) {
			mRsManager.getStartStopRequest().cancel();
			mRsManager.setStartStopBackgroundState(RemoteStartManager.START_STOP_STATE.NONE);
		}
		
		if (activeFlag)
			mRsManager.sendStartStopRequest("REMOTE_STOP_COMMAND_MSG");
		else
			mRsManager.sendStartStopRequest("REMOTE_START_COMMAND_MSG");

	}

	/**
	 * Shows the spinner before sending; the reply comes back through update() as
	 * RS_INTERROGATION_SUCCESS.
	 */
	private void initiateInterrogationService() {
		showProgressBar();
		mRsManager.sendTemperatureRequest();
	}

	private void initiateStatusService() {
		mRsManager.sendStatusRequest();
	}

	/**
	 * Busy state: the button turns black and is not clickable, cancel and refresh are hidden, and
	 * the circle resets to 0. data may be null (the cancel click passes null when no status is
	 * cached); both helpers that read it check for that.
	 */
	private void showStoppingScreen(RsStatusResponse.Data data) {
		startStopButton.getBackground().setLevel(BG_BLACK);
		startStopBtnStatus.setText(getResources().getString(R.string.stopping));
		startStopBtnStatus.setTextSize(TEXT_SIZE_SMALL);
		rsStatusTitle.setText(getResources().getString(R.string.rs_stopping_title));
		rsStatusInfo.setText(R.string.rs_stopping_snippet);
		rsStatusTitle.setVisibility(View.VISIBLE);
		rsStatusContainer.setVisibility(View.VISIBLE);
		lastRsStatusContainer.setVisibility(View.VISIBLE);
		
		updateStartDateTime(data);
		hideProgressBar();
		updateInteriorTemperature(data);
		updateCircularProgress(true, getResources().getColor(R.color.black) , getResources().getColor(R.color.black) , 0);
		
		horizontalProgressbarContainer.setVisibility(View.GONE);
		startStopButton.setClickable(false);
		cancelButton.setVisibility(View.GONE);
		refreshButton.setVisibility(View.GONE);
	}

	/**
	 * Starting state. Cancel stays enabled except at AUTH_PASSED, where it is greyed out and
	 * disabled. The circle fills green by step, for example AUTH_IN_PROGRESS (3) gives (3 - 1) *
	 * 25 = 50. The horizontal bar's drawable level is the step itself.
	 */
	private void showStartingScreen(int progressBarLevel) {

		mLogger.info("remote start progressbar level : " + progressBarLevel);

		startStopButton.getBackground().setLevel(BG_BLACK);
		refreshButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.VISIBLE);

		if (progressBarLevel == PROGRESS_AUTH_PASSED) {
			cancelButton.setEnabled(false);
			cancelButton.setTextColor(getResources().getColor(R.color.disable_gray));
			
		} else {
			cancelButton.setEnabled(true);
			cancelButton.setTextColor(getResources().getColor(R.color.white));
		}

		startStopBtnStatus.setText(R.string.starting);
		startStopBtnStatus.setTextSize(TEXT_SIZE_SMALL);
		rsStatusInfo.setText(R.string.rs_starting);

		rsStatusTitle.setVisibility(View.INVISIBLE);
		rsStatusContainer.setVisibility(View.GONE);

		updateCircularProgress(true, getResources().getColor(R.color.black) , getResources().getColor(R.color.rs_green), (progressBarLevel - 1) * 25);
		horizontalProgressbarContainer.setVisibility(View.VISIBLE);

		horizontalProgressBar.setVisibility(View.VISIBLE);
		horizontalProgressBar.getBackground().setLevel(progressBarLevel);
		startStopButton.setClickable(false);

	}

	/**
	 * Running state. The button turns red so the next press stops, and the circle runs
	 * counter-clockwise to show elapsed time. Minutes remaining and the session cycle duration are
	 * both parsed; null, unparsable or negative values become 0, and remaining is capped at
	 * duration. Progress is the elapsed percentage: duration 10 and remaining 4 gives round(6 *
	 * 10.0) = 60. The remaining-minutes field replaces the date and time views in the shared
	 * container.
	 */
	private void showStopScreen(RsStatusResponse.Data data) {

		startStopButton.getBackground().setLevel(BG_RED);
		refreshButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);

		if (refreshButton.getTag(R.id.refresh_button) == null) {
			refreshButton.setTag(R.id.refresh_button, true);
		}
		
		startStopBtnStatus.setText(getResources().getString(R.string.stop));
		startStopBtnStatus.setTextSize(TEXT_SIZE_LARGE);
		rsStatusTitle.setText(getResources().getString(R.string.engine_started_title));
		rsStatusInfo.setText(getString(R.string.rs_started_1) + SessionClass.getRSCycleDuration() + getString(R.string.rs_started_2));
		
		rsStatusTitle.setVisibility(View.VISIBLE);
		rsStatusContainer.setVisibility(View.VISIBLE);
		lastRsStatusContainer.setVisibility(View.VISIBLE);

		remainingMinutes.setVisibility(View.VISIBLE);
		lastRsTime.setVisibility(View.GONE);
		lastRsDate.setVisibility(View.GONE);

		lastRsTitle.setText(R.string.rs_minutesRemainingTitle);
		int remainingMin;
		try {
			if (data.getRemoteStartMinutesRemaining() != null) {
				remainingMin = Integer.parseInt(data.getRemoteStartMinutesRemaining());
			} else remainingMin = 0;

		} catch (NumberFormatException e) {
			e.printStackTrace();
			remainingMin = 0;
		}

		int duration;
		try {
			duration = Integer.parseInt(SessionClass.getRSCycleDuration());
			if (duration < 0)
				duration = ZERO;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			duration = ZERO;
		}

		if (remainingMin < 0)
			remainingMin = ZERO;

		// For example, remaining 15 with duration 10 becomes 10, which gives progress 0.
		if (remainingMin > duration)
			remainingMin = duration;

		mLogger.info("Remianing min: " + remainingMin + "  Duration: " + duration);

		int progressBarLevel;
		// A zero remaining or duration yields 0, which also keeps the division below from using a
		// zero duration.
		if (remainingMin == 0 || duration == 0) 
			progressBarLevel = 0;
		else {
			mLogger.info("diff:" + (duration - remainingMin) / duration);
			progressBarLevel = Math.round((duration - remainingMin) * (100f / duration));
			mLogger.info("progressbatlevel: " + progressBarLevel);
		}

		String remainingMinStr = String.valueOf(remainingMin);

		// Pads to two digits: 7 shows as "07".
		if (remainingMin < 10)
			remainingMinStr = String.valueOf(0) + String.valueOf(remainingMin);

		remainingMinutes.setText(remainingMinStr);

		updateInteriorTemperature(data);

		// The arc is grey while minutes remain and black once none do.
		if (remainingMin == 0) {
			updateCircularProgress(false, getResources().getColor(R.color.black), getResources().getColor(R.color.black), progressBarLevel);
		} else {
			updateCircularProgress(false, getResources().getColor(R.color.disable_gray), getResources().getColor(R.color.black), progressBarLevel);
		}
		horizontalProgressbarContainer.setVisibility(View.GONE);
		startStopButton.setClickable(true);

	}

	/**
	 * Ready state. The button turns green and clickable, and the circle resets to 0. A titleId of
	 * ZERO hides the title with INVISIBLE, which keeps its layout space. Any temperature request
	 * still in flight is cancelled, since its spinner has just been hidden.
	 */
	private void showStartScreen(RsStatusResponse.Data data, int titleId) {

		startStopButton.getBackground().setLevel(BG_GREEN);
		refreshButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);

		if (titleId != ZERO) {
			rsStatusTitle.setText(getResources().getString(titleId));
			rsStatusTitle.setVisibility(View.VISIBLE);

		} else {
			rsStatusTitle.setVisibility(View.INVISIBLE);
		}

		startStopBtnStatus.setText(getResources().getText(R.string.start));
		startStopBtnStatus.setTextSize(TEXT_SIZE_LARGE);

		rsStatusInfo.setText(getString(R.string.rs_start_1) + SessionClass.getRSCycleDuration() + getString(R.string.rs_start_2));
		rsStatusContainer.setVisibility(View.VISIBLE);
		lastRsStatusContainer.setVisibility(View.VISIBLE);

		lastRsTitle.setText(R.string.rs_lastRsTitle);
		updateStartDateTime(data);

		hideProgressBar();
		updateInteriorTemperature(data);
		updateCircularProgress(true, getResources().getColor(R.color.black), getResources().getColor(R.color.black), 0);
		horizontalProgressbarContainer.setVisibility(View.GONE);
		startStopButton.setClickable(true);

		if (mRsManager.getTemperatureRequest().isInProgress())
			mRsManager.getTemperatureRequest().cancel();
	}

	private void updateCircularProgress(boolean isClockwise, int arcColor, int progressColor, int progressValue) {
		circularProgressBar.setClockwise(isClockwise);
		circularProgressBar.setArcColor(arcColor);
		circularProgressBar.setProgressColor(progressColor);
		// Animates only when the last populateViewElements call asked for animation.
		circularProgressBar.updateProgress(progressValue, mShowProgressBarAnimation);
	}

	@SuppressLint("DefaultLocale") 
	private void updateStartDateTime(RsStatusResponse.Data data) {
		if (data == null) {
			remainingMinutes.setVisibility(View.VISIBLE);
			lastRsDate.setVisibility(View.GONE);
			lastRsTime.setVisibility(View.GONE);

		} else {

			String rsTimeStamp = data.getLastRemoteStartTimeStamp();
			String dateStr = null;

			if ((rsTimeStamp != null)
					&& !rsTimeStamp
							.equalsIgnoreCase("")) {
				mLogger.info("timestamp: " + rsTimeStamp);

				dateStr = DateTimeUtil.format(rsTimeStamp, getString(R.string.rs_date_format));
			}

			if ((dateStr != null) && dateStr.trim().length() != 0) {

				remainingMinutes.setVisibility(View.GONE);
				lastRsDate.setVisibility(View.VISIBLE);
				lastRsTime.setVisibility(View.VISIBLE);

				lastRsDate.setText(dateStr.toUpperCase());

				dateStr = DateTimeUtil.format(rsTimeStamp, getString(R.string.rs_time_format));

				if (dateStr == null || dateStr.trim().length() == 0) {
					dateStr = "";
				}

				lastRsTime.setText(dateStr);

			} else {

				remainingMinutes.setVisibility(View.VISIBLE);
				lastRsDate.setVisibility(View.GONE);
				lastRsTime.setVisibility(View.GONE);

				dateStr = "--";
				remainingMinutes.setText(dateStr);
			}

		}
	}

    /**
     * Shows a full-width banner near the top of the screen. The content view's tag holds the
     * colour resource id: a banner already showing in the same colour is kept, and one in a
     * different colour is replaced. Sizes truncate density before multiplying: at density 2.75,
     * the height is 30 * 2 = 60 px and the offset 150 * 2 = 300 px.
     */
    private void showPopupWindow(int color, int displayMsg) {

        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        if (mPopupWindow != null && mPopupWindow.isShowing() && mPopupWindow.getContentView() != null) {

            // Unboxes the Integer tag set when the banner was built below.
            int existingPopupColor = (Integer) mPopupWindow.getContentView().getTag();

            if (existingPopupColor == color) {

                return;
            }

            mPopupWindow.dismiss();
        }

        mPopupWindow = new PopupWindow(getActivity());

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.notification_bar, null);

        if (view != null) {

            mPopupWindow.setWidth(displayMetrics.widthPixels);
            mPopupWindow.setHeight(30 * (int) displayMetrics.density);
            mPopupWindow.setContentView(view);

            TextView textView = (TextView) view.findViewById(R.id.notificationText);
            textView.setText(getResources().getString(displayMsg));
            view.setBackgroundColor(getResources().getColor(color));
            view.setTag(color);

            // Without the view from onCreateView there is no anchor, so the popup is built but not
            // shown.
            if (mParentView != null) {
                mPopupWindow.showAtLocation(mParentView, Gravity.TOP, 0, 150 * (int) displayMetrics.density);
                mPopupWindow.update();
            }

        }
    }

    @Override
    public void onNetworkStatusChanged(boolean connected) {

        if (connected) {
            if (MBUSAPreference.getBoolean("RS_POPUP_FLAG", false)) {

                showPopupWindow(R.color.trans_green, R.string.network_available_string);
                MBUSAPreference.setBoolean("RS_POPUP_FLAG", false);

                // onTick is left empty; only onFinish matters, once the banner delay has passed.
                new CountDownTimer(MBraceConstants.DELAY_NETWORK_BANNER_DISMISS, MBraceConstants.COUNTDOWN_INTERVAL) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {

                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                    }
                }.start();

                if (mRsManager.isPollingActiveNow()) {
                    initiateStatusService();
                }
            }

        } else {
            showPopupWindow(R.color.trans_red, R.string.no_network_string);
            MBUSAPreference.setBoolean("RS_POPUP_FLAG", true);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.dismissMessageDialog();
        removeFragment();
    }

	/**
	 * Null data leaves the temperature and spinner untouched. A null or blank conversion shows the
	 * two-dash placeholder. Text size shrinks with the trimmed length: 2 characters or fewer use
	 * 75, exactly 3 use 62, longer use 50. For example, "72" gets 75 and "105" gets 62.
	 */
	private void updateInteriorTemperature(RsStatusResponse.Data data) {

		if (data != null) {

            String temperature = data.getInternalVechicleTemperature();
            String tempInFahrenheit = MBraceCommon.tempInFahrenheit(temperature);

            if (tempInFahrenheit == null
                        || (tempInFahrenheit != null && tempInFahrenheit.trim().equalsIgnoreCase(""))) {
                tempInFahrenheit = getString(R.string.two_dashes);
            }
            if (tempInFahrenheit.trim().length() <= 2) {
                mLogger.info("interior temperature text size: 75");
                interiorTemperature.setTextSize(75);
            }
            else if (tempInFahrenheit.trim().length() == 3) {
                mLogger.info("interior temperature text size: 62");
                interiorTemperature.setTextSize(62);
            } else {
                mLogger.info("interior temperature text size: 50");
                interiorTemperature.setTextSize(50);
            }

            mLogger.info("interior temperature: " + tempInFahrenheit + " : "
							+ interiorTemperature.getTextSize());
			interiorTemperature.setText(tempInFahrenheit.trim());

			// The spinner is hidden only once the manager reports that this data no longer belongs
			// to a running interrogation.
			if (!mRsManager.isInterrogationInProgress(data)) {
				hideProgressBar();
			}
		}
	}

	/**
	 * Dims the temperature, starts the spinner, restarts the 60-second timeout and disables
	 * refresh; onClick checks isEnabled, so no second request can be sent until hideProgressBar
	 * runs.
	 */
	private void showProgressBar() {
		interiorTemperature.setTextColor(getResources().getColor(R.color.dark_gray));

		temperatureProgressBar.setVisibility(View.VISIBLE);
		temperatureProgressBar.startAnimation(progressBarAnimation);
		mTempProgressBarTimeOut.setTimeOut();

		refreshButton.setTextColor(getResources().getColor(R.color.disable_gray));
		refreshButton.setEnabled(false);
	}

	/**
	 * Reverses every change made by showProgressBar and cancels the timeout so it does not fire
	 * later.
	 */
	private void hideProgressBar() {

		interiorTemperature.setTextColor(getResources().getColor(R.color.white));
		temperatureProgressBar.clearAnimation();
		temperatureProgressBar.setVisibility(View.GONE);
		mTempProgressBarTimeOut.cancel();

		refreshButton.setTextColor(getResources().getColor(R.color.white));
		refreshButton.setEnabled(true);
	}

	/**
	 * Single 60-second countdown. The tick interval equals the total time and onTick is empty, so
	 * only onFinish acts, hiding a spinner that is still visible.
	 */
	private class TempProgressBarTimeOut extends CountDownTimer {
		public TempProgressBarTimeOut() {
			super(60000, 60000);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			if (temperatureProgressBar.getVisibility() == View.VISIBLE) {
				temperatureProgressBar.setVisibility(View.GONE);
			}
		}

		/**
		 * Cancelling before starting makes each call restart a full 60 seconds instead of queueing
		 * a second countdown next to the running one.
		 */
		public void setTimeOut() {
			cancel();
			start();
		}

	}

}
