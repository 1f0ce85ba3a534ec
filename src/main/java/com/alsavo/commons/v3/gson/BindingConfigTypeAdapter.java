/*
 * Reads a JSON object into a DDBindingConfig for Gson, copying the four string keys field_name,
 * field_key, tpl_text and data_type into its fields and skipping every other key. A JSON null
 * gives null, and an array is consumed whole and gives an empty DDBindingConfig.
 */
package com.alsavo.commons.v3.gson;

import com.alsavo.commons.v3.config.DDBindingConfig;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BindingConfigTypeAdapter extends TypeAdapter<DDBindingConfig> {

    @Override
    public void write(JsonWriter out, DDBindingConfig value) throws IOException {

    }

    @Override
    public DDBindingConfig read(JsonReader in) throws IOException {
        JsonToken jt = in.peek();
        DDBindingConfig ddBindingConfig = null;
        if (jt == JsonToken.NULL) {
            in.nextNull();
            ddBindingConfig = null;
        } else {
            // An instance is made for any non-null input, so an empty object or an array returns
            // default fields rather than null.
            ddBindingConfig = new DDBindingConfig();
            if (jt == JsonToken.BEGIN_ARRAY) {
                in.skipValue();
            } else if (jt == JsonToken.BEGIN_OBJECT) {
                in.beginObject();
                // Keys are matched by exact name. For {"field_name":"a","x":1} only name is set to
                // "a", and the value 1 is skipped so the reader stays on the next key.
                while (in.hasNext() && in.peek() != JsonToken.END_OBJECT) {
                    if (in.peek() == JsonToken.NAME) {
                        String name = in.nextName();
                        switch (name) {
                            case "field_name":
                                // nextString also accepts a number token and returns its text, but
                                // a boolean, object or array here throws IllegalStateException.
                                ddBindingConfig.name = in.nextString();
                                break;
                            case "field_key":
                                ddBindingConfig.key = in.nextString();
                                break;
                            case "tpl_text":
                                ddBindingConfig.tpl = in.nextString();
                                break;
                            case "data_type":
                                ddBindingConfig.dataType = in.nextString();
                                break;
                            default:
                                in.skipValue();
                                break;
                        }
                    }
                }
                in.endObject();
            }
        }
        return ddBindingConfig;
    }

}
