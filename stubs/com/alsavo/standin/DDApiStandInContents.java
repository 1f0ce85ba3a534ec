/*
 * STAND-IN, not part of the app: the handler-table entries of the core contents/member/app Rest calls
 * for the local API stand-in (DDApiStandIn): content zan, comments and comment likes, full-text search
 * and its hot words, system messages, member profile edits, invitations and the invitation image, and
 * the weather of a city. Store keys: "content_zans" [{member, content}], "comments" [{id, content_id,
 * comment, img, star, submit_date, like, likers: [member ids], replyer, reply_comment, reply_num}],
 * "search_words" {word: times searched}, "sys_messages" [{id, to, type, report, content, url,
 * create_time, sender_id, is_friends_apply}], members' "inviter", "weather" [DDWeatherBean]; a missing
 * key reads as empty.
 */
package com.alsavo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class DDApiStandInContents {

    private static final String[] MEMBER_FIELDS = {"nick_name", "avatar", "cover", "signature", "gender", "address"};

    private DDApiStandInContents() {
    }

    static void register() {
        DDApiStandIn.route("POST", "contents/{id}/zan/", (api, r) -> zan(api, r, true));
        DDApiStandIn.route("DELETE", "contents/{id}/zan/", (api, r) -> zan(api, r, false));
        DDApiStandIn.route("POST", "contents/{id}/comments/", DDApiStandInContents::comment);
        DDApiStandIn.route("POST", "comments/{id}/like/", (api, r) -> like(api, r, true));
        DDApiStandIn.route("DELETE", "comments/{id}/like/", (api, r) -> like(api, r, false));
        DDApiStandIn.route("GET", "search/", DDApiStandInContents::search);
        DDApiStandIn.route("GET", "search/hot_tags/", DDApiStandInContents::hotTags);
        DDApiStandIn.route("GET", "sys_messages/", DDApiStandInContents::sysMessages);
        DDApiStandIn.route("DELETE", "sys_messages/", DDApiStandInContents::deleteSysMessages);
        DDApiStandIn.route("PUT", "members/{id}/", DDApiStandInContents::modifyMember);
        DDApiStandIn.route("GET", "members/{id}/invitations/", DDApiStandInContents::invitations);
        DDApiStandIn.route("GET", "members/{id}/share_image/", DDApiStandInContents::shareImage);
        DDApiStandIn.route("GET", "weather/", DDApiStandInContents::weather);
    }

    // ---------------------------------------------------------------- zan

    /** The member's zan of a content; a second zan, or a cancel without one, is refused. Needs a login. */
    private static JsonElement zan(DDApiStandIn api, DDApiStandIn.Request r, boolean on) {
        String memberId = login(r);
        String contentId = content(api, r.pathParams.get("id"));
        JsonArray zans = array(api, "content_zans");
        for (int i = 0; i < zans.size(); i++) {
            JsonObject z = zans.get(i).getAsJsonObject();
            if (memberId.equals(str(z, "member")) && contentId.equals(str(z, "content"))) {
                if (on) {
                    throw new DDApiStandIn.ApiError(400, "已经点过赞");
                }
                zans.remove(i);
                return new JsonObject();
            }
        }
        if (!on) {
            throw new DDApiStandIn.ApiError(400, "还没有点赞");
        }
        JsonObject z = new JsonObject();
        z.addProperty("member", memberId);
        z.addProperty("content", contentId);
        zans.add(z);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- comments

    /**
     * {comment, reply_id, img, star, is_sub_reply} → the new comment; needs a login. With reply_id the
     * comment quotes that comment (reply_comment) and counts as its reply (reply_num + 1).
     */
    private static JsonElement comment(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        String contentId = content(api, r.pathParams.get("id"));
        JsonObject body = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        String text = str(body, "comment");
        JsonArray img = body.has("img") && body.get("img").isJsonArray() ? body.getAsJsonArray("img") : new JsonArray();
        if ((text == null || text.trim().isEmpty()) && img.size() == 0) {
            throw new DDApiStandIn.ApiError(400, "评论内容不能为空");
        }
        JsonArray comments = array(api, "comments");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", api.nextId("comments"));
        comment.addProperty("content_id", contentId);
        comment.addProperty("comment", text == null ? "" : text);
        comment.add("img", img.deepCopy());
        comment.addProperty("star", body.has("star") ? str(body, "star") : "0");
        comment.addProperty("submit_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        comment.addProperty("like", 0);
        comment.add("likers", new JsonArray());
        comment.add("replyer", api.publicMember(api.member(memberId)));
        comment.addProperty("reply_num", 0);
        String replyId = str(body, "reply_id");
        if (replyId != null && !replyId.isEmpty()) {
            JsonObject original = comment(api, replyId);
            original.addProperty("reply_num", original.has("reply_num") ? original.get("reply_num").getAsInt() + 1 : 1);
            comment.add("reply_comment", view(original, memberId));
        }
        if (body.has("is_sub_reply")) {
            comment.add("is_sub_reply", body.get("is_sub_reply"));
        }
        comments.add(comment);
        return view(comment, memberId);
    }

    /** The member's like of a comment (like = number of likers); a second like, or an unlike without one, is refused. */
    private static JsonElement like(DDApiStandIn api, DDApiStandIn.Request r, boolean on) {
        String memberId = login(r);
        JsonObject comment = comment(api, r.pathParams.get("id"));
        if (!comment.has("likers")) {
            comment.add("likers", new JsonArray());
        }
        JsonArray likers = comment.getAsJsonArray("likers");
        int at = -1;
        for (int i = 0; i < likers.size(); i++) {
            at = memberId.equals(likers.get(i).getAsString()) ? i : at;
        }
        if (on == (at >= 0)) {
            throw new DDApiStandIn.ApiError(400, on ? "已经点过赞" : "还没有点赞");
        }
        if (on) {
            likers.add(memberId);
        } else {
            likers.remove(at);
        }
        comment.addProperty("like", likers.size());
        return view(comment, memberId);
    }

    /** A comment as the viewer sees it: is_like instead of the likers, without the stored replies. */
    static JsonObject view(JsonObject comment, String viewer) {
        JsonObject copy = comment.deepCopy();
        boolean liked = false;
        if (copy.has("likers")) {
            for (JsonElement e : copy.getAsJsonArray("likers")) {
                liked |= e.getAsString().equals(viewer);
            }
        }
        copy.remove("likers");
        copy.remove("replies");
        copy.addProperty("is_like", liked);
        return copy;
    }

    private static JsonObject comment(DDApiStandIn api, String id) {
        for (JsonElement e : array(api, "comments")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new DDApiStandIn.ApiError(404, "comment not found");
    }

    // ---------------------------------------------------------------- search

    /** ?q&model&api.page&api.size → contents whose title or brief holds q (of the model, if given); the word is counted. */
    private static JsonElement search(DDApiStandIn api, DDApiStandIn.Request r) {
        String q = r.query.getOrDefault("q", "").trim();
        String model = r.query.get("model");
        if (q.isEmpty()) {
            throw new DDApiStandIn.ApiError(400, "请输入关键字");
        }
        JsonObject words = object(api, "search_words");
        words.addProperty(q, words.has(q) ? words.get(q).getAsInt() + 1 : 1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(api, "contents")) {
            JsonObject content = e.getAsJsonObject();
            if (model != null && !model.isEmpty() && !model.equals(str(content, "model"))) {
                continue;
            }
            if (String.valueOf(str(content, "title")).contains(q) || String.valueOf(str(content, "brief")).contains(q)) {
                found.add(content);
            }
        }
        JsonArray result = new JsonArray();
        for (JsonObject content : page(found, r)) {
            result.add(content.deepCopy());
        }
        return result;
    }

    /** → the ten words searched most often, most first */
    private static JsonElement hotTags(DDApiStandIn api, DDApiStandIn.Request r) {
        List<Map.Entry<String, JsonElement>> words = new ArrayList<>(object(api, "search_words").entrySet());
        words.sort((a, b) -> Integer.compare(b.getValue().getAsInt(), a.getValue().getAsInt()));
        JsonArray result = new JsonArray();
        for (int i = 0; i < Math.min(10, words.size()); i++) {
            result.add(words.get(i).getKey());
        }
        return result;
    }

    // ---------------------------------------------------------------- system messages

    /** ?api.page&api.size → the member's system messages, newest first, with the sender; needs a login. */
    private static JsonElement sysMessages(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        List<JsonObject> mine = new ArrayList<>();
        JsonArray all = array(api, "sys_messages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject message = all.get(i).getAsJsonObject();
            if (memberId.equals(str(message, "to"))) {
                mine.add(message);
            }
        }
        JsonArray result = new JsonArray();
        for (JsonObject message : page(mine, r)) {
            JsonObject copy = message.deepCopy();
            copy.remove("to");
            String sender = str(copy, "sender_id");
            copy.remove("sender_id");
            if (sender != null) {
                copy.add("sender", api.publicMember(api.member(sender)));
            }
            result.add(copy);
        }
        return result;
    }

    /** {ids} → removes those of the member's system messages; needs a login. */
    private static JsonElement deleteSysMessages(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonObject body = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        if (!body.has("ids") || !body.get("ids").isJsonArray()) {
            throw new DDApiStandIn.ApiError(400, "ids is missing");
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("ids")) {
            ids.add(e.getAsString());
        }
        JsonArray all = array(api, "sys_messages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject message = all.get(i).getAsJsonObject();
            if (memberId.equals(str(message, "to")) && ids.contains(str(message, "id"))) {
                all.remove(i);
            }
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- members

    /**
     * {nick_name, avatar, cover, signature, gender, address} (JSON text) → the member; only the member himself.
     * An uploaded avatar or cover comes as its image's JSON text {host, dir, filepath, filename}; as members
     * are read with their pictures' addresses, it is kept as its address.
     */
    private static JsonElement modifyMember(DDApiStandIn api, DDApiStandIn.Request r) {
        String id = r.pathParams.get("id");
        JsonObject member = api.member(id);
        if (!id.equals(r.memberId)) {
            throw new DDApiStandIn.ApiError(403, "没有权限");
        }
        JsonObject changes = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        for (String key : MEMBER_FIELDS) {
            if (changes.has(key)) {
                member.add(key, address(changes.get(key)));
            }
        }
        return DDApiStandInIM.withRelations(api, r.memberId, api.publicMember(member));
    }

    /** An image's JSON text → its address host + dir + filepath + filename; any other value as it is. */
    private static JsonElement address(JsonElement value) {
        if (!value.isJsonPrimitive() || !value.getAsString().startsWith("{")) {
            return value.deepCopy();
        }
        JsonObject image = JsonParser.parseString(value.getAsString()).getAsJsonObject();
        StringBuilder url = new StringBuilder();
        for (String key : new String[]{"host", "dir", "filepath", "filename"}) {
            url.append(image.has(key) ? image.get(key).getAsString() : "");
        }
        return new JsonPrimitive(url.toString());
    }

    /** ?api.page&api.size → {data: [the members whose inviter is this member]} */
    private static JsonElement invitations(DDApiStandIn api, DDApiStandIn.Request r) {
        String id = r.pathParams.get("id");
        api.member(id);
        List<JsonObject> invited = new ArrayList<>();
        for (JsonElement e : array(api, "members")) {
            if (id.equals(str(e.getAsJsonObject(), "inviter"))) {
                invited.add(e.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject member : page(invited, r)) {
            data.add(api.publicMember(member));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    /** → the member's invitation image, a PNG in base64, its colour taken from the member's id */
    private static JsonElement shareImage(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject member = api.member(r.pathParams.get("id"));
        BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x3F51B5 ^ (member.get("id").getAsString().hashCode() & 0x7F7F7F);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new com.google.gson.JsonPrimitive(Base64.getEncoder().encodeToString(out.toByteArray()));
    }

    // ---------------------------------------------------------------- weather

    /** ?city → the weather entries of the city (empty for a city without weather) */
    private static JsonElement weather(DDApiStandIn api, DDApiStandIn.Request r) {
        String city = r.query.get("city");
        if (city == null || city.isEmpty()) {
            throw new DDApiStandIn.ApiError(400, "城市为空");
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : array(api, "weather")) {
            if (city.equals(str(e.getAsJsonObject(), "city_name"))) {
                result.add(e.deepCopy());
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- helpers

    private static String content(DDApiStandIn api, String id) {
        for (JsonElement e : array(api, "contents")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return id;
            }
        }
        throw new DDApiStandIn.ApiError(404, "content not found");
    }

    private static List<JsonObject> page(List<JsonObject> all, DDApiStandIn.Request r) {
        int page = Integer.parseInt(r.query.getOrDefault("api.page", "1"));
        int size = Integer.parseInt(r.query.getOrDefault("api.size", "20"));
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject object(DDApiStandIn api, String key) {
        if (!api.store().has(key)) {
            api.store().add(key, new JsonObject());
        }
        return api.store().getAsJsonObject(key);
    }

    private static String login(DDApiStandIn.Request r) {
        if (r.memberId == null) {
            throw new DDApiStandIn.ApiError(401, "请先登录");
        }
        return r.memberId;
    }

    private static JsonArray array(DDApiStandIn api, String key) {
        return DDApiStandInCommerce.array(api, key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
