// Stand-in for the car's telematics back end: the account's car (GET_ASSET_DETAILS), door lock and
// unlock, horn and lights, vehicle locate and PASS_CURRENT_LOCATION.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class Vehicle {

    private final StandInBackend backend;

    Vehicle(StandInBackend backend) {
        this.backend = backend;
    }

    void register(Map<String, StandInBackend.Service> services) {
        services.put("GET_ASSET_DETAILS", this::assetDetails);
        services.put("DOOR_LOCK", this::doorCommand);
        services.put("DOOR_UNLOCK", this::doorCommand);
        services.put("HORN_LIGHTS", this::hornLights);
        services.put("INITIATE_VEHICLE_LOCATE", this::initiateLocate);
        services.put("POLLING_VEHICLE_LOCATE", this::pollLocate);
        services.put("PASS_CURRENT_LOCATION", this::passCurrentLocation);
    }

    /** Data{AccountID}: the seed's asset fields plus the account's phones and emails. */
    private Reply assetDetails(Call call) {
        Account account = call.account;
        if (account == null) {
            return Reply.json(call.l7Fail("1003", "No Records Found"));
        }
        JsonObject reply = call.l7Ok();
        synchronized (account) {
            JsonObject data = account.asset.deepCopy();
            data.addProperty("AccountID", account.number);
            data.add("Phones", Pairing.wrap("Phone", account.phones));
            data.add("Emails", Pairing.wrap("Email", account.emails));
            reply.add("Data", data);
        }
        return Reply.json(reply);
    }

    /** Data{TCUID, TCUType, AccountID, VIN}; the URL tells lock from unlock. */
    private Reply doorCommand(Call call) {
        if (!call.isOwnCar()) {
            return Reply.json(call.l7Fail("1001", "Vehicle does not belong to the account"));
        }
        synchronized (call.account) {
            call.account.lastCarCommand = call.service;
            call.account.doorsLocked = call.service.equals("DOOR_LOCK");
        }
        return Reply.json(call.l7Ok());
    }

    /** Flat + tcuId; the app wants responseStatus "TOS Received". */
    private Reply hornLights(Call call) {
        if (!call.isOwnCar()) {
            return Reply.json(call.flatFail("1001", "Vehicle does not belong to the account"));
        }
        synchronized (call.account) {
            call.account.lastCarCommand = call.service;
        }
        return Reply.json(call.flat("2000", "TOS Received", "Success"));
    }

    /** Flat + the phone's latitude/longitude, tcuType, tcuId; the caller's transactionId names the locate. */
    private Reply initiateLocate(Call call) {
        String transactionId = call.text("transactionId");
        if (!call.isOwnCar() || transactionId.isEmpty()) {
            return Reply.json(call.flatFail("1001", "Invalid request parameters"));
        }
        backend.store.locates.put(transactionId, new Store.Locate(call.account, call.now,
                Call.number(call.find("latitude")), Call.number(call.find("longitude"))));
        synchronized (call.account) {
            call.account.lastCarCommand = call.service;
        }
        return Reply.json(call.flatOk());
    }

    /** Flat, transactionId only: "1004" until the locate delay has passed, "1008" if the car is too far from the phone. */
    private Reply pollLocate(Call call) {
        Store.Locate locate = backend.store.locates.get(call.text("transactionId"));
        if (locate == null) {
            return Reply.json(locateError(call, "1001", "Unknown transaction"));
        }
        if (call.now - locate.startedAt < backend.locateDelayMillis) {
            return Reply.json(locateError(call, "1004", "No final response"));
        }
        Double carLatitude = Call.number(locate.account.latitude);
        Double carLongitude = Call.number(locate.account.longitude);
        if (locate.phoneLatitude != null && locate.phoneLongitude != null
                && Call.miles(locate.phoneLatitude, locate.phoneLongitude, carLatitude, carLongitude) > backend.locateDistanceLimitMiles) {
            return Reply.json(locateError(call, "1008", "Vehicle too far from the phone"));
        }
        JsonObject reply = call.flatOk();
        reply.addProperty("latitude", locate.account.latitude);
        reply.addProperty("longitude", locate.account.longitude);
        return Reply.json(reply);
    }

    private static JsonObject locateError(Call call, String error, String description) {
        JsonObject reply = call.flatFail(error, description);
        reply.addProperty("error", error);
        return reply;
    }

    /** Flat + accountId, currentLatitude/Longitude, tcuId, vin, times, mobileNumber, serviceType: kept and echoed. */
    private Reply passCurrentLocation(Call call) {
        if (!call.isOwnCar()) {
            return Reply.json(call.flatFail("1001", "Vehicle does not belong to the account"));
        }
        synchronized (call.account) {
            call.account.lastPassedLocation = call.copyBody();
        }
        return Reply.json(call.flatEcho());
    }
}
