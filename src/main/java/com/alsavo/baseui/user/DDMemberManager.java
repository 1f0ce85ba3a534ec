/*
 * Static store for the logged-in member and for other members' info, all kept in one private
 * SharedPreferences file. The member is stored as raw JSON so fields the bean lacks survive, and
 * getters parse that JSON again on each call; bean views go through Gson. Other members are cached
 * under a prefixed key per id. clearAll wipes the member, both tokens and that cache together.
 */
package com.alsavo.baseui.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.rest.DDMemberRest;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.google.gson.Gson;

import io.reactivex.Flowable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录的会员：会员信息(接口返回的JSON)、登录token、IM token保存在preferences中；
 * 另有按id缓存的其他会员信息。
 */
public class DDMemberManager {
    private static final String SP_NAME = "dd_member";
    private static final String KEY_MEMBER = "member";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_IM_TOKEN = "im_token";
    private static final String KEY_USER_PREFIX = "user_";

    private static SharedPreferences getSp() {
        return DDApplication.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Being logged in needs both a non-empty token and stored member JSON that parses.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken()) && getMemberJson() != null;
    }

    public static String getToken() {
        // Returns null while the application object is absent instead of reading preferences.
        return DDApplication.getApp() != null ? getSp().getString(KEY_TOKEN, null) : null;
    }

    /**
     * 登录成功：保存token与会员信息
     */
    public static void login(String token, JSONObject member) {
        // member must be non-null; the token and the member are written in one apply.
        getSp().edit().putString(KEY_TOKEN, token).putString(KEY_MEMBER, member.toString()).apply();
    }

    public static DDMemberBean getMember() {
        JSONObject json = getMemberJson();
        // A fresh bean is built from the stored JSON on every call; changes to it are kept only if
        // passed to saveMember.
        return json != null ? new Gson().fromJson(json.toString(), DDMemberBean.class) : null;
    }

    public static String getMemberId() {
        DDMemberBean member = getMember();
        return member != null ? member.getId() : null;
    }

    /**
     * 当前会员的昵称、头像、封面、签名 (DDUserContext按名字反射调用)，没有时为空
     */
    public static String getNickName() {
        return getMemberField("nick_name");
    }

    public static String getAvatar() {
        return getMemberField("avatar");
    }

    public static String getCover() {
        return getMemberField("cover");
    }

    public static String getSignature() {
        return getMemberField("signature");
    }

    private static String getMemberField(String key) {
        JSONObject json = getMemberJson();
        // The null fallback makes a missing key return null.
        return json != null ? json.optString(key, null) : null;
    }

    public static boolean isCurrentMember(String memberId) {
        // False for an empty id, so an empty id never matches even when no member is stored.
        return !TextUtils.isEmpty(memberId) && TextUtils.equals(memberId, getMemberId());
    }

    /**
     * 更新当前会员信息，接口中有而bean中没有的字段(余额等)保留
     */
    public static void saveMember(DDMemberBean member) {
        if (member == null) {
            return;
        }
        // Merges instead of overwriting: stored {id:1, coin:5} and bean JSON {id:1, nick_name:a}
        // become {id:1, coin:5, nick_name:a}.
        saveMemberJson(merge(getMemberJson(), new Gson().toJson(member)));
        // The current member is also written into the per-id cache.
        updateUserCache(member);
    }

    private static void saveMemberJson(JSONObject json) {
        getSp().edit().putString(KEY_MEMBER, json.toString()).apply();
    }

    /**
     * 退出登录：清除会员、token和缓存
     */
    public static void clearAll() {
        // Clears the whole file, including every cached member stored under the user prefix.
        getSp().edit().clear().apply();
    }

    public static float getCoin() {
        JSONObject json = getMemberJson();
        // A missing coin reads as 0; the double is narrowed to float.
        return json != null ? (float) json.optDouble("coin", 0) : 0;
    }

    public static boolean isCustomerService() {
        JSONObject json = getMemberJson();
        return json != null && json.optBoolean("is_customer_service", false);
    }

    public static boolean isSeekhelpAdmin() {
        JSONObject json = getMemberJson();
        return json != null && json.optBoolean("is_seekhelp_admin", false);
    }

    /**
     * 登录平台名，本站账号为空
     */
    public static String getLoginPlat() {
        DDMemberBean member = getMember();
        return member != null ? member.platform : null;
    }

    public static void saveIMToken(String token) {
        getSp().edit().putString(KEY_IM_TOKEN, token).apply();
    }

    /**
     * 从接口刷新当前会员信息
     */
    public static void refreshCurrentMember(final ObjectRCB<DDMemberBean> orcb) {
        String memberId = getMemberId();
        // When not logged in, the callback gets code -1 and no request is made.
        if (TextUtils.isEmpty(memberId)) {
            if (orcb != null) {
                orcb.onError(new NetCode(-1, "未登录"));
            }
            return;
        }
        DDMemberRest.getInfo(memberId, orcb);
    }

    /**
     * 缓存的会员信息；当前会员取登录信息。isRequest为true且没有缓存时向接口请求，结果进缓存
     */
    public static DDMemberBean getUserById(String memberId, boolean isRequest) {
        if (TextUtils.isEmpty(memberId)) {
            return null;
        }
        // The current member always comes from the login record, never from the per-id cache.
        if (isCurrentMember(memberId)) {
            return getMember();
        }
        String json = getSp().getString(KEY_USER_PREFIX + memberId, null);
        if (json != null) {
            return new Gson().fromJson(json, DDMemberBean.class);
        }
        // The request is sent without a callback, and this call still returns null.
        if (isRequest) {
            DDMemberRest.getInfo(memberId, null);
        }
        return null;
    }

    public static void updateUserCache(DDMemberBean member) {
        if (member != null && !TextUtils.isEmpty(member.getId())) {
            getSp().edit().putString(KEY_USER_PREFIX + member.getId(), new Gson().toJson(member)).apply();
        }
    }

    public static void deleteUserCache(String memberId) {
        getSp().edit().remove(KEY_USER_PREFIX + memberId).apply();
    }

    /**
     * 缓存中的会员，没有时为空流
     */
    public static Flowable<DDMemberBean> rxFindMemberBean(String memberId) {
        DDMemberBean member = getUserById(memberId, false);
        // Gives an empty stream rather than an error when nothing is cached; no request is ever
        // made here.
        return member != null ? Flowable.just(member) : Flowable.<DDMemberBean>empty();
    }

    /**
     * Null when the app is absent, nothing is stored, or the stored text is not valid JSON.
     */
    private static JSONObject getMemberJson() {
        if (DDApplication.getApp() == null) {
            return null;
        }
        String json = getSp().getString(KEY_MEMBER, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject merge(JSONObject base, String json) {
        // base is modified in place and returned.
        JSONObject result = base != null ? base : new JSONObject();
        try {
            JSONObject update = new JSONObject(json);
            java.util.Iterator<String> keys = update.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Top-level keys from the bean overwrite existing ones; nested values are replaced
                // whole, not merged.
                result.put(key, update.get(key));
            }
        } catch (JSONException e) {
            // If the bean JSON cannot be parsed, base is returned without the update.
            e.printStackTrace();
        }
        return result;
    }
}
