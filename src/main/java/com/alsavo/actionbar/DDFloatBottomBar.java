/*
 * Shows an action bar pinned to the bottom of a FrameLayout parent, built from a
 * DDConfigViewActionBar. The constructor styles the bar and fills its left, center and right areas
 * with views that DDViewController resolves from the config's menu lists. getMargins reports the
 * bar's height as a bottom margin, so callers can tell how much space the bar covers.
 */
package com.alsavo.actionbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

public class DDFloatBottomBar extends DDViewGroup {
    private DDActionBar actionBarView;
    private int barHeight;

    public DDFloatBottomBar(DDViewContext context,
                            DDViewGroup parent,
                            DDConfigViewActionBar viewConfig) {
        super(context, parent, viewConfig);
        // actionBarView is assigned only in onCreateView. If that has not happened during
        // super(...), all of the setup below is skipped.
        if (null != viewConfig && actionBarView != null) {
            actionBarView.setActionBarBg(viewConfig.bg);
            barHeight = viewConfig.getHeight();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
            layoutParams.gravity = Gravity.BOTTOM;
            // This calls the superclass margins on purpose, because this class's own getMargins
            // returns a value based on barHeight. Only the bottom, left and right margins are
            // applied; the top margin is ignored for a bottom-anchored bar.
            DDMargins margins = super.getMargins();
            if (margins != null) {
                layoutParams.bottomMargin = margins.getBottom();
                layoutParams.leftMargin = margins.getLeft();
                layoutParams.rightMargin = margins.getRight();
            }
            actionBarView.setLayoutParams(layoutParams);
            actionBarView.setDivider(false, viewConfig.dividerEnabled, viewConfig.getDividerHeight(), viewConfig.dividerColor);

            DDViewConfigList left_menu = viewConfig.leftMenus;
            initMenuView(left_menu,
                    actionBarView.getLayoutLeft());

            DDViewConfigList center_menu = viewConfig.centerMenus;
            initMenuView(center_menu,
                    actionBarView.getLayoutCenter());

            DDViewConfigList right_menu = viewConfig.rightMenus;
            initMenuView(right_menu,
                    actionBarView.getLayoutRight());
        }
    }

    @Override
    protected View onCreateView(Context context) {
        // The bar is created once; later calls return the same instance.
        if (actionBarView == null) {
            actionBarView = new DDActionBar(mContext, false, null);
        }
        return actionBarView;
    }

    /**
     * Each config is resolved through DDViewController.getView, null results are skipped, and
     * views are appended in list order. Unlike DDViewCmpActionBar, the created views are not kept,
     * so they are not refreshed later.
     */
    private void initMenuView(DDViewConfigList list, LinearLayout parent) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                DDViewConfig viewConfig = list.get(i);
                DDView ddView = DDViewController.getView(mViewContext, mParent,
                        viewConfig);
                if (ddView != null) {
                    parent.addView(ddView.getView());
                }
            }
        }
    }

    @Override
    public DDMargins getMargins() {
        // Every side is zero except the bottom, which equals barHeight. Example: barHeight 150
        // gives margins (0, 0, 0, 150). barHeight stays 0 if the constructor's setup was skipped.
        DDMargins margins = new DDMargins();
        margins.setLeft(0);
        margins.setTop(0);
        margins.setRight(0);
        margins.setBottom(barHeight);
        return margins;
    }
}
