package standin.backend;

import com.google.gson.JsonObject;

/**
 * What the More tab's tests read from and set on the stand-in beyond its public test API: the
 * curfew settings and valet fence it last received, and a car's subscription product (the seed has
 * no Gen2 car without the subscription those features need).
 */
public final class MoreBackend {

    private MoreBackend() {
    }

    /** startDate, endDate and alertSmsNumber of the last curfew update, in that order. */
    public static String[] curfewSettings(StandInBackend backend, String account) {
        Account found = backend.store.account(account);
        synchronized (found) {
            return new String[] {found.curfewStartDate, found.curfewEndDate, found.curfewAlertNumber};
        }
    }

    /** The last VALET_PROTECT_UPDATE body the account's car accepted, or null. */
    public static JsonObject lastValetUpdate(StandInBackend backend, String account) {
        Account found = backend.store.account(account);
        synchronized (found) {
            return found.lastValetUpdate == null ? null : found.lastValetUpdate.deepCopy();
        }
    }

    /** The SubscriberProduct GET_ASSET_DETAILS reports for the account from now on. */
    public static void setSubscriberProduct(StandInBackend backend, String account, String product) {
        Account found = backend.store.account(account);
        synchronized (found) {
            found.asset.addProperty("SubscriberProduct", product);
        }
    }
}
