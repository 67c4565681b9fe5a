package com.telvatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telvatix.mb.util.HtiLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

/**
 * All state is static and assigned by the constructor, so an instance must be created before any
 * static method runs; until then every call throws NullPointerException. Each new instance
 * replaces the shared preferences and editor.
 */
public class MBUSAPreference {

	private static SharedPreferences mPreference;

	private static SharedPreferences.Editor mEditor;

	private static HtiLogger mLogger = new HtiLogger(MBUSAPreference.class);

	// Instance of Gson to convert the custom object to string and vice versa
	private static Gson gson = new Gson();

	private final String MBUSA_PREFERENCE = "mbusa_preference";

	/**
	 * The Constructor to initialise the private
	 * variable
	 */
	public MBUSAPreference(Context context) {
		mPreference = context.getSharedPreferences(MBUSA_PREFERENCE,
				Context.MODE_PRIVATE);

		// One editor is kept and reused, so each commit() writes every edit pending on it,
		// including edits from other callers.
		mEditor = mPreference.edit();
	}

	public static void setCustomObject(String key, Object customObj) {
		String jsonStr = gson.toJson(customObj);
		mLogger.info("GET Key value of the Object : " + key);
		mEditor.putString(key, jsonStr);
		mEditor.commit();
	}

	public static <T> T  getCustomObject(String key, Class<T> customClass) {
		mLogger.info("SET Key value of the Object : " + key);
		// A missing key passes "" to Gson and so returns null.
		return gson.fromJson(mPreference.getString(key, ""), customClass);
	}

	public static <T> ArrayList<T>  getArrayCustomObj(String key, Class<T[]> customClass) {
		mLogger.info("ArrayList SET Key value of the Object : " + key);
		// A missing key passes null to Gson, which returns null, so this method returns null
		// rather than an empty list.
		T[] arrayOfCustomObj = gson.fromJson(mPreference.getString(key, null), customClass);
		ArrayList<T> listOfCustomObj = null;
		if (arrayOfCustomObj != null)
		{
			listOfCustomObj = new ArrayList<T>();
			Collections.addAll(listOfCustomObj, arrayOfCustomObj);
		}
		return listOfCustomObj;
	}


	/**
	 * Sets the strings
	 *
	 * @param key
	 * @param value
	 */
	public static void setString(String key, String value) {
		mEditor.putString(key, value);
		mEditor.commit();
	}

	/**
	 * Returns the string values
	 *
	 * @param key
	 * @return string value
	 */
	public static String getString(String key, String defaultValue) {
		return mPreference.getString(key, defaultValue);
	}

	/**
	 * Sets the int values
	 *
	 * @param key
	 * @param value
	 */
	public static void setInt(String key, int value) {
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	/**
	 * Returns the int values
	 *
	 * @param key
	 * @return int value
	 */
	public static int getInt(String key, int defaultValue) {
		return mPreference.getInt(key, defaultValue);
	}

	/**
	 * Sets the boolean values
	 *
	 * @param key
	 * @param value
	 */
	public static void setBoolean(String key, boolean value) {
		mLogger.error("KEY: " +key+ " Value: "+ value);
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

	/**
	 * Returns the boolean values
	 *
	 * @param key
	 * @return boolean value
	 */
	public static boolean getBoolean(String key, boolean defaultValue) {
		return mPreference.getBoolean(key, defaultValue);
	}

	/**
	 * Removes all the preference data
	 */
	public static void clearPreference() {
		// Removes every key in the mbusa_preference file.
		mEditor.clear();
		mEditor.commit();
	}

	/**
	 * Set array list in the preference by serialising
	 * it
	 * @param key
	 * @param list
	 * @param <T> generic type
	 */
	public static <T> void setArrayList(String key, ArrayList<T> list) {
		mLogger.error("set cusom object for key :" + key);
		String jsonStr = gson.toJson(list);
		mEditor.putString(key, jsonStr);
		mEditor.commit();
	}

	/**
	 * Deserialise the array list from the preference
	 * object
	 * @param key
	 * @param arrayList
	 * @param <T> generic type
	 * @return array list of object
	 */
	public static <T> ArrayList<T> getArrayList(String key, Type arrayList) {
		mLogger.error("get cusom object for key :" + key + "  data: "
				+ mPreference.getString(key, null));
		if (gson == null) {
			mLogger.error("mgson is null");
		}
		// Unlike getArrayCustomObj, a missing key yields an empty list here, never null.
		ArrayList<T> retList = gson.fromJson(mPreference.getString(key, ""),
				arrayList);
		if (retList == null) {
			retList = new ArrayList<T>();
		}
		return retList;

	}
}
