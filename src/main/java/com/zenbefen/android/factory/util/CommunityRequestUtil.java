/*
 * Sends community moderation and settings requests through DataRequestUtil and handles the replies
 * in callbacks. The three post actions build a URL from a DDCommunityContext endpoint plus query
 * parameters. A reply that passes ValidateHelper and contains "error" is parsed as JSON. If error
 * is "0", the code shows a toast and broadcasts BRACTION with extras that tell receivers to
 * refresh or finish; any other value goes to showErrorText. showVisibility and isManager decide
 * management rights by matching a title against the manage list. getBaseConfig loads the delete
 * and share flags into CommunityConstants, which showVisibility reads later.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.zenbefen.android.community.constants.Variable;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.community.util.ValidateHelper;
import com.zenbefen.android.factory.DDCommunityContext;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.constants.CommunityConstants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityRequestUtil {
    /**
     * Broadcast action for every post change sent here; receivers tell the cases apart by the
     * upload_state extra and the optional isReduce and from_setStatus extras.
     */
    public static final String BRACTION = "CommunityNote_Updata";

    //修改主题属性
    public static void setPostStatus(final Context mContext, String post_id, String key, final String value) {
        // The type key and value are appended to the update-type endpoint as the type and value
        // parameters.
        String url = DDCommunityContext.getUrl(mContext, "bbs_post_update_type") + "&id=" + post_id + "&type=" + key + "&value=" + value;
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String string) {

                // Replies that fail ValidateHelper's check, or are empty, are dropped with no
                // toast and no broadcast.
                if (!ValidateHelper.isHogeValidData(mContext, string) || TextUtils.isEmpty(string)) {
                    return;
                }

                // A reply without the text "error" is ignored, so there is no toast and no refresh
                // broadcast.
                if (string.contains("error")) {
                    try {
                        JSONObject obj = new JSONObject(string);
                        String error = DDJsonUtils.parseJsonBykey(obj, "error");
                        String msg = DDJsonUtils.parseJsonBykey(obj, "message");
                        if (error.equals("0")) {
                            //修改成功了
                            if (TextUtils.isEmpty(msg)) {
                                // When the server sends no message, a generic success text is
                                // shown instead.
                                msg = "操作成功";
                            }
                            DDToast.showToast(DDApplication.getApp(), msg);
                            Intent uploadIntent = new Intent();
                            uploadIntent.setAction(BRACTION);
                            uploadIntent.putExtra("upload_state", "refresh");
                            // This extra marks the refresh as coming from a status change, unlike
                            // the refreshes sent by manageAction and detelePostAction.
                            uploadIntent.putExtra("from_setStatus", true);
                            mContext.sendBroadcast(uploadIntent);
                        } else {
                            showErrorText(obj, string);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String string) {
                // Every error callback casts mContext to Activity, so callers must pass an
                // Activity or the cast throws.
                ValidateHelper.showFailureError((Activity) mContext, string);
            }
        });
    }

    /**
     * A toast appears only if the raw reply contains "ErrorText" and its parsed value is
     * non-empty; otherwise the failure stays silent.
     */
    private static void showErrorText(JSONObject obj, String string) {
        if (string.contains("ErrorText")) {
            String error_text = DDJsonUtils.parseJsonBykey(obj, "ErrorText");
            if (!TextUtils.isEmpty(error_text)) {
                DDToast.showToast(DDApplication.getApp(), error_text);
            }
        }
    }

    public static void manageAction(final Context mContext, final String status, String post_id) {
        // Status "1" approves the post and "2" rejects it, as the branches below show.
        String url = DDCommunityContext.getUrl(mContext, "bbs_post_update_post") + "&status=" + status + "&post_id=" + post_id;

        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String string) {

                if (!ValidateHelper.isHogeValidData(mContext, string) || TextUtils.isEmpty(string)) {
                    return;
                }
                if (string.contains("error")) {

                    try {
                        JSONObject obj = new JSONObject(string);
                        String error = DDJsonUtils.parseJsonBykey(obj, "error");
                        String msg = DDJsonUtils.parseJsonBykey(obj, "message");
                        if (error.equals("0")) {
                            //审核成功了
                            DDToast.showToast(DDApplication.getApp(), msg);
                        } else {
                            showErrorText(obj, string);
                            // Returning here skips the broadcast, so receivers refresh only after
                            // a success.
                            return;
                        }
                        Intent uploadIntent = new Intent();
                        uploadIntent.setAction(BRACTION);
                        // Approval sends "refreshPass" and rejection sends "refresh"; any other
                        // status still broadcasts, but without upload_state.
                        if (status.equals("1")) {//通过
                            uploadIntent.putExtra("upload_state", "refreshPass");
                        } else if (status.equals("2")) {//拒绝
                            uploadIntent.putExtra("upload_state", "refresh");
                        }
                        mContext.sendBroadcast(uploadIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String string) {
                ValidateHelper.showFailureError((Activity) mContext, string);
            }
        });
    }

    public static void detelePostAction(final Context mContext, String post_id, final int isDeleteReplyPost) {
        String url;
        // Codes 1 and 4 use the reply-delete endpoint; 2, 3 and any other code use the post-delete
        // endpoint.
        if (isDeleteReplyPost == 1 || isDeleteReplyPost == 4) {
            url = DDCommunityContext.getUrl(mContext, "bbs_post_delete_reply") + "&post_id=" + post_id;
        } else {
            url = DDCommunityContext.getUrl(mContext, "bbs_post_delete") + "&post_id=" + post_id;
        }
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String string) {

                if (!ValidateHelper.isHogeValidData(mContext, string) || TextUtils.isEmpty(string)) {
                    return;
                }
                if (string.contains("error")) {
                    try {
                        JSONObject obj = new JSONObject(string);
                        String error = DDJsonUtils.parseJsonBykey(obj, "error");
                        String msg = DDJsonUtils.parseJsonBykey(obj, "message");
                        if (error.equals("0")) {
                            //删除成功了
                            DDToast.showToast(DDApplication.getApp(), msg);
                        } else {
                            showErrorText(obj, string);
                            // On failure the method returns before building an intent, so no
                            // broadcast is sent.
                            return;
                        }
                        Intent uploadIntent = new Intent();
                        uploadIntent.setAction(BRACTION);
                        // Code 1 broadcasts a refresh with isReduce, and code 2 broadcasts finish.
                        // Codes 3 and 4 also close the current Activity before the broadcast goes
                        // out. Other codes broadcast with no upload_state.
                        if (isDeleteReplyPost == 1) {//删除帖子回复
                            uploadIntent.putExtra("upload_state", "refresh");
                            uploadIntent.putExtra("isReduce", true);
                        } else if (isDeleteReplyPost == 2) {//删除帖子
                            uploadIntent.putExtra("upload_state", "finish");
                        } else if (isDeleteReplyPost == 3 || isDeleteReplyPost == 4) {//全部删除：帖子、帖子回复
                            uploadIntent.putExtra("upload_state", "finish");
                            ((Activity) mContext).finish();
                        }
                        mContext.sendBroadcast(uploadIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String string) {
                ValidateHelper.showFailureError((Activity) mContext, string);
            }
        });
    }

    /**
     * 设置管理界面显示
     *
     * @param manageList
     * @param title
     * @param postAuthor 主题作者
     * @param setLayout  设置按钮
     * @param delLayout  删除按钮
     * @param view1      设置与删除之间的分割线
     * @param view2      删除状态的分割线
     */
    public static void showVisibility(ArrayList<CommunityBBSBean> manageList, String title, String postAuthor, LinearLayout setLayout, LinearLayout delLayout, View view1, View view2) {
        // Only a match shows the set button and its divider. A non-empty list with no match leaves
        // them as they were; only an empty or null list hides them.
        if (manageList != null && manageList.size() > 0) {
            int size = manageList.size();
            for (int i = 0; i < size; i++) {
                // Title must be non-null whenever the list is non-empty.
                if (title.equals(manageList.get(i).getTitle())) {//是否有编辑权限
                    Util.setVisibility(setLayout, View.VISIBLE);
                    if (view1 != null)
                        Util.setVisibility(view1, View.VISIBLE);//设置按钮与删除按钮间的竖线
                }
            }
        } else {
            Util.setVisibility(setLayout, View.GONE);
            if (view1 != null)
                Util.setVisibility(view1, View.GONE);
        }

        //当app开关打开时 作者可以删除主题、 当作者没有删除权限，则视为普通游客，无权编辑和删除。
        if (Variable.SETTING_USER_ID.equals(postAuthor) && setLayout.getVisibility() != View.VISIBLE) {
            if (TextUtils.equals("1", CommunityConstants.CAN_DELETE_MY_POST)) {
                Util.setVisibility(delLayout, View.VISIBLE);
                if (view2 != null)
                    Util.setVisibility(view2, View.VISIBLE);
            } else {
                Util.setVisibility(delLayout, View.GONE);
                if (view2 != null)
                    Util.setVisibility(view2, View.GONE);
            }
        } else {
            Util.setVisibility(delLayout, View.GONE);
            if (view2 != null)
                Util.setVisibility(view2, View.GONE);
        }
    }

    /***
     * 判断是否在管理中
     * @param manageList
     * @param title
     * @return
     */
    public static boolean isManager(ArrayList<CommunityBBSBean> manageList, String title) {
        // An empty title always returns false; otherwise the list is scanned until an entry's
        // title equals it.
        if (!TextUtils.isEmpty(title)) {
            if (manageList != null && manageList.size() > 0) {
                int size = manageList.size();
                for (int i = 0; i < size; i++) {
                    if (title.equals(manageList.get(i).getTitle())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /***
     * 获取基本设置
     * @param mContext
     */
    public static void getBaseConfig(final Context mContext) {
        // When offline, no request is made and the CommunityConstants flags keep their earlier
        // values.
        if (DDUtil.isConnected()) {
            String configUrl = DDCommunityContext.getUrl(mContext, "bbs_configSet");
            DataRequestUtil.getInstance(mContext).request(configUrl, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // Bodies that are empty, "[]", "\"\"" or "null" are rejected before parsing,
                    // so they never reach the JSONObject constructor.
                    if (!TextUtils.isEmpty(response) && !response.equals("[]") && !response.equals("\"\"") && !response.equalsIgnoreCase("null")) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj != null) {
                                String can_delete_my_post = DDJsonUtils.parseJsonBykey(obj, "can_delete_my_post");
                                String can_delete_my_comment = DDJsonUtils.parseJsonBykey(obj, "can_delete_my_comment");
                                String share_notice = DDJsonUtils.parseJsonBykey(obj, "share_notice");
                                // All three flags are overwritten together from the same reply.
                                CommunityConstants.CAN_DELETE_MY_POST = can_delete_my_post;
                                CommunityConstants.CAN_DELETE_MY_COMMENT = can_delete_my_comment;
                                CommunityConstants.SHARE_NOTICE = share_notice;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                // Request errors are ignored and the flags stay unchanged.
                @Override
                public void errorResponse(String string) {
                }
            });
        }
    }
}
