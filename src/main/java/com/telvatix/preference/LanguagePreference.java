/*
 * Saves and loads the chosen language name in the private preferences file that the logout and
 * push-notification preference classes also use.
 */
package com.telvatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvatix.mb.util.HtiLogger;

public class LanguagePreference {

    public static final String LANGUAGE_NAME = "language_name";
    private static final HtiLogger logger = new HtiLogger(LanguagePreference.class);
    private static final String USER_DETAILS = "Mbrace";

    private static SharedPreferences getLogoutPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(USER_DETAILS,
                Context.MODE_PRIVATE);
        return preferences;
    }

    public static String getLanguageName(Context context) {
        logger.verbose("getLanguageName: " + getLogoutPreferences(context).getString(LANGUAGE_NAME, ""));
        // Returns an empty string when no language has been saved, so an unset value looks the
        // same as a stored empty name.
        return getLogoutPreferences(context).getString(LANGUAGE_NAME, "");
    }

    public static boolean setLanguageName(Context context, String value) {
        logger.verbose("setLanguageName: " + value);
        return getLogoutPreferences(context).edit().putString(LANGUAGE_NAME, value).commit();
    }
    
    /**
     * Checks any key in the shared file, not just the language key. This lets callers tell a
     * missing key apart from one stored with the default value.
     */
    public static boolean containsPreference(Context context, String key){
    	SharedPreferences pref = LanguagePreference.getLogoutPreferences(context);
    	return pref.contains(key);
    }


}
