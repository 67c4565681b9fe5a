// Stand-in for the car's telematics back end: the seed (accounts, dealers, places) and the
// in-memory state shared by the service classes (sessions, issued certificate ids, locates).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Store {

    /** A session token is dropped after this much idle time. */
    static final long SESSION_IDLE_MILLIS = 10 * 60 * 1000L;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<JsonObject> dealers = new ArrayList<>();
    final List<JsonObject> places = new ArrayList<>();

    /** token -> session. */
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** CertIds handed out by GETCERTID. */
    final Set<String> certIds = ConcurrentHashMap.newKeySet();
    /** transactionId -> vehicle locate started with INITIATE_VEHICLE_LOCATE. */
    final Map<String, Locate> locates = new ConcurrentHashMap<>();

    static final class Session {
        final Account account;
        volatile long lastUse;

        Session(Account account, long now) {
            this.account = account;
            this.lastUse = now;
        }
    }

    static final class Locate {
        final Account account;
        final long startedAt;
        final Double phoneLatitude;
        final Double phoneLongitude;

        Locate(Account account, long startedAt, Double phoneLatitude, Double phoneLongitude) {
            this.account = account;
            this.startedAt = startedAt;
            this.phoneLatitude = phoneLatitude;
            this.phoneLongitude = phoneLongitude;
        }
    }

    Store() throws IOException {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("standin/backend/seed.json is not on the class path");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            Account account = new Account(element.getAsJsonObject());
            accounts.put(account.number, account);
        }
        for (JsonElement element : seed.getAsJsonArray("dealers")) {
            dealers.add(element.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("places")) {
            places.add(element.getAsJsonObject());
        }
    }

    Account account(String number) {
        return number == null ? null : accounts.get(number);
    }

    Account accountByTcuId(String tcuId) {
        for (Account account : accounts.values()) {
            if (account.tcuId().equals(tcuId)) {
                return account;
            }
        }
        return null;
    }

    JsonObject dealer(String code) {
        for (JsonObject dealer : dealers) {
            if (dealer.get("code").getAsString().equals(code)) {
                return dealer;
            }
        }
        return null;
    }

    /** The live session of the token, touched; null if the token is unknown or idle too long. */
    Session session(String token, long now) {
        Session session = sessions.get(token);
        if (session == null) {
            return null;
        }
        if (now - session.lastUse > SESSION_IDLE_MILLIS) {
            sessions.remove(token);
            return null;
        }
        session.lastUse = now;
        return session;
    }
}
