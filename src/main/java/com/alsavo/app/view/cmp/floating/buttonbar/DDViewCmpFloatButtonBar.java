/*
 * Builds a floating bar of buttons from its style config alone, once, from the constructor. The
 * style index picks the layout, three button groups (leading, center, trailing) are filled from
 * the config's view lists, and margin and padding are applied. The parent's margins are folded
 * into the bar's own layout params on three sides chosen by the style, so getMargins reports
 * default margins instead.
 */
package com.alsavo.app.view.cmp.floating.buttonbar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.app.view.cmp.floating.bottombar.R;
import com.alsavo.app.view.cmp.floating.buttonbar.style.DDConfigCmpFloatButtonBar;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

/**
 * 自定义的浮动功能按钮栏
 */
public class DDViewCmpFloatButtonBar extends DDViewCmp {
    /**
     * Indexed by the config style; an index outside 0..3 falls back to entry 0.
     */
    private int[] layoutIds = new int[]{
            R.layout.dd_view_cmp_float_buttonbar_1,
            R.layout.dd_view_cmp_float_buttonbar_2,
            R.layout.dd_view_cmp_float_buttonbar_3,
            R.layout.dd_view_cmp_float_buttonbar_4
    };

    @InjectByName
    private View view_button_bar;
    @InjectByName
    private LinearLayout view_leading;
    @InjectByName
    private LinearLayout view_center;
    @InjectByName
    private LinearLayout view_trailing;

    protected DDConfigCmpFloatButtonBar mStyleConfig;

    public DDViewCmpFloatButtonBar(
            DDViewContext vContext,
            DDViewGroup parent,
            DDConfigCmpFloatButtonBar styleConfig) {
        super(vContext, parent, styleConfig);
        mStyleConfig = styleConfig;
        // Runs after super and after mStyleConfig is set, because initStyle reads the config and
        // inflates the content view.
        initStyle();
    }

    @Override
    public void setData(int position, Object data) {
        //无数据
    }


    private void initStyle() {
        if (mStyleConfig != null) {
            int style = mStyleConfig.style;
            // Example: style 7 or -1 becomes 0, so the first layout is used and the style-0 margin
            // merge below applies.
            if (style < 0 || style >= layoutIds.length) style = 0;
            setContentView(layoutIds[style]);
            // Binds the @InjectByName fields from the inflated view; this must come before
            // initButtons and the layout-param code, which use them.
            Injection.init(this, getView());
            initButtons(mStyleConfig.leading, view_leading);
            initButtons(mStyleConfig.center, view_center);
            initButtons(mStyleConfig.trailing, view_trailing);

            //style
            FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) view_button_bar.getLayoutParams();
            // The bar's layout params are cast to FrameLayout params; a config margin overwrites
            // all four sides, and a null margin keeps the layout's values.
            DDMargins margin = mStyleConfig.getMargin();
            if (margin != null) {
                lps.leftMargin = margin.getLeft();
                lps.topMargin = margin.getTop();
                lps.rightMargin = margin.getRight();
                lps.bottomMargin = margin.getBottom();
            }

            DDMargins padding = mStyleConfig.getPadding();
            if (padding != null) {
                view_button_bar.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
            }

            // 合并父亲的margin
            DDMargins parMargins = super.getMargins();
            if (parMargins != null) {
                // Each style adds the parent margin on three sides and leaves one out: 0 skips
                // right, 1 skips bottom, 2 skips left, 3 skips top. Example: style 2 with a parent
                // margin of 8 and a config right margin of 4 gives a right margin of 12 and leaves
                // left unchanged.
                switch (style) {
                    case 0:
                        lps.leftMargin += parMargins.getLeft();
                        lps.topMargin += parMargins.getTop();
                        lps.bottomMargin += parMargins.getBottom();
                        break;
                    case 1:
                        lps.topMargin += parMargins.getTop();
                        lps.leftMargin += parMargins.getLeft();
                        lps.rightMargin += parMargins.getRight();
                        break;
                    case 2:
                        lps.rightMargin += parMargins.getRight();
                        lps.topMargin += parMargins.getTop();
                        lps.bottomMargin += parMargins.getBottom();
                        break;
                    case 3:
                        lps.bottomMargin += parMargins.getBottom();
                        lps.leftMargin += parMargins.getLeft();
                        lps.rightMargin += parMargins.getRight();
                        break;
                }
            }
        }
    }

    private void initButtons(DDViewConfigList viewConfigList, LinearLayout parent) {
        // Clears the group first so it holds only the views built here; a null or empty list
        // leaves it empty.
        parent.removeAllViews();
        if (viewConfigList == null || viewConfigList.isEmpty()) return;
        DDView view;
        for (int i = 0; i < viewConfigList.size(); i++) {
            view = DDViewController.getView(mViewContext, this, viewConfigList.get(i));
            // Configs for which the controller returns null are skipped, so a group may hold fewer
            // views than its list has entries.
            if(view!=null)parent.addView(view.getView());
        }
    }

    /**
     * 父布局已经使用了该值,采用默认边距
     */
    @Override
    public DDMargins getMargins() {
        // A new default DDMargins, because initStyle has already added the parent's margins to the
        // bar's layout params.
        DDMargins margins = new DDMargins();
        return margins;
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }
}
