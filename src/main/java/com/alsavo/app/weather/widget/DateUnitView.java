/*
 * Builds one forecast unit that adds, in order, a date label, a 25dp weather icon, a temperature
 * range, a brief description and a wind level, each text white and showing "--" until filled.
 * updateData either hides the whole unit for a missing bean or fills every field and loads the
 * icon from the bean's first image URL.
 */
package com.alsavo.app.weather.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDTextUtils;
import com.alsavo.commons.bean.DDWeatherBean;

public class DateUnitView extends LinearLayout {

    /**
     * Calling getContext() in a field initializer works because initializers run after the super
     * constructor has stored the context.
     */
    private TextView mTxtDate = new TextView(getContext());
    private TextView mTxtTemp;
    private TextView mTxtWeatherBrief;
    private TextView mTxtWeatherWind;
    private ImageView mImgWeatherIcon;

    public DateUnitView(Context context) {
        this(context, null);
    }

    public DateUnitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 创建显示日期的文本
        mTxtDate.setText("--");
        mTxtDate.setTextColor(Color.WHITE);
        mTxtDate.setTextSize(14);
        addView(mTxtDate);
        // 创建显示天气的图标
        mImgWeatherIcon = new ImageView(getContext());
        // FIT_XY stretches any loaded icon to fill the fixed 25dp square.
        mImgWeatherIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(
                DDScreenUtils.dpToPx(25),
                DDScreenUtils.dpToPx(25));
        // The 10dp margins above and below space the icon from the date and temperature texts.
        params.topMargin = DDScreenUtils.dpToPx(10);
        params.bottomMargin = DDScreenUtils.dpToPx(10);
        addView(mImgWeatherIcon, params);
        // 创建显示当日气温范围的文本
        mTxtTemp = new TextView(getContext());
        mTxtTemp.setText("--");
        mTxtTemp.setTextColor(Color.WHITE);
        mTxtTemp.setTextSize(16);
        addView(mTxtTemp);
        // 创建显示天气情况的文本
        mTxtWeatherBrief = new TextView(getContext());
        mTxtWeatherBrief.setText("--");
        mTxtWeatherBrief.setTextColor(Color.WHITE);
        mTxtWeatherBrief.setTextSize(14);
        addView(mTxtWeatherBrief);
        // 创建显示风力的文本
        mTxtWeatherWind = new TextView(getContext());
        mTxtWeatherWind.setText("--");
        mTxtWeatherWind.setTextColor(Color.WHITE);
        mTxtWeatherWind.setTextSize(14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DDScreenUtils.dpToPx(2);
        lp.rightMargin = DDScreenUtils.dpToPx(2);
        // Only the wind text gets 2dp side margins and centered gravity.
        lp.gravity = Gravity.CENTER;
        addView(mTxtWeatherWind, lp);
        DDTextUtils.excludeFontPadding(mTxtDate,
                mTxtTemp,
                mTxtWeatherBrief,
                mTxtWeatherWind);
    }

    public void updateData(@Nullable DDWeatherBean weatherBean, String dateName) {
        // A null bean hides the unit rather than leaving the "--" placeholders visible.
        if (weatherBean == null) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            mTxtDate.setText(dateName);
            mTxtTemp.setText(weatherBean.getTemp_range());
            mTxtWeatherBrief.setText(weatherBean.getWeather_brief());
            mTxtWeatherWind.setText(weatherBean.getWind_level());
            // Only the first image URL is used, so the bean's image list must hold at least one
            // entry.
            DDImageLoader.loadImage(getContext(), weatherBean.getImage_url_list().get(0), mImgWeatherIcon);
        }
    }
}
