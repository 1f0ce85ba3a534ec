/*
 * Maps a DDViewConfig to and from a bare JSON string holding its id: an id of home is written as
 * "home", and "home" reads back as a new DDViewConfig with that id. FACTORY can be registered with
 * Gson to supply this adapter.
 */
package com.alsavo.commons.v3.gson;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ViewConfigTypeAdapter extends TypeAdapter<DDViewConfig> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Only the exact DDViewConfig class matches, not subclasses. Returning null tells Gson
            // to ask the next factory.
            if (type.getRawType() == DDViewConfig.class) {
                return (TypeAdapter<T>) new ViewConfigTypeAdapter();
            }
            return null;
        }
    };

    @Override
    public void write(JsonWriter out, DDViewConfig value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.id);
    }

    @Override
    public DDViewConfig read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        DDViewConfig result = new DDViewConfig();
        // An object or array token here throws IllegalStateException, and a number token is read
        // as its text.
        String id = in.nextString();
        result.id = id;
        return result;
    }
}
