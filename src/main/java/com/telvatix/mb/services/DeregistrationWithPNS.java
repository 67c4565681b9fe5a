/*
 * Removes this device's push token from the notification server on a background thread, then
 * reports the result to a Handler. doInBackground builds a JSON body from the stored old token,
 * the optional account number and a fixed application id. It PUTs that body to a URL read from the
 * properties file. The integer result is passed to onPostExecute, which sends it to the handler as
 * the message's what code: 1 for success, 2 for a missing token or a failed call.
 */
package com.telvatix.mb.services;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.telvatix.mb.util.HtiLogger;
import com.telvatix.mb.util.PropertyHolder;
import com.telvatix.preference.PushNotificationPreference;
import com.prirelin.serviceslibrary.http.mbHttpsClient.MbraceWSClient;

import org.json.JSONException;
import org.json.JSONObject;

public class DeregistrationWithPNS extends AsyncTask<Void, Void, Integer> {

    /**
     * These fields belong to each instance, so every task keeps its own handler, context and
     * account.
     */
    private Handler mHandler;
    private Context mContext;
    private final HtiLogger mLogger = new HtiLogger(DeregistrationWithPNS.class);
    private final static PropertyHolder mProps = PropertyHolder.getInstance();
    private String mAcountNumber;
    /**
     * The URL is resolved once, when the class loads, from the shared properties.
     */
    private static final String PNS_DEREG_URL = mProps.getProperty("vtiUrlDeReigsterToken");

    public DeregistrationWithPNS(Handler handler, Context mContext, String accountNumber) {

        this.mHandler = handler;
        this.mContext = mContext;
        this.mAcountNumber = accountNumber;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        JSONObject json = new JSONObject();

        try {
            json.put("token", PushNotificationPreference.getOldToken(mContext));
            // The account_id key is left out entirely when no account number was given. It is not
            // sent as null.
            if (mAcountNumber != null) {
                json.put("account_id", mAcountNumber);
            }
            json.put("application_id", "2");

            mLogger.info(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = PNS_DEREG_URL;
        mLogger.info(url);

        // An empty stored token ends the task with 2 without any network call. The same code is
        // returned when the server call fails.
        if (PushNotificationPreference.getOldToken(mContext).length() == 0) {
            mLogger.info("Token is not available" );
            return 2;
        } else if (MbraceWSClient.MbraceWSClientImmediatorPUT(url, json.toString())) {
            mLogger.info("Deregistration is success" );
            return 1;
        } else {
            mLogger.info("Deregistration is failed" );
            return 2;
        }

    }

    @Override
    protected void onPostExecute(Integer result) {


        // This runs on the UI thread, so the handler receives 1 or 2 as an empty message.
        mHandler.sendEmptyMessage(result);

    }

}
