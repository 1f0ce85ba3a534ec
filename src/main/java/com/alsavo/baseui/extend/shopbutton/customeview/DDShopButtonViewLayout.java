/*
 * Builds, in code, a horizontal row of a minus image, a count text and a plus image, and keeps one
 * int count between 0 and maxCount. Setters that change the images, sizes or circle colors call
 * refresh, which rebuilds both drawables and all three layout params from the fields. refresh
 * shows the minus and the number only when count is above 0. A click changes the count by one,
 * refreshes, then reports to the listener; a blocked click reports a failure and changes nothing.
 */
package com.alsavo.baseui.extend.shopbutton.customeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.extend.shopbutton.callback.IOnAddDelListener;
import com.alsavo.baseui.utils.DDScreenUtils;

/**
 * 加入购物车的加减按钮：数量为 0 时只显示加号，大于 0 时显示 减号 数量 加号。
 * 数量在 0 与 maxCount 之间；越界时回调 onAddFailed / onDelFaild。setXxx 可链式调用。
 */
public class DDShopButtonViewLayout extends LinearLayout implements View.OnClickListener {
    private final ImageView delView;
    private final TextView countView;
    private final ImageView addView;

    private int count;
    /**
     * There is no upper limit until setMaxCount is called. That setter neither refreshes nor trims
     * count, so if count is already at or above the new limit, add clicks fail with COUNT_MAX
     * while minus still works.
     */
    private int maxCount = Integer.MAX_VALUE;
    /**
     * Size in px of both round buttons, and the intrinsic size of the generated circles.
     */
    private int imageWidth = DDScreenUtils.dpToPx(22);
    private int imageHeight = DDScreenUtils.dpToPx(22);
    /**
     * Width given to the count text between the two circles; its height wraps the text.
     */
    private int gapBetweenCircle = DDScreenUtils.dpToPx(34);
    /**
     * Fill of the generated plus circle and stroke of the generated minus circle.
     */
    private int addEnableBgColor = Color.parseColor("#3190E8");
    /**
     * Fill of the generated minus circle; with the defaults it is a white disc with a 1dp ring of
     * addEnableBgColor.
     */
    private int addEnableFgColor = Color.WHITE;
    private int hintFgColor = Color.WHITE;
    private int hintBgColor = Color.parseColor("#3190E8");
    private int hintBgRoundValue;
    private boolean ignoreHintArea;
    private Drawable mAddBitmap;
    private Drawable mDelBitmap;
    private IOnAddDelListener onAddDelListener;

    /**
     * Children are added as minus, count, plus, so the plus sits rightmost. The final refresh sets
     * their sizes and, since count is 0, hides the minus and the number.
     */
    public DDShopButtonViewLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        delView = new ImageView(context);
        delView.setOnClickListener(this);
        countView = new TextView(context);
        countView.setGravity(Gravity.CENTER);
        countView.setTextColor(Color.BLACK);
        addView = new ImageView(context);
        addView.setOnClickListener(this);
        addView(delView);
        addView(countView);
        addView(addView);
        refresh();
    }

    public DDShopButtonViewLayout setAddEnableBgColor(int color) {
        this.addEnableBgColor = color;
        refresh();
        return this;
    }

    public DDShopButtonViewLayout setAddEnableFgColor(int color) {
        this.addEnableFgColor = color;
        refresh();
        return this;
    }

    public DDShopButtonViewLayout setHintFgColor(int color) {
        this.hintFgColor = color;
        return this;
    }

    public DDShopButtonViewLayout setHintBgColor(int color) {
        this.hintBgColor = color;
        return this;
    }

    public DDShopButtonViewLayout setHintBgRoundValue(int value) {
        this.hintBgRoundValue = value;
        return this;
    }

    public DDShopButtonViewLayout setIgnoreHintArea(boolean ignoreHintArea) {
        this.ignoreHintArea = ignoreHintArea;
        return this;
    }

    public DDShopButtonViewLayout setImageWidth(int width) {
        if (width > 0) {
            this.imageWidth = width;
        }
        refresh();
        return this;
    }

    public DDShopButtonViewLayout setImageHeight(int height) {
        if (height > 0) {
            this.imageHeight = height;
        }
        refresh();
        return this;
    }

    public DDShopButtonViewLayout setAddDrawable(Drawable drawable) {
        this.mAddBitmap = drawable;
        refresh();
        return this;
    }

    public DDShopButtonViewLayout setDelDrawable(Drawable drawable) {
        this.mDelBitmap = drawable;
        refresh();
        return this;
    }

    /**
     * 减号与加号之间（数量所占）的宽度
     */
    public DDShopButtonViewLayout setGapBetweenCircle(int gap) {
        this.gapBetweenCircle = gap;
        refresh();
        return this;
    }

    /**
     * @param size 数量的字号(sp)，不大于 0 时不变
     */
    public DDShopButtonViewLayout setTextSize(int size) {
        if (size > 0) {
            countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        return this;
    }

    public DDShopButtonViewLayout setTextColor(int color) {
        countView.setTextColor(color);
        return this;
    }

    public DDShopButtonViewLayout setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public DDShopButtonViewLayout setOnAddDelListener(IOnAddDelListener listener) {
        this.onAddDelListener = listener;
        return this;
    }

    /**
     * 当前数量（负数按 0）
     */
    public DDShopButtonViewLayout setCount(int count) {
        // There is no clamp against maxCount: setCount(5) with maxCount 3 shows 5, and add clicks
        // fail until minus brings the count below 3.
        this.count = Math.max(0, count);
        refresh();
        return this;
    }

    public int getCount() {
        return count;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getGapBetweenCircle() {
        return gapBetweenCircle;
    }

    /**
     * Returns what the plus image shows, which is the generated circle when no custom drawable was
     * set.
     */
    public Drawable getmAddBitmap() {
        return addView.getDrawable();
    }

    public Drawable getmDelBitmap() {
        return delView.getDrawable();
    }

    /**
     * 加入购物车成功后刷新显示（数量在点击时已改变）
     */
    public void onCountAddSuccess() {
        refresh();
    }

    /**
     * 移出购物车成功后刷新显示
     */
    public void onCountDelSuccess() {
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v == addView) {
            if (count < maxCount) {
                // Example: with maxCount 3, count 2 becomes 3 and onAddSuccess(3) follows; a
                // further click calls onAddFailed(3, COUNT_MAX).
                count++;
                // Refresh runs before the callback, so the listener already sees the new count on
                // screen and may call setCount to undo it.
                refresh();
                if (onAddDelListener != null) {
                    onAddDelListener.onAddSuccess(count);
                }
            } else if (onAddDelListener != null) {
                onAddDelListener.onAddFailed(count, IOnAddDelListener.FailType.COUNT_MAX);
            }
        } else if (v == delView) {
            if (count > 0) {
                // Going from 1 to 0 hides the minus and the number in this refresh, then
                // onDelSuccess(0) is called.
                count--;
                refresh();
                if (onAddDelListener != null) {
                    onAddDelListener.onDelSuccess(count);
                }
            } else if (onAddDelListener != null) {
                onAddDelListener.onDelFaild(count, IOnAddDelListener.FailType.COUNT_MIN);
            }
        }
    }

    private void refresh() {
        // Both drawables are rebuilt every time, so new sizes and colors reach the generated
        // circles.
        addView.setImageDrawable(mAddBitmap != null ? mAddBitmap : circle(addEnableBgColor));
        delView.setImageDrawable(mDelBitmap != null ? mDelBitmap : circle(addEnableFgColor, addEnableBgColor));
        addView.setLayoutParams(new LayoutParams(imageWidth, imageHeight));
        delView.setLayoutParams(new LayoutParams(imageWidth, imageHeight));
        countView.setLayoutParams(new LayoutParams(gapBetweenCircle, LayoutParams.WRAP_CONTENT));
        countView.setText(String.valueOf(count));
        // INVISIBLE rather than GONE keeps the minus and the number taking their space, so the
        // plus stays at the same x when the count drops to 0.
        int visibility = count > 0 ? VISIBLE : INVISIBLE;
        delView.setVisibility(visibility);
        countView.setVisibility(visibility);
    }

    /**
     * Solid disc: the stroke uses the fill color, so the 1dp border blends in.
     */
    private Drawable circle(int fill) {
        return circle(fill, fill);
    }

    private Drawable circle(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fill);
        drawable.setStroke(DDScreenUtils.dpToPx(1), stroke);
        drawable.setSize(imageWidth, imageHeight);
        return drawable;
    }
}
