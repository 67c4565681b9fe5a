/*
 * Reads and writes push-notification state as separate keys in the private preferences file shared
 * with the logout and language classes. That state is the current and previous token, an account
 * id, the last message id, a badge value and a notification-clicked flag. Each setter commits
 * synchronously and returns whether the write succeeded.
 */
package com.telvatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvatix.mb.util.HtiLogger;

public class PushNotificationPreference {

	public static final String MESSAGE_ID = "message_id";
    public static final String OLD_TOKEN = "old_token";
	public static final String PUSH_NOTIFICATION = "push_notification";
	public static final String BADGE = "badge";
	public static final String ACCOUNT_ID = "account_id";
	public static final String TOKEN = "token";
	private static final HtiLogger logger = new HtiLogger(PushNotificationPreference.class);
	private static final String USER_DETAILS = "Mbrace";

	/**
	 * Opens the file again on every call rather than caching it. The file name must match the
	 * other preference classes for them to share data.
	 */
	private static SharedPreferences getPreferences(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_DETAILS,
				Context.MODE_PRIVATE);
		return preferences;
	}

	/**
	 * An empty string stands for a token that has not been stored yet.
	 */
	public static String getToken(Context context) {
		return getPreferences(context).getString(TOKEN, "");
	}

	public static boolean setToken(Context context, String value) {
		return getPreferences(context).edit().putString(TOKEN, value).commit();
	}

    /**
     * Kept under its own key, so storing a new token does not overwrite it. Callers must copy a
     * value here explicitly.
     */
    public static String getOldToken(Context context) {
        return getPreferences(context).getString(OLD_TOKEN, "");
    }

    public static boolean setOldToken(Context context, String value) {
        return getPreferences(context).edit().putString(OLD_TOKEN, value).commit();
    }

	public static String getAccountId(Context context) {
		logger.verbose("accont id: " + getPreferences(context).getString(ACCOUNT_ID, ""));
		return getPreferences(context).getString(ACCOUNT_ID, "");
	}

	public static boolean setAccountId(Context context, String value) {
		logger.verbose("set account id : " + value);
		return getPreferences(context).edit().putString(ACCOUNT_ID, value)
				.commit();
	}

	public static String getMessageId(Context context) {
		logger.verbose("messgae id : " + getPreferences(context).getString(MESSAGE_ID, ""));
		return getPreferences(context).getString(MESSAGE_ID, "");
	}

	public static boolean setMessageId(Context context, String value) {
		logger.verbose("set messageid : " + value);
		return getPreferences(context).edit().putString(MESSAGE_ID, value)
				.commit();
	}

	/**
	 * The badge is stored as a string, not a number, and defaults to an empty string.
	 */
	public static String getBadge(Context context) {
		logger.verbose("messgae id : " + getPreferences(context).getString(BADGE, ""));
		return getPreferences(context).getString(BADGE, "");
	}

	public static boolean setBadge(Context context, String value) {
		logger.verbose("set badge : " + value);
		return getPreferences(context).edit().putString(BADGE, value).commit();
	}

	/**
	 * Defaults to false until setPushNotificationClkd stores true. The logged value comes from a
	 * separate read of the same key.
	 */
	public static boolean isPushNotificationClkd(Context context) {
		logger.info("isPushNotificationClkd : " + getPreferences(context).getBoolean(PUSH_NOTIFICATION, false));
		return getPreferences(context).getBoolean(PUSH_NOTIFICATION, false);
	}

	public static boolean setPushNotificationClkd(Context context, boolean value) {
		logger.info("setPushNotificationClkd :  " + value);
		return getPreferences(context).edit().putBoolean(PUSH_NOTIFICATION, value).commit();
	}
}
