/*
 * Downloads an http or https address into an external-storage media folder through DDHttp and
 * reports either the saved path or a failure message on the main thread. The image and video entry
 * points differ only in the folder and the fallback extension. Both go through download, which
 * checks the address, derives a file name, avoids overwriting an existing file, then hands off to
 * DDHttp.download. Every callback, including the one for an address rejected before any request,
 * is posted to one shared main-looper Handler, so none runs inside the calling method.
 */
package com.alsavo.baseui.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alsavo.base.android.volley.DownloadCallBack;
import com.alsavo.base.http.DDHttp;
import com.alsavo.base.http.NetCode;
import com.alsavo.base.utils.DDStorageUtils;

import java.io.File;

/**
 * 把网络上的图片、视频下载到外部存储（alsavo/image、alsavo/video），结果在主线程回调。
 */
public class DDDownloadUtils {
    static final String VIDEO_DIR = "alsavo/video";
    private static DDDownloadUtils sInstance;
    /**
     * Bound to the main looper when the instance is built, so onSuccess and onFail run on the UI
     * thread whichever thread DDHttp reports on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DDDownloadCallBack {
        /** @param fullName 保存的文件路径 */
        void onSuccess(String fullName);

        void onFail(String errorStr);
    }

    /**
     * Lazy singleton; synchronized so that two threads calling it first at the same moment still
     * create only one instance.
     */
    public static synchronized DDDownloadUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DDDownloadUtils();
        }
        return sInstance;
    }

    public void downloadImage(Context context, String url, DDDownloadCallBack callBack) {
        download(url, DDStorageUtils.IMG_DIR, "jpg", callBack);
    }

    public void downloadVideo(Context context, String url, DDDownloadCallBack callBack) {
        download(url, VIDEO_DIR, "mp4", callBack);
    }

    /**
     * 文件名取地址的最后一段，没有扩展名时加上 defaultExt
     */
    static String fileName(String url, String defaultExt) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        // Any dot counts as an extension, so "clip.v2" is kept as it is and gets no default
        // extension.
        if (!name.contains(".")) {
            name = name + "." + defaultExt;
        }
        return name;
    }

    private void download(String url, String dir, String defaultExt, final DDDownloadCallBack callBack) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            fail(callBack, "下载链接不正确");
            return;
        }
        String name = fileName(url, defaultExt);
        File target = DDStorageUtils.getOutsideMediaSaveFile(true, dir, name);
        // On a name clash the file gets a millisecond prefix, for example "<millis>_photo.jpg";
        // this second name is not checked again.
        if (target.exists()) {
            target = DDStorageUtils.getOutsideMediaSaveFile(true, dir, System.currentTimeMillis() + "_" + name);
        }
        // The unprefixed name is passed even when target was renamed above.
        DDHttp.download(url, name, target, new DownloadCallBack<File>() {
            @Override
            public void progress(int progress) {
            }

            @Override
            public void onError(NetCode netCode) {
                // Appends ": " and the NetCode message only when both the NetCode and its msg are
                // non-null.
                fail(callBack, "文件下载失败" + (netCode != null && netCode.msg != null ? ": " + netCode.msg : ""));
            }

            @Override
            public void onCancel() {
                fail(callBack, "文件下载已取消");
            }

            @Override
            public void getData(final File data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(data.getAbsolutePath());
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the failure so it arrives on the main thread; a null callback drops the message
     * quietly.
     */
    private void fail(final DDDownloadCallBack callBack, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFail(msg);
                }
            }
        });
    }
}
