package com.prirelin.serviceslibrary.feature.Layer7.getCertId;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Context;

/**
 * Context-only body: {"context":{...}}. The context starts non-null, so it can be filled in with
 * no setter calls.
 */
public class GetCertIDRequest {

    private Context context = new Context();

    public Context getContext() {
        return context;
    }
}
