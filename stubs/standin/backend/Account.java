// Stand-in for the car's telematics back end: one seeded account, its car and the state the
// stand-in keeps for it in memory. The public getters are the read access tests use.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Account {

    final String number;
    final String pin;
    final JsonObject asset;
    final List<JsonObject> phones = new ArrayList<>();
    final List<JsonObject> emails = new ArrayList<>();
    final JsonObject profile;
    final String preferredDealer;
    final String sellingDealer;
    final String latitude;
    final String longitude;
    final String cycleMinutes;
    final String cabinTemperature;
    final List<JsonObject> messages = new ArrayList<>();

    String valetProtectStatus;
    /** The last VALET_PROTECT_UPDATE body as sent, or null. */
    JsonObject lastValetUpdate;
    String trackingMode;
    String trackingInterval;
    String curfewStatus;
    String curfewStartDate;
    String curfewEndDate;
    String curfewAlertNumber = "";

    boolean previouslyRegistered;
    String registrationCode;
    long registrationCodeExpiry;
    long certificateNotAfter;

    String lastCarCommand;
    /** The car's doors as the last DOOR_LOCK / DOOR_UNLOCK left them; a car refuses remote start while they are unlocked. */
    boolean doorsLocked = true;
    JsonObject lastDestination;
    JsonObject lastPassedLocation;
    String lastDriveToFriendNumber;
    final List<String> pushTokens = new ArrayList<>();
    final List<String> reportedMessageIds = new ArrayList<>();

    /** Remote start: when the last start / stop was accepted (0 = none), and the last interrogation request. */
    long remoteStartedAt;
    long remoteStoppedAt;
    long interrogationRequestedAt;
    /** Why the car refused the last remote start ("" = it did not). */
    String remoteStartRefusal = "";

    Account(JsonObject seed) {
        number = seed.get("account").getAsString();
        pin = seed.get("pin").getAsString();
        asset = seed.getAsJsonObject("asset").deepCopy();
        addAll(phones, seed.getAsJsonArray("phones"));
        addAll(emails, seed.getAsJsonArray("emails"));
        profile = seed.getAsJsonObject("profile").deepCopy();
        preferredDealer = seed.get("preferredDealer").getAsString();
        sellingDealer = seed.get("sellingDealer").getAsString();
        JsonObject position = seed.getAsJsonObject("position");
        latitude = position.get("latitude").getAsString();
        longitude = position.get("longitude").getAsString();
        JsonObject remoteStart = seed.getAsJsonObject("remoteStart");
        cycleMinutes = remoteStart.get("cycleMinutes").getAsString();
        cabinTemperature = remoteStart.get("cabinTemperature").getAsString();
        valetProtectStatus = seed.get("valetProtect").getAsString();
        JsonObject journal = seed.getAsJsonObject("drivingJournal");
        trackingMode = journal.get("trackingMode").getAsString();
        trackingInterval = journal.get("trackingInterval").getAsString();
        JsonObject curfew = seed.getAsJsonObject("curfewMinder");
        curfewStatus = curfew.get("status").getAsString();
        curfewStartDate = curfew.get("startDate").getAsString();
        curfewEndDate = curfew.get("endDate").getAsString();
        addAll(messages, seed.getAsJsonArray("messages"));
    }

    private static void addAll(List<JsonObject> list, JsonArray array) {
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject().deepCopy());
        }
    }

    String vin() {
        return asset.get("VIN").getAsString();
    }

    String tcuId() {
        return asset.get("DeviceID").getAsString();
    }

    String assetField(String name) {
        return asset.has(name) ? asset.get(name).getAsString() : "";
    }

    /** True once the certificate issued to this account is past its end date. */
    synchronized boolean isCertificateExpired(long now) {
        return certificateNotAfter > 0 && now > certificateNotAfter;
    }

    /** The message with that id, or null. */
    synchronized JsonObject message(String msgId) {
        for (JsonObject message : messages) {
            if (message.get("msgId").getAsString().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    // ---- read access for tests

    public synchronized List<String> getPushTokens() {
        return new ArrayList<>(pushTokens);
    }

    /** Service name of the last command that reached the car (DOOR_LOCK, HORN_LIGHTS, RS start/stop, SEND_TO_BENZ...). */
    public synchronized String getLastCarCommand() {
        return lastCarCommand;
    }

    /** The last SEND_TO_BENZ body as sent (poiName, poiAddress, latitude...), or null. */
    public synchronized JsonObject getLastDestination() {
        return lastDestination == null ? null : lastDestination.deepCopy();
    }

    /** The last PASS_CURRENT_LOCATION body as sent, or null. */
    public synchronized JsonObject getLastPassedLocation() {
        return lastPassedLocation == null ? null : lastPassedLocation.deepCopy();
    }

    public synchronized String getLastDriveToFriendNumber() {
        return lastDriveToFriendNumber;
    }

    /** "T" or "F". */
    public synchronized String getValetProtectStatus() {
        return valetProtectStatus;
    }

    public synchronized String getDrivingJournalMode() {
        return trackingMode;
    }

    /** The last curfew action sent (the app's ON / OFF text). */
    public synchronized String getCurfewMinderStatus() {
        return curfewStatus;
    }

    /** accountName, accountStatus, email, primaryNumber, emergencyContactFirstName/LastName, emergencyNumber. */
    public synchronized JsonObject getProfile() {
        return profile.deepCopy();
    }

    public synchronized List<String> getMessageIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject message : messages) {
            ids.add(message.get("msgId").getAsString());
        }
        return ids;
    }

    public synchronized List<String> getReportedMessageIds() {
        return new ArrayList<>(reportedMessageIds);
    }
}
