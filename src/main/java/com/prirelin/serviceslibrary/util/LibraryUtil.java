package com.prirelin.serviceslibrary.util;

import android.annotation.SuppressLint;

import com.google.gson.Gson;

import java.text.CharacterIterator;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Date;
import java.util.UUID;

public class LibraryUtil {
	public static String getTransactionId() {

		// A UUID string is 36 characters with four hyphens. Once the hyphens are stripped, 32 hex
		// characters remain, so the 30-character cut below always applies.
		String mTransactionId = UUID.randomUUID().toString();

		// Keep only word characters, whitespace, hyphens and underscores.
		mTransactionId = mTransactionId.replaceAll("[^\\w\\s\\-_]", "");

		// Hyphen characters are removed as well.
		mTransactionId = mTransactionId.replaceAll("-", "");

        /* The transactionId is limited to 30 characters. */
		if (mTransactionId.length() > 30) {
			mTransactionId = mTransactionId.substring(0, 30);
		}

		return mTransactionId;
	}

	@SuppressLint("SimpleDateFormat")
    public static String getTimeByFormat(String timeForamt) {
		Date d = new Date();
		// A new formatter is built on each call, using the device's default time zone and locale.
		// An invalid pattern throws IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(timeForamt);
		return sdf.format(d);
	}


	public static String encodeSpecialCharacters(String txtToEncode) {

		final StringBuilder encodedTextBuilder = new StringBuilder();
		final StringCharacterIterator iterator = new StringCharacterIterator(
				txtToEncode);
		char character = iterator.current();

		// Each input character is read once, so the entities written out are never escaped again.
		// An "&" in the input always becomes "&amp;", e.g. "&lt;" becomes "&amp;lt;".
		while (character != CharacterIterator.DONE) {
			if (character == '<') {
				encodedTextBuilder.append("&lt;");
			} else if (character == '>') {
				encodedTextBuilder.append("&gt;");
			} else if (character == '\"') {
				encodedTextBuilder.append("&quot;");
			} else if (character == '\'') {
				encodedTextBuilder.append("&#039;");
			} else if (character == '&') {
				encodedTextBuilder.append("&amp;");
			} else
				encodedTextBuilder.append(character);

			character = iterator.next();
		}

		return encodedTextBuilder.toString();
	}


	public static String removeSpecialCharacters(String mSearchAdd) {
		// Replace all non-alphanumeric characters
		mSearchAdd = mSearchAdd.replaceAll("[^a-zA-Z0-9]", " ");
		return mSearchAdd;
	}

	public static String getStringFromObject(Object objResponse) {
		// Returns "" for null input or when Gson throws.
		String strObj = "";
		if (objResponse != null) {
			try {
				Gson gson = new Gson();
				strObj = gson.toJson(objResponse);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return strObj;
	}

}
