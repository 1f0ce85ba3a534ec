/*
 * STAND-IN, not part of the app: the handler-table entries of the "im" part for the local API stand-in
 * (DDApiStandIn): IM token, member search and relations (friends, friend requests, follows, blocks,
 * remarks), customer services, IM groups and their members, reports. Data come from the store keys
 * "members" (optional "mobile", "signature", "is_customer_service"), "im_app_key", "im_friends"
 * [[a, b]], "im_friend_requests" [{from, to, message}], "im_follows" [{from, to}], "im_blocks"
 * [{from, to}], "im_remarks" {"owner:target": remark}, "im_groups" [{id, name, icon, type, owner,
 * members: [{user_id, group_nick_name}]}] and "reports"; a missing key reads as empty.
 * As the app's server does, it tells members through the IM service (the Rong stand-in's publish) with
 * DD:TxtMsg {action, data}: APPLY_ADD_FRIEND to the one asked (a pending request once its receiver
 * gets an IM token), GROUP_MEMBERS_JOIN, GROUP_INFO_UPDATE and GROUP_MY_NICK_NAME_UPDATE to a group's
 * members.
 */
package com.alsavo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class DDApiStandInIM {

    private DDApiStandInIM() {
    }

    static void register() {
        DDApiStandIn.route("GET", "im/current_user_token/", DDApiStandInIM::token);
        DDApiStandIn.route("GET", "members/search/", DDApiStandInIM::search);
        DDApiStandIn.route("GET", "members/customer_services/", DDApiStandInIM::customerServices);
        DDApiStandIn.route("GET", "member/friendships/both_friends/", (api, r) -> contacts(api, r, friendsOf(api, me(r))));
        DDApiStandIn.route("POST", "member/friendships/both_friends/", DDApiStandInIM::requestFriend);
        DDApiStandIn.route("DELETE", "member/friendships/both_friends/", DDApiStandInIM::deleteFriend);
        DDApiStandIn.route("GET", "member/friendships/both_friends/confirm/", DDApiStandInIM::friendRequests);
        DDApiStandIn.route("POST", "member/friendships/both_friends/confirm/", DDApiStandInIM::confirmFriend);
        DDApiStandIn.route("GET", "member/friendships/followers/", (api, r) -> contacts(api, r, ends(api, "im_follows", "to", me(r), "from")));
        DDApiStandIn.route("GET", "member/friendships/friends/", (api, r) -> contacts(api, r, ends(api, "im_follows", "from", me(r), "to")));
        DDApiStandIn.route("POST", "member/friendships/", (api, r) -> addPair(api, "im_follows", me(r), bodyId(api, r)));
        DDApiStandIn.route("DELETE", "member/friendships/{user_id}/", (api, r) -> removePair(api, "im_follows", me(r), r.pathParams.get("user_id")));
        DDApiStandIn.route("POST", "member/blocks/", (api, r) -> addPair(api, "im_blocks", me(r), bodyId(api, r)));
        DDApiStandIn.route("DELETE", "member/blocks/{user_id}/", (api, r) -> removePair(api, "im_blocks", me(r), r.pathParams.get("user_id")));
        DDApiStandIn.route("PUT", "member/friends/{user_id}/set_remark/", DDApiStandInIM::setRemark);
        DDApiStandIn.route("POST", "report/", DDApiStandInIM::report);
        DDApiStandIn.route("GET", "im/groups/", DDApiStandInIM::groups);
        DDApiStandIn.route("POST", "im/groups/", DDApiStandInIM::createGroup);
        DDApiStandIn.route("GET", "im/groups/{group_id}/", (api, r) -> groupInfo(group(api, r, false)));
        DDApiStandIn.route("PUT", "im/groups/{group_id}/", DDApiStandInIM::modifyGroup);
        DDApiStandIn.route("GET", "im/groups/{group_id}/members/", DDApiStandInIM::groupMembers);
        DDApiStandIn.route("PUT", "im/groups/{group_id}/members/", DDApiStandInIM::myGroupNickName);
        DDApiStandIn.route("POST", "im/groups/{group_id}/members/", DDApiStandInIM::addMembers);
        DDApiStandIn.route("DELETE", "im/groups/{group_id}/members/", DDApiStandInIM::deleteMembers);
        DDApiStandIn.route("PUT", "im/groups/{group_id}/set_owner/", DDApiStandInIM::setOwner);
        DDApiStandIn.routeRaw("GET", "push/index", DDApiStandInIM::pushHistory);
    }

    /**
     * The app's server sending a push (Run's verb push): one with an "alert" for this app (extra_data's
     * appid is the app's guid, which its receivers show) joins "push_messages", newest first; then the push
     * service (the LeanCloud stand-in) delivers the data. False when not delivered.
     */
    public static boolean push(DDApiStandIn api, String data) throws org.json.JSONException {
        JsonObject push = com.google.gson.JsonParser.parseString(data).getAsJsonObject();
        JsonObject extra = push.has("extra_data") ? push.getAsJsonObject("extra_data") : new JsonObject();
        if (push.has("alert") && text(extra, "appid").equals(com.alsavo.commons.config.DDConfig.getGUID())) {
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            JsonObject row = new JsonObject();
            row.addProperty("id", api.nextId("push_messages"));
            row.addProperty("app_id", "1");
            row.addProperty("title", text(push, "title"));
            row.addProperty("msg", text(push, "alert"));
            row.addProperty("event", text(extra, "event"));
            row.addProperty("create_time", now);
            row.addProperty("push_time", now);
            row.addProperty("status", "1");
            JsonArray history = new JsonArray();
            history.add(row);
            history.addAll(array(api, "push_messages"));
            api.store().add("push_messages", history);
        }
        return com.avos.avoscloud.PushService.deliver(data);
    }

    /**
     * Push history on the old API (DDHttp, envelope {code, msg, data}): ?page&page_size → the page of
     * "push_messages", newest first as stored.
     */
    private static JsonElement pushHistory(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonArray all = array(api, "push_messages");
        int size = Math.max(1, Integer.parseInt(r.query.getOrDefault("page_size", "15")));
        int from = (Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1"))) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            page.add(all.get(i).deepCopy());
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("code", 0);
        bean.addProperty("msg", "");
        bean.add("data", page);
        return bean;
    }

    /**
     * A member as another member sees it: with is_friend, is_follow, is_block, is_friends_apply
     * (the member has asked the viewer to be friends) and the viewer's remark. For members/{id}/.
     */
    static JsonObject withRelations(DDApiStandIn api, String viewer, JsonObject member) {
        String id = member.get("id").getAsString();
        member.addProperty("is_friend", viewer != null && friendsOf(api, viewer).contains(id));
        member.addProperty("is_follow", viewer != null && hasPair(api, "im_follows", viewer, id));
        member.addProperty("is_block", viewer != null && hasPair(api, "im_blocks", viewer, id));
        member.addProperty("is_friends_apply", viewer != null && request(api, id, viewer) != null);
        String remark = viewer == null ? null : remark(api, viewer, id);
        if (remark != null) {
            member.addProperty("remark", remark);
        }
        return member;
    }

    // ---------------------------------------------------------------- token, search, customer services

    /** → {token}: what the IM client expects, Base64 of "<im_app_key>;<member id>". */
    private static JsonElement token(DDApiStandIn api, DDApiStandIn.Request r) {
        for (JsonElement e : array(api, "im_friend_requests")) {
            if (text(e.getAsJsonObject(), "to").equals(me(r)) && !e.getAsJsonObject().has("notified")) {
                applyNotice(api, e.getAsJsonObject());
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("token", imToken(api, me(r)));
        return result;
    }

    /**
     * The IM token here is built locally from the stored "im_app_key" and the member id, so any
     * key, even a missing one, gives a token; a real Rong Cloud token is issued by Rong's server
     * for a registered user and cannot be computed by the app.
     */
    private static String imToken(DDApiStandIn api, String memberId) {
        String key = api.store().has("im_app_key") ? api.store().get("im_app_key").getAsString() : "";
        return Base64.getEncoder().encodeToString((key + ";" + memberId).getBytes(StandardCharsets.UTF_8));
    }

    /** ?q → members whose username or mobile is q, or whose nick_name contains it. */
    private static JsonElement search(DDApiStandIn api, DDApiStandIn.Request r) {
        String q = r.query.getOrDefault("q", "").trim();
        JsonArray result = new JsonArray();
        if (q.isEmpty()) {
            return result;
        }
        for (JsonElement e : array(api, "members")) {
            JsonObject m = e.getAsJsonObject();
            if (q.equals(text(m, "username")) || q.equals(text(m, "mobile")) || text(m, "nick_name").contains(q)) {
                result.add(withRelations(api, r.memberId, api.publicMember(m)));
            }
        }
        return result;
    }

    private static JsonElement customerServices(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement e : array(api, "members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("is_customer_service") && m.get("is_customer_service").getAsBoolean()) {
                JsonObject cs = new JsonObject();
                for (String key : new String[]{"id", "username", "nick_name", "avatar"}) {
                    cs.addProperty(key, text(m, key));
                }
                cs.addProperty("im_token", imToken(api, text(m, "id")));
                result.add(cs);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- friends, follows, blocks, remarks

    /** {id, message}: asks id to be friends. */
    private static JsonElement requestFriend(DDApiStandIn api, DDApiStandIn.Request r) {
        String me = me(r);
        String to = bodyId(api, r);
        if (friendsOf(api, me).contains(to)) {
            throw new DDApiStandIn.ApiError(400, "你们已经是好友了");
        }
        JsonObject body = r.body.getAsJsonObject();
        JsonObject request = request(api, me, to);
        if (request == null) {
            request = new JsonObject();
            request.addProperty("from", me);
            request.addProperty("to", to);
            array(api, "im_friend_requests").add(request);
        }
        request.addProperty("message", body.has("message") && !body.get("message").isJsonNull()
                ? body.get("message").getAsString() : "");
        applyNotice(api, request);
        return new JsonObject();
    }

    /** APPLY_ADD_FRIEND {id, nick_name, avatar, message} from the asking member to the one asked. */
    private static void applyNotice(DDApiStandIn api, JsonObject request) {
        JsonObject from = api.member(text(request, "from"));
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "nick_name", "avatar"}) {
            data.addProperty(key, text(from, key));
        }
        data.addProperty("message", text(request, "message"));
        request.addProperty("notified", true);
        notice("APPLY_ADD_FRIEND", data, Conversation.ConversationType.SYSTEM, text(from, "id"), text(from, "id"),
                java.util.Collections.singletonList(text(request, "to")));
    }

    /** A DD:TxtMsg {action, data} through the IM service to each of users, in (type, target) from sender. */
    private static void notice(String action, JsonObject data, Conversation.ConversationType type, String target,
                               String sender, List<String> users) {
        JsonObject message = new JsonObject();
        message.addProperty("action", action);
        message.addProperty("data", data.toString());
        for (String user : users) {
            RongIMClient.publish(user, type, target, sender, "DD:TxtMsg", message.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The same notice to every member of group g, from the current member. */
    private static void groupNotice(DDApiStandIn api, DDApiStandIn.Request r, JsonObject g, String action, JsonObject data) {
        data.addProperty("group_id", text(g, "id"));
        List<String> users = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("members")) {
            users.add(text(e.getAsJsonObject(), "user_id"));
        }
        notice(action, data, Conversation.ConversationType.GROUP, text(g, "id"), me(r), users);
    }

    /** GROUP_MEMBERS_JOIN {users: [{id, nick_name}], invite_user: {id, nick_name}} */
    private static void joinNotice(DDApiStandIn api, DDApiStandIn.Request r, JsonObject g, List<String> joined) {
        if (joined.isEmpty()) {
            return;
        }
        JsonObject data = new JsonObject();
        JsonArray users = new JsonArray();
        for (String id : joined) {
            users.add(idAndName(api, id));
        }
        data.add("users", users);
        data.add("invite_user", idAndName(api, me(r)));
        groupNotice(api, r, g, "GROUP_MEMBERS_JOIN", data);
    }

    private static JsonObject idAndName(DDApiStandIn api, String id) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("nick_name", text(api.member(id), "nick_name"));
        return user;
    }

    /** {id}: ends the friendship both ways. */
    private static JsonElement deleteFriend(DDApiStandIn api, DDApiStandIn.Request r) {
        String me = me(r);
        String other = bodyId(api, r);
        JsonArray friends = array(api, "im_friends");
        for (int i = friends.size() - 1; i >= 0; i--) {
            JsonArray pair = friends.get(i).getAsJsonArray();
            String a = pair.get(0).getAsString();
            String b = pair.get(1).getAsString();
            if ((a.equals(me) && b.equals(other)) || (a.equals(other) && b.equals(me))) {
                friends.remove(i);
            }
        }
        return new JsonObject();
    }

    /** The pending requests to the current member: [member + message]. */
    private static JsonElement friendRequests(DDApiStandIn api, DDApiStandIn.Request r) {
        String me = me(r);
        JsonArray result = new JsonArray();
        for (JsonElement e : array(api, "im_friend_requests")) {
            JsonObject request = e.getAsJsonObject();
            if (text(request, "to").equals(me)) {
                JsonObject member = api.publicMember(api.member(text(request, "from")));
                member.addProperty("message", text(request, "message"));
                result.add(member);
            }
        }
        return result;
    }

    /** {id}: accepts the request id sent to the current member. */
    private static JsonElement confirmFriend(DDApiStandIn api, DDApiStandIn.Request r) {
        String me = me(r);
        String from = bodyId(api, r);
        JsonObject request = request(api, from, me);
        if (request == null) {
            throw new DDApiStandIn.ApiError(404, "好友申请不存在");
        }
        array(api, "im_friend_requests").remove(request);
        if (!friendsOf(api, me).contains(from)) {
            JsonArray pair = new JsonArray();
            pair.add(from);
            pair.add(me);
            array(api, "im_friends").add(pair);
        }
        return new JsonObject();
    }

    /** {remark}: the current member's remark name for user_id. */
    private static JsonElement setRemark(DDApiStandIn api, DDApiStandIn.Request r) {
        String me = me(r);
        String target = r.pathParams.get("user_id");
        api.member(target);
        JsonObject remarks = object(api, "im_remarks");
        remarks.addProperty(me + ":" + target, r.body.getAsJsonObject().get("remark").getAsString());
        return new JsonObject();
    }

    /** {content, report_type, object_id, reason, memberName}: kept in "reports". */
    private static JsonElement report(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject report = r.body.isJsonObject() ? r.body.getAsJsonObject().deepCopy() : new JsonObject();
        array(api, "reports");
        report.addProperty("id", api.nextId("reports"));
        report.addProperty("member_id", me(r));
        array(api, "reports").add(report);
        return new JsonObject();
    }

    private static JsonElement addPair(DDApiStandIn api, String key, String from, String to) {
        if (!hasPair(api, key, from, to)) {
            JsonObject pair = new JsonObject();
            pair.addProperty("from", from);
            pair.addProperty("to", to);
            array(api, key).add(pair);
        }
        return new JsonObject();
    }

    private static JsonElement removePair(DDApiStandIn api, String key, String from, String to) {
        JsonArray pairs = array(api, key);
        for (int i = pairs.size() - 1; i >= 0; i--) {
            JsonObject pair = pairs.get(i).getAsJsonObject();
            if (text(pair, "from").equals(from) && text(pair, "to").equals(to)) {
                pairs.remove(i);
            }
        }
        return new JsonObject();
    }

    /** Members as contact rows: {id, username, mobile, avatar, email, nick_name, signature, is_fans, remark, seekhelp_admin}. */
    private static JsonElement contacts(DDApiStandIn api, DDApiStandIn.Request r, List<String> ids) {
        String me = me(r);
        JsonArray result = new JsonArray();
        for (String id : ids) {
            JsonObject m = api.member(id);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "username", "mobile", "avatar", "email", "nick_name", "signature"}) {
                item.addProperty(key, text(m, key));
            }
            item.addProperty("is_fans", hasPair(api, "im_follows", id, me));
            String remark = remark(api, me, id);
            item.addProperty("remark", remark == null ? "" : remark);
            item.addProperty("seekhelp_admin", m.has("is_seekhelp_admin") && m.get("is_seekhelp_admin").getAsBoolean() ? 1 : 0);
            result.add(item);
        }
        return result;
    }

    // ---------------------------------------------------------------- groups

    /** ?type=all → {"create": [...], "join": [...], "system": [...]}: the groups the member is in. */
    private static JsonElement groups(DDApiStandIn api, DDApiStandIn.Request r) {
        String me = me(r);
        JsonObject result = new JsonObject();
        for (String type : new String[]{"create", "join", "system"}) {
            result.add(type, new JsonArray());
        }
        for (JsonElement e : array(api, "im_groups")) {
            JsonObject g = e.getAsJsonObject();
            if (memberIndex(g, me) < 0) {
                continue;
            }
            String type = "system".equals(text(g, "type")) ? "system" : me.equals(text(g, "owner")) ? "create" : "join";
            result.getAsJsonArray(type).add(groupInfo(g));
        }
        return result;
    }

    /** {icon, name, users}: a new group owned by the current member. */
    private static JsonElement createGroup(DDApiStandIn api, DDApiStandIn.Request r) {
        String me = me(r);
        JsonObject body = r.body.getAsJsonObject();
        JsonObject g = new JsonObject();
        array(api, "im_groups");
        g.addProperty("id", api.nextId("im_groups"));
        g.addProperty("name", text(body, "name"));
        g.addProperty("icon", text(body, "icon"));
        g.addProperty("owner", me);
        g.add("members", new JsonArray());
        addMember(g, me);
        List<String> joined = new ArrayList<>();
        if (body.has("users")) {
            for (JsonElement u : body.getAsJsonArray("users")) {
                joined.add(api.member(u.getAsString()).get("id").getAsString());
                addMember(g, joined.get(joined.size() - 1));
            }
        }
        array(api, "im_groups").add(g);
        joinNotice(api, r, g, joined);
        return groupInfo(g);
    }

    /** {name, announcement, need_invite_confirm}: the given fields change; members only. */
    private static JsonElement modifyGroup(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject g = group(api, r, true);
        JsonObject body = r.body.getAsJsonObject();
        for (String key : new String[]{"name", "announcement", "need_invite_confirm"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                g.add(key, body.get(key));
            }
        }
        groupNotice(api, r, g, "GROUP_INFO_UPDATE", groupInfo(g));
        return groupInfo(g);
    }

    /** → [{user_id, nick_name, group_nick_name, avatar, is_owner}] */
    private static JsonElement groupMembers(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject g = group(api, r, false);
        JsonArray result = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject gm = e.getAsJsonObject();
            String id = text(gm, "user_id");
            JsonObject m = api.member(id);
            JsonObject item = new JsonObject();
            item.addProperty("group_id", text(g, "id"));
            item.addProperty("user_id", id);
            item.addProperty("nick_name", text(m, "nick_name"));
            item.addProperty("group_nick_name", text(gm, "group_nick_name"));
            item.addProperty("avatar", text(m, "avatar"));
            item.addProperty("is_owner", id.equals(text(g, "owner")));
            result.add(item);
        }
        return result;
    }

    /** {nick_name}: the current member's nickname in the group. */
    private static JsonElement myGroupNickName(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject g = group(api, r, true);
        JsonObject gm = g.getAsJsonArray("members").get(memberIndex(g, me(r))).getAsJsonObject();
        gm.addProperty("group_nick_name", text(r.body.getAsJsonObject(), "nick_name"));
        JsonObject data = new JsonObject();
        data.addProperty("user_id", me(r));
        data.addProperty("group_nick_name", text(gm, "group_nick_name"));
        groupNotice(api, r, g, "GROUP_MY_NICK_NAME_UPDATE", data);
        return new JsonObject();
    }

    /** {users}: members invite others. */
    private static JsonElement addMembers(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject g = group(api, r, true);
        List<String> joined = new ArrayList<>();
        for (JsonElement u : r.body.getAsJsonObject().getAsJsonArray("users")) {
            String id = api.member(u.getAsString()).get("id").getAsString();
            if (memberIndex(g, id) < 0) {
                joined.add(id);
                addMember(g, id);
            }
        }
        joinNotice(api, r, g, joined);
        return new JsonObject();
    }

    /** {users}: the owner removes members; anyone may remove only themself (quit); the owner can't quit. */
    private static JsonElement deleteMembers(DDApiStandIn api, DDApiStandIn.Request r) {
        String me = me(r);
        JsonObject g = group(api, r, true);
        boolean owner = me.equals(text(g, "owner"));
        List<String> users = new ArrayList<>();
        for (JsonElement u : r.body.getAsJsonObject().getAsJsonArray("users")) {
            users.add(u.getAsString());
        }
        for (String user : users) {
            if (owner ? user.equals(me) : !user.equals(me)) {
                throw new DDApiStandIn.ApiError(403, owner ? "群主不能退出群聊" : "只有群主可以移除成员");
            }
        }
        for (String user : users) {
            int i = memberIndex(g, user);
            if (i >= 0) {
                g.getAsJsonArray("members").remove(i);
            }
        }
        return new JsonObject();
    }

    /** {user_id}: the owner hands the group to another member. */
    private static JsonElement setOwner(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject g = group(api, r, true);
        if (!me(r).equals(text(g, "owner"))) {
            throw new DDApiStandIn.ApiError(403, "只有群主可以转让群");
        }
        String user = text(r.body.getAsJsonObject(), "user_id");
        if (memberIndex(g, user) < 0) {
            throw new DDApiStandIn.ApiError(400, "新群主不在群里");
        }
        g.addProperty("owner", user);
        return new JsonObject();
    }

    private static JsonObject groupInfo(JsonObject g) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "name", "icon", "announcement"}) {
            info.addProperty(key, text(g, key));
        }
        info.addProperty("need_invite_confirm", g.has("need_invite_confirm") && g.get("need_invite_confirm").getAsBoolean());
        return info;
    }

    /** The group of {group_id}; with mustBeMember, only for its members. */
    private static JsonObject group(DDApiStandIn api, DDApiStandIn.Request r, boolean mustBeMember) {
        String id = r.pathParams.get("group_id");
        for (JsonElement e : array(api, "im_groups")) {
            JsonObject g = e.getAsJsonObject();
            if (text(g, "id").equals(id)) {
                if (mustBeMember && memberIndex(g, me(r)) < 0) {
                    throw new DDApiStandIn.ApiError(403, "你不在该群里");
                }
                return g;
            }
        }
        throw new DDApiStandIn.ApiError(404, "群不存在");
    }

    private static void addMember(JsonObject g, String userId) {
        if (memberIndex(g, userId) < 0) {
            JsonObject gm = new JsonObject();
            gm.addProperty("user_id", userId);
            gm.addProperty("group_nick_name", "");
            g.getAsJsonArray("members").add(gm);
        }
    }

    private static int memberIndex(JsonObject g, String userId) {
        JsonArray members = g.has("members") ? g.getAsJsonArray("members") : new JsonArray();
        for (int i = 0; i < members.size(); i++) {
            if (text(members.get(i).getAsJsonObject(), "user_id").equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- store helpers

    private static String me(DDApiStandIn.Request r) {
        if (r.memberId == null) {
            throw new DDApiStandIn.ApiError(401, "请先登录");
        }
        return r.memberId;
    }

    /** The body's "id", which must be a known member. */
    private static String bodyId(DDApiStandIn api, DDApiStandIn.Request r) {
        return api.member(text(r.body.getAsJsonObject(), "id")).get("id").getAsString();
    }

    private static List<String> friendsOf(DDApiStandIn api, String id) {
        List<String> result = new ArrayList<>();
        for (JsonElement e : array(api, "im_friends")) {
            JsonArray pair = e.getAsJsonArray();
            if (pair.get(0).getAsString().equals(id)) {
                result.add(pair.get(1).getAsString());
            } else if (pair.get(1).getAsString().equals(id)) {
                result.add(pair.get(0).getAsString());
            }
        }
        return result;
    }

    /** The other ends of the pairs in key whose field is id. */
    private static List<String> ends(DDApiStandIn api, String key, String field, String id, String other) {
        List<String> result = new ArrayList<>();
        for (JsonElement e : array(api, key)) {
            JsonObject pair = e.getAsJsonObject();
            if (text(pair, field).equals(id)) {
                result.add(text(pair, other));
            }
        }
        return result;
    }

    private static boolean hasPair(DDApiStandIn api, String key, String from, String to) {
        return ends(api, key, "from", from, "to").contains(to);
    }

    private static JsonObject request(DDApiStandIn api, String from, String to) {
        for (JsonElement e : array(api, "im_friend_requests")) {
            JsonObject request = e.getAsJsonObject();
            if (text(request, "from").equals(from) && text(request, "to").equals(to)) {
                return request;
            }
        }
        return null;
    }

    private static String remark(DDApiStandIn api, String owner, String target) {
        JsonObject remarks = object(api, "im_remarks");
        JsonElement remark = remarks.get(owner + ":" + target);
        return remark == null || remark.isJsonNull() ? null : remark.getAsString();
    }

    private static JsonArray array(DDApiStandIn api, String key) {
        if (!api.store().has(key)) {
            api.store().add(key, new JsonArray());
        }
        return api.store().getAsJsonArray(key);
    }

    private static JsonObject object(DDApiStandIn api, String key) {
        if (!api.store().has(key)) {
            api.store().add(key, new JsonObject());
        }
        return api.store().getAsJsonObject(key);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
