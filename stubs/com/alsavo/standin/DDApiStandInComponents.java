/*
 * STAND-IN, not part of the app: the handler-table entries of the "components"/"input" parts for the
 * local API stand-in (DDApiStandIn): the upload credential that DDUploadRestEdit asks for before it
 * hands files to the cloud uploader.
 */
package com.alsavo.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class DDApiStandInComponents {

    private DDApiStandInComponents() {
    }

    static void register() {
        DDApiStandIn.route("GET", "alsavo_qiniu_token/", DDApiStandInComponents::uploadToken);
    }

    /** → {uptoken} : a fresh one-time credential per request */
    private static JsonElement uploadToken(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject result = new JsonObject();
        result.addProperty("uptoken", "standin-" + UUID.randomUUID());
        return result;
    }
}
