/*
 * Gson asks the factory once per type it meets. For String it returns a new StringAdapter, which
 * replaces null with "" both when reading and when writing.
 */
package com.prirelin.serviceslibrary.parsers;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Makes String fields read a JSON null as "" and write a null String as "". Other types are left
 * to Gson.
 */
public class GsonNullStringAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson that this factory does not handle the type, so Gson falls back
        // to its other adapters.
        if (type.getRawType() != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringAdapter();
    }

    private static class StringAdapter extends TypeAdapter<String> {

        @Override
        public String read(JsonReader reader) throws IOException {
            // The null token must be consumed with nextNull before returning; otherwise the reader
            // stays on that token.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            writer.value(value == null ? "" : value);
        }
    }
}
