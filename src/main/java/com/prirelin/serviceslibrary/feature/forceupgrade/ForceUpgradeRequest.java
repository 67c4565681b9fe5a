/*
 * Builds the force upgrade request from a Layer7 Context and a Data holding an application name
 * and system, and turns it into a string through LibraryUtil.getStringFromObject. The constructor
 * sets both parts at once, and the setters can replace either afterwards. getJsonRequestPayload
 * reads whatever is held at the time of the call.
 */
package com.prirelin.serviceslibrary.feature.forceupgrade;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Context;
import com.prirelin.serviceslibrary.util.LibraryUtil;

public class ForceUpgradeRequest {

    private Data Data;
    private Context context;

    /**
     * The constructor takes the context first and the data second, the reverse of the field order.
     */
    public ForceUpgradeRequest(Context context , Data data){
        this.Data=data;
        this.context=context;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getJsonRequestPayload(){

        return LibraryUtil.getStringFromObject(this);

    }

    public static class Data {
        private String ApplicationName;
        private String ApplicationSystem;


        /**
         * Arguments go in as name, then system; both are strings, so swapping them compiles but
         * fills the wrong fields.
         */
        public Data(String applicationName , String applicationSystem){
            ApplicationName=applicationName;
            ApplicationSystem=applicationSystem;
        }
        /**
         * ApplicationName
         * <p>
         *
         * @return The ApplicationName
         */
        public String getApplicationName() {
            return ApplicationName;
        }

        /**
         * ApplicationName
         *
         * @param applicationName The ApplicationName
         */
        public void setApplicationName(String applicationName) {
            this.ApplicationName = applicationName;
        }
        /**
         * ApplicationSystem
         * <p>
         *
         * @return The ApplicationSystem
         */
        public String getApplicationSystem() {
            return ApplicationSystem;
        }

        /**
         * ApplicationSystem
         *
         * @param applicationSystem The ApplicationSystem
         */
        public void setApplicationSystem(String applicationSystem) {
            this.ApplicationSystem = applicationSystem;
        }
    }

}
