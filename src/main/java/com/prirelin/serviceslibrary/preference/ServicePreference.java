/*
 * Static wrapper over one private SharedPreferences file that stores primitives directly and
 * objects or lists as Gson JSON strings under caller-chosen keys. initContext must run before any
 * other method, since each one dereferences the preferences reference it sets. All value types
 * share one key space, so writing any type to a key replaces whatever was stored there.
 */
package com.prirelin.serviceslibrary.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ServicePreference {

    private static final String SERVICE_PREFERENCE = "Service_Preference";
    private static SharedPreferences sPreference;
    private static Gson sGsonParser = new Gson();

    private final static LibraryLogger sLogger =
            LibraryLoggerFactory.getInstance(ServicePreference.class);

    private ServicePreference() {
    }

    public static void initContext(Context pContext) {
        sPreference = pContext.getSharedPreferences(SERVICE_PREFERENCE,
                Context.MODE_PRIVATE);
    }

    public static void setString(String aKey, String aValue) {
        SharedPreferences.Editor editor = sPreference.edit();
        editor.putString(aKey, aValue);
        // apply updates the in-memory values at once and writes to disk in the background, so
        // reads right after see the new value.
        editor.apply();
    }

    public static String getString(String aKey) {
        // Returns null when the key is absent.
        return sPreference.getString(aKey, null);
    }

    public static void setInt(String aKey, int aValue) {
        SharedPreferences.Editor editor = sPreference.edit();
        editor.putInt(aKey, aValue);
        editor.apply();
    }

    public static int getInt(String aKey, int aDefaultValue) {
        return sPreference.getInt(aKey, aDefaultValue);
    }

    public static void setBoolean(String aKey, boolean aValue) {
        SharedPreferences.Editor editor = sPreference.edit();
        editor.putBoolean(aKey, aValue);
        editor.apply();
    }

    public static boolean getBoolean(String aKey, boolean aDefaultValue) {
        return sPreference.getBoolean(aKey, aDefaultValue);
    }

    public static void setObject(String key, Object object) {
        sLogger.error("set cusom object for key :" + key);
        String data = sGsonParser.toJson(object);
        SharedPreferences.Editor editor = sPreference.edit();
        editor.putString(key, data);
        editor.apply();
    }

    public static <T> T getObject(String aKey, Class<T> classofT) {
        if (sGsonParser == null) sLogger.error("mgson is null");
        // A missing key reads as an empty string, which Gson turns into null rather than an
        // exception.
        String responseData = sPreference.getString(aKey, "");
        return sGsonParser.fromJson(responseData, classofT);
    }

    public static <T> void setArrayList(String key, ArrayList<T> list) {
        sLogger.error("set cusom object for key :" + key);
        String data = sGsonParser.toJson(list);
        SharedPreferences.Editor editor = sPreference.edit();
        editor.putString(key, data);
        editor.apply();
    }

    /**
     * Takes a Type rather than a Class so the element type survives erasure, for example new
     * TypeToken<ArrayList<Foo>>(){}.getType(). With a plain ArrayList.class, Gson would build maps
     * instead of Foo items.
     */
    public static <T> ArrayList<T> getArrayList(String key, Type classofT) {
        sLogger.error("get cusom object for key :" + key + "  data: " + sPreference.getString(key, ""));
        if (sGsonParser == null) sLogger.error("mgson is null");
        return (ArrayList<T>) sGsonParser.fromJson(sPreference.getString(key, ""), classofT);
    }

    /**
     * Removes every key in this file, including service data that ServiceModel.getData would
     * otherwise reload.
     */
    public static void clear() {
        SharedPreferences.Editor editor = sPreference.edit();
        editor.clear();
        editor.apply();
    }
}
