package com.prirelin.serviceslibrary.util;

import com.google.gson.Gson;
import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SerializerUtil {

	private static LibraryLogger mLogger = LibraryLoggerFactory.getInstance(SerializerUtil.class);

	/**
	 * To get request body
	 * 
	 * @param mRequestObj object to serialize
	 * @return the JSON object, or null if parsing fails
	 */
	public static JSONObject getBody(Object mRequestObj) {

		JSONObject mRequestPayLoad = null;
		String reqInputBody = null;


		Gson gson = new Gson();
		// Gson writes null as "null", and JSONObject rejects that, as it does arrays and plain
		// strings. Such input returns null.
		reqInputBody = gson.toJson(mRequestObj);

		try {
			mRequestPayLoad = new JSONObject(reqInputBody);

			// The payload is logged only after a successful parse.
			mLogger.info("RequestPayLoad : "+reqInputBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mRequestPayLoad;

	}

}
