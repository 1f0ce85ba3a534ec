/*
 * Part of the RongCloud stand-ins (no RongCloud class): the JSON byte form {"<key>": text, "extra": extra}
 * shared by the text-carrying contents of io.rong.message (TextMessage, InformationNotificationMessage).
 */
package io.rong.message;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonTextContent {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private JsonTextContent() {
    }

    /** {text, extra} read from the bytes; both null when they are no JSON object */
    static String[] decode(byte[] data, String key) {
        try {
            JSONObject json = new JSONObject(new String(data, UTF8));
            return new String[]{json.optString(key), json.has("extra") ? json.optString("extra") : null};
        } catch (JSONException e) {
            return new String[2];
        }
    }

    static byte[] encode(String key, String text, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, text);
            if (extra != null) {
                json.put("extra", extra);
            }
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        return json.toString().getBytes(UTF8);
    }
}
