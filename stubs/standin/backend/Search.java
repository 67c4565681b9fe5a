// Stand-in for the car's telematics back end: destinations. SEARCH_POI (seed places and dealers
// whose name matches, near the point / in the zip or city sent), SEARCH_ADDRESS (an address parsed
// from the text) and SEND_TO_BENZ (kept as the car's destination and echoed).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Search {

    /** "street, city, ST 12345": the zip, the state before it and, before that, street and city. */
    private static final Pattern ADDRESS = Pattern.compile(
            "(?s)\\s*(.*?)[\\s,]+([A-Za-z]{2})\\s+(\\d{5}(?:-\\d{4})?)\\s*");

    /**
     * Street and city split at the last comma or line break, which typed addresses send as a run
     * of spaces, or else after the last street-type word.
     */
    private static final Pattern STREET_AND_CITY = Pattern.compile(
            "(?s)(.*\\S)\\s*(?:[,\\n]|\\s{2,})\\s*(.+)|(?i)(.*\\b(?:St|Ave|Rd|Dr|Blvd|Ln|Way|Ct|Pl|Pkwy|Hwy|Cir|Ter)\\.?(?:\\s+[NSEW]{1,2})?)\\s+(.+)");

    private final StandInBackend backend;

    Search(StandInBackend backend) {
        this.backend = backend;
    }

    void register(Map<String, StandInBackend.Service> services) {
        services.put("SEARCH_POI", this::searchPoi);
        services.put("SEARCH_ADDRESS", this::searchAddress);
        services.put("SEND_TO_BENZ", this::sendToCar);
    }

    /** Flat + searchTerm, city, state, zipCode, latitude, longitude, radius (miles), offset, count. */
    private Reply searchPoi(Call call) {
        String term = call.text("searchTerm").trim().toLowerCase(Locale.US);
        Double latitude = Call.number(call.find("latitude"));
        Double longitude = Call.number(call.find("longitude"));
        Double radius = Call.number(call.find("radius"));
        String zip = call.text("zipCode").trim();
        String city = call.text("city").trim();
        String state = call.text("state").trim();
        boolean byPoint = latitude != null && longitude != null;

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places()) {
            if (!place.get("business").getAsString().toLowerCase(Locale.US).contains(term)) {
                continue;
            }
            if (byPoint) {
                double miles = Call.miles(latitude, longitude, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
                if (radius != null && miles > radius) {
                    continue;
                }
                place.addProperty("distance", String.format(Locale.US, "%.2f", miles));
            } else if (!zip.isEmpty()) {
                if (!zip.equals(place.get("postalCode").getAsString())) {
                    continue;
                }
            } else if (!city.isEmpty() && (!city.equalsIgnoreCase(place.get("city").getAsString())
                    || !state.equalsIgnoreCase(place.get("stateProvince").getAsString()))) {
                continue;
            }
            found.add(place);
        }
        if (byPoint) {
            found.sort(Comparator.comparingDouble(place -> place.get("distance").getAsDouble()));
        }
        Double offset = Call.number(call.find("offset"));
        Double count = Call.number(call.find("count"));
        int from = Math.min(found.size(), offset == null ? 0 : Math.max(0, offset.intValue()));
        int to = count == null ? found.size() : Math.min(found.size(), from + Math.max(0, count.intValue()));
        JsonObject reply = call.flatOk();
        reply.add("poiAddressCol", Call.array(found.subList(from, to)));
        return Reply.json(reply);
    }

    /** Seed places plus dealers, in the POIAddressCol shape. */
    private List<JsonObject> places() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject place : backend.store.places) {
            all.add(place.deepCopy());
        }
        for (JsonObject dealer : backend.store.dealers) {
            JsonObject place = new JsonObject();
            place.addProperty("business", dealer.get("name").getAsString());
            place.addProperty("address", dealer.get("address1").getAsString());
            place.addProperty("city", dealer.get("city").getAsString());
            place.addProperty("stateProvince", dealer.get("state").getAsString());
            place.addProperty("postalCode", dealer.get("zipcode").getAsString());
            place.addProperty("phoneNumber", dealer.get("phoneNumber").getAsString());
            place.addProperty("latitude", dealer.get("latitude").getAsString());
            place.addProperty("longitude", dealer.get("longitude").getAsString());
            all.add(place);
        }
        return all;
    }

    /** Flat + searchAddressParameter: one addressCol entry, coordinates of a seed place in that city if any. */
    private Reply searchAddress(Call call) {
        Matcher matcher = ADDRESS.matcher(call.text("searchAddressParameter"));
        String[] streetAndCity = matcher.matches() ? streetAndCity(matcher.group(1)) : null;
        if (streetAndCity == null) {
            return Reply.json(call.flatFail("1003", "Address not recognized"));
        }
        String city = streetAndCity[1];
        String state = matcher.group(2).toUpperCase(Locale.US);
        JsonObject address = new JsonObject();
        address.addProperty("address1", streetAndCity[0]);
        address.addProperty("city", city);
        address.addProperty("stateProvince", state);
        address.addProperty("zipcode", matcher.group(3));
        address.addProperty("latitude", "");
        address.addProperty("longitude", "");
        for (JsonObject place : places()) {
            if (city.equalsIgnoreCase(place.get("city").getAsString()) && state.equalsIgnoreCase(place.get("stateProvince").getAsString())) {
                address.addProperty("latitude", place.get("latitude").getAsString());
                address.addProperty("longitude", place.get("longitude").getAsString());
                break;
            }
        }
        JsonArray list = new JsonArray();
        list.add(address);
        JsonObject reply = call.flatOk();
        reply.add("addressCol", list);
        return Reply.json(reply);
    }

    /** {street, city} of the text before the state, or null when there are not both. */
    private String[] streetAndCity(String text) {
        Matcher matcher = STREET_AND_CITY.matcher(text.trim());
        if (!matcher.matches()) {
            return null;
        }
        return matcher.group(1) != null ? new String[] {matcher.group(1).trim(), matcher.group(2).trim()}
                : new String[] {matcher.group(3).trim(), matcher.group(4).trim()};
    }

    /** Flat + accountId, poiName, poiAddress, poiCity, poiState, poiCountry, poiZip, latitude, longitude. */
    private Reply sendToCar(Call call) {
        if (call.account == null || call.text("poiName").isEmpty() && call.text("poiAddress").isEmpty()) {
            return Reply.json(call.flatFail("1001", "Invalid request parameters"));
        }
        synchronized (call.account) {
            call.account.lastDestination = call.copyBody();
            call.account.lastCarCommand = call.service;
        }
        return Reply.json(call.flatEcho());
    }
}
