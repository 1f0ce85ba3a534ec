/*
 * Describes a background that is either a color or a named image, and turns it into an Android
 * Drawable. getDrawable and getGradientDrawable either load the image through DDApplication and
 * tile it when repeat is set, draw a GradientDrawable with stroke and corner radius, or fill a
 * plain color. Image names wrapped in double braces are placeholders, which getActiveImageUrl
 * resolves against a DDViewContext.
 */
package com.alsavo.commons.v3.attribute;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.log.DDLog;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * 颜色或图片
 * 
 */
public class DDImageColor extends DDAttribute {
    /**
     * Image names in this list are flagged to DDApplication as system icons when loading.
     */
    public static final String[] SYSTEM_ICON = {"dd_nav_back_nor", "dd_nav_back_pre"};

    public boolean repeat;
    public DDColor color;// normal的颜色
    @SerializedName(value = "paintColor", alternate = "paint_color")
    public DDColor paintColor;// active的颜色
    public String image;// 背景图ID
    /**
     * Gson reads this field from either the camelCase or the snake_case key; the same holds for
     * the other annotated fields.
     */
    @SerializedName(value = "imgUrl", alternate = "img_url")
    public String imgUrl;// 资源地址
    @SerializedName(value = "isImage", alternate = "is_image")
    private boolean isImage;// 是否是图片（true:是图片/false:是颜色）

    public DDImageColor() {
        super();
    }

    public DDImageColor(String color, String image, boolean isImage, String paintColor, String imgUrl, boolean repeat) {
        super();
        if (!TextUtils.isEmpty(color)) {
            this.color = new DDColor(color);
        }
        if (!TextUtils.isEmpty(paintColor)) {
            this.paintColor = new DDColor(paintColor);
        }
        this.image = image;
        this.isImage = isImage;
        this.imgUrl = imgUrl;
        this.repeat = repeat;
    }

    public boolean isImage() {
        return isImage;
    }

    public Drawable getDrawable(Context context) {
        return getDrawable(context, null, -1, -1);
    }

    public Object getDrawableModel() {
        if (!TextUtils.isEmpty(image)) {
            return DDApplication.getDrawableModel(image, DDConfig.getGUID(),
                    Arrays.asList(SYSTEM_ICON).contains(image));
        } else {
            return null;
        }
    }

    /**
     * Takes the image path only when isImage is true and image is non-empty. Otherwise it builds a
     * stroke drawable if a stroke color or a positive width is given, else a plain ColorDrawable.
     * Corner radius alone does not choose the stroke path here, unlike getGradientDrawable.
     */
    public Drawable getDrawable(Context c, DDColor strokeColor, int strokeWidth, int cornerRadius) {
        Drawable d = null;
        if (isImage && !TextUtils.isEmpty(image)) {
            d = DDApplication.getDrawable(image, DDConfig.getGUID(),
                    Arrays.asList(SYSTEM_ICON).contains(image));
            if (d != null && !(d instanceof NinePatchDrawable)) {
                if (repeat && d instanceof BitmapDrawable) {
                    // mutate gives this drawable its own state, so setting the tile mode does not
                    // change other drawables loaded from the same image.
                    BitmapDrawable bd = (BitmapDrawable)d.mutate();
                    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    d = bd;
                }
            }
        } else {
            // 如果stroke设置了就按give的画
            if (strokeColor != null || strokeWidth > 0) {
                d = parseToStrokeDrawable(strokeColor, strokeWidth, cornerRadius);
            } else {
                d = color != null ? new ColorDrawable(color.getColor()) : new ColorDrawable(-1);
            }
        }
        return d;
    }

    public Drawable getGradientDrawable(Context context) {
        return getGradientDrawable(context, null, -1, -1);
    }

    /**
     * Chooses the branch by image emptiness alone, ignoring isImage, and a positive corner radius
     * by itself leads to a stroke drawable. The no-argument overload passes -1 for all three,
     * which gives a plain fill. Image loading here does not pass the system icon flag.
     */
    public Drawable getGradientDrawable(Context c, DDColor strokeColor, int strokeWidth, int cornerRadius) {
        Drawable d = null;
        if (TextUtils.isEmpty(image)) {
            if (strokeColor != null || strokeWidth > 0 || cornerRadius > 0) {
                d = parseToStrokeDrawable(strokeColor, strokeWidth, cornerRadius);
            } else {
                GradientDrawable temp = new GradientDrawable();
                temp.setColor(color != null ? color.getColor() : -1);
                d = temp;
            }
        } else {
            d = DDApplication.getDrawable(image, DDConfig.getGUID());
            if (d != null && !(d instanceof NinePatchDrawable)) {
                if (repeat && d instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable)d.mutate();
                    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    d = bd;
                }
            }
        }
        return d;
    }

    /**
     * Radius is applied only when positive. Stroke and fill both depend on color: with a color,
     * the border and the inside get that same color. With a null color, width is ignored; for
     * example, a null color and width 2 give a GradientDrawable with neither stroke nor fill.
     */
    private Drawable parseToStrokeDrawable(DDColor color, int width, int radius) {
        GradientDrawable gd = new GradientDrawable();
        if (radius > 0) {
            gd.setCornerRadius(radius);
        }
        if (color != null) {
            gd.setStroke(width, Color.parseColor(color.getHexColor()));
            gd.setColor(color.getColor());
        }
        return gd;
    }

    public String getActiveImageUrl(DDViewContext viewContext) {
        String url = "";
        if (viewContext == null) {
            DDLog.e("DDImageColor", "getImageUrl(), viewContext == null");
            return url;
        }
        // For an active image such as "{{logo}}", the whole placeholder string is the key looked
        // up in the view context.
        if (isActiveImage()) {
            String json = viewContext.getValueByHolder(image);
            if (!TextUtils.isEmpty(json)) {
                // The raw value is the fallback URL; when it parses as a DDImage, that object's
                // text form replaces it.
                url = json;
                com.alsavo.commons.bean.DDImage ddImage = DDJsonUtils.parseBean(json,
                        com.alsavo.commons.bean.DDImage.class);
                DDLog.e("DDImageColor", "getImageUrl(), DDJsonUtils.parseBean ddImage : " + ddImage);
                if (ddImage != null) {
                    url = ddImage.toString();
                }
            }
        }
        return url;
    }

    /**
     * Only an image-type entry can be empty: true for an empty name or the bare placeholder
     * "{{}}".
     */
    public boolean isEmptyImage() {
        return isImage && (TextUtils.isEmpty(image) || ("{{}}".equals(image)));
    }

    public boolean isActiveImage() {
        return isImage && !isEmptyImage() &&
                (image.startsWith("{{") && image.endsWith("}}"));

    }
}
