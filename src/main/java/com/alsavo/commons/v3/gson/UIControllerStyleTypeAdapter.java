/*
 * Reads a JSON object into a DDUIControllerStyle, taking only the hidden key as a boolean and
 * skipping every other key. JSON null gives null, and an array is skipped and gives a default
 * instance.
 */
package com.alsavo.commons.v3.gson;

import com.alsavo.commons.v3.config.DDUIControllerStyle;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class UIControllerStyleTypeAdapter extends TypeAdapter<DDUIControllerStyle> {

    @Override
    public void write(JsonWriter out, DDUIControllerStyle value) throws IOException {

    }

    @Override
    public DDUIControllerStyle read(JsonReader in) throws IOException {
        JsonToken jt = in.peek();
        DDUIControllerStyle ddUIControllerStyle;
        if (jt == JsonToken.NULL) {
            in.nextNull();
            ddUIControllerStyle = null;
        } else {
            ddUIControllerStyle = new DDUIControllerStyle();
            if (jt == JsonToken.BEGIN_ARRAY) {
                in.skipValue();
            } else if (jt == JsonToken.BEGIN_OBJECT) {
                in.beginObject();
                // The loop stops at END_OBJECT so endObject below can consume the closing brace.
                // skipValue on unknown keys keeps their nested values from being read as names.
                while (in.hasNext() && in.peek() != JsonToken.END_OBJECT) {
                    if (in.peek() == JsonToken.NAME) {
                        String name = in.nextName();
                        if (name.equals("hidden")) {
                            // nextBoolean accepts only a boolean token, so "hidden": "true" or
                            // "hidden": 1 throws IllegalStateException and the parse fails.
                            ddUIControllerStyle.hidden = in.nextBoolean();
                        } else {
                            in.skipValue();
                        }
                    }
                }
                in.endObject();
            }
        }

        return ddUIControllerStyle;
    }

}
