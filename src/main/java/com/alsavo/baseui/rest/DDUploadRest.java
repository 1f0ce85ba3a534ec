/*
 * Chooses a storage folder for each kind of upload and forwards to the DDUploadRestEdit singleton,
 * returning its TaskExecutor. General and comment images go under the image folder and the user
 * cover under the avatar folder, while single images and avatars use DDUploadRestEdit's own
 * methods. The instance is a lazily created singleton with no state of its own.
 */
package com.alsavo.baseui.rest;

import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.widget.mediainputbase.util.DDUploadRestEdit;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传。与 {@link DDUploadRestEdit} 是同一个上传器（先取上传凭证，再逐个上传到云存储），
 * 这里按用途选好存储目录；成功时回调上传后的图片 JSON 数组，顺序与传入的路径一致。
 */
public class DDUploadRest {
    private static final String TAG = "DDUploadRest";
    /**
     * Folder prefixes passed to uploadObject; the trailing slash is part of the value.
     */
    static final String MODULE_AVATAR = "avatar/";
    static final String MODULE_IMAGE = "image/";

    private static DDUploadRest mDDUploadRest;

    private DDUploadRest() {
    }

    /**
     * Created lazily without locking; since the class has no instance fields, any instance behaves
     * the same.
     */
    public static DDUploadRest get() {
        if (mDDUploadRest == null) {
            mDDUploadRest = new DDUploadRest();
        }
        return mDDUploadRest;
    }

    public DDUploadRestEdit.TaskExecutor uploadImage(String image, ObjectRCB<JSONArray> orcb) {
        return DDUploadRestEdit.get().uploadImage(image, orcb);
    }

    /**
     * @param tag 调用方的标记，只用于日志
     */
    public DDUploadRestEdit.TaskExecutor uploadImages(List<String> images, String tag, ObjectRCB<JSONArray> orcb) {
        // images must be non-null, since its size is logged before the upload starts.
        DDLog.i(TAG, "upload images for " + tag + ": " + images.size());
        return DDUploadRestEdit.get().uploadObject(images, MODULE_IMAGE, orcb);
    }

    public DDUploadRestEdit.TaskExecutor uploadCommentImages(List<String> images, ObjectRCB<JSONArray> orcb) {
        return DDUploadRestEdit.get().uploadObject(images, MODULE_IMAGE, orcb);
    }

    public DDUploadRestEdit.TaskExecutor uploadAvatarImage(String image, ObjectRCB<JSONArray> orcb) {
        return DDUploadRestEdit.get().uploadAvatarImage(image, orcb);
    }

    /**
     * 个人主页封面，与头像同目录
     */
    public DDUploadRestEdit.TaskExecutor uploadUserCover(String image, ObjectRCB<JSONArray> orcb) {
        // A single image is wrapped in a one-element list because uploadObject takes a list.
        List<String> images = new ArrayList<String>();
        images.add(image);
        return DDUploadRestEdit.get().uploadObject(images, MODULE_AVATAR, orcb);
    }
}
