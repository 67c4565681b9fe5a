// Stand-in for the car's telematics back end: the account profile (ACCOUNT_DETAILS,
// UPDATE_ACCOUNT_DETAILS) and the message center (list, read, delete, event reporting).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Messages {

    private static final String[] PROFILE_UPDATES = {"email", "primaryNumber", "emergencyContactFirstName",
            "emergencyContactLastName", "emergencyNumber"};

    private final StandInBackend backend;

    Messages(StandInBackend backend) {
        this.backend = backend;
    }

    void register(Map<String, StandInBackend.Service> services) {
        services.put("ACCOUNT_DETAILS", this::accountDetails);
        services.put("UPDATE_ACCOUNT_DETAILS", this::updateAccountDetails);
        services.put("LIST_MESSAGES", this::listMessages);
        services.put("RETRIEVE_SELECTIVE_MESSAGE", this::retrieveMessage);
        services.put("DELETE_MESSAGE", this::deleteMessage);
        services.put("REPORTING_MESSAGE", this::reportMessages);
    }

    private Reply accountDetails(Call call) {
        if (call.account == null) {
            return Reply.json(call.flatFail("1003", "No Records Found"));
        }
        JsonObject reply = call.flatOk();
        synchronized (call.account) {
            for (Map.Entry<String, JsonElement> field : call.account.profile.entrySet()) {
                reply.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        return Reply.json(reply);
    }

    /** Flat + accountId, email, primaryNumber, emergencyContactFirstName/LastName, emergencyNumber. */
    private Reply updateAccountDetails(Call call) {
        if (call.account == null) {
            return Reply.json(call.flatFail("1003", "No Records Found"));
        }
        String email = call.text("email");
        if (!email.isEmpty() && !email.contains("@")) {
            return Reply.json(call.flatFail("1001", "Invalid email"));
        }
        synchronized (call.account) {
            for (String key : PROFILE_UPDATES) {
                String value = call.find(key);
                if (value != null) {
                    call.account.profile.addProperty(key, value);
                }
            }
        }
        return Reply.json(call.flatOk());
    }

    /** Flat + accountId; an empty inbox is errorCode "101" / "No Records Found". */
    private Reply listMessages(Call call) {
        if (call.account == null) {
            return Reply.json(messageError("101", "No Records Found"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("accountId", call.account.number);
        synchronized (call.account) {
            int unread = 0;
            for (JsonObject message : call.account.messages) {
                if (message.get("msgRead").getAsString().equalsIgnoreCase("N")) {
                    unread++;
                }
            }
            JsonArray items = new JsonArray();
            for (JsonObject message : call.account.messages) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"msgId", "msgSubject", "msgBody", "msgRead", "richText"}) {
                    item.add(key, message.get(key).deepCopy());
                }
                item.addProperty("badge", String.valueOf(unread));
                items.add(item);
            }
            if (items.size() == 0) {
                reply.addProperty("errorCode", "101");
                reply.addProperty("errorDesc", "No Records Found");
            } else {
                reply.addProperty("errorCode", "0");
                reply.addProperty("errorDesc", "Success");
            }
            reply.addProperty("totalMsgCount", String.valueOf(items.size()));
            reply.addProperty("newMsgCount", String.valueOf(unread));
            reply.add("messageListRspItems", items);
        }
        return Reply.json(reply);
    }

    /** Flat + messageId: the message, now marked read. */
    private Reply retrieveMessage(Call call) {
        Account owner = ownerOf(call);
        JsonObject message = owner == null ? null : owner.message(call.text("messageId"));
        if (message == null) {
            JsonObject reply = messageError("101", "No Records Found");
            reply.addProperty("messageUrl", "");
            reply.addProperty("richText", "");
            return Reply.json(reply);
        }
        JsonObject reply = messageError("0", "Success");
        synchronized (owner) {
            message.addProperty("msgRead", "Y");
            reply.addProperty("messageId", message.get("msgId").getAsString());
            reply.addProperty("messageSubject", message.get("msgSubject").getAsString());
            reply.addProperty("messageBody", message.get("msgBody").getAsString());
            reply.addProperty("messageUrl", message.get("messageUrl").getAsString());
            reply.addProperty("richText", message.get("richText").getAsString());
        }
        return Reply.json(reply);
    }

    /** Flat + messageId; an unknown id fails. */
    private Reply deleteMessage(Call call) {
        Account owner = ownerOf(call);
        if (owner == null) {
            return Reply.json(messageError("101", "No Records Found"));
        }
        synchronized (owner) {
            owner.messages.remove(owner.message(call.text("messageId")));
        }
        return Reply.json(messageError("0", "Success"));
    }

    /** The session's account if it holds the message, else whichever seeded account does. */
    private Account ownerOf(Call call) {
        String messageId = call.text("messageId");
        if (call.account != null) {
            return call.account.message(messageId) != null ? call.account : null;
        }
        for (Account account : backend.store.accounts.values()) {
            if (account.message(messageId) != null) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject messageError(String code, String description) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", code);
        reply.addProperty("errorDesc", description);
        return reply;
    }

    /** Flat + msgEventLog[{msgId, eventCode, eventDetail, eventReported}]: kept per account. */
    private Reply reportMessages(Call call) {
        JsonElement log = call.body.get("msgEventLog");
        if (log != null && log.isJsonArray()) {
            for (JsonElement event : log.getAsJsonArray()) {
                String msgId = event.isJsonObject() && event.getAsJsonObject().has("msgId")
                        ? event.getAsJsonObject().get("msgId").getAsString() : "";
                Account owner = call.account;
                if (owner == null) {
                    for (Account account : backend.store.accounts.values()) {
                        if (account.message(msgId) != null) {
                            owner = account;
                        }
                    }
                }
                if (owner != null) {
                    synchronized (owner) {
                        owner.reportedMessageIds.add(msgId);
                    }
                }
            }
        }
        return Reply.json(call.flatOk());
    }
}
