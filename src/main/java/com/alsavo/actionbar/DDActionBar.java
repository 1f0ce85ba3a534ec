/*
 * Builds a title bar: a LinearLayout holding a RelativeLayout with left, center and right
 * LinearLayout slots, optionally stacked with a divider. The constructor reads theme-styled
 * colours, title gravity, text size and paddings, then sizes the bar, adding the status bar height
 * on API 19+ when asked. The side slots hold id-keyed views, and their clicks fall back to a
 * shared OnMenuClickListener. The center holds either a tagged title TextView or custom content,
 * tracked by isTitleContent. update pads the center by actionWidth and the right slot's width so
 * that exactly left- or right-aligned titles clear the side views.
 */
package com.alsavo.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.component.R;
import com.alsavo.widget.v3.DDDividerLayout;

/**
 * 頂部ActionBar 标题栏
 */

public class DDActionBar extends LinearLayout {

    /**
     * Tag on the title TextView that lets setTitleColor and setTitleTextSize find it inside the
     * center slot.
     */
    public static final int ACTIONBAR_TITLE = 300;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SLIDE = 1;
    protected static final int ACTION_WIDTH_DEFAULT = 45;// 默认为45dp
    protected static final int BAR_HEIGHT_DEFAULT = 45;
    /**
     * Tag on the loading spinner; showLoading, isLoadingShowing and hideLoading all look it up by
     * this value.
     */
    protected static final int ACTIONBAR_PROGRESS = 100;

    protected float density;
    protected Context mContext;
    /**
     * Held in px and without the status bar; the constructor always replaces this dp-valued
     * default.
     */
    protected int barHeight = BAR_HEIGHT_DEFAULT;
    protected int background = Color.WHITE;
    protected int titleColor = Color.BLACK;
    protected int titleGravity = Gravity.CENTER;
    protected int dividerColor = Color.DKGRAY;

    protected float titleTextSize = 19;
    protected LinearLayout layout_left;
    protected LinearLayout layout_center;
    protected LinearLayout layout_right;
    protected RelativeLayout contentLayout; // actionbar content layout
    protected DDDividerLayout divider;


    protected OnMenuClickListener menuClickListener;

    /**
     * Starts at 255 (opaque); setActionBarBg derives a new value from the background colour's
     * alpha.
     */
    private int desAlpha = 255;
    private DDImageColor actionBarBg; // actionbar的背景色
    private onActionGradule listener;
    private double defGradualPixel = DDScreenUtils.dpToPx(200);
    private int state = STATE_NORMAL; // actionbar内菜单的状态
    private boolean isGradual = false;
    /**
     * True when the center holds custom content rather than the tagged title; setTitleAlpha leaves
     * such content at full opacity.
     */
    private boolean isTitleContent = false;
    /**
     * Field initializers run before the constructor sets density, so this starts at 0. The
     * constructor then sets it to 80dp, and setTitleContent later sets it to the measured left
     * width plus 5dp.
     */
    protected int actionWidth = toDip(50);

    private SparseArray<View> views;

    /**
     * @param needTopStatus actionBar的高度是否需要加上状态栏的高度，默认为true
     */
    public DDActionBar(Context context, boolean needTopStatus, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        views = new SparseArray<>();
        density = mContext.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL);
        // Resolves the theme's actionbarStyle reference, falling back to R.style.DDActionBar, and
        // reads the bar's attributes from that style.
        TypedArray ta = mContext.getTheme().obtainStyledAttributes(
                new int[]{R.attr.actionbarStyle});
        int style1 = ta.getResourceId(0, R.style.DDActionBar);
        ta.recycle();
        TypedArray taaction = mContext.getTheme().obtainStyledAttributes(
                style1, R.styleable.DDActionBar);
        barHeight = 0;
        if (attrs != null) {
            TypedArray taHeight = mContext.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.layout_height});
            // match_parent and wrap_content come back negative, so they, a missing value or 0 all
            // fall to the default below; e.g. density 3 gives 45 * 3 = 135 px.
            barHeight = taHeight.getLayoutDimension(0, barHeight);
            taHeight.recycle();
        }
        if (barHeight <= 0) {
            barHeight = (int) (BAR_HEIGHT_DEFAULT * density);// 默认为45dp
        }
        titleColor = taaction.getColor(R.styleable.DDActionBar_titleColor,
                Color.BLACK);
        dividerColor = taaction.getColor(R.styleable.DDActionBar_dividerColor,
                Color.CYAN);
        titleGravity = taaction.getInteger(R.styleable.DDActionBar_titleGravity, 0);
        // A styled value of 1 or 2 maps to left or right combined with CLIP_VERTICAL; any other
        // value centers the title.
        if (titleGravity == 1) {
            titleGravity = Gravity.LEFT | Gravity.CLIP_VERTICAL;
        } else if (titleGravity == 2) {
            titleGravity = Gravity.RIGHT | Gravity.CLIP_VERTICAL;
        } else {
            titleGravity = Gravity.CENTER;
        }

        titleTextSize = taaction.getFloat(R.styleable.DDActionBar_titleTextSize, 19);
        taaction.getBoolean(R.styleable.DDActionBar_dividerVisible, false);
        int leftPadding = taaction.getDimensionPixelSize(
                R.styleable.DDActionBar_leftPadding, 0);
        int rightPadding = taaction.getDimensionPixelSize(
                R.styleable.DDActionBar_rightPadding, 0);
        taaction.recycle();

        layout_left = new LinearLayout(mContext);
        layout_right = new LinearLayout(mContext);
        layout_center = new LinearLayout(mContext);
        contentLayout = new RelativeLayout(mContext);

        // The side slots fill the height and pin to the parent's edges, while the center wraps its
        // content and is centered, so side views can overlap it unless update pads it.
        RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout_left.setLayoutParams(lpLeft);
        layout_left.setPadding(leftPadding, 0, 0, 0);
        layout_left.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout_right.setLayoutParams(lpRight);
        layout_right.setPadding(0, 0, rightPadding, 0);
        layout_right.setOrientation(HORIZONTAL);
        layout_right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout_center.setGravity(Gravity.CENTER);
        layout_center.setLayoutParams(lpCenter);

        removeAllViews();
        contentLayout.addView(layout_center);
        contentLayout.addView(layout_left);
        contentLayout.addView(layout_right);
        setBackgroundColor(background);
        // Runs before contentLayout is attached and replaces this view's layout params with
        // FrameLayout ones.
        setActionBarHeight(barHeight, needTopStatus);
        actionWidth = toDip(80);
        // Added without params, so it gets LinearLayout defaults; setDivider later edits its
        // height through these params.
        addView(contentLayout);
    }

    protected int toDip(int dp) {
        return (int) (dp * density);
    }

    public int getDesAlpha() {
        return desAlpha;
    }

    public boolean isGradual() {
        return isGradual;
    }

    public void setGradual(boolean gradual) {
        isGradual = gradual;
    }

    public double getDefGradualPixel() {
        return defGradualPixel;
    }

    public DDActionBar(Context context, AttributeSet attrs) {
        this(context, true, attrs);
    }

    /**
     * Switches to vertical so the divider stacks with the content, pins the content to barHeight
     * and grows the bar by dividerHeight, e.g. 135 px plus 2 px gives 137 px plus any status bar
     * part. A nav bar gets the divider below the content, otherwise it goes above. Each enabled
     * call adds a new divider and the field keeps the latest; a disabled call only hides the
     * current one.
     */
    public void setDivider(boolean isNavBar, boolean dividerEnabled, int dividerHeight,
                           DDColor dividerColor) {
        if (dividerEnabled) {
            setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                contentLayout.getLayoutParams().height = barHeight <= 0 ? layoutParams.height
                        : barHeight;
                layoutParams.height = layoutParams.height + dividerHeight;
            }
            LinearLayout.LayoutParams lpDivider = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dividerHeight);
            divider = new DDDividerLayout(mContext);
            divider.setLayoutParams(lpDivider);
            divider.setDividerBackgroundColor(dividerColor);
            if (isNavBar) {
                setGravity(Gravity.BOTTOM);
                addView(divider, getChildCount(), lpDivider);
            } else {
                setGravity(Gravity.TOP);
                addView(divider, 0, lpDivider);
            }

            setDividerVisible(true);
        } else {
            setDividerVisible(false);
        }
    }

    public void setDividerAlpha(int alpha) {
        if (divider != null) {
            // Maps 0–255 onto the 0–1 view alpha, e.g. 128 gives about 0.5.
            float f = alpha / 255.0F;
            divider.setAlpha(f);
        }
    }

    /**
     * Adds the status bar height on API 19+ whether or not the constructor asked for it.
     */
    public int getBarHeight() {
        int height = barHeight;
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = DDScreenUtils.getStatusBarHeight(mContext);
            height = height + statusBarHeight;
        }
        return height;
    }

    public void setTitleGravity(int gravity) {
        this.titleGravity = gravity;
        layout_center.setGravity(gravity);
    }

    public void setMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public void setActionBarHeight(int height) {
        setActionBarHeight(height, true);
    }

    /**
     * barHeight keeps the height without the status bar. On API 19+ the status bar height is added
     * to the layout height and used as top padding, so the content sits below the status bar.
     */
    public void setActionBarHeight(int height, boolean needTopStatus) {
        this.barHeight = height;
        if (needTopStatus && Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = DDScreenUtils.getStatusBarHeight(mContext);
            height = height + statusBarHeight;
            setPadding(0, statusBarHeight, 0, 0);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        this.setLayoutParams(layoutParams);
    }

    /**
     * Replaces all center content with a new single-line, end-ellipsized TextView styled from the
     * current title settings. The tag lets later setters find it, and clearing isTitleContent lets
     * setTitleAlpha fade it.
     */
    public TextView setTitle(String title) {
        TextView t = new TextView(mContext);
        t.setText(title);
        t.setTag(ACTIONBAR_TITLE);
        t.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        t.setSingleLine();
        t.setIncludeFontPadding(false);
        t.setGravity(Gravity.CENTER_VERTICAL | titleGravity);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        t.setTextColor(titleColor);
        layout_center.removeAllViews();
        layout_center.addView(t);
        isTitleContent = false;
        update();
        return t;
    }

    /**
     * Only a plain title fades; custom center content stays fully opaque.
     */
    public void setTitleAlpha(int alpha) {
        if (layout_center != null && !isTitleContent) {
            float f = alpha / 255.0F;
            layout_center.setAlpha(f);
        }
    }

    public void setActionBarBg(DDImageColor actionBarBg) {
        this.actionBarBg = actionBarBg;
        if (actionBarBg != null) {
            setBackground(DDBackgroundUtil.getBackgroundDrawable(actionBarBg, 0));
            if (actionBarBg.color.getAlpha() != 0) {
                desAlpha = actionBarBg.color.getAlpha() * 255;
            }
            // In gradual mode the new background starts fully transparent.
            if (actionBarBg != null && isGradual) {
                getBackground().setAlpha(0);
            }
        }

    }

    public void setOnActionGradule(onActionGradule listener) {
        this.listener = listener;
    }

    /**
     * Clears all three slots, title included, without calling update, so the center keeps its last
     * padding.
     */
    public void removeAllButton() {
        if (layout_left != null)
            layout_left.removeAllViews();
        if (layout_right != null)
            layout_right.removeAllViews();
        if (layout_center != null)
            layout_center.removeAllViews();
    }

    /**
     * Square 45dp icon with 10dp padding on every side, sized through DDScreenUtils rather than
     * this bar's density.
     */
    private View getActionView(int drawableId) {
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(drawableId);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DDScreenUtils.toDip(ACTION_WIDTH_DEFAULT),
                DDScreenUtils.toDip(ACTION_WIDTH_DEFAULT));
        int p = DDScreenUtils.toDip(10);
        iv.setPadding(p, p, p, p);
        iv.setLayoutParams(lp);
        return iv;
    }

    /**
     * Applies title styling to textView but adds only layout to the center, so textView shows only
     * if it lies within layout. textView gets no title tag, so setTitleColor and setTitleTextSize
     * do not reach it.
     */
    public View setTitle(TextView textView, View layout) {
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setPadding(0, 0, (int) (5 * DDScreenUtils.DENSITY), 0);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_VERTICAL | titleGravity);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        textView.setTextColor(titleColor);
        layout_center.removeAllViews();
        layout_center.addView(layout);
        isTitleContent = false;
        update();
        return textView;
    }

    /**
     * Edits the existing params without requesting layout, so the change takes effect at the next
     * layout pass.
     */
    public void setTitleContentWidth(int width) {
        layout_center.getLayoutParams().width = width;
    }

    /**
     * The posted Runnable runs after the pending layout, so layout_left has a measured width by
     * then. For example, 120 px at density 3 gives actionWidth 135, and update pads the center by
     * that amount when gravity is exactly LEFT or RIGHT.
     */
    public View setTitleContent(final View layout, final int gravity) {
        layout_center.removeAllViews();
        layout_center.addView(layout);
        isTitleContent = true;
        layout_center.setAlpha(1.0f);
        post(new Runnable() {
            @Override
            public void run() {
                titleGravity = gravity;
                actionWidth = layout_left.getWidth() + toDip(5);
                update();
            }
        });
        return layout;
    }

    /**
     * Needs a divider already created by setDivider; it also makes the divider visible.
     */
    public void setDividerColor(int c) {
        divider.setVisibility(View.VISIBLE);
        divider.setBackgroundColor(c);
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
        View v = layout_center.findViewWithTag(ACTIONBAR_TITLE);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setTextColor(color);
        }
    }

    public int getTitlColor() {
        return titleColor;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
        View v = layout_center.findViewWithTag(ACTIONBAR_TITLE);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        }
    }

    /**
     * A zero width or height falls back to 160dp or 40dp; FIT_XY stretches the drawable to fill
     * that box.
     */
    public void setTitleImg(Drawable drawable, int width, int height) {
        width = width != 0 ? width : DDScreenUtils.toDip(160);
        height = height != 0 ? height : DDScreenUtils.toDip(40);
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(drawable);

        layout_center.removeAllViews();
        layout_center.addView(imageView);
        isTitleContent = true;
        layout_center.setAlpha(1.0f);
        update();
    }

    /**
     * Only exactly Gravity.LEFT or Gravity.RIGHT pad the center: the left side by actionWidth and
     * the right side by the right slot's current width, e.g. 240 px and 135 px. Combined values
     * such as LEFT|CLIP_VERTICAL, or CENTER, leave the padding unchanged. Before the first layout
     * the right width reads 0.
     */
    public void update() {
        int leftWidth = actionWidth;
        int rightWidth = layout_right.getWidth();
        switch (titleGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                if (leftWidth == 0)
                    leftWidth = actionWidth;
                layout_center.setPadding(leftWidth, 0, rightWidth, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Left and right gravities go to the matching slot; any other gravity returns the view without
     * attaching it.
     */
    public View addMenuItem(DDActionBarMenuItem menuItem) {
        View menuView = null;
        if (menuItem != null) {
            if (menuItem.gravity == Gravity.LEFT) {// LEFT
                menuView = addLeftView(menuItem.vid, menuItem.view, menuItem.listener);
            } else if (menuItem.gravity == Gravity.RIGHT) {// RIGHT
                menuView = addRightView(menuItem.vid, menuItem.view, menuItem.listener);
            } else {
                menuView = menuItem.view;
            }
        }
        return menuView;
    }

    public View addLeftView(final int vid, View v) {
        return addLeftView(vid, v, null);
    }

    /**
     * Replaces any child with the same id, then inserts before the first child with a larger id so
     * ids stay ascending; e.g. ids 1, 5, 9 with vid 6 give index 2. Without a listener, a click
     * reports to whatever menuClickListener is set at click time. Unlike addMenu, it does not call
     * update.
     */
    public View addLeftView(final int vid, View v, OnClickListener listener) {
        final View actView = v;
        if (actView != null) {
            View oldActionView = layout_left.findViewById(vid);
            if (oldActionView != null) {
                layout_left.removeView(oldActionView);
            }

            int count = layout_left.getChildCount();
            int index = -1;
            for (int i = 0; i < count; i++) {
                View view = layout_left.getChildAt(i);
                int id = view.getId();
                if (vid < id) {
                    index = i;
                    break;
                }
            }
            if (index == -1)
                index = layout_left.getChildCount();
            actView.setId(vid);
            if (listener != null) {
                actView.setOnClickListener(listener);
            } else {
                actView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (menuClickListener != null) {
                            menuClickListener.onMenuClick(vid, actView);
                        }
                    }
                });
            }
            layout_left.addView(actView, index);
            return actView;
        }
        return null;
    }

    /**
     * Unlike removeMenu, does not call update afterwards.
     */
    public void removeLeftView(int vid) {
        View oldActionView = layout_left.findViewById(vid);
        if (oldActionView != null)
            layout_left.removeView(oldActionView);
    }

    /**
     * Sets the drawable as the background rather than the image; if a view with mid already
     * exists, it is returned unchanged.
     */
    public View addMenu(final int mid, int drawableId) {
        View v = layout_right.findViewById(mid);
        if (v == null) {
            ImageView menuView = new ImageView(mContext);
            menuView.setBackgroundResource(drawableId);
            v = addMenu(mid, menuView);
        }
        return v;
    }

    /**
     * If mid is already in the right slot, returns that view and changes nothing. Otherwise it
     * forces a 45dp square and appends the view at the end, ignoring id order.
     */
    public View addMenu(final int mid, View menuView) {
        View v = layout_right.findViewById(mid);
        if (v == null) {
            menuView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuClickListener != null) {
                        menuClickListener.onMenuClick(mid, v);
                    }
                }
            });
            menuView.setId(mid);
            menuView.setLayoutParams(new LinearLayout.LayoutParams(
                    toDip(ACTION_WIDTH_DEFAULT), toDip(ACTION_WIDTH_DEFAULT)));
            // Detaches menuView from its previous parent, leaving the other children in place.
            ViewGroup parent = (ViewGroup) menuView.getParent();
            if (parent != null) {
                parent.removeView(menuView);
            }
            layout_right.addView(menuView);
            update();

            v = menuView;
        }
        return v;
    }

    /**
     * Like addMenu, but it keeps the caller's layout params and does not detach the view from a
     * previous parent.
     */
    public View addCustomerMenu(final int mid, View menuView) {
        View v = layout_right.findViewById(mid);
        if (v == null) {
            menuView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuClickListener != null) {
                        menuClickListener.onMenuClick(mid, v);
                    }
                }
            });
            menuView.setId(mid);
            layout_right.addView(menuView);
            update();
            v = menuView;
        }
        return v;
    }

    public View addRightView(final int vid, View v) {
        return addRightView(vid, v, null);
    }

    /**
     * Applies the same replace-and-order rule as addLeftView to the right slot, and also skips
     * update.
     */
    public View addRightView(final int vid, final View menuView, OnClickListener listener) {
        if (menuView != null) {

            View oldActionView = layout_right.findViewById(vid);
            if (oldActionView != null) {
                layout_right.removeView(oldActionView);
            }

            int count = layout_right.getChildCount();
            int index = -1;
            for (int i = 0; i < count; i++) {
                View view = layout_right.getChildAt(i);
                int id = view.getId();
                if (vid < id) {
                    index = i;
                    break;
                }
            }
            if (index == -1)
                index = layout_right.getChildCount();

            menuView.setId(vid);
            if (listener != null) {
                menuView.setOnClickListener(listener);
            } else {
                menuView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuClickListener != null) {
                            menuClickListener.onMenuClick(vid, v);
                        }
                    }
                });
            }
            layout_right.addView(menuView, index);
            return menuView;
        }
        return null;
    }

    public void removeMenu(int mid) {
        View v = layout_right.findViewById(mid);
        if (v != null) {
            layout_right.removeView(v);
            update();
        }
    }

    public void enableMenu(int mid, boolean isEnabled) {
        View v = layout_right.findViewById(mid);
        if (v != null) {
            v.setEnabled(isEnabled);
        }
    }

    /**
     * Adds a 30dp spinner at index 0, the leftmost place in the right slot; the tag lookup keeps
     * it to one spinner.
     */
    public void showLoading() {
        View v = layout_right.findViewWithTag(ACTIONBAR_PROGRESS);
        if (v == null) {
            ProgressBar bar = new ProgressBar(mContext, null,
                    android.R.attr.progressBarStyleSmall);
            bar.setLayoutParams(new LinearLayout.LayoutParams((int) (30 * density),
                    (int) (30 * density)));
            bar.setTag(ACTIONBAR_PROGRESS);
            layout_right.addView(bar, 0);
            update();
        }
    }

    public boolean isLoadingShowing() {
        View v = layout_right.findViewWithTag(ACTIONBAR_PROGRESS);
        if (v != null) {
            return true;
        }
        return false;
    }

    public void hideLoading() {
        View v = layout_right.findViewWithTag(ACTIONBAR_PROGRESS);
        if (v != null) {
            layout_right.removeView(v);
            update();
        }
    }

    public void hideDivider() {
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    public void setDividerVisible(boolean isShow) {
        if (divider != null) {
            divider.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * Appends with no id, ordering or click handling.
     */
    public void addLeftView(View view) {
        if (layout_left != null && view != null) {
            layout_left.addView(view);
            update();
        }
    }

    /**
     * Appends to the existing center content instead of replacing it; the padding is zeroed only
     * when both side slots are empty.
     */
    public void addCenterView(View view) {
        if (layout_center != null && view != null) {
            layout_center.addView(view);
            isTitleContent = true;
            layout_center.setAlpha(1.0f);
            if (layout_left.getChildCount() == 0 && layout_right.getChildCount() == 0) {
                layout_center.setPadding(0, 0, 0, 0);
            }
        }
    }

    public void addRightView(View view) {
        if (layout_right != null && view != null) {
            layout_right.addView(view);
            update();
        }
    }

    public LinearLayout getLayoutLeft() {
        return layout_left;
    }

    public LinearLayout getLayoutCenter() {
        return layout_center;
    }

    public LinearLayout getLayoutRight() {
        return layout_right;
    }

    /**
     * Receives the id given when the view was added, along with the clicked view.
     */
    public interface OnMenuClickListener {
        void onMenuClick(int menuId, View menuView);
    }

    /**
     * Callback taking an alpha value; setOnActionGradule stores it.
     */
    public interface onActionGradule {
        void onGradule(int alpha);
    }

}
