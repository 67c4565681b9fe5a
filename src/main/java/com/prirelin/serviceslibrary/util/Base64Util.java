/*
 * Encodes and decodes Base64 with the Android URL-safe alphabet and no line breaks, using the
 * platform default charset for string bytes; getB64Auth wraps the encoding in an HTTP Basic header
 * value.
 */
package com.prirelin.serviceslibrary.util;

import android.util.Base64;
import android.util.Log;

public class Base64Util {
    private static final String TAG = Base64Util.class.getCanonicalName();

    public static String getB64Auth(String login, String pass) {
        String source = login + ":" + pass;

        // For login "a" and pass "b", source "a:b" encodes to "YTpi", so the method returns "Basic
        // YTpi".
        String ret = "Basic " + Base64.encodeToString(source.getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP);

        return ret;
    }

    public static String getStringAsBase64(String string){
        return Base64.encodeToString(string.getBytes(),Base64.URL_SAFE|Base64.NO_WRAP);
    }
    public static String decodeBase64AsString(String string){
        String retVal = new String(Base64.decode(string,Base64.URL_SAFE|Base64.NO_WRAP));
        Log.d(TAG,"$$$ cert size decoded string "+retVal);
        return retVal;
    }
    public static byte[] decodeBase64AsByte(byte[] bytes){
     return Base64.decode(bytes,Base64.URL_SAFE|Base64.NO_WRAP);
    }
}
