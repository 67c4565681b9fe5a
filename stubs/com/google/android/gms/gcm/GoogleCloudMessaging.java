// Stand-in for Google Cloud Messaging of Google Play services (not served by any registry):
// GoogleCloudMessaging, only the members this app calls. No network: the registration token is
// derived from the sender ids and the package name, so it is stable per app.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
	public static final String ERROR_MAIN_THREAD = "MAIN_THREAD";

	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String EXTRA_MESSAGE_TYPE = "message_type";
	private static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static GoogleCloudMessaging sInstance;

	private final Context mContext;

	private GoogleCloudMessaging(Context context) {
		mContext = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			Context app = context.getApplicationContext();
			sInstance = new GoogleCloudMessaging(app != null ? app : context);
		}
		return sInstance;
	}

	/**
	 * @throws IOException with ERROR_SERVICE_NOT_AVAILABLE when no sender id is given
	 */
	public String register(String... senderIds) throws IOException {
		StringBuilder senders = new StringBuilder();
		if (senderIds != null) {
			for (String id : senderIds) {
				if (id != null && id.length() > 0) {
					senders.append(senders.length() > 0 ? "," : "").append(id);
				}
			}
		}
		if (senders.length() == 0) {
			throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
		}
		String seed = mContext.getPackageName() + ":" + senders;
		return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
	}

	/**
	 * The "message_type" extra of a RECEIVE intent, "gcm" when it has none; null for other intents.
	 */
	public String getMessageType(Intent intent) {
		if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
			return null;
		}
		String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
