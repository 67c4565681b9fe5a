/*
 * Receives the push notification broadcast, reads the parcelled data from its extras and forwards
 * it to a listener held weakly, so a listener that has been collected is simply skipped.
 */
package com.telvatix.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telvatix.activity.GcmBroadcastReceiver;

import java.lang.ref.WeakReference;

public class PushNotificationFragmentReceiver extends BroadcastReceiver {

    /**
     * Weak so the receiver does not keep the listener from being garbage collected.
     */
    private final WeakReference<OnPushNotificationReceivedListener> mMessagesReceivedListener;

    public PushNotificationFragmentReceiver(OnPushNotificationReceivedListener messagesReceivedListener) {
        mMessagesReceivedListener = new WeakReference<OnPushNotificationReceivedListener>(
                messagesReceivedListener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and the match ignores case.
        if (intent.getAction() != null
                && intent.getAction().equalsIgnoreCase("com.telvatix.activity.action.RECEIVED_PUSH_NOTIFICATION")) {
            GcmBroadcastReceiver.PushNotificationData pushNotificationData = null;
            Bundle mReceivedBundle = intent.getExtras();
            if (mReceivedBundle != null) {
                pushNotificationData = mReceivedBundle.getParcelable("key_received_push_message_data");
            }
            OnPushNotificationReceivedListener listener = mMessagesReceivedListener.get();
            // Nothing is delivered when the extras lack the data or the listener is gone.
            if (listener != null && pushNotificationData != null) {
                listener.onMessageReceived(pushNotificationData);
            }
        }
    }

}
