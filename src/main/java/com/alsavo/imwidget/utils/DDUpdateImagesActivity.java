/*
 * A screen with no layout of its own opens the image picker and turns the chosen image into a new
 * avatar or cover for the current user. onCreate reads the fieldKey extra and takes the logged-in
 * member, then starts the picker with request code 1001 and a limit of one image. onActivityResult
 * uploads the first path to the upload method chosen by fieldKey and then finishes. The upload
 * callback puts the returned image string on the member and calls updateUserInfo. That method
 * sends the member to the server and, on success, saves it locally and broadcasts a
 * user-info-changed event.
 */
package com.alsavo.imwidget.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDFileUtils;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDMemberRest;
import com.alsavo.baseui.rest.DDUploadRest;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.utils.v3.DDEventUtil;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 封装一个activity，内部跳转到选择图片的activity，结束之后调用上传图片的方法，更新界面，退出
 */

public class DDUpdateImagesActivity extends Activity {

    /**
     * onActivityResult checks this code so that results from other requests are ignored.
     */
    private static final int INTENT_IMAGE_PICKER = 1001;// 进入图片选择库的activity
    /**
     * Set only when a member is logged in at creation time; the upload callbacks write the new
     * image string into it.
     */
    private DDMemberBean currentUser; // 当前用户信息
    private String currentFieldKey; // 要修改的字段，分为avatar头像和cover背景

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentFieldKey = getIntent().getStringExtra("fieldKey");
        // Picker launch does not depend on login state.
        if (DDMemberManager.isLogin()) {
            currentUser = DDMemberManager.getMember();
        }

        intoPicPickerActivity();
    }

    public void intoPicPickerActivity() {
        // 使用图片选择库选择一张图片
        DDController.goToImagePicker(DDUpdateImagesActivity.this, INTENT_IMAGE_PICKER, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_IMAGE_PICKER && resultCode == RESULT_OK) {
            // The picker returns its paths under "pics"; only the first one is used, since at most
            // one image was requested.
            ArrayList<String> imgFilePaths = data.getStringArrayListExtra("pics");
            if (imgFilePaths == null || imgFilePaths.size() == 0) {
                return;
            } else {
                String filePath = imgFilePaths.get(0);
                if (currentFieldKey.equals("cover")) {
                    // 修改cover
                    updateCover(filePath);
                } else if (currentFieldKey.equals("avatar")) {
                    // 修改头像
                    updateAvatar(filePath);
                }
            }
        }
        // Reached right after the upload starts, and also on cancel or other request codes. Upload
        // callbacks can still arrive later and use this activity as the toast context.
        finish();
    }

    /**
     * 修改用户背景
     *
     * @param filePath bg文件地址
     */
    public void updateCover(String filePath) {
        try {
            DDUploadRest.get().uploadUserCover(filePath, new ObjectRCB<JSONArray>() {

                @Override
                public void onSuccess(JSONArray jsonArray) {
                    if (null != jsonArray) {
                        // getImageStr turns the upload response into an image string; an empty
                        // result is treated as a failed upload.
                        String cover = DDFileUtils.getImageStr(jsonArray);
                        if (!TextUtils.isEmpty(cover)) {
                            currentUser.setCover(cover);
                            // updateUserInfo sends currentUser, so setCover must come first. The
                            // local save happens only once the server accepts modify.
                            updateUserInfo();
                        } else {
                            DDToast.showToast(DDUpdateImagesActivity.this, "上传图片失败");
                        }
                    } else {
                        DDToast.showToast(DDUpdateImagesActivity.this, "上传图片失败");
                    }


                }

                @Override
                public void onError(NetCode netCode) {
                    DDToast.showToast(DDUpdateImagesActivity.this, netCode.msg);
                }
            });
        } catch (Exception e) {
            // An exception while starting the upload is only printed, so the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * 上传用户头像
     */
    private void updateAvatar(String filepath) {
        try {
            DDUploadRest.get().uploadAvatarImage(filepath, new ObjectRCB<JSONArray>() {

                @Override
                public void onSuccess(JSONArray jsonArray) {
                    if (null != jsonArray) {
                        String avatarStr = DDFileUtils.getImageStr(jsonArray);
                        if (!TextUtils.isEmpty(avatarStr)) {
                            // Same order as the cover path: the member is changed first because
                            // updateUserInfo sends currentUser.
                            currentUser.setAvatar(avatarStr);
                            updateUserInfo();
                        } else {
                            DDToast.showToast(DDUpdateImagesActivity.this, "上传头像失败");
                        }
                    } else {
                        DDToast.showToast(DDUpdateImagesActivity.this, "上传头像失败");
                    }
                }

                @Override
                public void onError(NetCode netCode) {
                    DDToast.showToast(DDUpdateImagesActivity.this, netCode.msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    // 更新用户信息
    private void updateUserInfo() {
        // A modify failure shows the server message. The local save and the user-info-changed
        // event happen only on success.
        DDMemberRest.modify(DDMemberManager.getMemberId(), currentUser.toUpdateJson(),
                new ObjectRCB<DDMemberBean>() {
                    @Override
                    public void onSuccess(DDMemberBean ddMemberBean) {
                        // 本地保存，否则修改成功后本地显示还是原来的；存服务器返回的会员（图片为地址）
                        DDMemberManager.saveMember(ddMemberBean != null ? ddMemberBean : currentUser);
                        // Sent after saveMember, so listeners that read the member get the new
                        // image.
                        DDEventUtil.sendEventUserInfoModify(DDUpdateImagesActivity.this);
                    }

                    @Override
                    public void onError(NetCode netCode) {
                        DDToast.showToast(DDUpdateImagesActivity.this, netCode.msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
