/*
 * Builds a popup from a fixed root layout whose FrameLayout holds content supplied by the
 * subclass, and a click on the root view closes the hosting activity. onCreateView runs from the
 * DDView constructor, before this class's field initializers, so mHandler is still null while the
 * content view is built. fl_popup_root has no initializer, so the value set during construction
 * survives.
 */
package com.alsavo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.R;

public abstract class DDPopup extends DDViewGroup {
    protected FrameLayout fl_popup_root;

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public DDPopup(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
    }

    @Override
    protected View onCreateView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The root must be inflated first, because addContentView adds into fl_popup_root, which
        // initPopupRootView assigns.
        View rootView = initPopupRootView(inflater);
        View contentView = onCreateContentView(inflater);
        addContentView(contentView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mActivity is set only when the context is a FragmentActivity; otherwise the
                // click does nothing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }
            }
        });
        return rootView;
    }

    public int getContentViewGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    protected abstract View onCreateContentView(LayoutInflater inflater);

    private View initPopupRootView(LayoutInflater inflater) {
        View panelRootView = inflater.inflate(R.layout.dd_panel_root, null);
        fl_popup_root = (FrameLayout) panelRootView
                .findViewById(R.id.fl_popup_root);
        return panelRootView;
    }

    private void addContentView(View contentView) {
        // Content without layout params fills the width and wraps its height, and params of
        // another kind are copied into FrameLayout params, keeping their width and height.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        if (!(layoutParams instanceof FrameLayout.LayoutParams)) {
            layoutParams = new FrameLayout.LayoutParams(layoutParams);
        }
        fl_popup_root.addView(contentView, layoutParams);
    }

    protected void setBackgroundColor(@ColorInt int color) {
        fl_popup_root.setBackgroundColor(color);
    }

}
