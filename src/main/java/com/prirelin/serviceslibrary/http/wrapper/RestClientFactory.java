package com.prirelin.serviceslibrary.http.wrapper;

import com.prirelin.serviceslibrary.http.request.VerizonNewRestClient;

/**
 * Factory class that provides a {@link RestClient}.
 */
public class RestClientFactory {

    private RestClientFactory() {
    }

    /**
     * Returns the default {@link RestClient} implementation.
     * @return {@link RestClient}
     */
    public static synchronized VerizonNewRestClient getDefaultRestClient() {
        // The lock makes concurrent first calls share one lazily created instance. Direct
        // getInstance calls skip it.
        return VerizonNewRestClient.getInstance();
    }
}
