// Stand-in for the car's telematics back end: the plain HttpURLConnection calls. Push registration
// (PUT /pns/register/<token>, PUT /pns/deregister) keeps and removes an account's device tokens;
// drive-to-friend (POST /drive2friend, XML) accepts a 10-digit friend number for a known account.
package standin.backend;

import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

final class Push {

    private final StandInBackend backend;

    Push(StandInBackend backend) {
        this.backend = backend;
    }

    Reply handle(String method, String path, String text) {
        if (path.equals("/drive2friend")) {
            return "POST".equals(method) ? driveToFriend(text) : Reply.json(405, StandInBackend.message("POST only"));
        }
        if (!"PUT".equals(method)) {
            return Reply.json(405, StandInBackend.message("PUT only"));
        }
        JsonObject body = StandInBackend.parseObject(text);
        if (body == null) {
            return Reply.securityError("4130001");
        }
        if (path.startsWith("/pns/register/")) {
            return register(path.substring("/pns/register/".length()), body);
        }
        if (path.equals("/pns/deregister")) {
            return deregister(body);
        }
        return Reply.json(404, StandInBackend.message("no such path: " + path));
    }

    /** Body {token (current), account_id, platform, ...}; the URL names the token it replaces (or the same one). */
    private Reply register(String oldToken, JsonObject body) {
        String token = string(body, "token");
        Account account = backend.store.account(string(body, "account_id"));
        if (account == null || token.isEmpty()) {
            return Reply.json(404, StandInBackend.message("unknown account or empty token"));
        }
        remove(oldToken);
        remove(token);
        synchronized (account) {
            account.pushTokens.add(token);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.addProperty("account_id", account.number);
        return Reply.json(reply);
    }

    /** Body {token, account_id?, application_id}; an unknown token is 404. */
    private Reply deregister(JsonObject body) {
        String token = string(body, "token");
        Account account = remove(token);
        if (account == null) {
            return Reply.json(404, StandInBackend.message("unknown token"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.addProperty("account_id", account.number);
        return Reply.json(reply);
    }

    /** Removes the token wherever it is registered; returns the account that had it, or null. */
    private Account remove(String token) {
        Account had = null;
        for (Account account : backend.store.accounts.values()) {
            synchronized (account) {
                if (account.pushTokens.remove(token)) {
                    had = account;
                }
            }
        }
        return had;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsString() : "";
    }

    /** <driveToFriend><accountId/><friendMobileNumber/>...</driveToFriend>: "00" = sent. */
    private Reply driveToFriend(String xml) {
        String accountId;
        String friendNumber;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            accountId = element(document, "accountId");
            friendNumber = element(document, "friendMobileNumber");
        } catch (Exception e) {
            return Reply.xml(driveToFriendReply("01", "Invalid request"));
        }
        Account account = backend.store.account(accountId);
        if (account == null || !friendNumber.matches("\\d{10}")) {
            return Reply.xml(driveToFriendReply("01", "Invalid request"));
        }
        synchronized (account) {
            account.lastDriveToFriendNumber = friendNumber;
        }
        StandInBackend.log("drive to friend: account " + accountId + " -> " + friendNumber);
        return Reply.xml(driveToFriendReply("00", "Success"));
    }

    private static String element(Document document, String name) {
        NodeList nodes = document.getElementsByTagName(name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static String driveToFriendReply(String code, String description) {
        return "<driveToFriendResponse><responseCode>" + code + "</responseCode><responseDescription>"
                + description + "</responseDescription></driveToFriendResponse>";
    }
}
