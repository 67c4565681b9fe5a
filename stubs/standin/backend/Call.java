// Stand-in for the car's telematics back end: one incoming service call (name, parsed body, the
// account it concerns) and the reply envelopes the app's response classes read.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class Call {

    static final String[] ACCOUNT_KEYS = {"accountId", "AccountID", "UserID", "UserId", "account_id"};

    final String service;
    final JsonObject body;
    final long now = System.currentTimeMillis();
    /** The Authorization header, if any. */
    String authorization;
    /** The account named in the body; without one, the session's; without that, the owner of the TCU id sent. */
    Account account;

    Call(String service, JsonObject body) {
        this.service = service;
        this.body = body;
    }

    /** First string value under any of the keys, searched through the whole body; null if none. */
    String find(String... keys) {
        return find(body, keys);
    }

    private static String find(JsonElement element, String[] keys) {
        if (element == null) {
            return null;
        }
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                for (String key : keys) {
                    if (entry.getKey().equals(key) && entry.getValue().isJsonPrimitive()) {
                        return entry.getValue().getAsString();
                    }
                }
            }
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                String value = find(entry.getValue(), keys);
                if (value != null) {
                    return value;
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                String value = find(item, keys);
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    /** find() that gives "" instead of null. */
    String text(String... keys) {
        String value = find(keys);
        return value == null ? "" : value;
    }

    /** True when the body names a car (VIN and/or TCU id) and every id named is the account's car. */
    boolean isOwnCar() {
        if (account == null) {
            return false;
        }
        String vin = find("vin", "VIN");
        String tcuId = find("tcuId", "TCUID");
        if (vin == null && tcuId == null) {
            return false;
        }
        return (vin == null || vin.equals(account.vin())) && (tcuId == null || tcuId.equals(account.tcuId()));
    }

    // ---- Layer7 envelope: {"Response":{ResponseCode,ResponseStatus,ResponseDescription,Tracing},"context":{...}}

    JsonObject l7(String code, String status, String description) {
        JsonObject response = status(code, status, description);
        JsonObject tracing = new JsonObject();
        String traceId = find("TraceID");
        tracing.addProperty("TraceID", traceId != null ? traceId : text("TransactionId"));
        tracing.addProperty("TraceTimestamp", timestamp(now));
        response.add("Tracing", tracing);
        JsonObject reply = new JsonObject();
        reply.add("Response", response);
        echoContext(reply);
        return reply;
    }

    JsonObject l7Ok() {
        return l7("2000", "SUCCESS", "Success");
    }

    JsonObject l7Fail(String code, String description) {
        return l7(code, "FAILURE", description);
    }

    // ---- flat envelope: {responseCode,responseStatus,responseDescription,...}

    JsonObject flat(String code, String status, String description) {
        JsonObject reply = new JsonObject();
        reply.addProperty("responseCode", code);
        reply.addProperty("responseStatus", status);
        reply.addProperty("responseDescription", description);
        String transactionId = find("transactionId");
        if (transactionId != null) {
            reply.addProperty("transactionId", transactionId);
        }
        return reply;
    }

    JsonObject flatOk() {
        return flat("2000", "SUCCESS", "Success");
    }

    /** The body sent, with the flat success fields added: an echo of what was kept. */
    JsonObject flatEcho() {
        JsonObject reply = copyBody();
        for (Map.Entry<String, JsonElement> field : flatOk().entrySet()) {
            reply.add(field.getKey(), field.getValue());
        }
        return reply;
    }

    JsonObject flatFail(String code, String description) {
        return flat(code, "FAILURE", description);
    }

    // ---- remote start envelope: {"response":{...},"context":{...},"Data":{...}} (lower-case "response")

    JsonObject rs(String code, String status, String description) {
        JsonObject reply = new JsonObject();
        reply.add("response", status(code, status, description));
        echoContext(reply);
        return reply;
    }

    // ---- driving journal envelope: {"Response":{...},"context":{...},"Data":{...}}

    JsonObject dj(String code, String status, String description) {
        JsonObject reply = new JsonObject();
        reply.add("Response", status(code, status, description));
        echoContext(reply);
        return reply;
    }

    private static JsonObject status(String code, String status, String description) {
        JsonObject response = new JsonObject();
        response.addProperty("ResponseCode", code);
        response.addProperty("ResponseStatus", status);
        response.addProperty("ResponseDescription", description);
        return response;
    }

    private void echoContext(JsonObject reply) {
        if (body != null && body.has("context") && body.get("context").isJsonObject()) {
            reply.add("context", body.get("context").deepCopy());
        }
    }

    /** The body with every field, to echo what was sent. */
    JsonObject copyBody() {
        return body == null ? new JsonObject() : body.deepCopy();
    }

    static JsonArray array(Iterable<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item.deepCopy());
        }
        return array;
    }

    /** The app's time stamp form, yyyy-MM-dd'T'HH:mm:ss.SSS'Z' in UTC. */
    static String timestamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** A decimal number, or null when the text is not one. */
    static Double number(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
