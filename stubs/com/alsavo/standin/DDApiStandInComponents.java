/*
 * STAND-IN, not part of the app: the handler-table entries of the "components"/"input" parts for the
 * local API stand-in (DDApiStandIn): the upload credential that DDUploadRestEdit asks for before it
 * hands files to the cloud uploader; a model's fields for a form (store key "model_fields",
 * {model: [{key, data_type, widget_type, required, field_type_setting}]}); a module's category nodes
 * (store key "nodes", {module_id: [...]}); and the contents of a model, paged and searched by title,
 * for the pick-a-record widgets (store key "contents"). A missing key reads as empty.
 */
package com.alsavo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class DDApiStandInComponents {

    private DDApiStandInComponents() {
    }

    static void register() {
        DDApiStandIn.route("GET", "alsavo_qiniu_token/", DDApiStandInComponents::uploadToken);
        DDApiStandIn.route("GET", "models/{model}/fields/", DDApiStandInComponents::modelFields);
        DDApiStandIn.route("GET", "nodes/", DDApiStandInComponents::nodes);
        DDApiStandIn.route("GET", "contents/", DDApiStandInComponents::contents);
    }

    /** → {uptoken} : a fresh one-time credential per request */
    private static JsonElement uploadToken(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject result = new JsonObject();
        result.addProperty("uptoken", "standin-" + UUID.randomUUID());
        return result;
    }

    /** → [field] of the model */
    private static JsonElement modelFields(DDApiStandIn api, DDApiStandIn.Request r) {
        return keyed(api, "model_fields", r.pathParams.get("model"));
    }

    /** ?module_id → [node] */
    private static JsonElement nodes(DDApiStandIn api, DDApiStandIn.Request r) {
        return keyed(api, "nodes", r.query.get("module_id"));
    }

    /** ?model&q&member_id&api.page&api.size → [content] */
    private static JsonElement contents(DDApiStandIn api, DDApiStandIn.Request r) {
        String model = r.query.get("model");
        String q = r.query.get("q");
        String memberId = r.query.get("member_id");
        JsonArray found = new JsonArray();
        JsonArray all = api.store().has("contents") ? api.store().getAsJsonArray("contents") : new JsonArray();
        for (JsonElement e : all) {
            JsonObject content = e.getAsJsonObject();
            if (model != null && !model.equals(string(content, "model"))) {
                continue;
            }
            if (memberId != null && !memberId.equals(string(content, "member_id"))) {
                continue;
            }
            if (q != null && !q.isEmpty() && !string(content, "title").contains(q)) {
                continue;
            }
            found.add(content.deepCopy());
        }
        int page = Integer.parseInt(r.query.getOrDefault("api.page", "1"));
        int size = Integer.parseInt(r.query.getOrDefault("api.size", "20"));
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < found.size() && i < page * size; i++) {
            result.add(found.get(i));
        }
        return result;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray keyed(DDApiStandIn api, String key, String name) {
        JsonObject table = api.store().has(key) ? api.store().getAsJsonObject(key) : new JsonObject();
        return name != null && table.has(name) ? table.getAsJsonArray(name).deepCopy() : new JsonArray();
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
