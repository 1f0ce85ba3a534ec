/*
 * Provides a date input that shows a yyyy-MM-dd string in a label and lets the user change it with
 * a year-month-day wheel picker. setViewStyle drives setup in a fixed order: style the injected
 * label, build the picker, attach the click listener, seed today's date as the fallback, then
 * apply the configured default. setData parses a string, shows it and moves the picker to it.
 * onTimeSelect turns a picked Date back into the same string format, and both write the inherited
 * value. Tapping the label or calling showAlert opens the picker.
 */
package com.alsavo.component.widget.input;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputDatePicker;
import com.alsavo.component.widget.input.ui.view.pickerview.TimePickerView;
import com.alsavo.component.widget.input.ui.view.pickerview.lib.WheelView;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择控件。
 */
@DDComponentValidator(
        name = "widget_input_picker_date",
        description = "日期选择器组件"
)
public class DDComponentWidgetInputDatePicker extends DDComponentWidgetInput implements TimePickerView.OnTimeSelectListener, View.OnClickListener {
    private static final int COLOR_BACK_ROUND = Color.parseColor("#cdd1d7");
    private static final int COLOR_DIVIDER = Color.parseColor("#a4a8ac");
    private static final String FORMAT_DATE = "yyyy-MM-dd";
    /**
     * Used when a non-empty string fails to parse with FORMAT_DATE; value is then replaced by it
     * as well.
     */
    private static final String DEFAULT_DATA = "1990-01-01";
    private TimePickerView mTimePickerView;
    /**
     * Today's date as built by initData; setData falls back to it for empty input, and it stays
     * null until initData runs.
     */
    private String defaultTime;
    /**
     * Set by Injection.init in getViewHolder; setViewStyle styles it and attaches the click
     * listener, so the layout must be inflated first.
     */
    @InjectByName
    private DDTextView tv_date_label;
    private DDComponentStyleConfigWidgetInputDatePicker mPickerConfig;

    public DDComponentWidgetInputDatePicker(DDViewContext context, DDViewGroup parent,
                                            DDComponentStyleConfigWidgetInputDatePicker styleConfig) {
        super(context, parent, styleConfig);
        setContentStyle(styleConfig.statusTextIsVisiable,
                styleConfig.enteredText,
                styleConfig.notEnteredText);
        setViewStyle(styleConfig);
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        super.setViewStyle(styleConfig);
        mPickerConfig = (DDComponentStyleConfigWidgetInputDatePicker) styleConfig;
        setTextViewStyle();
        // initView must precede initData because setData calls mTimePickerView.setDate. initData
        // sets defaultTime, so an empty defaultValue in the last call resolves to today.
        initView();
        initListener();
        initData();
        setData(mPickerConfig.defaultValue);
    }

    private void setTextViewStyle() {
        tv_date_label.setTextSizeSp(mPickerConfig.textSize);
        tv_date_label.setTextColor(mPickerConfig.textColor);
        tv_date_label.setBold(mPickerConfig.inputTextIsBold);
    }

    private void initView() {
        mTimePickerView = new TimePickerView.Builder(mContext, this)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//日期格式
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label
                .isCyclic(true)//可否循环滚动
                .setTitleBgColor(Color.WHITE)//滚轮标题背景
                .setBgColor(COLOR_BACK_ROUND)//滚轮背景色
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setDividerType(WheelView.DividerType.FILL)//分隔线类型，FILL 横线填充
                .setDividerColor(COLOR_DIVIDER)//分隔线颜色
                .build();
    }

    private void initData() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        // Calendar.MONTH is zero-based; getDataString adds one when formatting.
        defaultTime = getDataString(year, month, day);
        setData(defaultTime);
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        String newTime;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // Label and value are updated directly from the formatted string; setData is not called.
        newTime = getDataString(year, month, day);
        tv_date_label.setText(getContentText(newTime));
        value = newTime;
    }

    private void initListener() {
        tv_date_label.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only clicks on the date label open the picker.
        if (i == tv_date_label.getId()) {
            onClickDateLabel();
        }
    }

    private void onClickDateLabel() {
        mTimePickerView.show();
    }

    @Override
    public void showAlert(String title) {
        super.showAlert(title);
        mTimePickerView.show();
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dd_component_widget_input_datepicker, new FrameLayout(mContext), false);
        Injection.init(this, v);
        return v;
    }

    @Override
    protected void setData(String data) {
        if (!TextUtils.isEmpty(data)) {
            // value keeps the raw string when it parses; on a parse failure it is replaced by
            // DEFAULT_DATA below.
            value = data;
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
            Calendar calendar = Calendar.getInstance();
            Date datetime = null;
            try {
                datetime = sdf.parse(data);
            } catch (ParseException e) {
                try {
                    // Fallback for unparsable input such as "abc".
                    datetime = sdf.parse(DEFAULT_DATA);
                    value = DEFAULT_DATA;
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

            // The label shows the parsed date re-formatted through sdf, and the picker is moved to
            // the same day so it opens there.
            tv_date_label.setText(getContentText(sdf.format(datetime)));
            calendar.setTime(datetime);
            mTimePickerView.setDate(calendar);
        } else if (!TextUtils.isEmpty(defaultTime)) {
            setData(defaultTime);
        }
    }

    /**
     * 组成时间字符串
     */
    private String getDataString(int year, int month, int day) {
        StringBuilder builder = new StringBuilder();
        builder.append(year);
        builder.append("-");
        /**
         * 在java的Calendar中，月份是从0开始计算的，所以显示的时候要+1
         */
        int realMonth = month + 1;
        // Example: month 8 becomes 9 and is written as "09"; day 15 is written unchanged as "15".
        patchTimeStr(builder, realMonth);
        builder.append("-");
        patchTimeStr(builder, day);
        return builder.toString();
    }

    /**
     * 补齐时间为2位
     */
    private void patchTimeStr(StringBuilder builder, int time) {
        // Single-digit values get a leading zero so each field has two digits: 7 becomes "07".
        if (time < 10) {
            builder.append("0");
            builder.append(time);
        } else {
            builder.append(time);
        }
    }
}
