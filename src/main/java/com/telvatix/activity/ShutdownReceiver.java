/*
 * On every broadcast it receives, stores a logged-out flag in the authentication preferences,
 * whatever the intent holds.
 */
package com.telvatix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvatix.preference.AuthenticationDataPreference;

public class ShutdownReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AuthenticationDataPreference.setIsLogOut(context, true);

	}

}
