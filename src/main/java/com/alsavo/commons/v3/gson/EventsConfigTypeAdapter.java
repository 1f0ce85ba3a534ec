/*
 * Builds a DDEventsConfig from a JSON tree by handing its title and indexpic members back to Gson
 * as DDEventConfig, so whichever adapter Gson holds for that type does the field parsing. Any
 * non-object input gives null.
 */
package com.alsavo.commons.v3.gson;

import com.alsavo.commons.v3.config.DDEventConfig;
import com.alsavo.commons.v3.config.DDEventsConfig;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class EventsConfigTypeAdapter implements JsonDeserializer<DDEventsConfig> {

    @Override
    public DDEventsConfig deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonObject()) {
            JsonObject jobj = json.getAsJsonObject();
            DDEventsConfig eventsConfig = new DDEventsConfig();
            // An empty object skips both lookups and returns a DDEventsConfig with neither field
            // set.
            if (jobj.size() > 0) {
                JsonElement title = jobj.get("title");
                // A member that is missing or not an object, such as "title": "x", is left unset
                // rather than failing the parse.
                if (title != null && title.isJsonObject()) {
                    eventsConfig.title = context.deserialize(title, DDEventConfig.class);
                }
                JsonElement indexpic = jobj.get("indexpic");
                if (indexpic != null && indexpic.isJsonObject()) {
                    eventsConfig.indexpic = context.deserialize(indexpic, DDEventConfig.class);
                }
            }
            return eventsConfig;
        }
        return null;
    }

}
