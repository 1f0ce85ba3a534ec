/*
 * Wraps a given view in a vertical root layout with a footer toggle beneath it, and switches the
 * view between a fixed collapsed height and its natural height as the toggle changes. The
 * constructor only stores the view and settings. inflateShrinkButton must be called before create,
 * because create adds the footer and attaches a listener to the toggle found inside it. A click
 * anywhere on the root flips the toggle, and the toggle's listener resizes the first child and
 * swaps the toggle background.
 */
package com.alsavo.component.layout.component.view.webview.helper;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.widget.DDItemRootView;
import com.alsavo.baseui.widget.DDToggleButton;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.example.ddcustomlayoutcomponent.R;

/**
 * 收缩按钮 收缩布局管理
 */
public class DDViewShrinkHelper {
    private View child;

    //底部收缩按钮布局
    private View foot;
    //根布局
    private DDItemRootView rootLayout;
    /**
     * Found inside the footer; checked means the wrapped view is collapsed.
     */
    private DDToggleButton mToggleButton;

    /**
     * Height in pixels given to the wrapped view while the toggle is checked.
     */
    private int collapse_height;
    /**
     * Initial checked state, applied at the end of create.
     */
    private boolean collapsed;
    private DDImageColor btn_bg;

    private Context context;

    public DDViewShrinkHelper(View child, int collapse_height, boolean collapsed, DDImageColor btn_bg) {
        this.collapse_height = collapse_height;
        this.collapsed = collapsed;
        this.btn_bg = btn_bg;
        this.child = child;
        this.context = child.getContext();
    }

    public DDViewShrinkHelper inflateShrinkButton() {
        // Sets foot and mToggleButton; without this call create has no footer to add and no toggle
        // to wire.
        foot = DDUIApplication.getView(context, R.layout.cmp_collapse_footer);
        mToggleButton = (DDToggleButton) foot.findViewById(R.id.toggle_button);
        foot.setBackground(DDBackgroundUtil.getBackgroundDrawableSingle(btn_bg, null, null, 0));
        return this;
    }

    public LinearLayout create() {
        rootLayout = new DDItemRootView(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp_child = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(child, lp_child);
        rootLayout.addView(foot, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              mToggleButton.setChecked(!mToggleButton.isChecked());
                                          }
                                      }
        );

        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Index 0 is the wrapped view, since create adds it before the footer.
                View firstChild = rootLayout.getChildAt(0);
                if (firstChild != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstChild.getLayoutParams();
                    if (isChecked) {
                        mToggleButton.setBackgroundResource(R.drawable.dd_toggle_spread);
                        if (params != null) {
                            params.height = collapse_height;
                        }
                    } else {
                        mToggleButton.setBackgroundResource(R.drawable.dd_toggle_packup);
                        if (params != null) {
                            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }
                    }
                    // The layout params are changed in place, so a new layout pass is needed for
                    // the new height to show.
                    firstChild.requestLayout();
                }
            }
        });
        // Runs after the listener is registered so that the listener can act on the initial state.
        mToggleButton.setChecked(collapsed);
        return rootLayout;
    }
}
