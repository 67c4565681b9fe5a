/*
 * Callback through which a receiver passes decoded push notification data to its subscriber.
 */
package com.telvatix.listener;

import com.telvatix.activity.GcmBroadcastReceiver;

public interface OnPushNotificationReceivedListener {

    public void onMessageReceived(GcmBroadcastReceiver.PushNotificationData messageData);
}
