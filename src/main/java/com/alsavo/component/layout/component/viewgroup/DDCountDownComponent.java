/*
 * Shows a countdown timer whose look is chosen by style.timer_style and whose length comes from
 * bound data. getInitializeView inflates the countdown view and configures its text colours, sizes
 * and suffixes through a DynamicConfig builder. handleBindValueByType turns the bound string into
 * a duration, isFinalDataNotEmpty accepts only a Long, and updateView starts the countdown with
 * that value.
 */
package com.alsavo.component.layout.component.viewgroup;

import android.view.View;

import cn.iwgang.countdownview.DynamicConfig;

import com.alsavo.base.context.DDApplication;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.component.layout.component.viewgroup.countdown.DDCountDownView;
import com.alsavo.component.layout.helper.DDComponentDataHelper;
import com.alsavo.component.layout.style.viewgroup.DDCountDownViewStyle;
import com.alsavo.view.DDViewGroup;
import com.example.ddcustomlayoutcomponent.R;

public class DDCountDownComponent extends DDBaseViewComponent {
    private DDCountDownViewStyle style;//style 对象
    private DDCountDownView countdownView;//组件将要展示的countdownview

    public DDCountDownComponent(DDViewContext context, DDViewGroup viewParent,DDCountDownViewStyle viewConfig) {
        super(context,viewParent,viewConfig);
    }

    /**
     * For a timer_style other than 1, 2 or 3, the view inflated first from the style1 layout is
     * returned without any dynamic config applied.
     */
    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        //1.获取样式
        style = (DDCountDownViewStyle) viewConfig;
        //2.根据类型-组装布局
        countdownView = (DDCountDownView) DDApplication.getView(mContext,R.layout.dd_countdown_view_style1);

        DynamicConfig.Builder builder = new DynamicConfig.Builder();
        // Style 1 hides the day field and folds days into hours, and labels each unit with a
        // Chinese suffix for days, hours, minutes and seconds, all in the timer text colour and
        // font size.
        if(style.timer_style == 1){
            countdownView = (DDCountDownView) DDApplication.getView(mContext,R.layout.dd_countdown_view_style1);
            builder.setTimeTextColor(style.timer_text_color.getColor())
                    .setSuffixTextColor(style.timer_text_color.getColor())
                    .setTimeTextSize(style.timer_font_size)
                    .setSuffixTextSize(style.timer_font_size)
                    .setSuffixGravity(17)
                    .setShowDay(false)
                    .setConvertDaysToHours(true)
                    .setSuffixDay("天")
                    .setSuffixHour("时")
                    .setSuffixMinute("分")
                    .setSuffixSecond("秒") ;
            countdownView.dynamicShow(builder.build());
        }else if(style.timer_style == 2){
            countdownView = (DDCountDownView) DDApplication.getView(mContext,R.layout.dd_countdown_view_style1);
            builder.setTimeTextColor(style.timer_text_color.getColor())
                    .setSuffixTextColor(style.timer_text_color.getColor())
                    .setShowDay(false)
                    .setConvertDaysToHours(true)
                    .setTimeTextSize(style.timer_font_size)
                    .setSuffixTextSize(style.timer_font_size)
                    .setSuffixGravity(17)
                    ;
            countdownView.dynamicShow(builder.build());
        }else if(style.timer_style == 3){
            countdownView = (DDCountDownView) DDApplication.getView(mContext,R.layout.dd_countdown_view_style2);
            DynamicConfig.BackgroundInfo  info = new DynamicConfig.BackgroundInfo();
            info.setBorderRadius(6f);
            info.setBorderColor(style.timer_background.getColor());
            info.setShowTimeBgDivisionLine(false);
            info.setShowTimeBgBorder(true);
            builder.setTimeTextColor(style.timer_text_color.getColor())
                    .setSuffixTextColor(style.timer_text_color.getColor())
                    .setShowDay(false)
                    .setConvertDaysToHours(true)
                    .setTimeTextSize(style.timer_font_size)
                    .setSuffixTextSize(style.timer_font_size)
                    .setSuffixGravity(17)
                    .setBackgroundInfo(info);
            countdownView.dynamicShow(builder.build());
        }
        return countdownView;

    }

    @Override
    protected Object handleBindValueByType(String bindValue) {
        // The binding data type from the view config decides how the helper reads the string.
        return DDComponentDataHelper.getCountDownDuration(mViewConfig.getBindingDataType(), bindValue);
    }

    @Override
    protected boolean isFinalDataNotEmpty(Object finalData) {
        // A null is never an instance of Long, so only a Long value passes this check.
        return finalData!=null && finalData instanceof Long;
    }

    @Override
    protected void updateView(Object finalData) {
        // The Long produced by the helper is passed as the countdown time.
        countdownView.start((Long) finalData);
    }
}
