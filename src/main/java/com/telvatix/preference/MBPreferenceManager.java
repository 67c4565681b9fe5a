/*
 * Keeps app data in two private SharedPreferences files behind a singleton. The temporary file
 * holds session strings, flags, dates and objects stored as JSON. The permanent file holds the
 * account number, remember-account state, EULA acceptance, alert phone number, location permission
 * and don't-ask-again flag. initializeInstance must run before getInstance, which otherwise
 * throws. clear empties only the temporary file, so the permanent settings survive it.
 */
package com.telvatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prirelin.serviceslibrary.feature.Layer7.assetDetails.GetAssetDetailsResponse;

import java.util.Date;

/**
 * This class is a common manager class to store and retrieve the cached data.
 */
public class MBPreferenceManager {

    public static final String CURRENT_LOCATION_STATUS = "CURRENT_LOCATION_STATUS";
    public static final String VEHICLE_LOCATION_STATUS = "VEHICLE_LOCATION_STATUS";
    public static final String CURRENT_LATITUDE = "CURRENT_LATITUDE";
    public static final String CURRENT_LONGITUDE = "CURRENT_LONGITUDE";
    public static final String VEHICLE_LATITUDE = "VEHICLE_LATITUDE";
    public static final String VEHICLE_LONGITUDE = "VEHICLE_LONGITUDE";
    public static final String APP_LOCATION_PERMISSION = "LOCATION_PERMISSION";
    public static final String KEY_ALERT_PHONE_NUMBER = "interrogation_request_time_stamp";
    public static final String KEY_INTERROGATION_REQUEST_TS = "interrogation_request_time_stamp";
    private static final String NAME_TEMPORARY_PREF = "com.vzt.mbrace.NAME_TEMPORARY_PREF";
    public static final String KEY_USER_ACCEPT_EULA = "key_user_accept_eula";
    private static final String NAME_PERMANENT_PREF = "com.vzt.mbrace.NAME_PERMANENT_PREF";
    private static Gson gson = new Gson();
    /**
     * Stays null until initializeInstance runs. It is only read or assigned inside synchronized
     * static methods.
     */
    private static MBPreferenceManager sInstance = null;
    private static final String VERSION_CHECK_RESULT_KEY = "version_check_result";
    private SharedPreferences mTemporaryPref;
    private SharedPreferences mPermanentPref;
    private static final String KEY_SESSION_REMEMBER_ACCOUNT_CHECKED_STATE = "session_remember_account_check_state";
    private static final String KEY_SESSION_CURRENT_ACCOUNT = "session_current_login_account";
    private static final String DONT_ASK_AGAIN = "dont_ask_again";
    /**
     * Constructor- A private constructor intentionally.(Singleton Pattern)
     *
     * @param context the app context reference.
     */
    private MBPreferenceManager(Context context) {
        // Only the two preference handles are kept. The context itself is not stored in a field.
        this.mTemporaryPref = context.getSharedPreferences(NAME_TEMPORARY_PREF, Context.MODE_PRIVATE);
        this.mPermanentPref = context.getSharedPreferences(NAME_PERMANENT_PREF, Context.MODE_PRIVATE);
    }

    /**
     * This is the Static Initializer method for this class. This has to be called before a call to getInstance().
     *
     * @param context the application context reference.
     */
    public static synchronized void initializeInstance(Context context) {
        // Later calls do nothing, so the context passed on the first call decides which files are
        // opened.
        if (sInstance == null) {
            sInstance = new MBPreferenceManager(context);
        }
    }

    /**
     * Get the instance of this class.
     *
     * @return the Singleton Instance
     * @throws IllegalStateException if the class is not instantiated via initializeInstance() method.(Singleton)
     */
    public static synchronized MBPreferenceManager getInstance() {
        // There is no context here to build the instance lazily, so an uninitialised call fails
        // fast instead.
        if (sInstance == null) {
            throw new IllegalStateException(MBPreferenceManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        }
        return sInstance;
    }

    public void setCustomObject(String key, Object customObj) {
        // A null object is written as the JSON text null, which reads back as null.
        String jsonStr = gson.toJson(customObj);
        // apply saves asynchronously and returns nothing, so the caller never learns whether the
        // disk write failed.
        mTemporaryPref.edit().putString(key, jsonStr).apply();
    }

    public <T> T getCustomObject(String key, Class<T> customClass) {
        // A missing key yields an empty string, which Gson turns into null. JSON that does not
        // match customClass makes Gson throw.
        return gson.fromJson(mTemporaryPref.getString(key, ""), customClass);
    }

    public void setString(String key, String value) {
        mTemporaryPref.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Returns null, not an empty string, when the key is absent.
        return mTemporaryPref.getString(key, null);
    }

    public void setBoolean(String key, boolean value) {
        mTemporaryPref.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mTemporaryPref.getBoolean(key, defaultValue);
    }

    /**
     * These synchronized methods lock on the singleton, so asset-detail reads and writes do not
     * interleave with each other. The plain getters and setters take no lock.
     */
    public synchronized GetAssetDetailsResponse getAssetDetailDataInstance() {
        return getCustomObject("asset_details", GetAssetDetailsResponse.class);
    }

    public synchronized void setAssetDetailDataInstance(GetAssetDetailsResponse assetDetailsResponse) {
        setCustomObject("asset_details", assetDetailsResponse);
    }

    public synchronized boolean getIsContactMethodAdded() {
        // The key is declared separately in the getter and the setter. Both strings must stay
        // identical or the stored flag will never be read back.
        final String KEY_IS_CONTACT_METHOD_ADDED = "contact_method_added";
        return mTemporaryPref.getBoolean(KEY_IS_CONTACT_METHOD_ADDED, false);
    }

    public synchronized void setIsContactMethodAdded(boolean isContactMethodAdded) {
        final String KEY_IS_CONTACT_METHOD_ADDED = "contact_method_added";
        mTemporaryPref.edit().putBoolean(KEY_IS_CONTACT_METHOD_ADDED, isContactMethodAdded).apply();
    }

    public void remove(String key) {
        mTemporaryPref.edit().remove(key).apply();
    }

    public boolean clear() {
        // Runs synchronously and reports success. It removes every temporary key, including asset
        // details, dates and the version check result, but leaves the permanent file untouched.
        return mTemporaryPref.edit().clear().commit();
    }

    public void setDate(final String key, final Date date) {
        // date must not be null. It is stored as milliseconds since the epoch.
        long timeMillis = date.getTime();
        SharedPreferences.Editor editor = mTemporaryPref.edit();
        editor.putLong(key, timeMillis);
        editor.apply();
    }

    public Date getDate(final String key) throws NullPointerException {
        long timeMillis = mTemporaryPref.getLong(key, 0);
        // Zero means absent. For example, setDate(k, new Date(1000)) reads back as Date(1000), but
        // a stored Date(0) reads back as null.
        if (timeMillis != 0) {
            return new Date(timeMillis);
        }
        return null;
    }

    public String getVersionCheckResult() {
        return mTemporaryPref.getString(VERSION_CHECK_RESULT_KEY, null);
    }

    public boolean setVersionCheckResult(String value) {
        // Uses commit, unlike most setters here, so the caller gets a success result.
        return mTemporaryPref.edit().putString(VERSION_CHECK_RESULT_KEY, value).commit();
    }

    public void setAccountNumber(String accountNumber) {
        // Kept in the permanent file so the account number survives clear().
        mPermanentPref.edit().putString(KEY_SESSION_CURRENT_ACCOUNT, accountNumber).apply();
    }

    public String getAccountNumber() {
        return mPermanentPref.getString(KEY_SESSION_CURRENT_ACCOUNT, null);
    }

    public void setRememberAccountChecked(boolean isChecked) {
        mPermanentPref.edit().putBoolean(KEY_SESSION_REMEMBER_ACCOUNT_CHECKED_STATE, isChecked).apply();
    }

    public boolean isRememberAccountChecked() {
        return mPermanentPref.getBoolean(KEY_SESSION_REMEMBER_ACCOUNT_CHECKED_STATE, false);
    }

    public boolean setDontAskAgain(boolean value) {
        return mPermanentPref.edit().putBoolean(DONT_ASK_AGAIN, value).commit();
    }

    public boolean getDontAskAgain() {
        return mPermanentPref.getBoolean(DONT_ASK_AGAIN, false);
    }


    public boolean isUserAcceptedEula() {
        return mPermanentPref.getBoolean(KEY_USER_ACCEPT_EULA, false);
    }

    public void setUserAcceptedEula(boolean isAccepted) {
        mPermanentPref.edit().putBoolean(KEY_USER_ACCEPT_EULA, isAccepted).apply();
    }

    public String getAlertPhoneNumber() {
        return mPermanentPref.getString(KEY_ALERT_PHONE_NUMBER, null);
    }

    public void setAlertPhoneNumber(String alertPhoneNumber) {
        mPermanentPref.edit().putString(KEY_ALERT_PHONE_NUMBER, alertPhoneNumber).apply();
    }

    public void setGrantLocationPermission(boolean isAllowed) {
        mPermanentPref.edit().putBoolean(APP_LOCATION_PERMISSION, isAllowed).apply();
    }

    public boolean isLocationPermissionGranted() {
        return mPermanentPref.getBoolean(APP_LOCATION_PERMISSION, false);
    }

    /**
     * Has the same four constants as LocationClientStatus, but the two enums are distinct types
     * and their values cannot be used in place of each other.
     */
    public enum VehicleLocationStatus {
        DEFAULT,
        IN_PROGRESS,
        SUCCESS,
        FAILURE
    }

    public enum LocationClientStatus {
        DEFAULT,
        IN_PROGRESS,
        SUCCESS,
        FAILURE
    }

}
