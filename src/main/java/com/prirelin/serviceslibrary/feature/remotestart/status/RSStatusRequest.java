/*
 * Builds a remote start status request whose body holds only the account, VIN and TCU identifiers.
 * The constructor takes the context and body as given with no defaults, so passing null leaves
 * either one null. The setters replace them later, and a new Data starts with empty identifiers
 * until setIdentifierType swaps them.
 */
package com.prirelin.serviceslibrary.feature.remotestart.status;

import com.prirelin.serviceslibrary.base.MbContext;
import com.prirelin.serviceslibrary.feature.remotestart.BaseRSDataHandler;

@SuppressWarnings("WeakerAccess")
public class RSStatusRequest {

    //Context
    private MbContext context;
    //Data
    private Data Data;

    public RSStatusRequest(MbContext context, Data requestData) {
        this.context = context;
        this.Data = requestData;
    }

    public void setContext(MbContext context) {
        this.context = context;
    }

    public void setData(Data data) {
        Data = data;
    }

    //== Data ==
    public static class Data {
        //IdentifierType
        public BaseRSDataHandler.IdentifierType IdentifierType;

        public Data() {
            IdentifierType = new BaseRSDataHandler.IdentifierType("", "", "");
        }

        public void setIdentifierType(BaseRSDataHandler.IdentifierType identifierType) {
            IdentifierType = identifierType;
        }
    }
}
