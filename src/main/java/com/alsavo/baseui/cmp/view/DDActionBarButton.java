/*
 * Most setters only store values. initWidget applies them: it adds the icon view unless style is
 * "text", then adds the title view, then calls refresh. The slide flag chooses which set of icons
 * and title colors refresh applies. Every setDefault and setSlide method also sets that flag, so
 * the last one called decides what the next refresh shows. Pressed and selected states use the Pre
 * colors and icons. setSelected passes selection down to both children so these states take effect
 * on them.
 */
package com.alsavo.baseui.cmp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;

/**
 * 导航条按钮：图标加标题。图标和标题颜色各有普通/按下两种状态，导航条滑动后可换成另一组
 * （setSlideXxx 与 setDefaultXxx 切换）。先用 setXxx 设好样式，再 initWidget，最后 addInto 加入父布局。
 */
public class DDActionBarButton extends LinearLayout {
    /**
     * Any other style value, null included, shows both icon and title.
     */
    public static final String STYLE_ICON = "icon";
    public static final String STYLE_TEXT = "text";

    /**
     * Created once in the constructor and re-added on each initWidget, so references handed out by
     * the getters stay valid.
     */
    private final ImageView iconView;
    private final TextView titleView;

    private String style;
    private int iconWidth;
    private int iconHeight;
    private int iconRadius;
    private String iconNorUrl;
    private String iconPreUrl;
    private String iconSlideNorUrl;
    private String iconSlidePreUrl;
    private DDImageColor iconNor;
    private DDImageColor iconPre;
    private DDImageColor iconSlideNor;
    private DDImageColor iconSlidePre;
    private DDMargins margin;
    private int space;
    private String uri;
    private CharSequence titleText;
    private DDImageColor titleBg;
    private boolean titleIsBold;
    private DDColor titleNorColor;
    private DDColor titlePreColor;
    private DDColor titleSlideNorColor;
    private DDColor titleSlidePreColor;
    private float titleSize;
    /**
     * False until a slide method runs, so a first refresh shows the default look.
     */
    private boolean slide;

    public DDActionBarButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setIconRadius(int iconRadius) {
        this.iconRadius = iconRadius;
    }

    public void setIconNorUrl(String url) {
        this.iconNorUrl = url;
    }

    public void setIconPreUrl(String url) {
        this.iconPreUrl = url;
    }

    public void setIconSlideNorUrl(String url) {
        this.iconSlideNorUrl = url;
    }

    public void setIconSlidePreUrl(String url) {
        this.iconSlidePreUrl = url;
    }

    public void setIconNor(DDImageColor iconNor) {
        this.iconNor = iconNor;
    }

    public void setIconPre(DDImageColor iconPre) {
        this.iconPre = iconPre;
    }

    public void setIconSlideNor(DDImageColor iconSlideNor) {
        this.iconSlideNor = iconSlideNor;
    }

    public void setIconSlidePre(DDImageColor iconSlidePre) {
        this.iconSlidePre = iconSlidePre;
    }

    public void setMargin(DDMargins margin) {
        this.margin = margin;
    }

    /**
     * Unlike the other style setters, this applies at once to this layout. A null value leaves the
     * current padding unchanged.
     */
    public void setPadding(DDMargins padding) {
        if (padding != null) {
            setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
        }
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    /**
     * 直接改标题文字（内容数据填入时用）
     */
    public void setText(CharSequence text) {
        this.titleText = text;
        titleView.setText(text);
        // Uses the same visibility rule as initWidget. The text is hidden when it is empty or when
        // style is "icon".
        titleView.setVisibility(TextUtils.isEmpty(text) || STYLE_ICON.equals(style) ? GONE : VISIBLE);
    }

    public void setTitleBg(DDImageColor titleBg) {
        this.titleBg = titleBg;
    }

    public void setTitleIsBold(boolean titleIsBold) {
        this.titleIsBold = titleIsBold;
    }

    public void setTitleNorColor(DDColor color) {
        this.titleNorColor = color;
    }

    public void setTitlePreColor(DDColor color) {
        this.titlePreColor = color;
    }

    public void setTitleSlideNorColor(DDColor color) {
        this.titleSlideNorColor = color;
    }

    public void setTitleSlidePreColor(DDColor color) {
        this.titleSlidePreColor = color;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    /**
     * 按设好的样式生成图标与标题
     */
    public void initWidget() {
        // Without clearing first, a second initWidget would try to add the same child objects
        // again and throw.
        removeAllViews();
        boolean showIcon = !STYLE_TEXT.equals(style);
        boolean showTitle = !STYLE_ICON.equals(style) && !TextUtils.isEmpty(titleText);
        if (showIcon) {
            // A width or height of 0 or less falls back to WRAP_CONTENT.
            LayoutParams iconParams = new LayoutParams(iconWidth > 0 ? iconWidth : LayoutParams.WRAP_CONTENT,
                    iconHeight > 0 ? iconHeight : LayoutParams.WRAP_CONTENT);
            addView(iconView, iconParams);
        }
        titleView.setText(titleText);
        // A size of 0 keeps the TextView default. Values are in sp.
        if (titleSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }
        titleView.getPaint().setFakeBoldText(titleIsBold);
        if (titleBg != null) {
            titleView.setBackgroundDrawable(titleBg.getDrawable(getContext()));
        }
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap applies only when an icon sits to the left. For example, a space of 8 gives 8px
        // between icon and title.
        if (showIcon) {
            titleParams.leftMargin = space;
        }
        addView(titleView, titleParams);
        // The title view is always added but set to GONE when there is no title. It then takes no
        // room, and setText can show it later.
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
        refresh();
    }

    /**
     * 重新加载当前状态（普通或滑动后）的图标与颜色
     */
    public void refresh() {
        if (slide) {
            setSlideTextColor();
            setSlidePic();
            setSlideBg();
        } else {
            setDefaultTextColor();
            setDefaultPic();
            setDefaultBg();
        }
    }

    public void setDefaultTextColor() {
        slide = false;
        setTitleColors(titleNorColor, titlePreColor);
    }

    public void setSlideTextColor() {
        slide = true;
        // Each slide color falls back to its default on its own. If a slide normal color is set
        // but no slide pressed color, the default pressed color is used.
        setTitleColors(titleSlideNorColor != null ? titleSlideNorColor : titleNorColor,
                titleSlidePreColor != null ? titleSlidePreColor : titlePreColor);
    }

    public void setDefaultPic() {
        slide = false;
        loadIcon(iconNorUrl, iconPreUrl, iconNor, iconPre);
    }

    public void setSlidePic() {
        slide = true;
        // Slide icons are used only when a slide normal URL or drawable exists. Otherwise the
        // default icons stay.
        if (TextUtils.isEmpty(iconSlideNorUrl) && iconSlideNor == null) {
            loadIcon(iconNorUrl, iconPreUrl, iconNor, iconPre);
        } else {
            loadIcon(iconSlideNorUrl, iconSlidePreUrl, iconSlideNor, iconSlidePre);
        }
    }

    /**
     * These only set the flag. titleBg is applied once, in initWidget, and is the same in both
     * modes.
     */
    public void setDefaultBg() {
        slide = false;
    }

    public void setSlideBg() {
        slide = true;
    }

    /**
     * A null normal color leaves the current text color unchanged. With no pressed color, one flat
     * color is used.
     */
    private void setTitleColors(DDColor nor, DDColor pre) {
        if (nor == null) {
            return;
        }
        if (pre == null) {
            titleView.setTextColor(nor.getColor());
        } else {
            // ColorStateList takes the first state set that matches, so the empty set has to come
            // last. A pressed view gets pre, and any other view gets nor.
            int[][] states = {{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}};
            int[] colors = {pre.getColor(), pre.getColor(), nor.getColor()};
            titleView.setTextColor(new android.content.res.ColorStateList(states, colors));
        }
    }

    private void loadIcon(String norUrl, String preUrl, DDImageColor nor, DDImageColor pre) {
        // A URL wins over a DDImageColor. The pressed URL and the corner radius go to
        // DDImageLoader, and a radius of 0 means no corner transform.
        if (!TextUtils.isEmpty(norUrl)) {
            DDImageLoader.loadImage(getContext(), norUrl, preUrl, iconView,
                    iconRadius > 0 ? DDImageLoader.getCornerTransform(getContext(), iconRadius) : null);
        } else if (nor != null) {
            Drawable norDrawable = nor.getDrawable(getContext());
            Drawable preDrawable = pre != null ? pre.getDrawable(getContext()) : null;
            if (preDrawable != null) {
                // The first matching state wins here too, so the empty catch-all state is added
                // last.
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_pressed}, preDrawable);
                states.addState(new int[]{android.R.attr.state_selected}, preDrawable);
                states.addState(new int[]{}, norDrawable);
                iconView.setImageDrawable(states);
            } else {
                iconView.setImageDrawable(norDrawable);
            }
        }
    }

    /**
     * 带外边距加入父布局
     */
    public void addInto(ViewGroup parent, ViewGroup.MarginLayoutParams params) {
        // Writes the margins into the caller's params object.
        if (margin != null) {
            params.setMargins(margin.getLeft(), margin.getTop(), margin.getRight(), margin.getBottom());
        }
        // addView throws if this view still has a parent, so it is detached before being moved to
        // a new parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, params);
    }

    @Override
    public void setSelected(boolean selected) {
        // Passing selection to both children lets their state_selected entries take effect.
        super.setSelected(selected);
        iconView.setSelected(selected);
        titleView.setSelected(selected);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
