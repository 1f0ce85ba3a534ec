/*
 * Draws a page indicator as a horizontal row, either as a "current / total" text group or as one
 * image per page. Callers set it up with chained setters and then call init(). init hides the view
 * (GONE) when the setup is unusable; otherwise it applies the background, margins and padding and
 * builds the children. onIndicatorSelected(position) then updates those children. The style string
 * picks the mode: "NUM" gives three TextViews, and any other non-empty text is drawn into bitmaps,
 * so every page shows that text in the normal or the selected colour. The count field is shared by
 * setup and selection, and nothing is shown unless it is above 1.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.base.log.DDLog;
import com.alsavo.commons.v3.attribute.DDMargins;

/**
 * Description:游标
 */
public class DDCursorLayout extends LinearLayout {

    // 游标文字样式
    public static final String INDICATOR_STYLE_NUM = "NUM";
    // 位置:左右，中间
    public static final String INDICATOR_LOCATION_LEFT = "left";
    public static final String INDICATOR_LOCATION_RIGHT = "right";
    public static final String INDICATOR_LOCATION_CENTER = "center";

    /**
     * When false, init hides the layout and onIndicatorSelected ignores every call.
     */
    private boolean cursorIsVisiable = true;
    /**
     * Set by pageCount and again by initStringIndicator; a value of 1 or less hides the layout and
     * makes onIndicatorSelected return at once.
     */
    private int count;
    private String cursorStyle = INDICATOR_STYLE_NUM;// 样式
    private String cursorLocation;// 位置
    /**
     * Used as a pixel size, both for the TextViews (COMPLEX_UNIT_PX) and as the paint text size
     * for generated bitmaps.
     */
    private float cursorSize = 20;// 尺寸
    private DDMargins margin;// 外边距
    private DDMargins padding;// 内边距
    private int cursorNorColor = Color.BLACK;// 正常色
    private int cursorCurColor = Color.WHITE;// 选中色
    private int cursorBg = Color.TRANSPARENT;// 背景色
    /**
     * Added as a right margin to every page image except the last one.
     */
    private int cursorSpace; // 图片游标之间的间距

    /**
     * In image mode createIndexImage replaces both drawables with bitmaps of the style text
     * whenever the style is non-empty and cursorSize is positive.
     */
    private Drawable cursorNorImg; // 正常图
    private Drawable cursorSelImg; // 选中图
    private static final String TAG = "DDCursorLayout";

    public DDCursorLayout(Context context) {
        super(context);
    }

    public DDCursorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDCursorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds the children from scratch. removeAllViews runs first, so calling init again never
     * adds duplicate views.
     */
    private void initStringIndicator(int count) {
        removeAllViews();
        this.count = count;
        if (count <= 1 || TextUtils.isEmpty(cursorStyle)) {
            setVisibility(GONE);
            return;
        }
        // 未设置位置时按左对齐处理
        switch (cursorLocation == null ? "" : cursorLocation) {
            case INDICATOR_LOCATION_RIGHT:
                setGravity(Gravity.RIGHT);
                break;
            case INDICATOR_LOCATION_CENTER:
                setGravity(Gravity.CENTER);
                break;
            default:
                setGravity(Gravity.LEFT);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // NUM mode adds three TextViews in a fixed order: current page (selected colour), "/" and
        // total (normal colour). onIndicatorSelected depends on both that order and the count of
        // three. The first and last stay empty until the first selection.
        if (INDICATOR_STYLE_NUM.equals(cursorStyle)) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setIncludeFontPadding(false);
            tv.setTextColor(cursorCurColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, cursorSize);
            addView(tv);
            tv = new TextView(getContext());
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setIncludeFontPadding(false);
            tv.setTextColor(cursorNorColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, cursorSize);
            tv.setText("/");
            addView(tv);
            tv = new TextView(getContext());
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setIncludeFontPadding(false);
            tv.setTextColor(cursorNorColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, cursorSize);
            addView(tv);
        } else {
            // Image mode adds one ImageView per page, all starting with the normal drawable. Only
            // the first count - 1 views get explicit params with the spacing margin; the last one
            // gets the container's default params from addView.
            createIndexImage();
            for (int i = 0; i < count; i++) {
                ImageView iv = new ImageView(getContext());
                if (i < count - 1) {
                    LayoutParams ivLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    ivLp.rightMargin = cursorSpace;
                    iv.setLayoutParams(ivLp);
                }
                iv.setImageDrawable(cursorNorImg);
                addView(iv);
            }
        }
        setVisibility(VISIBLE);
    }

    /**
     * 指示器显示到指定位置
     */
    public void onIndicatorSelected(int position) {
        if (!this.cursorIsVisiable || TextUtils.isEmpty(cursorStyle) || count <= 1) {
            return;
        }
        // Wraps the position into range; for example, position 7 with count 5 selects index 2.
        position %= count;// 防溢
        if (TextUtils.equals(INDICATOR_STYLE_NUM, cursorStyle)) {
            // Throws unless there are exactly three children, for example when init was not called
            // or the children were built in image mode.
            if (getChildCount() != 3) {
                DDLog.e(TAG, "onIndicatorSelected() 游标TV数量为异常");
                throw new RuntimeException("DDCursorLayout onIndicatorSelected() 游标TV数量异常");
            }
            ((TextView) getChildAt(0)).setText(String.valueOf(position + 1));
            ((TextView) getChildAt(2)).setText(String.valueOf(count));
        } else {
            // Resets every image to the normal drawable first, so only the chosen index ends up
            // showing the selected one.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ImageView) {
                    ((ImageView) getChildAt(i)).setImageDrawable(cursorNorImg);
                }
            }
            if (getChildAt(position) instanceof ImageView) {
                ((ImageView) getChildAt(position)).setImageDrawable(cursorSelImg);
            }
        }
    }

    /**
     * 设置离屏幕的边界间距
     */
    @SuppressWarnings("ConstantConditions")
    private void initEdgeOffset() {
        // When the view has no layout params yet, it gets new MATCH_PARENT by WRAP_CONTENT margin
        // params. Otherwise the existing params are cast to MarginLayoutParams and their margins
        // are changed in place.
        if (margin != null) {
            MarginLayoutParams lp;
            if (getLayoutParams() == null) {
                lp = new MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                setLayoutParams(lp);
            } else {
                lp = (MarginLayoutParams) getLayoutParams();
            }
            lp.setMargins(margin.getLeft(), margin.getTop(), margin.getRight(), margin.getBottom());
        }
        if (padding != null) {
            setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
        }
    }

    /**
     * 动态生成游标图
     */
    @SuppressWarnings("ConstantConditions")
    private void createIndexImage() {
        // A size of 0 or less leaves both drawables as they were.
        if (cursorSize <= 0) {
            DDLog.e(TAG, "createIndexImage(), cursorSize <= 0");
            return;
        }
        // With an empty style, only drawables that are still null are filled, with solid colours:
        // white for normal and black for selected.
        if (TextUtils.isEmpty(cursorStyle)) {// 默认为纯色图
            if (cursorNorImg == null) {
                cursorNorImg = new ColorDrawable(Color.WHITE);
            }
            if (cursorSelImg == null) {
                cursorSelImg = new ColorDrawable(Color.BLACK);
            }
            return;
        }// 文字游标图

        TextPaint p = new TextPaint();
        p.setColor(cursorNorColor);
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setTextSize(cursorSize);

        Rect rect = new Rect();// 文字的rect
        // The bitmaps are sized to exactly the measured text bounds, with no padding.
        p.getTextBounds(cursorStyle, 0, cursorStyle.length(), rect);

        // 未选中的bmp
        int w = rect.width();
        int h = rect.height();
        // A style whose text bounds are empty gives a width or height of 0, which createBitmap
        // rejects.
        Bitmap norBm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas norCanvas = new Canvas(norBm);
        norCanvas.drawColor(Color.TRANSPARENT);

        // Drawing at (-left, -top) moves the text bounds to the bitmap origin; for example, bounds
        // with left 1 and top -15 draw the text at (-1, 15).
        norCanvas.drawText(cursorStyle, -rect.left, -rect.top, p);
        cursorNorImg = new BitmapDrawable(getResources(), norBm);
        // 选中的bmp
        Bitmap selBm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas selCanvas = new Canvas(selBm);
        selCanvas.drawColor(Color.TRANSPARENT);
        // The same paint and offsets are reused with only the colour changed, so both bitmaps
        // match in size and placement.
        p.setColor(cursorCurColor);
        selCanvas.drawText(cursorStyle, -rect.left, -rect.top, p);
        cursorSelImg = new BitmapDrawable(getResources(), selBm);
    }

    /**
     * 设置是否显示指示器
     */
    public DDCursorLayout visiable(boolean isVisiable) {
        this.cursorIsVisiable = isVisiable;
        return this;
    }

    /**
     * 设置页码总个数
     */
    public DDCursorLayout pageCount(int count) {
        // Only stores the value; init later passes it to initStringIndicator, which stores it
        // again.
        this.count = count;
        return this;
    }

    /**
     * 指示器的位置(左中右)
     */
    public DDCursorLayout location(String location) {
        this.cursorLocation = location;
        return this;
    }

    /**
     * (数字/图片/点...)
     */
    public DDCursorLayout cursorStyle(String style) {
        this.cursorStyle = style;
        return this;
    }

    /**
     * 外边距
     */
    public DDCursorLayout margin(DDMargins margin) {
        this.margin = margin;
        return this;
    }

    /**
     * 内边距
     */
    public DDCursorLayout padding(DDMargins padding) {
        this.padding = padding;
        return this;
    }

    /**
     * 未选中时的颜色
     */
    public DDCursorLayout cursorNorColor(int color) {
        this.cursorNorColor = color;
        return this;
    }

    /**
     * 选中时的颜色
     */
    public DDCursorLayout cursorCurColor(int color) {
        this.cursorCurColor = color;
        return this;
    }

    /**
     * 游标的尺寸
     */
    public DDCursorLayout cursorSize(float size) {
        this.cursorSize = size;
        return this;
    }

    /**
     * 游标间的间距
     */
    public DDCursorLayout cursorSpace(int space) {
        this.cursorSpace = space;
        return this;
    }

    /**
     * 游标背景色
     */
    public DDCursorLayout bgColor(int color) {
        this.cursorBg = color;
        return this;
    }

    /**
     * 未选中的图片形式游标
     */
    public DDCursorLayout cursorNorImg(Drawable bmp) {
        this.cursorNorImg = bmp;
        return this;
    }

    /**
     * 选中的图片形式游标
     */
    public DDCursorLayout cursorSelImg(Drawable bmp) {
        this.cursorSelImg = bmp;
        return this;
    }

    /**
     * 开始构造游标
     */
    public void init() {
        // Any one of these conditions hides the view before any background, spacing or child setup
        // is done.
        if (count <= 0 || cursorSize <= 0 || TextUtils.isEmpty(cursorStyle) || !cursorIsVisiable) {
            DDLog.e(TAG, "init(), count <= 0 || cursorSize <= 0 || TextUtils.isEmpty(indexContent) || cursorIsVisiable = false , GONE");
            setVisibility(GONE);
            return;
        }

        // Background and edge spacing are applied before the children are rebuilt; margins are
        // only stored on the layout params.
        setBackgroundColor(cursorBg);
        initEdgeOffset();
        initStringIndicator(count);
    }
}
