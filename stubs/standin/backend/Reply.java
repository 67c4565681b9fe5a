// Stand-in for the car's telematics back end: one HTTP reply (status, content type, body, extra
// headers) as a service class of the stand-in hands it back to StandInBackend.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {

    final int status;
    final String contentType;
    final String body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, String contentType, String body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** HTTP 200 with a JSON body: every business outcome, success or failure. */
    static Reply json(JsonObject body) {
        return json(200, body);
    }

    static Reply json(int status, JsonObject body) {
        return new Reply(status, "application/json; charset=UTF-8", body.toString());
    }

    /** A security error: HTTP 400 (never 401/403) with {"ErrorCode":"..."}, read by the app's error manager. */
    static Reply securityError(String errorCode) {
        JsonObject body = new JsonObject();
        body.addProperty("ErrorCode", errorCode);
        return json(400, body);
    }

    static Reply xml(String body) {
        return new Reply(200, "application/xml; charset=UTF-8", body);
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
