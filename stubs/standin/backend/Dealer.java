// Stand-in for the car's telematics back end: dealers. PREFERRED_DEALER / SELLING_DEALER give the
// seed dealer the account names; SEARCH_DEALER lists the seed dealers that have a position by distance
// from the point sent.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Dealer {

    private final StandInBackend backend;

    Dealer(StandInBackend backend) {
        this.backend = backend;
    }

    void register(Map<String, StandInBackend.Service> services) {
        services.put("PREFERRED_DEALER", this::accountDealer);
        services.put("SELLING_DEALER", this::accountDealer);
        services.put("SEARCH_DEALER", this::searchDealer);
    }

    /** Flat + dealerType, accountId; the URL tells preferred from selling. */
    private Reply accountDealer(Call call) {
        if (call.account == null) {
            return Reply.json(call.flatFail("1003", "No Records Found"));
        }
        String code = call.service.equals("PREFERRED_DEALER") ? call.account.preferredDealer : call.account.sellingDealer;
        JsonObject dealer = backend.store.dealer(code);
        if (dealer == null) {
            return Reply.json(call.flatFail("1003", "No Records Found"));
        }
        JsonObject address = new JsonObject();
        address.addProperty("address1", dealer.get("address1").getAsString());
        address.addProperty("city", dealer.get("city").getAsString());
        address.addProperty("stateProvince", dealer.get("state").getAsString());
        address.addProperty("zipcode", dealer.get("zipcode").getAsString());
        address.addProperty("countryCode", dealer.get("country").getAsString());
        JsonArray addresses = new JsonArray();
        addresses.add(address);
        JsonObject reply = call.flatOk();
        reply.addProperty("dealerLegalName", dealer.get("name").getAsString());
        reply.addProperty("dealerHomePage", dealer.get("website").getAsString());
        reply.addProperty("mainPhoneNumber", dealer.get("phoneNumber").getAsString());
        reply.addProperty("latitude", dealer.get("latitude").getAsString());
        reply.addProperty("longitude", dealer.get("longitude").getAsString());
        reply.add("addressCol", addresses);
        return Reply.json(reply);
    }

    /** Flat + latitude, longitude: dealerLocationCol, nearest first, distance in miles filled in. */
    private Reply searchDealer(Call call) {
        Double latitude = Call.number(call.find("latitude"));
        Double longitude = Call.number(call.find("longitude"));
        if (latitude == null || longitude == null) {
            return Reply.json(call.flatFail("1001", "Invalid location"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject dealer : backend.store.dealers) {
            if (dealer.get("latitude").getAsString().isEmpty() || dealer.get("longitude").getAsString().isEmpty()) {
                continue; // no position, so no distance to list it by
            }
            double miles = Call.miles(latitude, longitude, dealer.get("latitude").getAsDouble(), dealer.get("longitude").getAsDouble());
            JsonObject location = new JsonObject();
            location.addProperty("code", dealer.get("code").getAsString());
            location.addProperty("internalDivision", dealer.get("name").getAsString());
            location.addProperty("locationName", dealer.get("name").getAsString());
            location.addProperty("address1", dealer.get("address1").getAsString());
            location.addProperty("address2", "");
            location.addProperty("city", dealer.get("city").getAsString());
            location.addProperty("state", dealer.get("state").getAsString());
            location.addProperty("zipcode", dealer.get("zipcode").getAsString());
            location.addProperty("country", dealer.get("country").getAsString());
            location.addProperty("phoneNumber", dealer.get("phoneNumber").getAsString());
            location.addProperty("faxNumber", dealer.get("faxNumber").getAsString());
            location.addProperty("website", dealer.get("website").getAsString());
            location.addProperty("latitude", dealer.get("latitude").getAsString());
            location.addProperty("longitude", dealer.get("longitude").getAsString());
            location.addProperty("distance", String.format(Locale.US, "%.2f", miles));
            found.add(location);
        }
        found.sort(Comparator.comparingDouble(location -> location.get("distance").getAsDouble()));
        JsonObject reply = call.flatOk();
        reply.add("dealerLocationCol", Call.array(found));
        return Reply.json(reply);
    }
}
