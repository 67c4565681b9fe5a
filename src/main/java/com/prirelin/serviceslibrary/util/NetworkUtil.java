package com.prirelin.serviceslibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * To check Network is available or not.
	 * @param context - context of caller.
	 * @return boolean  - returns true if Network is available.
	 */
	public static boolean isNetworkAvailable(Context context){
		boolean networkStatus=false;
		// A null context gives false instead of throwing.
		if(context!=null)
		{
			ConnectivityManager cm=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo=cm.getActiveNetworkInfo();
			if(netInfo!=null&&netInfo.isConnected())
				networkStatus=true;
		}
		return networkStatus;
	}

}
