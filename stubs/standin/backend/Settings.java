// Stand-in for the car's telematics back end: the car's watch settings. Curfew minder, valet
// protect and driving journal each report and keep the account's setting as last sent.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Settings {

    /** Valet radii the app sends, in meters (0.5, 1 and 3 miles). */
    private static final List<String> VALET_RADII = Arrays.asList("805", "1610", "4828");
    private static final String NOT_OWN_CAR = "Vehicle does not belong to the account";

    void register(Map<String, StandInBackend.Service> services) {
        services.put("CURFEW_MINDER_STATUS", this::curfewStatus);
        services.put("CURFEW_MINDER_SETTINGS_UPDATE", this::curfewUpdate);
        services.put("VALET_PROTECT_STATUS", this::valetStatus);
        services.put("VALET_PROTECT_UPDATE", this::valetUpdate);
        services.put("DRIVING_JOURNAL_STATUS", this::journalStatus);
        services.put("DRIVING_JOURNAL_UPDATE", this::journalUpdate);
    }

    /** Flat + accountId, vin, tcuId: status = the last action sent. */
    private Reply curfewStatus(Call call) {
        if (!call.isOwnCar()) {
            return Reply.json(call.flatFail("1001", NOT_OWN_CAR));
        }
        JsonObject reply = call.flatOk();
        synchronized (call.account) {
            reply.addProperty("status", call.account.curfewStatus);
        }
        return Reply.json(reply);
    }

    /** Flat + accountId, vin, tcuId, action (the app's ON / OFF text), startDate, endDate, alertSmsNumber. */
    private Reply curfewUpdate(Call call) {
        String action = call.text("action");
        if (!call.isOwnCar()) {
            return Reply.json(call.flatFail("1001", NOT_OWN_CAR));
        }
        if (action.isEmpty()) {
            return Reply.json(call.flatFail("1001", "Invalid request parameters"));
        }
        synchronized (call.account) {
            call.account.curfewStatus = action;
            call.account.curfewStartDate = call.text("startDate");
            call.account.curfewEndDate = call.text("endDate");
            call.account.curfewAlertNumber = call.text("alertSmsNumber");
            call.account.lastCarCommand = call.service;
        }
        return Reply.json(call.flatOk());
    }

    /** Flat + accountId, vin, tcuId: valetProtectStatus "T" / "F". */
    private Reply valetStatus(Call call) {
        if (!call.isOwnCar()) {
            return Reply.json(call.flatFail("1001", NOT_OWN_CAR));
        }
        JsonObject reply = call.flatOk();
        synchronized (call.account) {
            reply.addProperty("valetProtectStatus", call.account.valetProtectStatus);
        }
        return Reply.json(reply);
    }

    /** Flat + armStatus "armed" / other, radius (meters), circleCenter, ...: "T" when armed, "F" otherwise. */
    private Reply valetUpdate(Call call) {
        if (!call.isOwnCar()) {
            return Reply.json(call.flatFail("1001", NOT_OWN_CAR));
        }
        boolean armed = call.text("armStatus").equalsIgnoreCase("armed");
        if (armed && !VALET_RADII.contains(call.text("radius"))) {
            return Reply.json(call.flatFail("1001", "Invalid radius"));
        }
        synchronized (call.account) {
            call.account.valetProtectStatus = armed ? "T" : "F";
            call.account.lastValetUpdate = call.body.deepCopy();
            call.account.lastCarCommand = call.service;
        }
        return Reply.json(call.flatOk());
    }

    /** Data{AccountInformation{TCUID, AccountID, VIN}, tcuType}: Data{trackingMode, trackingInterval}. */
    private Reply journalStatus(Call call) {
        if (!call.isOwnCar()) {
            return Reply.json(call.dj("1001", "FAILURE", NOT_OWN_CAR));
        }
        JsonObject reply = call.dj("2000", "Success", "Success");
        JsonObject data = new JsonObject();
        synchronized (call.account) {
            data.addProperty("trackingMode", call.account.trackingMode);
            data.addProperty("trackingInterval", call.account.trackingInterval);
        }
        reply.add("Data", data);
        return Reply.json(reply);
    }

    /** Data{trackingMode "START" / other, trackingInterval, AccountInformation, ...}. */
    private Reply journalUpdate(Call call) {
        String mode = call.text("trackingMode");
        if (!call.isOwnCar()) {
            return Reply.json(call.dj("1001", "FAILURE", NOT_OWN_CAR));
        }
        if (mode.isEmpty()) {
            return Reply.json(call.dj("1001", "FAILURE", "Invalid request parameters"));
        }
        synchronized (call.account) {
            call.account.trackingMode = mode;
            call.account.trackingInterval = call.text("trackingInterval");
            call.account.lastCarCommand = call.service;
        }
        return Reply.json(call.dj("2000", "Success", "Success"));
    }
}
