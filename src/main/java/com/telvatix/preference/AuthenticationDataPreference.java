/*
 * Stores and reads a single logout flag in a private SharedPreferences file. LanguagePreference
 * and PushNotificationPreference open that same file.
 */
package com.telvatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvatix.mb.util.HtiLogger;

public class AuthenticationDataPreference {

    public static final String IS_LOGOUT = "is_logout";
    private static final HtiLogger logger = new HtiLogger(AuthenticationDataPreference.class);
    private static final String USER_DETAILS = "Mbrace";

    private static SharedPreferences getPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(USER_DETAILS,
                Context.MODE_PRIVATE);
        return preferences;
    }

    public static boolean getIsLogout(Context context) {
        logger.info("get logout value: " + getPreferences(context).getBoolean(IS_LOGOUT,
                false));
        // This reads the flag again after logging it. Both reads default to false when the key has
        // never been written.
        return getPreferences(context).getBoolean(IS_LOGOUT, false);
    }

    public static boolean setIsLogOut(Context context, boolean value) {
        logger.info("set logout value: " + value);
        // commit writes synchronously and returns whether the write reached storage, so callers
        // can check for success.
        return getPreferences(context).edit().putBoolean(IS_LOGOUT, value).commit();
    }

}
