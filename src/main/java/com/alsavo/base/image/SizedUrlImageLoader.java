/*
 * Chooses the URL to load into a view. For URLs on the sized-image host it waits for the view's
 * first pre-draw pass, measures the view and appends that size; for any other URL it hands back
 * the original at once. The result always reaches the callback's onSizedUrlReady, either
 * synchronously or from the pre-draw pass.
 */
package com.alsavo.base.image;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alsavo.base.log.DDLog;

public class SizedUrlImageLoader {
    private static final boolean DEBUG = false;

    public static void loadImageFromSizedUrl(OnSizedUrlReadyCallback onSizedUrlReadyCallback) {
        final String originPicUrl = onSizedUrlReadyCallback.originUrl;
        final String sizedPicUrl;
        final View loadTarget = onSizedUrlReadyCallback.loadTarget;

        if (TextUtils.isEmpty(originPicUrl)) {
            onSizedUrlReadyCallback.onSizedUrlReady(originPicUrl);
        } else if (originPicUrl.contains("gif")) {
            onSizedUrlReadyCallback.onSizedUrlReady(originPicUrl);
        } else if (originPicUrl.contains("qnimg.v2.photos.example")) {
            // A size already in the URL is stripped first, so the measured size replaces it
            // instead of being added twice.
            sizedPicUrl = LoaderUtils.removeOriginSize(originPicUrl);
            loadTarget.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int h = loadTarget.getHeight();
                    int w = loadTarget.getWidth();
                    // Removing itself makes the listener fire once; returning false cancels this
                    // draw pass.
                    loadTarget.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Only a zero height falls back to the original URL; a zero width with a
                    // height still sizes by height alone.
                    if (h == 0) {
                        DDLog.i("DEBUG_LOAD_IMAGE", "loadImageFromSizedUrl  get size failed");
                        DDLog.i("DEBUG_LOAD_IMAGE", "loadImageFromSizedUrl  origin pic url = ", originPicUrl);
                        onSizedUrlReadyCallback.onSizedUrlReady(originPicUrl);
                    } else {
                        String sizedUrl = LoaderUtils.appendSize(sizedPicUrl, w, h);
                        onSizedUrlReadyCallback.onSizedUrlReady(sizedUrl);
                    }
                    return false;
                }
            });
        } else {
            onSizedUrlReadyCallback.onSizedUrlReady(originPicUrl);
        }
    }


    /**
     * Holds the target view and the original URL; subclasses receive the chosen URL. The view must
     * be non-null for URLs on the sized host, since its tree observer is used.
     */
    public static abstract class OnSizedUrlReadyCallback {
        final View loadTarget;
        final String originUrl;

        public OnSizedUrlReadyCallback(View loadTarget, String originUrl) {
            this.loadTarget = loadTarget;
            this.originUrl = originUrl;
        }

        public abstract void onSizedUrlReady(String url);
    }
}
