/*
 * Opens the photo viewer for a URI. The photo list comes from the opt object and the starting
 * index from the position query parameter.
 */
package com.alsavo.photoviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * alsavo://photos/viewer?position=N：图片浏览，图片地址列表(List&lt;String&gt;)是uri带的对象，从第N张开始
 */
public class DDPhotoViewerUriContext implements DDUriContext {
    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        ArrayList<String> photos = new ArrayList<String>();
        // An opt that is not a List gives an empty list. Each element becomes a string through
        // String.valueOf, so a null element becomes the text null.
        if (opt instanceof List) {
            for (Object photo : (List<?>) opt) {
                photos.add(String.valueOf(photo));
            }
        }
        String position = uri.getQueryParameter("position");
        Context ctx = context.mContext;
        // The position falls back to 0 whenever DDStringUtils.isNumeric rejects it.
        Intent intent = new Intent(ctx, DDPhotoViewerActivity.class)
                .putStringArrayListExtra(DDPhotoViewerActivity.KEY_PHOTOS, photos)
                .putExtra(DDPhotoViewerActivity.KEY_POSITION, DDStringUtils.isNumeric(position) ? Integer.parseInt(position) : 0);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
        return null;
    }
}
