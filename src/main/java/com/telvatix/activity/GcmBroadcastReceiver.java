/*
 * Receives cloud messaging broadcasts and turns data messages into a status bar notification and
 * an in-app local broadcast. For a "gcm" message it copies known extras into a
 * PushNotificationData; unless the notification mode is "Off" it shows a notification and, when
 * the message's account matches the logged-in account, broadcasts the data to in-app listeners.
 * Any message type not matched by the earlier branches, including a null type, is treated as a
 * registration result: a new registration id is stored and sent to the notification server by
 * RegistrationWithPNS, whose outcome reaches pnHandler and is only logged. mApplicationContext is
 * set at the start of each onReceive and read by the helper methods, so they must only run after
 * it.
 */
package com.telvatix.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telvatix.common.SessionClass;
import com.telvatix.mb.services.RegistrationWithPNS;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.PushNotificationPreference;
import com.telvatix.session.SessionManager;

import java.util.Set;

public class GcmBroadcastReceiver extends BroadcastReceiver {

	private static final HtiLogger mLogger = new HtiLogger(GcmBroadcastReceiver.class);

	/**
	 * pnHandler treats a what value of 1 as a successful registration and 2 as a failed one; any
	 * other value is logged as a failure too.
	 */
	private static final int ID_PUSH_NOTIFICATION_MESSAGE = 1;
	/**
	 * Every notification is posted with this same id, so a new push replaces the previous one in
	 * the status bar instead of adding another.
	 */
	public static final int NOTIFICATION_ID = 1;
	public static final String IDENTIFIER_GCM_BROADCAST_RECEIVER_NOTIFICATION = "gcm_broadcast_receiver_notification_id";
	/**
	 * Set on each onReceive and read by getRingerMode, showNotification and notifyFragments.
	 */
	private Context mApplicationContext;

	/**
	 * Interface fields are implicitly public static final, so this serves as a group of string
	 * constants for extra keys and defaults.
	 */
	private interface GCM_RECEIVER_CONST {
		String MESSAGE = "Message: ";
		String MESSAGE_ID = "msgID";
		String ACCOUNT_ID = "account_id";
		String EMPTY_STRING = "";
		String KEY1 = "key1";
		String BADGE = "badge";
		String BUNDLE_KEY_MESSAGE_ID = "message_id";
		String INTENT_KEY_REGISTRATION_ID = "registration_id";
		String INTENT_KEY_PUSH_NOTIFICATION = "PushNotification";
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that first initializes this class;
	 * its messages are only logged.
	 */
	private static final Handler pnHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case ID_PUSH_NOTIFICATION_MESSAGE:
				mLogger.info("register with pns success");

				break;
			case 2:
				mLogger.info("register with pns failed");
				break;
			default:

				mLogger.info("register pns failed");

			}
		}
	};

	public GcmBroadcastReceiver() {
		// Default constructor for GcmBroadcastReceiver
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Stored first because getRingerMode, showNotification and notifyFragments all read this
		// field rather than taking the context as a parameter.
		mApplicationContext = context;
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		// Each comparison calls equals on the constant, so a null message type matches none of
		// them and falls through to the registration branch at the end.
		String messageType = gcm.getMessageType(intent);

		// Send errors, deleted-message notices and the two error values are logged and otherwise
		// ignored.
		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
			mLogger.debug("Message type: MESSAGE_TYPE_SEND_ERROR");
		} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
			mLogger.debug("Message type: MESSAGE_TYPE_DELETED");
		} else if (GoogleCloudMessaging.ERROR_SERVICE_NOT_AVAILABLE.equals(messageType)) {
			mLogger.debug("Message type: ERROR_SERVICE_NOT_AVAILABLE");
		} else if (GoogleCloudMessaging.ERROR_MAIN_THREAD.equals(messageType)) {
			mLogger.debug("Message type: ERROR_MAIN_THREAD");
		} else if ("gcm".equals(messageType)) {
			mLogger.info("GCMIntentService:::::::onReceived Message");
			Bundle b = intent.getExtras();
			Set<String> setRecvData = b.keySet();
			String[] receivedDataKeyArray = setRecvData.toArray(new String[setRecvData.size()]);
			PushNotificationData pushNotificationData = new PushNotificationData();
			// Only the message starts with the "Message: " prefix; the other fields start empty,
			// and each matching extra is appended. For extras key1 "Door open" and account_id
			// "42", message becomes "Message: Door open" and account_id "42". Keys match ignoring
			// case, so extras "KEY1" and "key1" would both be appended one after the other.
			pushNotificationData.message = GCM_RECEIVER_CONST.MESSAGE;
			pushNotificationData.account_id = GCM_RECEIVER_CONST.EMPTY_STRING;
			pushNotificationData.message_id = GCM_RECEIVER_CONST.EMPTY_STRING;
			pushNotificationData.badge = GCM_RECEIVER_CONST.EMPTY_STRING;

			for (String s : receivedDataKeyArray) {
				Object obj = b.get(s);
				mLogger.info("key: " + s + " Value: " + obj.toString());
				if (s.equalsIgnoreCase(GCM_RECEIVER_CONST.KEY1)) {
					pushNotificationData.message = pushNotificationData.message.concat(obj.toString());
				}
				if (s.equalsIgnoreCase(GCM_RECEIVER_CONST.MESSAGE_ID)) {
					pushNotificationData.message_id = pushNotificationData.message_id.concat(obj.toString());
				}
				if (s.equalsIgnoreCase(GCM_RECEIVER_CONST.ACCOUNT_ID)) {
					pushNotificationData.account_id = pushNotificationData.account_id.concat(obj.toString());
				}
				if (s.equalsIgnoreCase(GCM_RECEIVER_CONST.BADGE)) {
					pushNotificationData.badge = pushNotificationData.badge.concat(obj.toString());
				}
			}

			// A newline is always appended, so the example message becomes "Message: Door open\n".
			pushNotificationData.message = pushNotificationData.message.concat("\n");

			mLogger.info(pushNotificationData.message);
			mLogger.info("Notification Settings = " + SessionClass.getNotificationModeSelected());
			mLogger.info("Push Notification aacount id = " + pushNotificationData.account_id);

			// Any notification mode other than "Off", compared ignoring case, shows the
			// notification.
			if (!SessionClass.getNotificationModeSelected().equalsIgnoreCase("Off")) {
				showNotification(mApplicationContext, pushNotificationData.message, pushNotificationData.message_id,
						pushNotificationData.account_id, pushNotificationData.badge);
				String currentAccountId = (SessionManager.getInstance().getCurrentLoggedAccount());
				mLogger.info("current acount id = " + currentAccountId);
				// String.equalsIgnoreCase returns false for a null argument, so with no logged-in
				// account the in-app broadcast is skipped while the status bar notification is
				// still shown.
				if (pushNotificationData.account_id.equalsIgnoreCase(currentAccountId)) {

					notifyFragments(pushNotificationData);
				}

			}
		} else {
			mLogger.info("when registered on receive is called");
				// Registration runs only when the intent carries a registration id that differs
				// from the stored token; receiving the same token again does nothing.
				if (intent != null && intent.getStringExtra(GCM_RECEIVER_CONST.INTENT_KEY_REGISTRATION_ID) != null &&
						!PushNotificationPreference.getToken(context)
								.equals(intent.getStringExtra(GCM_RECEIVER_CONST.INTENT_KEY_REGISTRATION_ID))
					) {
					// RegistrationWithPNS sends the stored token, so the new one is stored first.
					PushNotificationPreference.setToken(context, intent.getStringExtra(GCM_RECEIVER_CONST.INTENT_KEY_REGISTRATION_ID));
					RegistrationWithPNS resgistrationWithPNS = new RegistrationWithPNS(pnHandler, context);
					resgistrationWithPNS.execute();
				}
		}

	}

	/**
	 * Reads the ringer mode through mApplicationContext, so it is valid only after onReceive has
	 * set that field.
	 */
	private int getRingerMode() {
		AudioManager audioManger = (AudioManager) mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
		return audioManger.getRingerMode();
	}

	/**
	 * This method prepares the notification and displays it in status bar
	 *
	 * @param msg
	 *            notification message
	 *
	 */
	private void showNotification(Context context, String msg, String msg_id, String acct_id, String badge) {

		// An account id that is empty or all whitespace produces no notification at all, only a
		// log line.
		if (acct_id.trim().length() == 0) {
			mLogger.info(" account id is empty");
		} else {
			NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
					context).setSmallIcon(R.drawable.mbrace_icon).setContentTitle("Mbrace message..")
							.setContentText(msg).setAutoCancel(true);

			// The extras carry the push flag, account id, message id and badge to whichever
			// activity the notification opens.
			Intent intent = new Intent();
			intent.putExtra(GCM_RECEIVER_CONST.INTENT_KEY_PUSH_NOTIFICATION, true);
			Bundle data = new Bundle();
			data.putString(GCM_RECEIVER_CONST.ACCOUNT_ID, acct_id);
			data.putString(GCM_RECEIVER_CONST.BUNDLE_KEY_MESSAGE_ID, msg_id);
			data.putString(GCM_RECEIVER_CONST.BADGE, badge);
			intent.putExtras(data);
			// Without asset details nothing is posted and the prepared builder is dropped. The
			// device type picks the target, ignoring case: "LCT" opens MenuActivity, "TCU2" or
			// "TCU3" opens MenuActivityGen2, and any other type opens LoginPageActivity.
			if (MBPreferenceManager.getInstance().getAssetDetailDataInstance() != null && MBPreferenceManager
					.getInstance().getAssetDetailDataInstance().getData() != null) {

				String deviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData()
						.getDeviceType();

				if (deviceType.equalsIgnoreCase("LCT")) {
					intent.setClass(context, MenuActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP makes an instance of the target already in the task
					// come to the front with every activity above it closed.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else if (deviceType.equalsIgnoreCase("TCU2") || deviceType.equalsIgnoreCase("TCU3")) {
					intent.setClass(context, MenuActivityGen2.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else {
					intent.setClass(context, LoginPageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}

				// Request code 0 and an intent that differs only in extras yield the same
				// PendingIntent each time; FLAG_UPDATE_CURRENT replaces its extras with the latest
				// message's values.
				PendingIntent contentIntent = PendingIntent.getActivity(mApplicationContext, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				mNotificationBuilder.setContentIntent(contentIntent);

				// Set vibrate Pattern
				String vibrationMode = SessionClass.getVibrationModeSelected();

				// Vibration for the "Only in Silent Mode" setting depends on the ringer being
				// silent; vibrate-only mode does not count as silent here.
				boolean vibrate = false;
				int ringerMode = getRingerMode();

				if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
					vibrate = true;
				}
				// The first value is an initial delay, then durations alternate on and off, so
				// nine 500 ms entries give four 500 ms buzzes spread over 4.5 seconds.
				long[] vibratePattern = { 500, 500, 500, 500, 500, 500, 500, 500, 500 };
				// "Always" vibrates in any ringer mode, "Only in Silent Mode" only when silent,
				// and any other setting never vibrates.
				if (vibrationMode.equalsIgnoreCase("Always")) {
					mNotificationBuilder.setVibrate(vibratePattern);
				} else {
					if (vibrate && vibrationMode.equalsIgnoreCase("Only in Silent Mode")) {
						mNotificationBuilder.setVibrate(vibratePattern);
					}
				}
				// selected ringtone, or the default notification sound when none is set
				final String uriString = SessionClass.getRingtoneUri();
				Uri uri = null;
				uri = uriString.equalsIgnoreCase("") ? RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
						: Uri.parse(uriString);
				mNotificationBuilder.setSound(uri);

				NotificationManager mNotificationManager;
				mNotificationManager = (NotificationManager) mApplicationContext
						.getSystemService(Context.NOTIFICATION_SERVICE);

				mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
			}

		}
	}

	/**
	 * Listeners must register for this action with LocalBroadcastManager and read the Parcelable
	 * extra under "key_received_push_message_data"; the broadcast stays inside this app's process.
	 */
	public void notifyFragments(PushNotificationData pushNotificationData) {
		mLogger.debug("notifyFragments");

		if (null != pushNotificationData && !pushNotificationData.message.equalsIgnoreCase("")) {
			Intent messageIntent = new Intent("com.telvatix.activity.action.RECEIVED_PUSH_NOTIFICATION");
			messageIntent.putExtra("key_received_push_message_data", pushNotificationData);
			LocalBroadcastManager.getInstance(mApplicationContext).sendBroadcast(messageIntent);
		}
	}

	/**
	 * Parcelable carrier for one push message. writeToParcel and the Parcel constructor must keep
	 * the same field order (message, account_id, message_id, badge); changing one without the
	 * other would mix up the fields on the receiving side.
	 */
	public static class PushNotificationData implements Parcelable {

		public String message;
		public String account_id;
		public String message_id;
		public String badge;

		public PushNotificationData() {
			message = GCM_RECEIVER_CONST.EMPTY_STRING;
			account_id = GCM_RECEIVER_CONST.EMPTY_STRING;
			message_id = GCM_RECEIVER_CONST.EMPTY_STRING;
			badge = GCM_RECEIVER_CONST.EMPTY_STRING;
		}

		/**
		 * A null parcel gives an object with all four fields empty, the same as the no-argument
		 * constructor.
		 */
		public PushNotificationData(Parcel in) {
			if (null != in) {
				message = in.readString();
				account_id = in.readString();
				message_id = in.readString();
				badge = in.readString();
			} else {
				message = GCM_RECEIVER_CONST.EMPTY_STRING;
				account_id = GCM_RECEIVER_CONST.EMPTY_STRING;
				message_id = GCM_RECEIVER_CONST.EMPTY_STRING;
				badge = GCM_RECEIVER_CONST.EMPTY_STRING;
			}

		}

		@Override
		public int describeContents() {
			// Zero declares that the parcel holds no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

			dest.writeString(message);
			dest.writeString(account_id);
			dest.writeString(message_id);
			dest.writeString(badge);
		}

		public static final Parcelable.Creator<PushNotificationData> CREATOR = new Parcelable.Creator<PushNotificationData>() {
			public PushNotificationData createFromParcel(Parcel in) {
				return new PushNotificationData(in);
			}

			public PushNotificationData[] newArray(int size) {
				return new PushNotificationData[size];
			}
		};

		@Override
		public String toString() {

			// Fields are joined with ";" in parcel order, for example "Message: hi\n;42;7;3".
			StringBuilder strBuilder = new StringBuilder().append(message).append(";").append(account_id).append(";")
					.append(message_id).append(";")
					.append(badge);
			return strBuilder.toString();
		}

	}
}
