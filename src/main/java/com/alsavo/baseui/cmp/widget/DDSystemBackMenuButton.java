/*
 * Navigation-bar button that, on tap, sends a fixed back URI through openWithUri and that is
 * hidden on the home page. It first lets the parent button build itself, then reads the
 * "__isHomePage__" view argument to set its visibility and installs its own click listener.
 */
package com.alsavo.baseui.cmp.widget;

import android.net.Uri;
import android.view.View;

import com.alsavo.baseui.cmp.widget.style.DDConfigViewMenuBtn;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

/**
 * 导航条返回
 */
public class DDSystemBackMenuButton extends DDViewMenuButton {
    private static final String URI_SYSTEM_BACK = "alsavo://back";

    public DDSystemBackMenuButton(DDViewContext context, DDViewGroup parent, DDConfigViewMenuBtn viewConfig) {
        super(context, parent, viewConfig);
        init();
    }

    private void init() {
        initVisibility();
        initListener();
    }

    private void initVisibility() {
        // Only a true argument hides the button; any other result leaves it visible.
        boolean isHomePage = mViewContext.getBooleanArgument("__isHomePage__");
        if (isHomePage) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        // This runs after the parent constructor, so it replaces any listener bound there to
        // viewConfig.uri. The content bean is read at tap time.
        mDDActionBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWithUri(Uri.parse(URI_SYSTEM_BACK), mViewContext.getContentBean());
            }
        });
    }
}
