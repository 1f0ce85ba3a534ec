/*
 * STAND-IN, not part of the app: the handler-table entries of the "pages"/"modules" parts for the local
 * API stand-in (DDApiStandIn): resource permissions, shake activities, the v3 comment threads and the
 * forum (seekhelp/ on the old API: envelope {code, msg, data}, code 0 = success, the member named by
 * the memberId parameter). Data come from the store keys "protected_resources", "permissions",
 * "app_activities", "comments", "seekhelp_sections" and "seekhelp_posts"; a missing key reads as empty.
 */
package com.alsavo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class DDApiStandInModules {

    private DDApiStandInModules() {
    }

    static void register() {
        DDApiStandIn.route("GET", "protected_resources/", DDApiStandInModules::protectedResources);
        DDApiStandIn.route("GET", "current_user/permissions/", DDApiStandInModules::permission);
        DDApiStandIn.route("POST", "current_user/permissions/", DDApiStandInModules::permissions);
        DDApiStandIn.route("GET", "app_activities/", DDApiStandInModules::activities);
        DDApiStandIn.route("GET", "app_activities/{id}/verify/", DDApiStandInModules::verify);
        DDApiStandIn.route("POST", "app_activities/{id}/involved/", DDApiStandInModules::involved);
        DDApiStandIn.route("GET", "contents/{content_id}/comments/", DDApiStandInModules::commentList);
        DDApiStandIn.route("GET", "comments/{comment_id}/replies/", DDApiStandInModules::replies);
        DDApiStandIn.route("POST", "comments/{comment_id}/replies/", DDApiStandInModules::reply);
        DDApiStandIn.routeRaw("GET", "app/{app_id}/aboutus", DDApiStandInModules::aboutUs);
        DDApiStandIn.routeRaw("GET", "seekhelp/section/list/{sort_id}", DDApiStandInModules::sections);
        DDApiStandIn.routeRaw("GET", "seekhelp/{app_id}/latest_comment", (api, r) -> posts(api, r, true));
        DDApiStandIn.routeRaw("GET", "seekhelp/{app_id}/seekhelp", (api, r) -> posts(api, r, false));
        DDApiStandIn.routeRaw("GET", "seekhelp/detail/{id}", DDApiStandInModules::post);
        DDApiStandIn.routeRaw("GET", "seekhelp/delete/{id}/{member_id}", DDApiStandInModules::deletePost);
        DDApiStandIn.routeRaw("POST", "seekhelp/joint/create", (api, r) -> joint(api, r, true));
        DDApiStandIn.routeRaw("POST", "seekhelp/joint/delete", (api, r) -> joint(api, r, false));
        DDApiStandIn.routeRaw("POST", "seekhelp/create", DDApiStandInModules::createPost);
    }

    /** The app's about-us HTML on the old API (DDHttp, envelope {code, msg, data}). */
    private static JsonElement aboutUs(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject bean = new JsonObject();
        bean.addProperty("code", 0);
        bean.addProperty("msg", "");
        bean.add("data", api.store().has("aboutus") ? api.store().get("aboutus").deepCopy() : new JsonPrimitive(""));
        return bean;
    }

    // ---------------------------------------------------------------- forum (seekhelp, old API)

    private static JsonObject oldAnswer(int code, String msg, JsonElement data) {
        JsonObject bean = new JsonObject();
        bean.addProperty("code", code);
        bean.addProperty("msg", msg);
        bean.add("data", data);
        return bean;
    }

    /** → [section] of the sort (app) */
    private static JsonElement sections(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement e : array(api, "seekhelp_sections")) {
            if (r.pathParams.get("sort_id").equals(stringOf(e.getAsJsonObject(), "sortId"))) {
                result.add(e.deepCopy());
            }
        }
        return oldAnswer(0, "", result);
    }

    /**
     * ?memberId&section_id (one id or a comma list; empty = all)&start&count → {name (of a single
     * section), seekhelpTotal, list}: top posts first, then by the latest comment or by creation.
     */
    private static JsonElement posts(DDApiStandIn api, DDApiStandIn.Request r, final boolean byReply) {
        String sectionId = r.query.getOrDefault("section_id", "");
        List<String> ids = java.util.Arrays.asList(sectionId.split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(api, "seekhelp_posts")) {
            if (sectionId.isEmpty() || ids.contains(stringOf(e.getAsJsonObject(), "sectionId"))) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> a.get("is_top").getAsBoolean() != b.get("is_top").getAsBoolean()
                ? (a.get("is_top").getAsBoolean() ? -1 : 1)
                : latest(b, byReply).compareTo(latest(a, byReply)));
        int start = Integer.parseInt(r.query.getOrDefault("start", "0"));
        int count = Integer.parseInt(r.query.getOrDefault("count", "20"));
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + count); i++) {
            list.add(postView(api, found.get(i), r.query.get("memberId"), 0, 3, true));
        }
        JsonObject section = ids.size() == 1 ? find(array(api, "seekhelp_sections"), sectionId) : null;
        JsonObject result = new JsonObject();
        result.addProperty("name", section == null ? "" : stringOf(section, "name"));
        result.addProperty("seekhelpTotal", found.size());
        result.add("list", list);
        return oldAnswer(0, "", result);
    }

    private static String latest(JsonObject post, boolean byReply) {
        JsonArray comments = post.getAsJsonArray("comments");
        return byReply && comments.size() > 0 ? stringOf(comments.get(comments.size() - 1).getAsJsonObject(), "createTime")
                : stringOf(post, "createTime");
    }

    /** ?memberId&start&count → the post with that page of its comments */
    private static JsonElement post(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject post = find(array(api, "seekhelp_posts"), r.pathParams.get("id"));
        if (post == null) {
            return oldAnswer(404, "帖子不存在", null);
        }
        return oldAnswer(0, "", postView(api, post, r.query.get("memberId"),
                Integer.parseInt(r.query.getOrDefault("start", "0")), Integer.parseInt(r.query.getOrDefault("count", "20")), false));
    }

    /**
     * The post as the app reads it: its section's name, its author's name and avatar, counts,
     * whether the member liked it, who liked it, and comments from start (the newest first in a
     * list's preview).
     */
    private static JsonObject postView(DDApiStandIn api, JsonObject post, String memberId, int start, int count, boolean newestFirst) {
        JsonObject view = post.deepCopy();
        view.remove("joints");
        view.remove("comments");
        JsonObject section = find(array(api, "seekhelp_sections"), stringOf(post, "sectionId"));
        view.addProperty("sectionName", section == null ? "" : stringOf(section, "name"));
        addMember(api, view, stringOf(post, "memberId"));
        JsonArray joints = post.getAsJsonArray("joints");
        JsonArray jointList = new JsonArray();
        for (JsonElement m : joints) {
            JsonObject joint = new JsonObject();
            addMember(api, joint, m.getAsString());
            jointList.add(joint);
        }
        view.add("jointList", jointList);
        view.addProperty("jointNum", joints.size());
        view.addProperty("is_joint", memberId != null && joints.contains(new JsonPrimitive(memberId)));
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement c : post.getAsJsonArray("comments")) {
            comments.add(c.getAsJsonObject());
        }
        if (newestFirst) {
            java.util.Collections.reverse(comments);
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(comments.size(), start + count); i++) {
            JsonObject comment = comments.get(i).deepCopy();
            comment.addProperty("cid", stringOf(post, "id"));
            addMember(api, comment, stringOf(comment, "memberId"));
            page.add(comment);
        }
        view.add("comment", page);
        view.addProperty("commentNum", comments.size());
        return view;
    }

    private static void addMember(DDApiStandIn api, JsonObject target, String memberId) {
        JsonObject member = api.member(memberId);
        target.addProperty("memberId", memberId);
        target.addProperty("memberName", member.has("nick_name") ? stringOf(member, "nick_name") : stringOf(member, "username"));
        target.addProperty("memberAvatar", stringOf(member, "avatar"));
    }

    /** Only the author or a forum admin (member is_seekhelp_admin) may delete a post. */
    private static JsonElement deletePost(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonArray posts = array(api, "seekhelp_posts");
        JsonObject post = find(posts, r.pathParams.get("id"));
        if (post == null) {
            return oldAnswer(404, "帖子不存在", null);
        }
        String memberId = r.pathParams.get("member_id");
        boolean admin = false;
        for (JsonElement m : api.store().getAsJsonArray("members")) {
            admin |= stringOf(m.getAsJsonObject(), "id").equals(memberId) && m.getAsJsonObject().has("is_seekhelp_admin")
                    && m.getAsJsonObject().get("is_seekhelp_admin").getAsBoolean();
        }
        if (!admin && !memberId.equals(stringOf(post, "memberId"))) {
            return oldAnswer(403, "只能删除自己的帖子", null);
        }
        posts.remove(post);
        return oldAnswer(0, "", null);
    }

    /** {contentId, memberId, jointType} → the member likes (or no longer likes) the post. */
    private static JsonElement joint(DDApiStandIn api, DDApiStandIn.Request r, boolean on) {
        JsonObject body = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        String memberId = stringOf(body, "memberId");
        if (memberId.isEmpty()) {
            return oldAnswer(401, "请先登录", null);
        }
        JsonObject post = find(array(api, "seekhelp_posts"), stringOf(body, "contentId"));
        if (post == null) {
            return oldAnswer(404, "帖子不存在", null);
        }
        JsonArray joints = post.getAsJsonArray("joints");
        JsonPrimitive member = new JsonPrimitive(memberId);
        if (on == joints.contains(member)) {
            return oldAnswer(1, on ? "已经赞过了" : "还没有赞过", null);
        }
        if (on) {
            joints.add(member);
        } else {
            joints.remove(member);
        }
        return oldAnswer(0, "", null);
    }

    /**
     * multipart {memberId, content, sortId, sectionId, photos[i], location} → the new post; the
     * photos are kept in the store's "uploads" as the upload server keeps them, and each image of the
     * post names its download address on that server (host, dir, filename).
     */
    private static JsonElement createPost(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject form = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        String memberId = stringOf(form, "memberId");
        if (memberId.isEmpty()) {
            return oldAnswer(401, "请先登录", null);
        }
        if (find(array(api, "seekhelp_sections"), stringOf(form, "sectionId")) == null) {
            return oldAnswer(404, "版块不存在", null);
        }
        if (stringOf(form, "content").trim().isEmpty()) {
            return oldAnswer(400, "内容不能为空", null);
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", api.nextId("seekhelp_posts"));
        for (String key : new String[] {"sortId", "sectionId", "content", "location", "memberId"}) {
            post.addProperty(key, stringOf(form, key));
        }
        post.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        post.addProperty("is_top", false);
        JsonArray images = new JsonArray();
        if (!api.store().has("uploads")) {
            api.store().add("uploads", new JsonObject());
        }
        for (String key : form.keySet()) {
            if (key.startsWith("photos[") && form.get(key).isJsonObject()) {
                JsonObject file = form.getAsJsonObject(key);
                String hash = Integer.toHexString(file.get("data").getAsString().hashCode());
                api.store().getAsJsonObject("uploads").add(hash + "/" + stringOf(file, "filename"), file);
                JsonObject image = new JsonObject();
                image.addProperty("id", hash);
                image.addProperty("host", "http://" + DDApiStandIn.UPLOAD_HOST + "/");
                image.addProperty("dir", hash + "/");
                image.addProperty("filename", stringOf(file, "filename"));
                images.add(image);
            }
        }
        post.add("contentImg", images);
        post.add("joints", new JsonArray());
        post.add("comments", new JsonArray());
        if (!api.store().has("seekhelp_posts")) {
            api.store().add("seekhelp_posts", new JsonArray());
        }
        api.store().getAsJsonArray("seekhelp_posts").add(post);
        return oldAnswer(0, "发布成功", postView(api, post, memberId, 0, 3, true));
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (stringOf(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- permissions

    /** → {res_ids: [...]} */
    private static JsonElement protectedResources(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject result = new JsonObject();
        result.add("res_ids", array(api, "protected_resources"));
        return result;
    }

    /** ?res_id&record_id → {view_res: {has_perm, permission_data}, open_url: {...}} */
    private static JsonElement permission(DDApiStandIn api, DDApiStandIn.Request r) {
        return permissionOf(api, r.query.get("res_id"), r.memberId, true);
    }

    /** {resource_infos: [{res_id}]} → {res_id: {view_res: {...}}} */
    private static JsonElement permissions(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject result = new JsonObject();
        JsonObject body = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        JsonArray infos = body.has("resource_infos") ? body.getAsJsonArray("resource_infos") : new JsonArray();
        for (JsonElement e : infos) {
            String resId = e.getAsJsonObject().get("res_id").getAsString();
            result.add(resId, permissionOf(api, resId, r.memberId, false));
        }
        return result;
    }

    /**
     * A resource not in protected_resources is open to all. A protected one is open to the members
     * listed in permissions[res_id].members; permission_data (error_page, url, action,
     * default_action) comes from permissions[res_id].
     */
    private static JsonObject permissionOf(DDApiStandIn api, String resId, String memberId, boolean withOpenUrl) {
        boolean isProtected = false;
        for (JsonElement e : array(api, "protected_resources")) {
            isProtected |= e.getAsString().equals(resId);
        }
        JsonObject rule = api.store().has("permissions") && resId != null
                && api.store().getAsJsonObject("permissions").has(resId)
                ? api.store().getAsJsonObject("permissions").getAsJsonObject(resId) : new JsonObject();
        boolean hasPerm = !isProtected;
        if (isProtected && memberId != null && rule.has("members")) {
            for (JsonElement m : rule.getAsJsonArray("members")) {
                hasPerm |= m.getAsString().equals(memberId);
            }
        }
        JsonObject data = new JsonObject();
        for (String key : new String[] {"error_page", "url", "action", "default_action"}) {
            if (rule.has(key)) {
                data.add(key, rule.get(key));
            }
        }
        JsonObject perm = new JsonObject();
        perm.addProperty("has_perm", hasPerm);
        perm.add("permission_data", data);
        JsonObject result = new JsonObject();
        result.add("view_res", perm);
        if (withOpenUrl) {
            result.add("open_url", perm.deepCopy());
        }
        return result;
    }

    // ---------------------------------------------------------------- shake activities

    /** ?type → the activities of that type */
    private static JsonElement activities(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonArray result = new JsonArray();
        String type = r.query.get("type");
        for (JsonElement e : array(api, "app_activities")) {
            JsonObject activity = e.getAsJsonObject();
            if (type == null || !activity.has("type") || type.equals(activity.get("type").getAsString())) {
                result.add(activity.deepCopy());
            }
        }
        return result;
    }

    /**
     * → {validate}: the activity exists, and with user_limit (true/false, as DDShakeBean reads it) the
     * member is logged in and has not joined it yet (once per member).
     */
    private static JsonElement verify(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject activity = activity(api, r.pathParams.get("id"));
        boolean valid = activity != null;
        if (valid && activity.has("user_limit") && activity.get("user_limit").getAsBoolean()) {
            valid = r.memberId != null && involvements(api, activity, r.memberId) == 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("validate", valid);
        return result;
    }

    /** Records one involvement {member, page} in the activity. */
    private static JsonElement involved(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject activity = activity(api, r.pathParams.get("id"));
        if (activity == null) {
            throw new DDApiStandIn.ApiError(404, "activity not found");
        }
        if (!activity.has("involved")) {
            activity.add("involved", new JsonArray());
        }
        JsonObject one = new JsonObject();
        one.addProperty("member", r.memberId);
        JsonObject body = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        if (body.has("page")) {
            one.add("page", body.get("page"));
        }
        activity.getAsJsonArray("involved").add(one);
        return new JsonObject();
    }

    private static JsonObject activity(DDApiStandIn api, String id) {
        for (JsonElement e : array(api, "app_activities")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int involvements(DDApiStandIn api, JsonObject activity, String memberId) {
        int count = 0;
        if (activity.has("involved")) {
            for (JsonElement e : activity.getAsJsonArray("involved")) {
                JsonElement m = e.getAsJsonObject().get("member");
                count += m != null && !m.isJsonNull() && m.getAsString().equals(memberId) ? 1 : 0;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- v3 comments

    /** ?api.page&api.size&order(-reply_num|-submit_date) → {data: [comment]} */
    private static JsonElement commentList(DDApiStandIn api, DDApiStandIn.Request r) {
        String contentId = r.pathParams.get("content_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(api, "comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("content_id") && contentId.equals(c.get("content_id").getAsString())) {
                found.add(c);
            }
        }
        final String order = r.query.getOrDefault("order", "-submit_date");
        found.sort((a, b) -> "-reply_num".equals(order)
                ? Integer.compare(intOf(b, "reply_num"), intOf(a, "reply_num"))
                : stringOf(b, "submit_date").compareTo(stringOf(a, "submit_date")));
        JsonArray data = new JsonArray();
        for (JsonObject c : page(found, r)) {
            data.add(DDApiStandInContents.view(c, r.memberId));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    /** → {record_comment, data: [reply]} */
    private static JsonElement replies(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject comment = comment(api, r.pathParams.get("comment_id"));
        List<JsonObject> all = new ArrayList<>();
        if (comment.has("replies")) {
            for (JsonElement e : comment.getAsJsonArray("replies")) {
                all.add(e.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject reply : page(all, r)) {
            data.add(reply.deepCopy());
        }
        JsonObject record = DDApiStandInContents.view(comment, r.memberId);
        JsonObject result = new JsonObject();
        result.add("record_comment", record);
        result.add("data", data);
        return result;
    }

    /**
     * {comment, img, is_sub_reply}; needs a login. A reply to a comment is added to its replies
     * (reply_num + 1); with is_sub_reply the id is a reply's, and {from, content} goes under it.
     */
    private static JsonElement reply(DDApiStandIn api, DDApiStandIn.Request r) {
        if (r.memberId == null) {
            throw new DDApiStandIn.ApiError(401, "请先登录");
        }
        JsonObject body = r.body.getAsJsonObject();
        String text = body.has("comment") ? body.get("comment").getAsString() : "";
        JsonObject member = api.member(r.memberId);
        String nick = member.has("nick_name") ? member.get("nick_name").getAsString() : member.get("username").getAsString();
        String id = r.pathParams.get("comment_id");
        if (body.has("is_sub_reply") && body.get("is_sub_reply").getAsBoolean()) {
            for (JsonElement e : array(api, "comments")) {
                JsonObject c = e.getAsJsonObject();
                for (JsonElement re : c.has("replies") ? c.getAsJsonArray("replies") : new JsonArray()) {
                    JsonObject reply = re.getAsJsonObject();
                    if (reply.get("id").getAsString().equals(id)) {
                        if (!reply.has("replies")) {
                            reply.add("replies", new JsonArray());
                        }
                        JsonObject sub = new JsonObject();
                        sub.addProperty("from", nick);
                        sub.addProperty("content", text);
                        reply.getAsJsonArray("replies").add(sub);
                        return new JsonObject();
                    }
                }
            }
            throw new DDApiStandIn.ApiError(404, "reply not found");
        }
        JsonObject comment = comment(api, id);
        if (!comment.has("replies")) {
            comment.add("replies", new JsonArray());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id + "-" + (comment.getAsJsonArray("replies").size() + 1));
        reply.addProperty("nick_name", nick);
        reply.addProperty("avatar", member.has("avatar") ? member.get("avatar").getAsString() : "");
        reply.addProperty("submit_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        reply.addProperty("content", text);
        reply.add("replies", new JsonArray());
        comment.getAsJsonArray("replies").add(reply);
        comment.addProperty("reply_num", intOf(comment, "reply_num") + 1);
        return new JsonObject();
    }

    private static JsonObject comment(DDApiStandIn api, String id) {
        for (JsonElement e : array(api, "comments")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new DDApiStandIn.ApiError(404, "comment not found");
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray array(DDApiStandIn api, String key) {
        return api.store().has(key) ? api.store().getAsJsonArray(key) : new JsonArray();
    }

    private static List<JsonObject> page(List<JsonObject> all, DDApiStandIn.Request r) {
        int page = Integer.parseInt(r.query.getOrDefault("api.page", "1"));
        int size = Integer.parseInt(r.query.getOrDefault("api.size", "20"));
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static String stringOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
