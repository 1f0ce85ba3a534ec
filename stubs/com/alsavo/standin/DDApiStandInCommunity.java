/*
 * STAND-IN, not part of the app: the handler-table entries of the "community" part for the local API
 * stand-in (DDApiStandIn). The community asks bbs/{key}/?client=android&... (GET, or POST with a JSON
 * body) for 23 keys; one route per key works on the store keys "bbs_columns" [{id, title}],
 * "bbs_forums" [{id, fid (column), title, brief, picUrl, module_bg_url, weight}], "bbs_posts",
 * "bbs_cares" [{member_id, care_type (1 forum, 2 user), uorf_id}], "bbs_praises" [{post_id,
 * member_id}], "bbs_notices" [{user_id, noticetype (1 reply, 6 new fan), ...post}], "bbs_managers" [member ids] and
 * "bbs_config"; a missing key reads as empty.
 */
package com.alsavo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DDApiStandInCommunity {

    private static final Map<String, DDApiStandIn.Handler> KEYS = new LinkedHashMap<>();

    private DDApiStandInCommunity() {
    }

    static void register() {
        KEYS.put("bbs_index", DDApiStandInCommunity::index);
        KEYS.put("bbs_index_care_post", (api, r) -> page(r, carePosts(api, login(r))));
        KEYS.put("bbs_index_forum", (api, r) -> recommended(api, r, 0));
        KEYS.put("bbs_forum_index", DDApiStandInCommunity::forumIndex);
        KEYS.put("bbs_forum_detail", (api, r) -> forumView(api, r, forum(api, r.query.get("forum_id"))));
        KEYS.put("bbs_forum_for_post", (api, r) -> columnsOf(array(api, "bbs_forums")));
        KEYS.put("bbs_forum_recommendForum", (api, r) -> page(r, (JsonArray) recommended(api, r,
                Integer.parseInt(r.query.getOrDefault("weight", "0")))));
        KEYS.put("bbs_post_index", DDApiStandInCommunity::postIndex);
        KEYS.put("bbs_post_create", DDApiStandInCommunity::createPost);
        KEYS.put("bbs_post_update", DDApiStandInCommunity::updatePost);
        KEYS.put("bbs_post_update_type", DDApiStandInCommunity::updateType);
        KEYS.put("bbs_post_update_post", DDApiStandInCommunity::review);
        KEYS.put("bbs_post_delete", (api, r) -> deletePost(api, r, false));
        KEYS.put("bbs_post_delete_reply", (api, r) -> deletePost(api, r, true));
        KEYS.put("bbs_care_care", DDApiStandInCommunity::care);
        KEYS.put("bbs_care_deleteCare", DDApiStandInCommunity::deleteCare);
        KEYS.put("bbs_care_careForum", DDApiStandInCommunity::caredForums);
        KEYS.put("bbs_care_cares", (api, r) -> page(r, people(api, r, caredUsers(api, r.query.get("user_id")))));
        KEYS.put("bbs_care_showFans", (api, r) -> page(r, people(api, r, fans(api, r.query.get("user_id")))));
        KEYS.put("bbs_praise_show", (api, r) -> page(r, people(api, r, praisers(api, r.query.get("post_id")))));
        KEYS.put("bbs_notice_show", DDApiStandInCommunity::notices);
        KEYS.put("bbs_get_user", (api, r) -> person(api, r, login(r)));
        KEYS.put("bbs_configSet", DDApiStandInCommunity::config);
        DDApiStandIn.Handler dispatch = (api, r) -> {
            DDApiStandIn.Handler handler = KEYS.get(r.pathParams.get("key"));
            if (handler == null) {
                throw new DDApiStandIn.ApiError(404, "no such bbs api: " + r.pathParams.get("key"));
            }
            return handler.handle(api, r);
        };
        DDApiStandIn.route("GET", "bbs/{key}/", dispatch);
        DDApiStandIn.route("POST", "bbs/{key}/", dispatch);
    }

    // ---------------------------------------------------------------- home and forums

    /** → {hot: [...], good: [...], care: [first 20 posts of followed users]} */
    private static JsonElement index(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonArray hot = new JsonArray();
        JsonArray good = new JsonArray();
        for (JsonObject post : mainPosts(api)) {
            if (flag(post, "is_hot")) {
                hot.add(postView(api, post));
            }
            if (flag(post, "is_essence")) {
                good.add(postView(api, post));
            }
        }
        JsonObject result = new JsonObject();
        result.add("hot", hot);
        result.add("good", good);
        JsonArray care = r.memberId == null ? new JsonArray() : carePosts(api, r.memberId);
        JsonArray first = new JsonArray();
        for (int i = 0; i < Math.min(20, care.size()); i++) {
            first.add(care.get(i));
        }
        result.add("care", first);
        return result;
    }

    /** ?father=1 → the columns; ?fid → that column's forums, paged by offset/count. */
    private static JsonElement forumIndex(DDApiStandIn api, DDApiStandIn.Request r) {
        if ("1".equals(r.query.get("father"))) {
            return array(api, "bbs_columns").deepCopy();
        }
        JsonArray forums = new JsonArray();
        for (JsonElement e : array(api, "bbs_forums")) {
            if (e.getAsJsonObject().get("fid").getAsString().equals(r.query.get("fid"))) {
                forums.add(forumView(api, r, e.getAsJsonObject()));
            }
        }
        return page(r, forums);
    }

    /** Forums whose weight is at least minWeight, heaviest first. */
    private static JsonElement recommended(DDApiStandIn api, DDApiStandIn.Request r, int minWeight) {
        List<JsonObject> forums = new ArrayList<>();
        for (JsonElement e : array(api, "bbs_forums")) {
            JsonObject forum = e.getAsJsonObject();
            if (forum.has("weight") && forum.get("weight").getAsInt() >= Math.max(minWeight, 1)) {
                forums.add(forum);
            }
        }
        forums.sort((a, b) -> b.get("weight").getAsInt() - a.get("weight").getAsInt());
        JsonArray result = new JsonArray();
        for (JsonObject forum : forums) {
            result.add(forumView(api, r, forum));
        }
        return result;
    }

    /** ?forum_id&offset&count[&is_hot=1|&is_essence=1] → the forum's published main posts, newest first. */
    private static JsonElement postIndex(DDApiStandIn api, DDApiStandIn.Request r) {
        String forumId = r.query.get("forum_id");
        JsonArray posts = new JsonArray();
        for (JsonObject post : mainPosts(api)) {
            if (!str(post, "forum_id").equals(forumId)
                    || ("1".equals(r.query.get("is_hot")) && !flag(post, "is_hot"))
                    || ("1".equals(r.query.get("is_essence")) && !flag(post, "is_essence"))) {
                continue;
            }
            posts.add(postView(api, post));
        }
        return page(r, posts);
    }

    // ---------------------------------------------------------------- posts

    /**
     * ?forum_id&complete_status, {title?, post_fid?, address?, baidu_latitude?, baidu_longitude?,
     * content} → the new post. A reply (post_fid) goes under its main post. A post with attachments
     * (complete_status=0) stays hidden until bbs_post_update completes it.
     */
    private static JsonElement createPost(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonObject body = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        String content = str(body, "content");
        if (content == null || content.trim().isEmpty()) {
            throw new DDApiStandIn.ApiError(400, "内容不能为空");
        }
        String title = str(body, "title");
        if (title != null && title.length() > 40) {
            throw new DDApiStandIn.ApiError(400, "标题最多40个字");
        }
        String postFid = str(body, "post_fid");
        String forumId = r.query.get("forum_id");
        if (postFid != null) {
            forumId = str(post(api, postFid), "forum_id");
        }
        forum(api, forumId);
        JsonArray posts = array(api, "bbs_posts");
        JsonObject post = new JsonObject();
        post.addProperty("id", api.nextId("bbs_posts"));
        post.addProperty("forum_id", forumId);
        post.addProperty("member_id", memberId);
        if (title != null) {
            post.addProperty("title", title);
        }
        post.addProperty("content", content);
        for (String key : new String[]{"post_fid", "address", "baidu_latitude", "baidu_longitude"}) {
            if (str(body, key) != null) {
                post.addProperty(key, str(body, key));
            }
        }
        post.addProperty("create_time", System.currentTimeMillis() / 1000);
        post.addProperty("complete_status", r.query.getOrDefault("complete_status", "1"));
        post.addProperty("status", "1");
        posts.add(post);
        if (postFid != null) {
            JsonObject main = post(api, postFid);
            if (!str(main, "member_id").equals(memberId)) {
                notice(api, str(main, "member_id"), "1", post);
            }
        }
        JsonObject member = api.member(memberId);
        JsonObject result = postView(api, post);
        result.addProperty("order_id", str(post, "id"));
        result.addProperty("user_name", str(member, "nick_name"));
        result.addProperty("status", "1");
        result.addProperty("is_have_title", title == null ? "0" : "1");
        result.addProperty("notice", "");
        result.addProperty("copywriting_credit", "");
        JsonObject userInfo = new JsonObject();
        JsonObject avatar = new JsonObject();
        avatar.addProperty("host", "");
        avatar.addProperty("dir", "");
        avatar.addProperty("filepath", "");
        avatar.addProperty("filename", member.has("avatar") ? str(member, "avatar") : "");
        userInfo.add("avatar", avatar);
        result.add("user_info", userInfo);
        return result;
    }

    /** ?id&complete_status=1, {pics?, baidu_latitude?, baidu_longitude?}: the author completes the post. */
    private static JsonElement updatePost(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonObject post = post(api, r.query.get("id"));
        if (!str(post, "member_id").equals(memberId)) {
            throw new DDApiStandIn.ApiError(403, "没有权限");
        }
        JsonObject body = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        if (body.has("pics")) {
            post.add("pics", body.get("pics").deepCopy());
        }
        for (String key : new String[]{"baidu_latitude", "baidu_longitude"}) {
            if (str(body, key) != null) {
                post.addProperty(key, str(body, key));
            }
        }
        post.addProperty("complete_status", r.query.getOrDefault("complete_status", "1"));
        return postView(api, post);
    }

    /** ?id&type (is_hot, is_essence, is_top)&value: managers only. */
    private static JsonElement updateType(DDApiStandIn api, DDApiStandIn.Request r) {
        manager(api, r);
        String type = r.query.get("type");
        if (!"is_hot".equals(type) && !"is_essence".equals(type) && !"is_top".equals(type)) {
            throw new DDApiStandIn.ApiError(400, "不支持的属性");
        }
        JsonObject post = post(api, r.query.get("id"));
        post.addProperty(type, r.query.get("value"));
        return postView(api, post);
    }

    /** ?post_id&status (1 approve, 2 reject): managers only. */
    private static JsonElement review(DDApiStandIn api, DDApiStandIn.Request r) {
        manager(api, r);
        String status = r.query.get("status");
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new DDApiStandIn.ApiError(400, "状态错误");
        }
        JsonObject post = post(api, r.query.get("post_id"));
        post.addProperty("status", status);
        return postView(api, post);
    }

    /**
     * ?post_id: a manager may delete any post; the author only when the site setting allows it
     * (can_delete_my_post / can_delete_my_comment). Deleting a main post deletes its replies.
     */
    private static JsonElement deletePost(DDApiStandIn api, DDApiStandIn.Request r, boolean reply) {
        String memberId = login(r);
        JsonObject post = post(api, r.query.get("post_id"));
        if (reply != post.has("post_fid")) {
            throw new DDApiStandIn.ApiError(400, reply ? "不是回复" : "不是主帖");
        }
        boolean own = str(post, "member_id").equals(memberId)
                && "1".equals(configValue(api, reply ? "can_delete_my_comment" : "can_delete_my_post"));
        if (!own && !isManager(api, memberId)) {
            throw new DDApiStandIn.ApiError(403, "没有权限");
        }
        JsonArray posts = array(api, "bbs_posts");
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject p = posts.get(i).getAsJsonObject();
            if (str(p, "id").equals(str(post, "id")) || str(post, "id").equals(str(p, "post_fid"))) {
                posts.remove(i);
            }
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- follows

    /** ?care_type (1 forum, 2 user)&uorf_id: following twice, or following oneself, is refused. */
    private static JsonElement care(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        String type = r.query.get("care_type");
        String target = r.query.get("uorf_id");
        if ("1".equals(type)) {
            forum(api, target);
        } else if ("2".equals(type)) {
            api.member(target);
            if (target.equals(memberId)) {
                throw new DDApiStandIn.ApiError(400, "不能关注自己");
            }
        } else {
            throw new DDApiStandIn.ApiError(400, "关注类型错误");
        }
        if (findCare(api, memberId, type, target) != null) {
            throw new DDApiStandIn.ApiError(400, "已经关注");
        }
        JsonObject care = new JsonObject();
        care.addProperty("member_id", memberId);
        care.addProperty("care_type", type);
        care.addProperty("uorf_id", target);
        array(api, "bbs_cares").add(care);
        if ("2".equals(type)) {
            JsonObject from = new JsonObject();
            from.addProperty("member_id", memberId);
            notice(api, target, "6", from);
        }
        return message("care", "关注成功");
    }

    private static JsonElement deleteCare(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonObject care = findCare(api, memberId, r.query.get("care_type"), r.query.get("uorf_id"));
        if (care == null) {
            throw new DDApiStandIn.ApiError(400, "没有关注");
        }
        array(api, "bbs_cares").remove(care);
        return message("care", "取消关注");
    }

    private static JsonObject message(String key, String text) {
        JsonObject result = new JsonObject();
        result.addProperty(key, text);
        return result;
    }

    private static JsonElement caredForums(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonArray result = new JsonArray();
        for (JsonElement e : array(api, "bbs_cares")) {
            JsonObject care = e.getAsJsonObject();
            if (memberId.equals(str(care, "member_id")) && "1".equals(str(care, "care_type"))) {
                result.add(forumView(api, r, forum(api, str(care, "uorf_id"))));
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- notices, user, config

    /** ?noticetype&ed_userid&offset&count: the member's own notices of that type, newest first. */
    private static JsonElement notices(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonArray result = new JsonArray();
        JsonArray all = array(api, "bbs_notices");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject notice = all.get(i).getAsJsonObject();
            if (memberId.equals(str(notice, "user_id")) && str(notice, "noticetype").equals(r.query.get("noticetype"))) {
                result.add(notice.deepCopy());
            }
        }
        return page(r, result);
    }

    private static JsonElement config(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject result = new JsonObject();
        for (String key : new String[]{"can_delete_my_post", "can_delete_my_comment", "share_notice"}) {
            result.addProperty(key, configValue(api, key));
        }
        return result;
    }

    // ---------------------------------------------------------------- views

    private static JsonObject forumView(DDApiStandIn api, DDApiStandIn.Request r, JsonObject forum) {
        JsonObject view = forum.deepCopy();
        int cares = 0;
        for (JsonElement e : array(api, "bbs_cares")) {
            JsonObject care = e.getAsJsonObject();
            cares += "1".equals(str(care, "care_type")) && str(forum, "id").equals(str(care, "uorf_id")) ? 1 : 0;
        }
        int posts = 0;
        for (JsonObject post : mainPosts(api)) {
            posts += str(post, "forum_id").equals(str(forum, "id")) ? 1 : 0;
        }
        view.addProperty("cares_num", String.valueOf(cares));
        view.addProperty("all_post_num", String.valueOf(posts));
        view.addProperty("is_my_care", r.memberId != null && findCare(api, r.memberId, "1", str(forum, "id")) != null ? "1" : "0");
        return view;
    }

    private static JsonObject postView(DDApiStandIn api, JsonObject post) {
        JsonObject view = new JsonObject();
        view.addProperty("post_id", str(post, "id"));
        view.addProperty("forum_id", str(post, "forum_id"));
        JsonObject forum = null;
        for (JsonElement e : array(api, "bbs_forums")) {
            if (str(e.getAsJsonObject(), "id").equals(str(post, "forum_id"))) {
                forum = e.getAsJsonObject();
            }
        }
        view.addProperty("forum_title", forum == null ? "" : str(forum, "title"));
        JsonObject member = api.member(str(post, "member_id"));
        view.addProperty("username", str(member, "nick_name"));
        view.addProperty("user_info_user_id", str(member, "id"));
        view.addProperty("avatar", member.has("avatar") ? str(member, "avatar") : "");
        for (String key : new String[]{"title", "content", "post_fid", "address", "status", "complete_status"}) {
            if (str(post, key) != null) {
                view.addProperty(key, str(post, key));
            }
        }
        view.addProperty("create_time", str(post, "create_time"));
        if (post.has("pics") && post.get("pics").isJsonArray() && post.getAsJsonArray("pics").size() > 0) {
            view.add("index_pic", post.getAsJsonArray("pics").get(0).deepCopy());
        } else if (post.has("index_pic")) {
            view.add("index_pic", post.get("index_pic").deepCopy());
        }
        int replies = 0;
        for (JsonElement e : array(api, "bbs_posts")) {
            replies += str(post, "id").equals(str(e.getAsJsonObject(), "post_fid")) ? 1 : 0;
        }
        view.addProperty("reply_num", String.valueOf(replies));
        return view;
    }

    /** A member as the community shows them, with counts and whether the asking member follows them. */
    private static JsonObject person(DDApiStandIn api, DDApiStandIn.Request r, String memberId) {
        JsonObject member = api.member(memberId);
        JsonObject view = new JsonObject();
        view.addProperty("user_id", memberId);
        view.addProperty("user_name", str(member, "nick_name"));
        view.addProperty("avatar", member.has("avatar") ? str(member, "avatar") : "");
        view.addProperty("is_manager", isManager(api, memberId) ? "1" : "0");
        int posts = 0;
        int replies = 0;
        for (JsonElement e : array(api, "bbs_posts")) {
            JsonObject post = e.getAsJsonObject();
            if (memberId.equals(str(post, "member_id"))) {
                if (post.has("post_fid")) {
                    replies++;
                } else {
                    posts++;
                }
            }
        }
        view.addProperty("post_num", String.valueOf(posts));
        view.addProperty("reply_post_num", String.valueOf(replies));
        view.addProperty("cares_num", String.valueOf(caredUsers(api, memberId).size()));
        view.addProperty("fans_num", String.valueOf(fans(api, memberId).size()));
        view.addProperty("is_my_care", r.memberId != null && findCare(api, r.memberId, "2", memberId) != null ? "1" : "0");
        return view;
    }

    private static JsonArray people(DDApiStandIn api, DDApiStandIn.Request r, List<String> ids) {
        JsonArray result = new JsonArray();
        for (String id : ids) {
            result.add(person(api, r, id));
        }
        return result;
    }

    // ---------------------------------------------------------------- helpers

    private static List<String> caredUsers(DDApiStandIn api, String memberId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(api, "bbs_cares")) {
            JsonObject care = e.getAsJsonObject();
            if ("2".equals(str(care, "care_type")) && str(care, "member_id").equals(memberId)) {
                ids.add(str(care, "uorf_id"));
            }
        }
        return ids;
    }

    private static List<String> fans(DDApiStandIn api, String memberId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(api, "bbs_cares")) {
            JsonObject care = e.getAsJsonObject();
            if ("2".equals(str(care, "care_type")) && str(care, "uorf_id").equals(memberId)) {
                ids.add(str(care, "member_id"));
            }
        }
        return ids;
    }

    private static List<String> praisers(DDApiStandIn api, String postId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(api, "bbs_praises")) {
            if (str(e.getAsJsonObject(), "post_id").equals(postId)) {
                ids.add(str(e.getAsJsonObject(), "member_id"));
            }
        }
        return ids;
    }

    /** Main posts of followed users, newest first. */
    private static JsonArray carePosts(DDApiStandIn api, String memberId) {
        List<String> followed = caredUsers(api, memberId);
        JsonArray result = new JsonArray();
        for (JsonObject post : mainPosts(api)) {
            if (followed.contains(str(post, "member_id"))) {
                result.add(postView(api, post));
            }
        }
        return result;
    }

    /** Published (approved, complete) main posts, newest first. */
    private static List<JsonObject> mainPosts(DDApiStandIn api) {
        List<JsonObject> result = new ArrayList<>();
        JsonArray posts = array(api, "bbs_posts");
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject post = posts.get(i).getAsJsonObject();
            if (!post.has("post_fid") && !"0".equals(str(post, "complete_status")) && !"2".equals(str(post, "status"))) {
                result.add(post);
            }
        }
        return result;
    }

    private static JsonArray columnsOf(JsonArray forums) {
        JsonArray result = new JsonArray();
        for (JsonElement e : forums) {
            JsonObject column = new JsonObject();
            column.addProperty("id", str(e.getAsJsonObject(), "id"));
            column.addProperty("title", str(e.getAsJsonObject(), "title"));
            result.add(column);
        }
        return result;
    }

    private static void notice(DDApiStandIn api, String userId, String type, JsonObject about) {
        JsonObject notice = about.has("id") ? postView(api, about) : new JsonObject();
        if (!about.has("id")) {
            JsonObject from = api.member(str(about, "member_id"));
            notice.addProperty("username", str(from, "nick_name"));
            notice.addProperty("user_info_user_id", str(from, "id"));
            notice.addProperty("content", "关注了你");
            notice.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        }
        notice.addProperty("user_id", userId);
        notice.addProperty("noticetype", type);
        array(api, "bbs_notices").add(notice);
    }

    private static JsonObject findCare(DDApiStandIn api, String memberId, String type, String target) {
        for (JsonElement e : array(api, "bbs_cares")) {
            JsonObject care = e.getAsJsonObject();
            if (memberId.equals(str(care, "member_id")) && String.valueOf(type).equals(str(care, "care_type"))
                    && String.valueOf(target).equals(str(care, "uorf_id"))) {
                return care;
            }
        }
        return null;
    }

    private static JsonObject forum(DDApiStandIn api, String id) {
        for (JsonElement e : array(api, "bbs_forums")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new DDApiStandIn.ApiError(404, "版块不存在");
    }

    private static JsonObject post(DDApiStandIn api, String id) {
        for (JsonElement e : array(api, "bbs_posts")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new DDApiStandIn.ApiError(404, "帖子不存在");
    }

    private static boolean isManager(DDApiStandIn api, String memberId) {
        for (JsonElement e : array(api, "bbs_managers")) {
            if (e.getAsString().equals(memberId)) {
                return true;
            }
        }
        return false;
    }

    private static void manager(DDApiStandIn api, DDApiStandIn.Request r) {
        if (!isManager(api, login(r))) {
            throw new DDApiStandIn.ApiError(403, "没有权限");
        }
    }

    private static String configValue(DDApiStandIn api, String key) {
        JsonObject config = api.store().has("bbs_config") ? api.store().getAsJsonObject("bbs_config") : new JsonObject();
        return config.has(key) ? str(config, key) : "0";
    }

    private static boolean flag(JsonObject o, String key) {
        return "1".equals(str(o, key));
    }

    private static JsonArray page(DDApiStandIn.Request r, JsonArray all) {
        int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
        int count = Integer.parseInt(r.query.getOrDefault("count", "20"));
        JsonArray result = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + count); i++) {
            result.add(all.get(i));
        }
        return result;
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
