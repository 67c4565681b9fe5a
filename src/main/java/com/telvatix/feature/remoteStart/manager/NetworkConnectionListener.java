package com.telvatix.feature.remoteStart.manager;

/**
 * This listener notifies the RemoteStart Observer in case of network connectivity change.
 */
public interface NetworkConnectionListener {

    /**
     * On network status change.
     * @param status true if the network is available
     */
    void onNetworkStatusChanged(boolean status);

}
