/*
 * Loads avatar images into ImageViews. AvatarStyle decides between a circle and a corner-rounded
 * shape, and a default drawable is used when the URL is empty or null. load and loadInContacts
 * read circleInContacts, while loadInCVS reads circleInCVS.
 */
package com.alsavo.imbase.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.commons.R;
import com.alsavo.imbase.constant.AvatarStyle;

public class IMAvatarLoader {
    public static void load(Context context, String url, ImageView target) {
        if (TextUtils.isEmpty(url)) {
            // Here an empty URL always falls back to dd_default_portrait. loadInContacts differs:
            // it picks the rectangle default when the contacts style is not circular.
            target.setImageDrawable(null);
            target.setImageResource(R.drawable.dd_default_portrait);
        } else {
            if (AvatarStyle.circleInContacts()) {
                DDImageLoader.loadImage(context, url, target, DDImageLoader.getCircleTransform(context));
            }else {
                // Every non-circular branch passes 5 to getCornerTransform.
                DDImageLoader.loadImage(context, url, target, DDImageLoader.getCornerTransform(context,5));
            }
        }
    }

    public static void loadInContacts(Context context, String url, ImageView target) {
        if (TextUtils.isEmpty(url)) {
            target.setImageDrawable(null);
            // The placeholder and the loaded avatar are chosen by the same circleInContacts flag.
            target.setImageResource(AvatarStyle.circleInContacts() ? R.drawable.dd_default_portrait : R.drawable.default_avatar_rect_3x);
        } else {
            if (AvatarStyle.circleInContacts()) {
                DDImageLoader.loadImage(context, url, target, DDImageLoader.getCircleTransform(context));
            }else {
                DDImageLoader.loadImage(context, url, target, DDImageLoader.getCornerTransform(context,5));
            }
        }
    }

    public static void loadInCVS(Context context, String url, ImageView target) {
        if (TextUtils.isEmpty(url)) {
            target.setImageDrawable(null);
            // Same pattern as loadInContacts but keyed on circleInCVS, so this style can differ
            // from the contacts list.
            target.setImageResource(AvatarStyle.circleInCVS() ? R.drawable.dd_default_portrait : R.drawable.default_avatar_rect_3x);
        } else {
            if (AvatarStyle.circleInCVS()) {
                DDImageLoader.loadImage(context, url, target, DDImageLoader.getCircleTransform(context));
            }else {
                DDImageLoader.loadImage(context, url, target, DDImageLoader.getCornerTransform(context,5));
            }
        }
    }

}
