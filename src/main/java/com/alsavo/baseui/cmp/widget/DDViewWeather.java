/*
 * Wraps a DDWeatherView as a framework view: onCreateView creates it, the constructor then calls
 * init on it, and refreshWeather passes the call on to its refresh.
 */
package com.alsavo.baseui.cmp.widget;

import android.content.Context;
import android.view.View;

import com.alsavo.baseui.cmp.widget.style.DDConfigViewWeather;
import com.alsavo.baseui.dweather.DDWeatherView;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

/**
 * 
 * 天气
 */
public class DDViewWeather extends DDView {
    private DDWeatherView weatherView;

    public DDViewWeather(DDViewContext context, DDViewGroup parent, DDConfigViewWeather viewConfig) {
        super(context, parent, viewConfig);
        // Relies on onCreateView having assigned weatherView before this line runs.
        weatherView.init();
    }

    @Override
    protected View onCreateView(Context context) {
        weatherView = new DDWeatherView(mContext, null);
        return weatherView;
    }

    /**
     * 刷新
     */
    public void refreshWeather() {
        // The null check lets refreshWeather be called without error before the weather view
        // exists.
        if (weatherView != null) {
            weatherView.refresh();
        }
    }

}
