/*
 * Builds an interrogation request from a context and a Data body holding the interrogation command
 * and the account, VIN and TCU identifiers. Both fields start as fresh default objects, so a
 * request has both parts even if neither setter is called. Each setter replaces its object whole.
 */
package com.prirelin.serviceslibrary.feature.remotestart.interrogation;

import com.prirelin.serviceslibrary.base.MbContext;
import com.prirelin.serviceslibrary.feature.remotestart.BaseRSDataHandler;

@SuppressWarnings("WeakerAccess")
public class RSInterrogationRequest {

    //Context
    private MbContext context = new MbContext();
    //Data
    private Data Data = new Data();

    public void setContext(MbContext context) {
        this.context = context;
    }

    public void setData(Data data) {
        Data = data;
    }

    //== Data ==
    public static class Data {
        //InterrogationCommand
        public String interrogationCommand = "";
        //IdentifierType
        public BaseRSDataHandler.IdentifierType IdentifierType = new BaseRSDataHandler.IdentifierType("", "", "");

        /**
         * The command starts as an empty string, and any value is stored as given with no check.
         */
        public void setInterrogationCommand(String interrogationCommand) {
            this.interrogationCommand = interrogationCommand;
        }

        /**
         * Replaces the empty default identifiers; passing null leaves the body without
         * identifiers.
         */
        public void setIdentifierType(BaseRSDataHandler.IdentifierType identifierType) {
            IdentifierType = identifierType;
        }
    }

}
