/*
 * Activity base that styles its action bar from global theme settings read through
 * DDThemeColorUtils. onCreate caches the theme color in a public field. initActionBar applies the
 * nav-bar background, title color and size, an optional global back-button view, and the bar
 * height and divider. It also records the page background, which subclasses read through
 * getPageThemeColor.
 */
package com.alsavo.baseui.base;

import android.os.Bundle;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.baseui.activity.DDBaseActivity;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDView;

public class BaseActivity extends DDBaseActivity {

    public int themeColor = 0;
    private DDImageColor pageColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeColor = DDThemeColorUtils.getThemeColor();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        DDConfigViewActionBar config = DDThemeColorUtils.getNavBarConfig();
        // A configured background drawable takes precedence; otherwise the bar falls back to the
        // plain theme color.
        if (config != null && config.bg != null) {
            actionBar.setBackground(config.bg.getDrawable(mContext));
        } else {
            actionBar.setBackgroundColor(DDThemeColorUtils.getThemeColor());
        }

        if (config != null) {
            if (config.titleTextColor != null)
                actionBar.setTitleColor(config.titleTextColor.getColor());
            // A size of zero or less is treated as unset and leaves the bar's default size.
            if (config.titleTextSize > 0) {
                actionBar.setTitleTextSize(config.titleTextSize);
            }
        }

        DDPageStyleConfig globalStyle = DDThemeColorUtils.getGlobalStyle();
        if (globalStyle != null) {
            // Stored even when null, so getPageThemeColor returns null when there is no global
            // style or the style has no bg.
            pageColor = globalStyle.bg;
            if (globalStyle.globalBackBtn != null) {
                DDViewContext viewContext = new DDViewContext(mContext);
                DDView globalBackBtn = DDViewController.getView(viewContext, null, globalStyle.globalBackBtn);
                if (globalBackBtn != null) {
                    actionBar.setActionView(globalBackBtn.getView());
                }
            }
            if (globalStyle.navbar != null) {
                // The cast requires the configured navbar to be a DDConfigViewActionBar; any other
                // type throws ClassCastException here.
                DDConfigViewActionBar viewCmpActionBar = (DDConfigViewActionBar) globalStyle.navbar;
                actionBar.setActionBarHeight(viewCmpActionBar.getHeight());
                actionBar.setDivider(true, viewCmpActionBar.dividerEnabled, viewCmpActionBar.getDividerHeight(), viewCmpActionBar.dividerColor);
            }
        }
    }


    protected DDImageColor getPageThemeColor() {
        return pageColor;
    }
}
