/*
 * Reads a JSON array of id strings into a DDViewConfigList, wrapping each string in a new
 * DDViewConfig. For example, ["a","b"] becomes two entries with ids a and b in array order. JSON
 * null gives null, and FACTORY supplies this adapter for the exact DDViewConfigList type.
 */
package com.alsavo.commons.v3.gson;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ViewsConfigTypeAdapter extends TypeAdapter<DDViewConfigList> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (type.getRawType() == DDViewConfigList.class) {
                return (TypeAdapter<T>) new ViewsConfigTypeAdapter();
            }
            return null;
        }
    };

    @Override
    public void write(JsonWriter out, DDViewConfigList value) throws IOException {
    }

    @Override
    public DDViewConfigList read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        DDViewConfigList result = new DDViewConfigList();
        // Anything but an array here, such as an object, makes beginArray throw
        // IllegalStateException. An empty array gives an empty list.
        in.beginArray();
        while (in.hasNext()) {
            // Each element must be a string or a number. Duplicate ids are kept as separate
            // entries.
            String id = in.nextString();
            DDViewConfig item = new DDViewConfig();
            item.id = id;
            result.add(item);
        }
        in.endArray();
        return result;
    }
}
