/*
 * Shows a tab as a one-line text label. The TextView is created empty while the base constructor
 * runs. initTextView must then be called to set the navigator name, size, colour and gravity;
 * until then the label is blank and has no layout params of its own.
 */
package com.alsavo.page.submodules.column.tab.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.page.submodules.column.tab.DDConfigTabLayout;

public class TextTabItem extends DDTabLayoutItem {
    private TextView tv;

    public TextTabItem(Context context, DDConfigTabLayout style, DDNavigatorBean bean) {
        super(context, style, bean);
    }

    @Override
    protected View getContentView() {
        // tv has no field initializer, so the view created here during the super constructor is
        // still there once this constructor finishes.
        if (tv == null) {
            tv = new TextView(getContext());
        }
        return tv;
    }

    public void initTextView(int textSize) {
        if (bean != null) {
            tv.setText(bean.name);
        }
        tv.setTextSize(textSize);
        tv.setIncludeFontPadding(false);//去掉文字上下的间距
        if (mStyle.textColor != null) {
            tv.setTextColor(mStyle.textColor);
        }

        // Long names stay on a single line and are cut with an ellipsis at the end.
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setLayoutParams(getTextTabLayoutParams());
    }

    private LayoutParams getTextTabLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Same rule as the image tab: fully centred when centring horizontally, otherwise only
        // vertically centred.
        if (mStyle.isCenterHorizontal) {
            params.gravity = Gravity.CENTER;
        } else {
            params.gravity = Gravity.CENTER_VERTICAL;
        }
        return params;
    }
}
