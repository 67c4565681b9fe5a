/*
 * Deserializes a JSON object into the target class after lowercasing every top-level key, so field
 * names in that class must be lowercase to match.
 */
package com.prirelin.serviceslibrary.parsers;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Map;

public class GsonCaseInsensitiveDeserializer<T> implements JsonDeserializer {

    private Class<T> targetClass;

    public GsonCaseInsensitiveDeserializer(Class<T> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Throws IllegalStateException when the JSON is not an object.
        JsonObject originalJsonObject = json.getAsJsonObject();
        JsonObject newJsonObject = new JsonObject();

        // Only top-level keys change and nested objects keep their case. Keys that differ only by
        // case collapse, with the later one in iteration replacing the earlier.
        for(Map.Entry<String, JsonElement> elementEntry : originalJsonObject.entrySet()) {
            String key = elementEntry.getKey();
            JsonElement value = originalJsonObject.get(key);
            key = key.toLowerCase(Locale.ROOT);
            newJsonObject.add(key, value);
        }

        // A fresh Gson without this deserializer is built on each call, so parsing does not
        // recurse back into it.
        return new GsonBuilder().registerTypeAdapterFactory(new GsonNullStringAdapterFactory()).create().fromJson(newJsonObject,targetClass );
    }
}
