/*
 * Builds a form section: a header text styled from the group's style config, above a vertical list
 * of row widgets, each created from one entry of the config's widgetFormRows. getViewHolder
 * inflates dd_component_widget_form_group, and Injection.init fills the @InjectByName views there.
 * The constructor then calls setViewStyle, which styles the header and builds the rows. Each row
 * is registered as a child widget under its config id, and its view is appended to ll_form_rows in
 * list order.
 */
package com.alsavo.component.form;

import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.style.DDStyleConfig;
import com.alsavo.component.form.style.DDComponentStyleConfigWidgetFormGroup;
import com.alsavo.controller.DDViewController;
import com.alsavo.ui.component.DDComponentWidgetContainer;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDDividerLayout;
import com.alsavo.widget.v3.DDTextView;

public class DDComponentWidgetFormGroup extends DDComponentWidgetContainer {
    @InjectByName
    private LinearLayout ll_group_root;
    @InjectByName
    private DDTextView tv_header;
    @InjectByName
    private DDDividerLayout divider_header_divider;
    @InjectByName
    private LinearLayout ll_form_rows;

    private DDComponentStyleConfigWidgetFormGroup mStyleConfigFromGroup;

    private DDViewGroup viewGroup;

    public DDComponentWidgetFormGroup(DDViewContext context, DDViewGroup parent, DDComponentStyleConfigWidgetFormGroup styleConfig) {
        super(context, parent, styleConfig);
        this.viewGroup = parent;
        setViewStyle(styleConfig);
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        View view = DDUIApplication.getView(mContext, R.layout.dd_component_widget_form_group);
        // Fills the @InjectByName fields from the inflated view by name; setViewStyle and the init
        // methods dereference them, so this step must have run first.
        Injection.init(this, view);
        return view;
    }


    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        mStyleConfigFromGroup = (DDComponentStyleConfigWidgetFormGroup) styleConfig;

        // With a null config nothing is styled or built, and the header and row list stay as the
        // layout defines them.
        if (styleConfig != null) {
            initHeaderTextView(mStyleConfigFromGroup);
            initRows(mStyleConfigFromGroup);
        }
    }

    @Override
    public void setData(DDContentBean data) {
    }

    private void initHeaderTextView(DDComponentStyleConfigWidgetFormGroup mStyleConfig) {
        tv_header.setBackground(mStyleConfig.headerBgColor);
        tv_header.setTextSizeSp(mStyleConfig.titleSize);
        tv_header.setTextColor(mStyleConfig.titleColor);
        tv_header.setTextAlign(mStyleConfig.titleAlign);
        tv_header.setText(mStyleConfig.titleText);
        tv_header.setPadding(mStyleConfig.getTitleMargin());
    }

    private void initRows(DDComponentStyleConfigWidgetFormGroup mStyleConfig) {
        // A null or empty row list leaves ll_form_rows empty.
        if (mStyleConfig.widgetFormRows == null || mStyleConfig.widgetFormRows.isEmpty()) {
            return;
        }

        for (int i = 0; i < mStyleConfig.widgetFormRows.size(); i++) {
            DDViewConfig widgetRowConfig = (DDStyleConfig) mStyleConfig.widgetFormRows.get(i);
            DDComponentWidgetContainer formGroup = (DDComponentWidgetContainer) DDViewController.getView(mViewContext, this, widgetRowConfig);
            // Configs for which the controller returns null are skipped, so the group can show
            // fewer rows than configured; e.g. three entries with the second failing yield two
            // rows.
            if (formGroup != null) {
                addChildWidget(formGroup, widgetRowConfig.id);
                ll_form_rows.addView(formGroup.getView());
            }
        }
    }
}
