/*
 * Page action bar component that builds a DDActionBar from a DDConfigViewActionBar: background,
 * height, an image or text title, divider, and menu views from the left, center and right config
 * lists. Menu views are kept in views so that setActionBarGradual can fade the bar and switch
 * their selected state, and refreshData can re-apply their config and re-resolve a dynamic title.
 * When the config is gradual, or its background is a fully transparent color, the bar overlays
 * content: getHeight then reports 0 and getCoverActionBarHeight reports the bar height. In every
 * other case the two values are reversed.
 */
package com.alsavo.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.callback.RefreshableView;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.controller.DDViewController;
import com.alsavo.event.OnEventSelecteChanged;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDViewCmpActionBar extends DDViewGroup implements RefreshableView {
    /**
     * This is the id given to the back button added by setActionBackView.
     */
    public static final int ACTION_BACK_VIEW = -1000;

    private DDActionBar actionBarView;
    private DDConfigViewActionBar mViewActionBar;
    /**
     * The constructor sets both fields to the same config. mViewActionBar feeds setDivider, and
     * mConfigViewActionBar feeds the gradual, height and refresh checks.
     */
    private DDConfigViewActionBar mConfigViewActionBar;
    /**
     * 200 dp converted to pixels. The value is only exposed through getDefGradualPixel and is not
     * used inside this class.
     */
    private float defGradualPixel = DDScreenUtils.dpToPx(200);
    /**
     * Menu views in left, center, right order. The list stays null unless the constructor's setup
     * runs.
     */
    private List<DDView> views;

    public DDViewCmpActionBar(DDViewContext context,
                              DDViewGroup parent,
                              DDConfigViewActionBar viewConfig) {
        super(context, parent, viewConfig);
        mViewActionBar = viewConfig;
        mConfigViewActionBar = viewConfig;
        // actionBarView is set only by onCreateView; without it the whole configuration is
        // skipped.
        if (null != viewConfig && actionBarView != null) {
            actionBarView.setActionBarBg(viewConfig.bg);
            actionBarView.setActionBarHeight(viewConfig.getHeight());
            if (viewConfig.titleIsImage && viewConfig.titleImage != null) {
                Drawable drawable = DDBackgroundUtil.getDrawable(viewConfig.titleImage);
                int height = viewConfig.getTitleImageHeight();
                // Width is derived from height. Example: height 61 and scale 2.5 give 152.5, which
                // the int cast truncates to 152.
                int wh = (int) (height * viewConfig.titleImageWHScale);
                actionBarView.setTitleImg(drawable, wh, height);
            } else {
                // The text goes through getValueByHolder so that placeholders resolve against the
                // view context. refreshData repeats this for dynamic values.
                actionBarView.setTitle(mViewContext.getValueByHolder(viewConfig.titleText));
                if (null != viewConfig.titleTextColor) {
                    actionBarView.setTitleColor(viewConfig.titleTextColor.getColor());
                }
                actionBarView.setTitleTextSize(viewConfig.titleTextSize);
            }
            // setDivider reads mViewActionBar, so it must run after that field is assigned above.
            setDivider();
            // The list must exist before the init methods run, because each of them adds to it.
            views = new ArrayList<>();
            DDViewConfigList left_menu = viewConfig.leftMenus;
            initLeftMenuView(left_menu);

            DDViewConfigList center_menu = viewConfig.centerMenus;
            initCenterMenuView(center_menu);

            DDViewConfigList right_menu = viewConfig.rightMenus;
            initRightMenuView(right_menu);

            if (parent != null && parent instanceof DDPage) {
                if (((DDPage) parent).isActionBarSupportGradual() && viewConfig.isGradual) {
                    // At alpha 0 the title, divider and background are hidden; they reappear only
                    // when setActionBarGradual raises the alpha.
                    setTitleAlpha(0);
                    setDividerAlpha(0);
                    setBackgroundAlpha(0);
                }
            }
            // This runs after the menus are built, so the first refresh already reaches every menu
            // view.
            refreshData();
        }
    }

    public void setDivider() {
        if (actionBarView != null) {
            actionBarView.setDivider(true, mViewActionBar.dividerEnabled,
                    mViewActionBar.getDividerHeight(),
                    mViewActionBar.dividerColor);
        }
    }

    @Override
    protected View onCreateView(Context context) {
        if (actionBarView == null) {
            actionBarView = new DDActionBar(mContext, null);
        }
        return actionBarView;
    }

    public boolean isGradual() {
        return mConfigViewActionBar != null && mConfigViewActionBar.isGradual;
    }

    public float getDefGradualPixel() {
        return defGradualPixel;
    }

    /**
     * Resolves each config through DDViewController.getView, skips null results, adds each view to
     * the left area in list order, and records it in views. The center and right variants below
     * differ only in the target area.
     */
    private void initLeftMenuView(DDViewConfigList list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                DDViewConfig viewConfig = list.get(i);
                DDView ddView = DDViewController.getView(mViewContext, mParent,
                        viewConfig);
                if (ddView != null) {
                    actionBarView.addLeftView(ddView.getView());
                    views.add(ddView);
                }
            }
        }
    }

    private void initCenterMenuView(DDViewConfigList list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                DDViewConfig viewConfig = list.get(i);
                DDView ddView = DDViewController.getView(mViewContext, mParent,
                        viewConfig);
                if (ddView != null) {
                    actionBarView.addCenterView(ddView.getView());
                    views.add(ddView);
                }
            }
        }
    }

    private void initRightMenuView(DDViewConfigList list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                DDViewConfig viewConfig = list.get(i);
                DDView ddView = DDViewController.getView(mViewContext, mParent,
                        viewConfig);
                if (ddView != null) {
                    actionBarView.addRightView(ddView.getView());
                    views.add(ddView);
                }
            }
        }
    }

    public void setBarHeight(int height) {
        if (actionBarView != null) {
            actionBarView.setActionBarHeight(height);
        }
    }

    public void setTitle(String title) {
        if (actionBarView != null) {
            actionBarView.setTitle(title);
        }
    }

    public void setTitleAlpha(int alpha) {
        if (actionBarView != null) {
            actionBarView.setTitleAlpha(alpha);
        }
    }

    public void setTitleColor(int color) {
        if (actionBarView != null) {
            actionBarView.setTitleColor(color);
        }
    }

    public void setTitleSize(int size) {
        if (actionBarView != null) {
            actionBarView.setTitleTextSize(size);
        }
    }

    public void setContentView(View view) {
        setContentView(view, Gravity.CENTER);
    }

    /**
     * Null views are ignored; the one-argument form centers the view.
     */
    public void setContentView(View view, int gravity) {
        if (actionBarView != null && view != null) {
            actionBarView.setTitleContent(view, gravity);
        }
    }

    public void setContentWidth(int width) {
        if (actionBarView != null) {
            actionBarView.setTitleContentWidth(width);
        }
    }

    public void addMenuItem(DDActionBarMenuItem item) {
        if (actionBarView != null && view != null) {
            actionBarView.addMenuItem(item);
        }
    }

    /**
     * A null view is ignored. Otherwise the view goes to the left area under the given id.
     */
    public void addLeftMenu(int vid, View view) {
        if (actionBarView != null && view != null) {
            actionBarView.addLeftView(vid, view);
        }
    }

    public void addCustomerMenu(int vid, View view) {
        if (actionBarView != null && view != null) {
            actionBarView.addCustomerMenu(vid, view);
        }
    }

    /**
     * Nothing happens when the bar has no background drawable. The alpha follows
     * Drawable.setAlpha's 0–255 range.
     */
    public void setBackgroundAlpha(int alpha) {
        if (actionBarView != null && actionBarView.getBackground() != null) {
            actionBarView.getBackground().setAlpha(alpha);
        }
    }

    public void setDividerAlpha(int alpha) {
        if (actionBarView != null) {
            actionBarView.setDividerAlpha(alpha);
        }
    }

    /**
     * Builds the same padded square icon as DDActionBarMenuItem.Builder and places it on the left
     * under ACTION_BACK_VIEW.
     */
    public void setActionBackView(int resId) {
        if (actionBarView != null) {
            ImageView iv = new ImageView(mContext);
            iv.setImageResource(resId);
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(DDActionBar.ACTION_WIDTH_DEFAULT), DDScreenUtils.toDip(DDActionBar.ACTION_WIDTH_DEFAULT));
            int p = DDScreenUtils.toDip(10);
            iv.setPadding(p, p, p, p);
            iv.setLayoutParams(lp);
            addLeftMenu(ACTION_BACK_VIEW, iv);
        }
    }

    public void setMenuClickListener(DDActionBar.OnMenuClickListener listener) {
        if (actionBarView != null) {
            actionBarView.setMenuClickListener(listener);
        }
    }

    /**
     * Returns the bar height only when the bar overlays content, meaning it is gradual or has a
     * color background with alpha 0; otherwise it returns 0. Example: a non-gradual bar with a
     * transparent color gives getHeight 0 and a cover height equal to the bar height.
     */
    public int getCoverActionBarHeight() {
        if (mConfigViewActionBar != null
                && actionBarView != null
                && (mConfigViewActionBar.isGradual
                || (mConfigViewActionBar.bg != null
                && !mConfigViewActionBar.bg.isImage()
                && mConfigViewActionBar.bg.color != null
                && mConfigViewActionBar.bg.color.getAlpha() == 0))) {
            return actionBarView.getBarHeight();
        } else {
            return 0;
        }
    }

    @Override
    public int getHeight() {
        // This is the inverse of getCoverActionBarHeight. With a null config it still returns the
        // bar height whenever the view exists.
        if (mConfigViewActionBar != null
                && (mConfigViewActionBar.isGradual ||
                (mConfigViewActionBar.bg != null
                        && !mConfigViewActionBar.bg.isImage()
                        && mConfigViewActionBar.bg.color != null
                        && mConfigViewActionBar.bg.color.getAlpha() == 0))) {
            return 0;
        } else if (actionBarView != null) {
            return actionBarView.getBarHeight();
        }
        return 0;
    }

    /**
     * The same alpha is applied to the background, title and divider. Only the extremes change
     * selection: 0 deselects and 255 selects every menu view that implements
     * OnEventSelecteChanged, while a middle value such as 128 leaves selection as it was.
     */
    public void setActionBarGradual(int alpha) {
        setBackgroundAlpha(alpha);
        setTitleAlpha(alpha);
        setDividerAlpha(alpha);
        if (views != null && !views.isEmpty()) {
            if (alpha == 0) {
                for (DDView view : views) {
                    if (view != null && view instanceof OnEventSelecteChanged) {
                        ((OnEventSelecteChanged) view).onSelected(false);
                    }
                }
            } else if (alpha == 255) {
                for (DDView view : views) {
                    if (view != null && view instanceof OnEventSelecteChanged) {
                        ((OnEventSelecteChanged) view).onSelected(true);
                    }
                }
            }
        }
    }

    @Override
    public void refreshData() {
        // Only a text title that the context marks as dynamic is re-resolved. Static text set in
        // the constructor is left alone.
        if (mConfigViewActionBar != null && !mConfigViewActionBar.titleIsImage && !TextUtils.isEmpty(mConfigViewActionBar.titleText) && mViewContext.isDynamicValue(mConfigViewActionBar.titleText)) {
            actionBarView.setTitle(mViewContext.getValueByHolder(mConfigViewActionBar.titleText));
        }
        if (views != null && !views.isEmpty()) {
            for (DDView view : views) {
                if (view != null) {
                    View v = view.getView();
                    DDViewConfig viewConfig = view.getViewConfig();
                    if (v != null && viewConfig != null) {
                        // Re-applies each menu view's config against the context's current content
                        // bean, then cascades refreshData into menu views that are themselves
                        // refreshable.
                        viewConfig.uiControlView(mViewContext,
                                mViewContext.getContentBean(), v);
                    }
                    if (view instanceof RefreshableView) {
                        ((RefreshableView) view).refreshData();
                    }
                }
            }
        }
    }
}
