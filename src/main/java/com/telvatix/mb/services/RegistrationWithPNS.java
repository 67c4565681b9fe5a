/*
 * Registers this device's push token, together with device, locale, account and location details,
 * with the notification server on a background thread. doInBackground picks the token that goes
 * into the URL path and builds a JSON body. It PUTs the body, and on success it records the
 * current token as the old token. Deregistration reads that old token later. onPostExecute hands
 * the result code to the Handler: 1 for success, 2 for a missing token or a failed call.
 */
package com.telvatix.mb.services;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.telvatix.feature.currentLocation.LocationClientService;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.mb.util.PropertyHolder;
import com.telvatix.preference.MBPreferenceManager;
import com.telvatix.preference.PushNotificationPreference;
import com.prirelin.serviceslibrary.http.mbHttpsClient.MbraceWSClient;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationWithPNS extends AsyncTask<Void, Void, Integer> {

    private final static PropertyHolder mProps = PropertyHolder.getInstance();
    private final HtiLogger mLogger = new HtiLogger(RegistrationWithPNS.class);
    /**
     * The trailing slash lets the token be appended directly as the last path segment.
     */
    private final static String PNS_REG_URL = mProps.getProperty("vtiUrlRegisterDevice") + "/";
    /**
     * Each task keeps its own handler and context.
     */
    private Handler mHandler;
    private Context mContext;

    public RegistrationWithPNS(Handler handler, Context context) {

        this.mHandler = handler;
        this.mContext = context;

    }

    @Override
    protected Integer doInBackground(Void... params) {
        JSONObject json = new JSONObject();

        String tokenValue = null;
        try {

            // The URL uses the old token when one is stored, and the current token only when none
            // is. The body's token field always carries the current token. For example, with old
            // "abc" and current "xyz", the PUT goes to .../abc with token "xyz" in the body. After
            // success, old becomes "xyz".
            if (PushNotificationPreference.getOldToken(mContext).length() == 0) {
                tokenValue = PushNotificationPreference.getToken(mContext);
            } else {
                tokenValue = PushNotificationPreference.getOldToken(mContext);
            }
            json.put("token", PushNotificationPreference.getToken(mContext));
            json.put("platform", "Android");
            json.put("device_type", Build.MODEL + " " + Build.MANUFACTURER);
            json.put("OSVersion", Build.VERSION.RELEASE);
            // The asset detail data must already be loaded in preferences, because the account id
            // is read through it.
            json.put("account_id", MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getAccountID());
            json.put("notification_environment", "0");
            // The locale is turned into hyphen form, so en_US is sent as en-US.
            json.put("locale", mContext.getResources().getConfiguration().locale.toString().replace("_",
                    "-"));
            json.put("application_id", "2");
            // When no location fix is available, latitude and longitude are sent as the integer 0.
            json.put("latitude", LocationClientService.getCurrentLatitude() != null ?
                    LocationClientService.getCurrentLatitude()
                    : Integer.valueOf(0));
            json.put("longitude",LocationClientService.getCurrentLongitude() != null ?
                    LocationClientService.getCurrentLongitude()
                    : Integer.valueOf(0));
            mLogger.info(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mLogger.info("PNS url " + PNS_REG_URL + tokenValue);
        // An empty chosen token returns 2 without any request being made.
        if (tokenValue.length() == 0) {
            mLogger.info("Token is not available");
            return 2;
        } else {
            String URL = PNS_REG_URL + tokenValue;
            if (MbraceWSClient.MbraceWSClientImmediatorPUT(URL,
                    json.toString())) {
                // The old token is overwritten only after a successful PUT. A failed call
                // therefore keeps the previous value for the next attempt.
                if (!PushNotificationPreference.getOldToken(mContext)
                        .equals(PushNotificationPreference.getToken(mContext))) {
                    PushNotificationPreference.setOldToken(mContext, PushNotificationPreference.getToken(mContext));
                }
                mLogger.info("WEbservice is success");
                return 1;
            } else {
                mLogger.info("WEbservice is fail");
                return 2;
            }
        }

    }

    @Override
    protected void onPostExecute(Integer result) {
        mHandler.sendEmptyMessage(result);
    }

}
