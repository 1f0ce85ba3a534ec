/*
 * Mutable holder with getters and setters; uploadImage is the file that is sent and bitmap is what
 * is shown.
 */
package com.alsavo.app.comment.bean;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 评论编辑时待上传的图片；isAdd 的一项是“添加图片”按钮（只带 bitmap）
 */
public class DDCommentUpLoadImageBean {
    private Bitmap bitmap;
    private File uploadImage;
    private boolean isAdd;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public File getUploadImage() {
        return uploadImage;
    }

    public void setUploadImage(File uploadImage) {
        this.uploadImage = uploadImage;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    @Override
    public String toString() {
        // Omits the bitmap and prints only the upload file and the isAdd flag.
        return "DDCommentUpLoadImageBean{uploadImage=" + uploadImage + ", isAdd=" + isAdd + "}";
    }
}
