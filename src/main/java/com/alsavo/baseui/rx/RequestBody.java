/*
 * Flattens a JSONArray of objects into a Gson JsonArray with one single-key object per key, every
 * value converted to a string; for example [{"a":1,"b":"x"}] becomes [{"a":"1"},{"b":"x"}].
 */
package com.alsavo.baseui.rx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestBody {

    public static JsonArray retrieve(JSONArray params) {
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < params.length(); i++) {
            try {
                // An element that is not a JSON object throws here and is skipped by the catch
                // below.
                JSONObject o = params.getJSONObject(i);
                Iterator<String> iterator = o.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = o.optString(key);
                    JsonObject no = new JsonObject();
                    no.addProperty(key, value);
                    jsonArray.add(no);
                }
            } catch (Exception e) {

            }
        }
        return jsonArray;
    }

}
