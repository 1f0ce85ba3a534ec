/*
 * Wraps the member endpoints and keeps DDMemberManager in step with their responses. login,
 * getInfo and modify wrap the caller's callback. On success they parse the member JSON into
 * DDMemberBean with Gson, update DDMemberManager, and only then call the caller, so the caller
 * sees the stored state already changed. Errors pass through unchanged. The other methods hand the
 * callback straight to DDRest.
 */
package com.alsavo.baseui.rest;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员接口
 */
public class DDMemberRest {

    /**
     * 登录：结果为 {token, member}，成功后保存到DDMemberManager
     */
    public static void login(String username, String password, final ObjectRCB<DDMemberBean> orcb) {
        JSONObject body = new JSONObject();
        try {
            body.put("username", username);
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DDRest.POST("member/login/", body, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // optString gives "" for a missing token, so the length check catches it, along
                // with a missing member object.
                JSONObject member = result != null ? result.optJSONObject("member") : null;
                String token = result != null ? result.optString("token") : null;
                if (member == null || token == null || token.length() == 0) {
                    // Reports the bad response through this wrapper's onError, which forwards
                    // DATA_ERROR to the caller; nothing is saved.
                    onError(NetCode.DATA_ERROR);
                    return;
                }
                DDMemberManager.login(token, member);
                if (orcb != null) {
                    // The bean is parsed from the member object alone, not from the whole result
                    // that also holds the token.
                    orcb.onSuccess(new Gson().fromJson(member.toString(), DDMemberBean.class));
                }
            }

            @Override
            public void onError(NetCode code) {
                if (orcb != null) {
                    orcb.onError(code);
                }
            }
        });
    }

    /**
     * 通知接口退出登录(使token失效)，本地信息由调用者清除
     */
    public static void logout() {
        // No callback is passed, so the outcome is not reported.
        DDRest.POST("member/logout/", null);
    }

    /**
     * 会员信息。是当前会员时更新登录信息，否则进会员缓存
     */
    public static void getInfo(final String memberId, final ObjectRCB<DDMemberBean> orcb) {
        DDRest.GET("members/" + memberId + "/", new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null result yields a null member, which is still passed to onSuccess.
                DDMemberBean member = result != null ? new Gson().fromJson(result.toString(), DDMemberBean.class) : null;
                if (member != null) {
                    if (DDMemberManager.isCurrentMember(memberId)) {
                        // For the current member, login receives the existing token together with
                        // the fresh member JSON.
                        DDMemberManager.login(DDMemberManager.getToken(), result);
                    } else {
                        DDMemberManager.updateUserCache(member);
                    }
                }
                if (orcb != null) {
                    orcb.onSuccess(member);
                }
            }

            @Override
            public void onError(NetCode code) {
                if (orcb != null) {
                    orcb.onError(code);
                }
            }
        });
    }

    /**
     * 关注用户：POST member/friendships/ {"id": userId}
     */
    public static <T> void friendshipsCreate(String userId, ObjectRCB<T> orcb) {
        JSONObject body = new JSONObject();
        try {
            // The target user goes in the body here, while friendshipsDestroy puts it in the path.
            body.put("id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DDRest.POST("member/friendships/", body, orcb);
    }

    /**
     * 取消关注：DELETE member/friendships/{userId}/
     */
    public static <T> void friendshipsDestroy(String userId, ObjectRCB<T> orcb) {
        DDRest.DELETE("member/friendships/" + userId + "/", orcb);
    }

    /**
     * 修改会员资料：PUT members/{id}/，body 为要改的字段（JSON 文本）。是当前会员时更新登录信息
     */
    public static void modify(final String memberId, String json, final ObjectRCB<DDMemberBean> orcb) {
        // json is sent as given, and the response is parsed as the member.
        DDRest.PUT("members/" + memberId + "/", json, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                DDMemberBean member = result != null ? new Gson().fromJson(result.toString(), DDMemberBean.class) : null;
                // Unlike getInfo, this does not cache a member who is not the current one.
                if (member != null && DDMemberManager.isCurrentMember(memberId)) {
                    DDMemberManager.login(DDMemberManager.getToken(), result);
                }
                if (orcb != null) {
                    orcb.onSuccess(member);
                }
            }

            @Override
            public void onError(NetCode code) {
                if (orcb != null) {
                    orcb.onError(code);
                }
            }
        });
    }

    /**
     * 会员邀请的人，分页（每页 20）：GET members/{id}/invitations/?api.page=，result 为 {data: [会员]}
     */
    public static <T> void getInvitationList(String memberId, String page, ObjectRCB<T> orcb) {
        // The query parameters are written into the path text instead of a DDParamter.
        DDRest.GET("members/" + memberId + "/invitations/?api.page=" + page + "&api.size=20", orcb);
    }

    /**
     * 会员的邀请图片（base64）：GET members/{id}/share_image/
     */
    public static <T> void getShareImg(String memberId, ObjectRCB<T> orcb) {
        // The callback receives the response as it is; no decoding happens here.
        DDRest.GET("members/" + memberId + "/share_image/", orcb);
    }
}
