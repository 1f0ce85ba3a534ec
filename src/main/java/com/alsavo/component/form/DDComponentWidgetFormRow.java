/*
 * Lays out one form row: an optional icon, a title, and one input widget built from the style
 * config, with a divider along the bottom. setViewStyle runs its steps in a fixed order. The title
 * must be set up before the input is built, because the width split reads the title's visibility.
 * The input must exist before its input mode and validation listener are wired. The input mode
 * decides whether the input edits in place, opens a page, or shows an alert when the row is
 * tapped. A failed validation makes the row show a toast naming its title.
 */
package com.alsavo.component.form;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.style.DDStyleConfig;
import com.alsavo.component.form.style.DDComponentStyleConfigWidgetFormRow;
import com.alsavo.controller.DDViewController;
import com.alsavo.ui.component.DDComponentWidget;
import com.alsavo.ui.component.DDComponentWidgetContainer;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDDividerLayout;
import com.alsavo.widget.v3.DDTextView;

public class DDComponentWidgetFormRow extends DDComponentWidgetContainer implements DDComponentWidgetInput.OnWidgetValidateListener {

    @InjectByName
    private ImageView iv_icon;
    @InjectByName
    private DDTextView tv_title;
    @InjectByName
    private View view_left_text;
    @InjectByName
    private View view_right_input;
    @InjectByName
    private ViewGroup view_input_root;
    @InjectByName
    private ImageView iv_enter;

    /**
     * Created in code in initDivider rather than injected from the layout.
     */
    private DDDividerLayout dividerLayout;
    /**
     * Stays null when the config has no widget or the controller returns none; setViewStyle then
     * skips input-mode and listener setup.
     */
    private DDComponentWidgetInput mWidgetInput;

    private DDComponentStyleConfigWidgetFormRow mStyleConfigFormRow;


    /**
     * Total weight shared between the title column and the input column.
     */
    private static final float WIDGET_ROW_SUM = 1.0f;
    /**
     * Values of the config's inputMode compared in initInputMode; the row's tap behaviour depends
     * on which one matches.
     */
    protected static final String INPUT_MODE_NEW_PAGE = "new_page";
    protected static final String INPUT_MODE_IN_LINE = "inline";
    protected static final String INPUT_MODE_ALERT = "alert";


    public DDComponentWidgetFormRow(DDViewContext context, DDViewGroup parent, DDComponentStyleConfigWidgetFormRow styleConfig) {
        super(context, parent, styleConfig);
        setViewStyle(styleConfig);
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        View view = DDUIApplication.getView(mContext, R.layout.dd_component_widget_form_row);
        Injection.init(this, view);
        return view;
    }

    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        this.mStyleConfigFormRow = (DDComponentStyleConfigWidgetFormRow) styleConfig;

        initIcon();
        initText();
        initTextPadding();
        initDivider();
        initChildrenWidget();
        if (mWidgetInput != null) {
            initInputMode(mWidgetInput, mStyleConfigFormRow);
            mWidgetInput.setOnWidgetValidateListener(this);
        }
    }

    private void initIcon() {
        // The icon string is a drawable name resolved to a resource id; an empty or null name
        // hides the icon so it takes no space.
        if (!TextUtils.isEmpty(mStyleConfigFormRow.icon)) {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setBackgroundResource(DDUIApplication.getDrawableResId(mStyleConfigFormRow.icon));
        } else {
            iv_icon.setVisibility(View.GONE);
        }
    }

    private void initText() {
        if (mStyleConfigFormRow.isTextVisiable) {
            tv_title.setText(mStyleConfigFormRow.textTitle);
            tv_title.setSingleLine();

            // A null color or a size of 0 keeps the layout's own text style.
            if (mStyleConfigFormRow.textColor != null) {
                tv_title.setTextColor(mStyleConfigFormRow.textColor);
            }

            if (mStyleConfigFormRow.textSize != 0) {
                tv_title.setTextSize(mStyleConfigFormRow.textSize);
            }

            tv_title.setBold(mStyleConfigFormRow.inputIsBold);
        } else {
            // Hiding the title here also makes initWidgetWidth drop the left column.
            tv_title.setVisibility(View.GONE);
        }
    }

    private void initDivider() {
        // The divider goes into the inherited rl_widget_extend, pinned to its bottom, full width,
        // with the height and margins the config gives.
        dividerLayout = new DDDividerLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerLayout.setLayoutParams(lp);
        rl_widget_extend.addView(dividerLayout);

        dividerLayout.setDividerBackgroundColor(mStyleConfigFormRow.dividerColor);
        dividerLayout.setSizePx(ViewGroup.LayoutParams.MATCH_PARENT, mStyleConfigFormRow.getDividerHeight());
        dividerLayout.setMargins(mStyleConfigFormRow.getDividerMargin());
    }

    private void initTextPadding() {
        DDMargins textPadding = mStyleConfigFormRow.getTextPadding();
        if (textPadding != null) {
            tv_title.setPadding(textPadding);
        }
    }

    private void initChildrenWidget() {
        if (mStyleConfigFormRow.widget != null) {
            DDStyleConfig widgetConfig = (DDStyleConfig) mStyleConfigFormRow.widget;
            // The controller builds whatever widget the nested config describes; the row treats it
            // as an input widget, registers it under the config id, and places its view in
            // view_input_root.
            DDComponentWidget widget = (DDComponentWidget) DDViewController.getView(mViewContext, this, widgetConfig);

            if (widget != null) {
                widget.setId(widgetConfig.id);
                addChildWidget(widget, widgetConfig.id);
                mWidgetInput = (DDComponentWidgetInput) widget;

                initWidgetWidth(mWidgetInput, mStyleConfigFormRow);

                view_input_root.addView(widget.getView());
            }
        }
    }

    private void initWidgetWidth(DDComponentWidgetInput widget, DDComponentStyleConfigWidgetFormRow mStyleConfig) {
        // When the title is not visible, the left column is removed and the input column's weight
        // is set to 0.
        if (!(tv_title.getVisibility() == View.VISIBLE) && !(tv_title.getVisibility() == View.VISIBLE)) {
            view_left_text.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) view_right_input.getLayoutParams()).weight = 0;
        } else {
            // The left column receives widgetWeight and the input column the rest of 1.0; e.g.
            // widgetWeight 0.3 gives the title 0.3 and the input 0.7.
            float widgetWeight = mStyleConfig.widgetWeight;
            float textWidget = (WIDGET_ROW_SUM - widgetWeight);

            LinearLayout.LayoutParams textLps = (LinearLayout.LayoutParams) view_left_text.getLayoutParams();
            textLps.weight = widgetWeight;

            LinearLayout.LayoutParams widgetLps = (LinearLayout.LayoutParams) view_right_input.getLayoutParams();
            widgetLps.weight = textWidget;
        }
    }

    private void initInputMode(final DDComponentWidgetInput widget, final DDComponentStyleConfigWidgetFormRow mStyleConfig) {
        widget.setInputMode(mStyleConfig.inputMode);
        // The enter arrow starts hidden and only new_page shows it; inline rows get no click
        // handler, so the input handles its own editing.
        iv_enter.setVisibility(View.GONE);

        if (!TextUtils.equals(mStyleConfig.inputMode, INPUT_MODE_IN_LINE)) {
            if (TextUtils.equals(mStyleConfig.inputMode, INPUT_MODE_NEW_PAGE)) {
                iv_enter.setVisibility(View.VISIBLE);
            }

            setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is checked again on each tap; a mode matching none of the constants
                    // installs a handler that does nothing.
                    if (TextUtils.equals(mStyleConfig.inputMode, INPUT_MODE_NEW_PAGE)) {
                        widget.openEditPage(mStyleConfig.textTitle);
                    }

                    if (TextUtils.equals(mStyleConfig.inputMode, INPUT_MODE_ALERT)) {
                        widget.showAlert(mStyleConfig.textTitle);
                    }
                }
            });
        }
    }

    @Override
    public void setData(DDContentBean data) {
    }

    /**
     * Called by the input widget registered in setViewStyle; the toast shows the row title
     * followed by a "required" suffix, or a generic prompt to fill in required fields when the
     * title is empty.
     */
    @Override
    public void onValidateFail() {
        if (!TextUtils.isEmpty(mStyleConfigFormRow.textTitle)) {
            DDToast.showToast(mContext, mStyleConfigFormRow.textTitle + "必填");
        } else {
            DDToast.showToast(mContext, "请完善必填项");
        }
    }
}
