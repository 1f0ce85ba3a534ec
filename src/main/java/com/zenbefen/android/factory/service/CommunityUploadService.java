/*
 * Runs each start request as its own job: an optional image upload through DDUploadRest, then a
 * POST that marks the post complete, then finish. finish broadcasts the outcome, shows a toast and
 * may stop the service. Each job ends in finish, reached from either the upload callback or the
 * submit callbacks. The running counter is shared by all jobs: onStartCommand raises it and finish
 * lowers it, so the service stops only once no job is left.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDUploadRest;
import com.zenbefen.android.community.util.DataRequestUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发帖的附件上传：先上传帖子的图片，再把图片和位置提交到 bbs_post_update(uploadUrl)，
 * 帖子由此变为完成(complete_status=1)；完成后广播 "CommunityNote_Updata"(upload_state 为 success 或 fail)，成功时版块页刷新。
 */
public class CommunityUploadService extends Service {
    public static final String ACTION_NOTE_UPDATE = "CommunityNote_Updata";
    /**
     * Jobs that have started but not yet finished.
     */
    private int running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent carries no job, so nothing is counted and the service stops only if it is
        // idle.
        if (intent == null) {
            stopSelfIfIdle();
            return START_NOT_STICKY;
        }
        running++;
        final String id = intent.getStringExtra("id");
        final String uploadUrl = intent.getStringExtra("uploadUrl");
        // Some extras are renamed on the way: latitude becomes baidu_latitude and longitude
        // becomes baidu_longitude. put leaves empty values out entirely.
        final Map<String, Object> params = new HashMap<>();
        put(params, "post_fid", intent.getStringExtra("post_fid"));
        put(params, "baidu_latitude", intent.getStringExtra("latitude"));
        put(params, "baidu_longitude", intent.getStringExtra("longitude"));
        put(params, "duration", intent.getStringExtra("duration"));
        List<String> pics = intent.getStringArrayListExtra("picUrlList");
        // Copied into a new list, and null becomes empty, so the check below needs no null test.
        final List<String> files = pics == null ? new ArrayList<String>() : new ArrayList<>(pics);
        if (files.isEmpty()) {
            submit(uploadUrl, id, params);
        } else {
            DDUploadRest.get().uploadImages(files, "community", new ObjectRCB<JSONArray>() {
                @Override
                public void onSuccess(JSONArray images) {
                    // The image array from the server is posted with the other params under
                    // "pics".
                    params.put("pics", images);
                    submit(uploadUrl, id, params);
                }

                @Override
                public void onError(NetCode code) {
                    finish(false, code.msg);
                }
            });
        }
        // Not sticky, so if the process is killed the request is not delivered again.
        return START_NOT_STICKY;
    }

    private void submit(String uploadUrl, String id, Map<String, Object> params) {
        // uploadUrl must already contain a query string, because id and complete_status are
        // appended with "&". For example, "...?a=b" with id 42 becomes
        // "...?a=b&id=42&complete_status=1".
        DataRequestUtil.getInstance(this).post(uploadUrl + "&id=" + id + "&complete_status=1",
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        finish(true, null);
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        finish(false, error);
                    }
                }, params);
    }

    private void finish(boolean ok, String error) {
        Intent broadcast = new Intent(ACTION_NOTE_UPDATE);
        // Receivers read "upload_state" to tell "success" from "fail".
        broadcast.putExtra("upload_state", ok ? "success" : "fail");
        sendBroadcast(broadcast);
        if (ok) {
            DDToast.showToast(this, "发布成功");
        } else {
            // The detailed error goes only to the log; the user sees a fixed message.
            DDLog.e("附件上传失败: " + error);
            DDToast.showToast(this, "附件上传失败");
        }
        running--;
        // The counter drops before the check, so the last job to end stops the service.
        stopSelfIfIdle();
    }

    private void stopSelfIfIdle() {
        if (running <= 0) {
            stopSelf();
        }
    }

    private static void put(Map<String, Object> params, String key, String value) {
        // Skips both null and "", so optional fields are not sent at all.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
