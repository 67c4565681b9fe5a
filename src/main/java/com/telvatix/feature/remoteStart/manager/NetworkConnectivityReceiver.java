/*
 * Listens for connectivity broadcasts and passes the result on to java.util.Observer clients. Each
 * broadcast queries the ConnectivityManager for the active network, stores whether it is connected
 * in the nested ConnectionResult, and notifies every observer registered through registerListener.
 * Observers receive a null argument and read the state from isConnectionAvailable on the
 * ConnectionResult passed to them as the Observable. getNetworkStrength and
 * getNetworkAvailabilityStatus answer on demand using the constructor's Context, independent of
 * the last broadcast.
 */
package com.telvatix.feature.remoteStart.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;

import java.util.Observable;
import java.util.Observer;

/**
 * This broadcast receiver class is to receive the network status. It also sends
 * notification to registered clients.
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {

    private LibraryLogger mLogger = LibraryLoggerFactory.getInstance(NetworkConnectivityReceiver.class);
    /**
     * Holds both the observer list and the last broadcast result; it is created once per receiver,
     * so observers registered on one receiver hear nothing from broadcasts delivered to another.
     */
    private ConnectionResult mConnectionResult;
    private Context mContext;

    public NetworkConnectivityReceiver(Context context) {
        mConnectionResult = new ConnectionResult();
        mContext = context;
    }

    public void registerListener(Observer listener) {
        mConnectionResult.addObserver(listener);
    }

    public void unregisterListener(Observer listener) {
        mConnectionResult.deleteObserver(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null active network and a network that is present but not connected both count as
        // disconnected.
        if (networkInfo != null && networkInfo.isConnected()) {
            notifyConnected();
        } else {
            notifyDisconnected();
        }
    }

    private void notifyConnected() {
        mConnectionResult.setConnectionAvailable(true);
        mConnectionResult.notifyObservers();
    }

    private void notifyDisconnected() {
        mConnectionResult.setConnectionAvailable(false);
        mConnectionResult.notifyObservers();
    }

    /**
     * Returns the network strength which could be POOR/MEDIUM/STRONG/UNKNOWN/UNAVAILABLE
     */
    public NETWORK_STRENGTH getNetworkStrength() {
        NETWORK_STRENGTH networkStrength = NETWORK_STRENGTH.UNKNOWN;

        ConnectivityManager connectionManager = (ConnectivityManager) mContext.getSystemService
              (Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

        // Unlike onReceive, this also accepts a network that is still connecting; only Wi-Fi is
        // rated, so a connected mobile network stays UNKNOWN.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

                // three levels: POOR, MEDIUM, STRONG
                int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 3);

                // With 3 levels the RSSI is bucketed into 0, 1 or 2, so the default branch is only
                // a guard.
                switch (level) {
                    case 0:
                        networkStrength = NETWORK_STRENGTH.POOR;
                        break;

                    case 1:
                        networkStrength = NETWORK_STRENGTH.MEDIUM;
                        break;

                    case 2:
                        networkStrength = NETWORK_STRENGTH.STRONG;
                        break;

                    default:
                        networkStrength = NETWORK_STRENGTH.UNKNOWN;
                }
            }
        } else {
            networkStrength = NETWORK_STRENGTH.UNAVAILABLE;
        }
        return networkStrength;
    }

    /**
     * Returns the network connection status. If the network is not connected then it will return false or else true.
     *
     * @return connection status
     */
    public boolean getNetworkAvailabilityStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
              mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Same test as onReceive, so the result agrees with the flag a broadcast would set for the
        // same network state.
        return networkInfo != null && networkInfo.isConnected();
    }

    public enum NETWORK_STRENGTH {
        POOR, MEDIUM, STRONG, UNAVAILABLE, UNKNOWN
    }

    /**
     * The internal observer class which can be used to notify the the observer about the status of the connectivity.
     */
    public static class ConnectionResult extends Observable {

        private boolean connectionAvailable = false;

        public boolean isConnectionAvailable() {
            return connectionAvailable;
        }

        public void setConnectionAvailable(boolean connectionAvailable) {
            this.connectionAvailable = connectionAvailable;
        }

        @Override
        public void notifyObservers() {
            // java.util.Observable only delivers when its changed flag is set, and notifying
            // clears it, so the flag is raised on every call; observers are notified even when the
            // value did not change. super.notifyObservers() passes null as the argument.
            setChanged();
            super.notifyObservers();
        }
    }
}
