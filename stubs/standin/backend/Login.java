// Stand-in for the car's telematics back end: the calls before a session exists, FORCE_UPGRADE
// and AUTHORIZATION_SERVICE (Basic account:PIN checked against the seed, session token handed out).
package standin.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

final class Login {

    private final StandInBackend backend;
    private final SecureRandom random = new SecureRandom();

    Login(StandInBackend backend) {
        this.backend = backend;
    }

    void register(Map<String, StandInBackend.Service> services) {
        services.put("FORCE_UPGRADE", this::forceUpgrade);
        services.put("AUTHORIZATION_SERVICE", this::authorize);
    }

    private Reply forceUpgrade(Call call) {
        if (!"Android".equalsIgnoreCase(call.find("ApplicationSystem"))) {
            return Reply.json(call.l7Fail("1001", "Unknown application system"));
        }
        JsonObject reply = call.l7Ok();
        JsonObject data = new JsonObject();
        data.addProperty("LastSupportedVersionBuiltDate", backend.lastSupportedVersionBuiltDate);
        data.addProperty("CurrentVersionBuiltDate", backend.currentVersionBuiltDate);
        reply.add("Data", data);
        return Reply.json(reply);
    }

    /** Header Authorization: Basic base64url("account:pin"). */
    private Reply authorize(Call call) {
        String credentials = decodeBasic(call.authorization);
        int colon = credentials == null ? -1 : credentials.indexOf(':');
        Account account = colon < 0 ? null : backend.store.account(credentials.substring(0, colon));
        if (account == null) {
            return Reply.securityError("4230001");
        }
        if (!account.pin.equals(credentials.substring(colon + 1))) {
            return Reply.json(call.l7Fail("1001", "Invalid credentials"));
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        backend.store.sessions.put(token.toString(), new Store.Session(account, call.now));
        return Reply.json(call.l7Ok()).header("token", token.toString());
    }

    private static String decodeBasic(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String encoded = authorization.substring(6).trim().replace('+', '-').replace('/', '_');
        try {
            return new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
