// Stand-in for the car's telematics back end: remote start (RS_START_STOP, RS_STATUS,
// RS_TEMPERATURE). A start runs authInProgress -> authPassed -> executed (minutes remaining from the
// time since start) -> completed at the end of the cycle; a stop runs inProgress -> stopped. A car
// whose doors were left unlocked denies the start after authInProgress (deniedByVehicle, doorsNotLocked).
package standin.backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class RemoteStart {

    private final StandInBackend backend;

    RemoteStart(StandInBackend backend) {
        this.backend = backend;
    }

    void register(Map<String, StandInBackend.Service> services) {
        services.put("RS_START_STOP", this::startStop);
        services.put("RS_STATUS", this::status);
        services.put("RS_TEMPERATURE", this::temperature);
    }

    /** Data{messageTypeParam REMOTE_START_COMMAND_MSG / REMOTE_STOP_COMMAND_MSG, IdentifierType, ...}. */
    private Reply startStop(Call call) {
        String command = call.text("messageTypeParam");
        JsonObject data = requestData(call);
        data.addProperty("rsStatus", "");
        data.addProperty("rsDesc", "");
        if (!call.isOwnCar()) {
            return reply(call.rs("1001", "FAILURE", "Vehicle does not belong to the account"), data);
        }
        Account account = call.account;
        synchronized (account) {
            if (command.equals("REMOTE_START_COMMAND_MSG")) {
                if (!"true".equalsIgnoreCase(account.assetField("IsRemoteStartCapable"))) {
                    return reply(call.rs("1001", "FAILURE", "Vehicle is not remote start capable"), data);
                }
                account.remoteStartedAt = call.now;
                account.remoteStoppedAt = 0;
                account.remoteStartRefusal = account.doorsLocked ? "" : "doorsNotLocked";
            } else if (command.equals("REMOTE_STOP_COMMAND_MSG")) {
                if (!isRunning(account, call.now)) {
                    return reply(call.rs("1006", "NoSuchOperationInProgress", "No remote start in progress"), data);
                }
                account.remoteStoppedAt = call.now;
            } else {
                return reply(call.rs("1001", "FAILURE", "Unknown command"), data);
            }
            account.lastCarCommand = command;
        }
        data.addProperty("rsStatus", "RSRequestProcessing");
        return reply(call.rs("2000", "SUCCESS", "Success"), data);
    }

    private boolean isRunning(Account account, long now) {
        return account.remoteStartedAt > 0 && account.remoteStoppedAt == 0 && account.remoteStartRefusal.isEmpty()
                && now - account.remoteStartedAt < cycleMillis(account);
    }

    private static long cycleMillis(Account account) {
        return Long.parseLong(account.cycleMinutes) * 60 * 1000;
    }

    /** Data{IdentifierType}; the state is derived from the time since the last start / stop / interrogation. */
    private Reply status(Call call) {
        if (!call.isOwnCar()) {
            return reply(call.rs("1001", "FAILURE", "Vehicle does not belong to the account"), new JsonObject());
        }
        Account account = call.account;
        long step = backend.remoteStartStepMillis;
        JsonObject data = new JsonObject();
        synchronized (account) {
            String rsStatus = "";
            String rsCommand = "";
            String rsStatusReason = "";
            long minutesRemaining = 0;
            if (account.remoteStartedAt > 0 && account.remoteStoppedAt > 0) {
                rsCommand = "RS Stop";
                rsStatus = call.now - account.remoteStoppedAt < step ? "inProgress" : "stopped";
            } else if (account.remoteStartedAt > 0) {
                long elapsed = call.now - account.remoteStartedAt;
                long cycle = cycleMillis(account);
                rsCommand = "Climatization";
                if (elapsed < step) {
                    rsStatus = "authInProgress";
                } else if (!account.remoteStartRefusal.isEmpty()) {
                    rsStatus = "deniedByVehicle";
                    rsStatusReason = account.remoteStartRefusal;
                } else if (elapsed < 2 * step) {
                    rsStatus = "authPassed";
                } else if (elapsed < cycle) {
                    rsStatus = "executed";
                    minutesRemaining = (cycle - elapsed + 59999) / 60000;
                } else {
                    rsStatus = "completed";
                }
            }
            String interrogationStatus = "";
            String interrogationTimeStamp = "";
            String temperature = "";
            if (account.interrogationRequestedAt > 0) {
                long done = account.interrogationRequestedAt + step;
                if (call.now < done) {
                    interrogationStatus = "inProgress";
                } else {
                    interrogationStatus = "completed";
                    interrogationTimeStamp = Call.timestamp(done);
                    temperature = account.cabinTemperature;
                }
            }
            data.addProperty("statusTimeStamp", Call.timestamp(call.now));
            data.addProperty("rsStatus", rsStatus);
            data.addProperty("rsCommand", rsCommand);
            data.addProperty("rsStatusReason", rsStatusReason);
            data.addProperty("interrogationStatus", interrogationStatus);
            data.addProperty("interrogationTimeStamp", interrogationTimeStamp);
            data.addProperty("lastRemoteStartTimeStamp", account.remoteStartedAt > 0 ? Call.timestamp(account.remoteStartedAt) : "");
            data.addProperty("internalVehicleTemperature", temperature);
            data.addProperty("rsMinutesRemaining", String.valueOf(minutesRemaining));
            data.addProperty("remoteVehicleCycleDuration", account.cycleMinutes);
        }
        return reply(call.rs("2000", "SUCCESS", "Success"), data);
    }

    /** Data{interrogationCommand "GET_DATA_STATUS", IdentifierType}: the car reports its cabin temperature one step later. */
    private Reply temperature(Call call) {
        JsonObject data = requestData(call);
        data.addProperty("rsStatus", "");
        data.addProperty("rsDesc", "");
        if (!call.isOwnCar()) {
            return reply(call.rs("1001", "FAILURE", "Vehicle does not belong to the account"), data);
        }
        synchronized (call.account) {
            call.account.interrogationRequestedAt = call.now;
        }
        return reply(call.rs("2000", "SUCCESS", "Success"), data);
    }

    private static JsonObject requestData(Call call) {
        return call.body.has("Data") && call.body.get("Data").isJsonObject()
                ? call.body.getAsJsonObject("Data").deepCopy() : new JsonObject();
    }

    private static Reply reply(JsonObject envelope, JsonObject data) {
        envelope.add("Data", data);
        return Reply.json(envelope);
    }
}
