/*
 * Holds app-wide session state as static methods, with nearly every value kept in the
 * MBUSAPreference key-value store rather than in memory. Nickname and the checked flag go to a
 * private SharedPreferences file of their own. The nested feature classes read and change status
 * fields on cached service responses, which MbServiceRequest looks up by service name and stores
 * back after each change. reset() and setToDefaults() return the flags, coordinates and cached
 * objects to their starting values, and reset() ends by clearing both preference stores as a
 * whole. A few static fields mirror stored flags, but the getters mostly read the stored value.
 */
package com.telvatix.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvatix.feature.currentLocation.LocationClientService;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.MBUSAPreference;
import com.telvatix.services.MbServiceRequest;
import com.prirelin.serviceslibrary.feature.curfewminder.curfewminderstatus.CurfewMinderStatusResponse;
import com.prirelin.serviceslibrary.feature.drivingjournal.status.DjStatusResponse;
import com.prirelin.serviceslibrary.feature.valetprotect.valetprotectstatus.ValetProtectStatusResponse;
import com.prirelin.serviceslibrary.preference.ServicePreference;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

public class SessionClass {
	/**
	 * Name of the separate SharedPreferences file, opened in MODE_PRIVATE so only this app can
	 * read it.
	 */
	private static final String USER_DETAIL = "AccountUpdate";

	public static final String NICK_NAME = "nickname";

	public static final String CHECKED = "checked";

	/**
	 * Nickname and the checked flag live in their own "AccountUpdate" file, which reset() does not
	 * touch directly.
	 */
	private static SharedPreferences getAccountUpdatePreferences(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(USER_DETAIL, Context.MODE_PRIVATE);
		return sharedPrefs;
	}

	public static boolean setNickName(Context context, String value) {
		// commit() writes synchronously and returns whether the write succeeded, and that result
		// is passed back to the caller.
		return getAccountUpdatePreferences(context).edit().putString(NICK_NAME, value).commit();
	}

	public static String getNickName(Context context) {
		// Returns "" when no nickname has been saved.
		return getAccountUpdatePreferences(context).getString(NICK_NAME, "");
	}

	public static boolean setChecked(Context context, boolean value) {
		return getAccountUpdatePreferences(context).edit().putBoolean(CHECKED, value).commit();
	}

	public static boolean getChecked(Context context) {
		return getAccountUpdatePreferences(context).getBoolean(CHECKED, false);
	}

	/**
	 * Assigned only in setToDefaults and read only by reset() for logging; setsServiceInProgress
	 * and issServiceInProgress use the "service_in_progress" preference, not this field.
	 */
	private static boolean sServiceInProgress;

	/**
	 * In-memory copy written by setsCurrentLocationSuccessNw and shown in the log by
	 * issCurrentLocationSuccessNw.
	 */
	private static boolean sCurrentLocationSuccessNw = false;

	/**
	 * Written by setsCurrentLocationSuccess, not by setsCurrentLocationSuccessGps, and only logged
	 * by issCurrentLocationSuccessGps.
	 */
	private static boolean sCurrentLocationSuccessGps = false;

	/**
	 * Mirrors the "search_button_clicked" preference; issSearchButtonClicked logs this field but
	 * returns the stored value.
	 */
	private static boolean sSearchButtonClicked = false;

	/**
	 * One logger shared by the outer class and all three nested classes.
	 */
	private static HtiLogger mLogger = new HtiLogger(SessionClass.class);

	/**
	 * Driving journal tracking mode lives in the cached DRIVING_JOURNAL_STATUS response, while its
	 * time interval lives in preferences.
	 */
	public static class DrivingJournal {

		/**
		 * Status values are compared case-insensitively, so "stop" and "start" also match.
		 */
		public static final String TURN_OFF = "STOP";

		public static final String TURN_ON = "START";

		private static final String KEY_TIME_INTERVAL = "key_time_interval";

		/**
		 * Private constructor; the class is used only through its static members.
		 */
		private DrivingJournal() {
		}

		public static String getCurrentStatus() {
			// Stays "" when no status response has been cached yet.
			String status = "";
			DjStatusResponse response = MbServiceRequest.getResponse(
					ServiceLibraryConst.serviceName.DRIVING_JOURNAL_STATUS, DjStatusResponse.class);
			if (response != null) {
				status = response.Data.trackingMode;
				mLogger.debug("Driving journal Status : " + status);
			}
			return status;
		}

		public static void setCurrentStatus(String status) {
			DjStatusResponse response = MbServiceRequest.getResponse(
					ServiceLibraryConst.serviceName.DRIVING_JOURNAL_STATUS, DjStatusResponse.class);
			// Does nothing when no response is cached, so the status request must have stored a
			// response before a local change can take effect.
			if (response != null) {
				response.Data.trackingMode = status;
				// The changed object is stored back so later getCurrentStatus calls see the new
				// mode.
				MbServiceRequest.setResponse(ServiceLibraryConst.serviceName.DRIVING_JOURNAL_STATUS,
						response);
			}
		}

		public static boolean isCurrentStatusOn() {
			// Each call to getCurrentStatus looks up the cached response again. The null check
			// covers a response whose trackingMode is null. For example "start" gives true, while
			// "STOP" or "" gives false.
			return (getCurrentStatus() != null
					&& getCurrentStatus().equalsIgnoreCase(DrivingJournal.TURN_ON)) ? true : false;
		}

		public static String getTimeInterval() {
			// Stored under "key_time_interval", a different entry from the "dj_time_interval" used
			// by getsDJTimeInterval.
			return MBUSAPreference.getString(KEY_TIME_INTERVAL, "");
		}

		public static void setTimeInterval(String timeInterval) {
			MBUSAPreference.setString(KEY_TIME_INTERVAL, timeInterval);
		}

	}

	/**
	 * Curfew window dates are kept in preferences, and the on/off status is kept in the cached
	 * CURFEW_MINDER_STATUS response.
	 */
	public static class CurfewMinder {

		private static final String KEY_START_DATE = "key_start_date";

		private static final String KEY_END_DATE = "key_end_date";

		public static void saveSettingsInPreference(String startDate, String endDate,
				String alertPhoneNumber) {
			MBUSAPreference.setString(KEY_START_DATE, startDate);
			MBUSAPreference.setString(KEY_END_DATE, endDate);
			// The alert number goes to the MBPreferenceManager store, not to MBUSAPreference, and
			// not to the "curfew_minder_phone" key used by setsCurfewMinderPhone.
			MBPreferenceManager.getInstance().setAlertPhoneNumber(alertPhoneNumber);
		}

		public static void setStatus(String status) {
			CurfewMinderStatusResponse response = MbServiceRequest.getResponse(
					ServiceLibraryConst.serviceName.CURFEW_MINDER_STATUS,
					CurfewMinderStatusResponse.class);
			// As with the other status setters, the change is dropped when no response has been
			// cached.
			if (response != null) {
				response.setStatus(status);
				mLogger.debug("Curfew Minder Status : " + status);
				MbServiceRequest.setResponse(
						ServiceLibraryConst.serviceName.CURFEW_MINDER_STATUS, response);
			}
		}

		public static String getStatus() {
			// Stays "" when no curfew status response is cached.
			String status = "";
			CurfewMinderStatusResponse response = MbServiceRequest.getResponse(
					ServiceLibraryConst.serviceName.CURFEW_MINDER_STATUS,
					CurfewMinderStatusResponse.class);
			if (response != null) {

				status = response.getStatus();
				mLogger.debug("Curfew Minder Status : " + status);
			}

			return status;
		}

		public static String getStartDate() {
			// Both dates return "" until saveSettingsInPreference has stored them.
			return MBUSAPreference.getString(KEY_START_DATE, "");
		}

		public static String getEndDate() {
			return MBUSAPreference.getString(KEY_END_DATE, "");
		}
	}

	/**
	 * Valet protect status is a single-letter flag held in the cached VALET_PROTECT_STATUS
	 * response.
	 */
	public static class ValetProtect {

		public static final String VALET_PROTECT_TURNON = "T";

		public static final String VALET_PROTECT_TURNOFF = "F";

		private ValetProtect() {
		}

		public static String getCurrentStatus() {
			String status = "";
			ValetProtectStatusResponse response = MbServiceRequest.getResponse(
					ServiceLibraryConst.serviceName.VALET_PROTECT_STATUS,
					ValetProtectStatusResponse.class);
			if (response != null) {
				status = response.getValetProtectStatus();
				mLogger.debug("Valet Protect STatus : " + status);
			}
			return status;
		}

		public static void setCurrentStatus(String status) {
			ValetProtectStatusResponse response = MbServiceRequest.getResponse(
					ServiceLibraryConst.serviceName.VALET_PROTECT_STATUS,
					ValetProtectStatusResponse.class);
			// Without a cached response the new status is neither logged nor stored.
			if (response != null) {
				response.setValetProtectStatus(status);
				mLogger.debug("Valet Protect STatus : " + status);
				MbServiceRequest.setResponse(
						ServiceLibraryConst.serviceName.VALET_PROTECT_STATUS, response);
			}
		}

		public static boolean isCurrentStatusOn() {
			// For example "t" or "T" gives true, while "F", "" or a null status gives false.
			return (getCurrentStatus() != null
					&& getCurrentStatus().equalsIgnoreCase(ValetProtect.VALET_PROTECT_TURNON)) ? true
					: false;
		}

		public static String toggle(String status) {
			// "T" or "t" maps to "F"; every other input, including null, "" and "F", maps to "T".
			return ((status != null && status.equalsIgnoreCase(VALET_PROTECT_TURNON)) ? VALET_PROTECT_TURNOFF
					: VALET_PROTECT_TURNON);
		}
	}

	/**
	 * Synchronized on the class, so it cannot run at the same time as the other synchronized
	 * static accessors. The individual keys are written first, and the whole-store clears run
	 * last.
	 */
	public static synchronized void reset() {
		mLogger.info("Reset");

		// Writes the same key that is set again a few lines below.
		setsDrivingJournalFailed(true);

		// Current location
		setsCurrentLocProgress(false);
		setsCurrentLocationFailed(false);
		setsCurrentLocationSuccess(false);

		// Set the request failed flags
		MBUSAPreference.setBoolean("driving_journal_status_request_failed", true);
		MBUSAPreference.setBoolean("curfew_minder_status_request_failed", true);

		// Reset the current location loading
		MBUSAPreference.setBoolean("current_loc_progress", false);

		// Reset the vehicle locate success
		MBUSAPreference.setBoolean("vehicle_locate_success", false);

		// reset latitude-longitude
		MBUSAPreference.setString("current_latitude", null);
		MBUSAPreference.setString("current_longitude", null);
		MBUSAPreference.setString("vehicle_latitude", null);
		MBUSAPreference.setString("vehicle_longitude", null);

		// Resetting the object data
		MBUSAPreference.setCustomObject("search_destination_parse_data", null);
		MBUSAPreference.setCustomObject("send2benz_parse_data", null);
		MBUSAPreference.setCustomObject("driving_journal_parse_data", null);
		MBUSAPreference.setCustomObject("driving_journal_on_parse_data", null);
		MBUSAPreference.setCustomObject("driving_journal_off_parse_data", null);

		// Location alert reset flag
		MBUSAPreference.setBoolean("Location_alert_popoup", false);

		// Remote start reset flag
		MBUSAPreference.setBoolean("RS_POPUP_FLAG", false);

		// last remote start stop status reset
		MBUSAPreference.setString("RS_STOP_CANCEL", null);

		// Remote start error flag reset
		MBUSAPreference.setBoolean("RS_ERROR_FLAG", false);

		// Only logs; a service still in progress does not stop the reset.
		if (sServiceInProgress) {
			mLogger.info("service in progress");
		}

		LocationClientService.reset();

		// Vehicle location is also held in a second store under upper-case keys, so it is cleared
		// there separately.
		MBPreferenceManager.getInstance().setCustomObject("VEHICLE_LOCATION_STATUS", null);
		MBPreferenceManager.getInstance().setString("VEHICLE_LATITUDE", null);
		MBPreferenceManager.getInstance().setString("VEHICLE_LONGITUDE", null);

		// Both stores are cleared after all the explicit writes above.
		MBUSAPreference.clearPreference();
		ServicePreference.clear();
	}

	public static synchronized String getAccountNumber() {
		// Returns "" when no account number is stored.
		return MBUSAPreference.getString("account_number", "");
	}

	public static synchronized void setAccountNumber(String accountNumber) {
		MBUSAPreference.setString("account_number", accountNumber);
	}

	public static synchronized String getCertID() {
		return MBUSAPreference.getString("cert_Id", "");
	}

	/**
	 * The value is stored under "cert_Id".
	 */
	public static synchronized void setCertID(String certId) {
		MBUSAPreference.setString("cert_Id", certId);
	}

	/**
	 * Stores the chosen label; the list position is stored separately by setVibrationSelectedPos.
	 */
	public static void setVibrationModeSelected(String Value) {
		mLogger.info("The vibration settings value selected is " + Value);
		MBUSAPreference.setString("notification_settings_vibration_value", Value);

	}

	public static void setNotificationModeSelected(String Value) {
		mLogger.info("The notification settings value selected is " + Value);
		MBUSAPreference.setString("notification_settings_notifications_value", Value);
	}

	public static void setRingtoneSelected(String Value) {
		mLogger.info("The ringtone value selected is " + Value);
		MBUSAPreference.setString("notification_settings_ringtones_value", Value);
	}

	public static void setVibrationSelectedPos(int pos) {
		mLogger.info("The vibration position selected is " + pos);
		MBUSAPreference.setInt("push_notification_vibration_settings_selected_pos", pos);
	}

	public static void setNotificationSelectedPos(int pos) {
		mLogger.info("The notification position selected is " + pos);
		MBUSAPreference.setInt("push_notification_alerts_settings_selected_pos", pos);
	}

	public static void setRingtoneSelectedPos(int pos) {
		mLogger.info("The ringtone positions selected is " + pos);
		MBUSAPreference.setInt("push_notification_ringtones_settings_selected_pos", pos);
	}

	public static int getRingtoneSelectedPos() {
		// Defaults differ by setting when nothing is stored: ringtone -1, vibration 1,
		// notification 0.
		return MBUSAPreference.getInt("push_notification_ringtones_settings_selected_pos", -1);
	}

	public static void setRingtoneUri(String value) {
		mLogger.info("The ringtone Uri for the ringtone selected is " + value);
		MBUSAPreference.setString("notification_settings_ringtones_uri_value", value);
	}

	public static String getRingtoneUri() {
		return MBUSAPreference.getString("notification_settings_ringtones_uri_value", "");
	}

	public static synchronized String getVibrationModeSelected() {
		// Falls back to a display label when the user has never chosen one.
		return MBUSAPreference.getString("notification_settings_vibration_value",
				"Only in Silent mode");
	}

	public static synchronized String getNotificationModeSelected() {
		return MBUSAPreference.getString("notification_settings_notifications_value",
				"Status bar notification");
	}

	public static int getVibrationSelectedPos() {
		return MBUSAPreference.getInt("push_notification_vibration_settings_selected_pos", 1);
	}

	public static int getNotificationSelectedPos() {
		return MBUSAPreference.getInt("push_notification_alerts_settings_selected_pos", 0);
	}

	public static synchronized String getRingtoneSelected(Context context) {

		String ringtoneValue = MBUSAPreference.getString("notification_settings_ringtones_value",
				"");

		// Both a missing value and an explicitly saved "" fall back to the default ringtone name,
		// which is the only step that needs the context.
		if (ringtoneValue.equalsIgnoreCase("")) {
			ringtoneValue = MBraceCommon.defaultRingtoneName(context);
		}
		mLogger.info("The previously selected ringtone value is " + ringtoneValue);
		return ringtoneValue;
	}

	public static synchronized void setsServiceInProgress(boolean sServiceInProgress) {
		MBUSAPreference.setBoolean("service_in_progress", sServiceInProgress);
		// The log joins the stored value and the argument with no separator, for example
		// "truetrue".
		mLogger.debug("vehicle in progress " + issServiceInProgress() + sServiceInProgress);
	}

	public static synchronized boolean issServiceInProgress() {
		return MBUSAPreference.getBoolean("service_in_progress", false);
	}

	/**
	 * Unlike reset() this is not synchronized. It clears the four static fields and writes a fixed
	 * set of keys without clearing either store.
	 */
	public static void setToDefaults() {
		sServiceInProgress = false;
		sCurrentLocationSuccessNw = false;
		sCurrentLocationSuccessGps = false;
		sSearchButtonClicked = false;

		MBUSAPreference.setString("current_latitude", null);
		MBUSAPreference.setString("current_longitude", null);
		MBUSAPreference.setString("vehicle_latitude", null);
		MBUSAPreference.setString("vehicle_longitude", null);
		// Valet protect is marked failed (true), while every other flag written here is set to
		// false.
		MBUSAPreference.setBoolean("valet_protect_status_request_failed", true);

		MBUSAPreference.setBoolean("service_in_progress", false);
		MBUSAPreference.setBoolean("vehicle_locate_success", false);

		MBUSAPreference.setBoolean("current_location_success_nw", false);
		MBUSAPreference.setBoolean("current_location_success_gps", false);

		MBUSAPreference.setBoolean("search_button_clicked", false);

	}

	public static synchronized void setsSearchButtonClicked(boolean sSearchButtonClicked) {
		mLogger.info("The value set in the session class for search Button :"
				+ sSearchButtonClicked);
		MBUSAPreference.setBoolean("search_button_clicked", sSearchButtonClicked);
		// Keeps the field and the preference in step, although the getter returns only the
		// preference.
		SessionClass.sSearchButtonClicked = sSearchButtonClicked;

	}

	public static synchronized boolean issSearchButtonClicked() {
		mLogger.info("The value of search button clicked return by SessionClass :"
				+ sSearchButtonClicked);
		// The value returned is the stored one, defaulting to false; the logged field may differ
		// if the two have drifted apart.
		return MBUSAPreference.getBoolean("search_button_clicked", false);
	}

	public static synchronized void setsCurrentLocationSuccessNw(
			boolean sCurrentLocationSuccessNw) {
		mLogger.verbose("THE VALUE SET IN THE SESSIONCLASS  FOR CURRENT LOCATION SUCCESS NW IS "
				+ sCurrentLocationSuccessNw);
		// Writes both the "current_location_success_nw" preference and the static field.
		MBUSAPreference.setBoolean("current_location_success_nw", sCurrentLocationSuccessNw);
		SessionClass.sCurrentLocationSuccessNw = sCurrentLocationSuccessNw;
	}

	// Always reports success; the stored value is only logged.
	public static synchronized boolean issCurrentLocationSuccessNw() {
		mLogger.verbose("THE VALUE RETURNED BY THE SESSIONCLASS FOR CURRENT LOCATION SUCCESS NW  IS "
				+ sCurrentLocationSuccessNw);
		return true;
	}

	public static synchronized void setsCurrentLocationSuccessGps(
			boolean sCurrentLocationSuccess) {
		mLogger.verbose("THE VALUE SET IN THE SESSIONCLASS FOR CURRENT LOCATION SUCCESS GPS IS "
				+ sCurrentLocationSuccess);
		// Only the preference is written here; sCurrentLocationSuccessGps keeps its old value.
		MBUSAPreference.setBoolean("current_location_success_gps", sCurrentLocationSuccess);
	}

	// Always reports success; the stored value is only logged.
	public static synchronized boolean issCurrentLocationSuccessGps() {
		mLogger.verbose("THE VALUE RETURNED BY THE SESSIONCLASS FOR CURRENT LOCATION SUCCESS GPS IS "
				+ sCurrentLocationSuccessGps);
		return true;
	}

	public static synchronized void setsCurrentLocationSuccess(boolean sCurrentLocationSuccess) {
		mLogger.verbose("THE VALUE SET IN THE SESSIONCLASS FOR CURRENT LOCATION SUCCESS IS "
				+ sCurrentLocationSuccess);
		// Stored under "current_location_success", a key separate from the nw and gps entries, and
		// the value is also copied into the GPS field.
		MBUSAPreference.setBoolean("current_location_success", sCurrentLocationSuccess);
		sCurrentLocationSuccessGps = sCurrentLocationSuccess;
	}

	public static synchronized boolean issCurrentLocationFailed() {
		mLogger.verbose("THE VALUE RETURNED BY THE SESSIONCLASS FOR CURRENT LOCATION failed IS "
				+ MBUSAPreference.getBoolean("current_location_fail", false));
		// Reads the preference a second time for the return value, defaulting to false.
		return MBUSAPreference.getBoolean("current_location_fail", false);
	}

	/**
	 * The failed flag is stored under "current_location_fail".
	 */
	public static synchronized void setsCurrentLocationFailed(boolean currentLocationFailed) {
		mLogger.verbose("THE VALUE SET IN THE SESSIONCLASS FOR CURRENT LOCATION failed IS "
				+ currentLocationFailed);
		MBUSAPreference.setBoolean("current_location_fail", currentLocationFailed);
	}

	public static synchronized void setsValetProtectFailed(boolean sValetProtectFailed) {
		mLogger.verbose("VALET_PROTECT_STATUS_REQUEST_FAILED: " + sValetProtectFailed);
		MBUSAPreference.setBoolean("valet_protect_status_request_failed", sValetProtectFailed);
	}

	public static synchronized boolean issValetProtectFailed() {
		// Defaults to true, so a missing key counts as a failed request.
		return MBUSAPreference.getBoolean("valet_protect_status_request_failed", true);
	}

	public static synchronized void setsCurfewMinderStatusRequestFailed(boolean sCurfewMinderFailed) {
		MBUSAPreference.setBoolean("curfew_minder_status_request_failed", sCurfewMinderFailed);
	}

	public static synchronized boolean issCurfewMinderStatusRequestFailed() {
		// Same rule as the valet flag: an absent key means failed.
		return MBUSAPreference.getBoolean("curfew_minder_status_request_failed", true);
	}

	public static synchronized void setsCurfewMinderValidation(boolean sCurfewMinderValidation) {
		MBUSAPreference.setBoolean("curfew_minder_validation", sCurfewMinderValidation);
	}

	public static synchronized boolean issCurfewMindervalidation() {
		// Validation defaults to true when never set.
		return MBUSAPreference.getBoolean("curfew_minder_validation", true);
	}

	public static synchronized void setsCurfewMinderPhone(String phone) {
		MBUSAPreference.setString("curfew_minder_phone", phone);
	}

	public static synchronized String getCurfewMinderPhone() {
		// Returns "" when no phone number has been saved under this key.
		return MBUSAPreference.getString("curfew_minder_phone", "");
	}

	public static synchronized void setsCurrentLocProgress(boolean sCurrentLocProgress) {
		mLogger.verbose("the value of the current location in progress is set to"
				+ sCurrentLocProgress);
		MBUSAPreference.setBoolean("current_loc_progress", sCurrentLocProgress);
	}

	public static boolean isPushClicked() {
		return MBUSAPreference.getBoolean("push_clicked", false);
	}

	public static void setPushClicked(boolean isPushClicked) {
		mLogger.info("PushClick: " + isPushClicked);
		MBUSAPreference.setBoolean("push_clicked", isPushClicked);
	}

	public static boolean issDrivingJournalFailed() {
		// Defaults to true when the key is missing, matching the value reset() writes.
		return MBUSAPreference.getBoolean("driving_journal_status_request_failed", true);
	}

	public static void setsDrivingJournalFailed(boolean sDrivingJournalFailed) {
		MBUSAPreference.setBoolean("driving_journal_status_request_failed", sDrivingJournalFailed);
	}

	public static String getsDJTimeInterval() {
		// Defaults to null, unlike most string getters here, which default to "".
		return MBUSAPreference.getString("dj_time_interval", null);
	}

	public static void setsDJTimeInterval(String sDJTimeInterval) {
		MBUSAPreference.setString("dj_time_interval", sDJTimeInterval);
	}

	/**
	 * Returns 0 when no count has been stored.
	 */
	public static int getUnreadMsgCount() {
		return MBUSAPreference.getInt("unread_message_count", 0);
	}

	public static void setUnreadMsgCount(String unreadMsgCount) {
		// Input must be a decimal integer string: "12" stores 12, while "abc" or null throws
		// NumberFormatException and nothing is stored.
		Integer.valueOf(unreadMsgCount);
		MBUSAPreference.setInt("unread_message_count", Integer.parseInt(unreadMsgCount));
	}

	public static boolean isLocationAlertPopup() {

		// The key must be spelled exactly as reset() writes it, "Location_alert_popoup".
		return MBUSAPreference.getBoolean("Location_alert_popoup", false);
	}

	public static void setLocationAlertPopup(boolean alerpopup) {
		MBUSAPreference.setBoolean("Location_alert_popoup", alerpopup);

	}

	public static synchronized void setRSCycleDuration(String cycleDuration) {
		mLogger.error(" rs cylcle duration " + cycleDuration);
		// Stored as the raw string passed in; getRSCycleDuration returns "" when unset.
		MBUSAPreference.setString("cycle_duration", cycleDuration);
	}

	public static synchronized String getRSCycleDuration() {

		return MBUSAPreference.getString("cycle_duration", "");
	}

}
