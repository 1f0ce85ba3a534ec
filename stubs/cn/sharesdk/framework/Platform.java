/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (the sharing SDK can't be had), written from its
 * callers: a share target with its parameters. share() reaches no network: it checks that there is
 * something to share and reports the outcome to the platform's listener on the main thread, with
 * the shared parameters as the result, or an error when title, text, url and image are all empty.
 * With no listener, the outcome is shown as a toast on the application given to ShareSDK.initSDK.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Arrays;
import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_FILE = 6;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /** Forgets the signed-in account of this platform; sharing here signs in to none, so none is held. */
    public void removeAccount() {
    }

    /**
     * Unlike the real SDK, which hands the content to the target platform's app or web service,
     * nothing is sent anywhere here; the check for content ignores url, site, siteUrl and
     * musicUrl, so a share with only a url set reports an error, and the result map leaves out
     * imageData.
     */
    public void share(final ShareParams params) {
        final HashMap<String, Object> result = params == null ? null : params.toMap();
        final boolean empty = params == null || (TextUtils.isEmpty(params.getTitle()) && TextUtils.isEmpty(params.getText())
                && TextUtils.isEmpty(params.getTitleUrl()) && TextUtils.isEmpty(params.getImageUrl())
                && TextUtils.isEmpty(params.getImagePath()) && params.getImageData() == null
                && TextUtils.isEmpty(params.getFilePath()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    if (ShareSDK.getContext() != null) {
                        Toast.makeText(ShareSDK.getContext(), getName() + (empty ? " 分享失败：没有分享内容" : " 分享成功"),
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if (empty) {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, result);
                }
            }
        });
    }

    public static class ShareParams {
        private int shareType = SHARE_WEBPAGE;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private String musicUrl;
        private String filePath;
        private String site;
        private String siteUrl;
        private String[] customFlag;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getSite() {
            return site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setCustomFlag(String... customFlag) {
            this.customFlag = customFlag;
        }

        public String[] getCustomFlag() {
            return customFlag;
        }

        HashMap<String, Object> toMap() {
            HashMap<String, Object> map = new HashMap<>();
            map.put("shareType", shareType);
            map.put("title", title);
            map.put("titleUrl", titleUrl);
            map.put("text", text);
            map.put("url", url);
            map.put("imageUrl", imageUrl);
            map.put("imagePath", imagePath);
            map.put("musicUrl", musicUrl);
            map.put("filePath", filePath);
            map.put("site", site);
            map.put("siteUrl", siteUrl);
            map.put("customFlag", customFlag == null ? null : Arrays.asList(customFlag));
            return map;
        }
    }
}
