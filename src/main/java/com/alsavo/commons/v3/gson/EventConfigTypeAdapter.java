/*
 * Reads a JSON object into a DDEventConfig, keeping only the default_uri string and skipping all
 * other keys so the reader ends after the object's closing brace. JSON null gives null, and an
 * array is skipped and gives an empty instance.
 */
package com.alsavo.commons.v3.gson;

import com.alsavo.commons.v3.config.DDEventConfig;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class EventConfigTypeAdapter extends TypeAdapter<DDEventConfig> {

    @Override
    public void write(JsonWriter out, DDEventConfig value) throws IOException {

    }

    @Override
    public DDEventConfig read(JsonReader in) throws IOException {
        JsonToken jt = in.peek();
        DDEventConfig ddEventConfig;
        if (jt == JsonToken.NULL) {
            in.nextNull();
            ddEventConfig = null;
        } else {
            // The instance is made before the shape is checked, so empty objects and arrays both
            // return it with defaultUri unset.
            ddEventConfig = new DDEventConfig();
            if (jt == JsonToken.BEGIN_ARRAY) {
                in.skipValue();
            } else if (jt == JsonToken.BEGIN_OBJECT) {
                in.beginObject();
                while (in.hasNext() && in.peek() != JsonToken.END_OBJECT) {
                    if (in.peek() == JsonToken.NAME) {
                        String name = in.nextName();
                        if (name.equals("default_uri")) {
                            // A repeated default_uri key overwrites the earlier value, so the last
                            // one in the object wins.
                            ddEventConfig.defaultUri = in.nextString();
                        } else {
                            in.skipValue();
                        }
                    }
                }
                in.endObject();
            }
        }
        return ddEventConfig;
    }

}
