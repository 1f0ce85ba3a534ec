/*
 * Supplies the weather component's list with one kind of item whose content comes wholly from the
 * style config. A refresh parse yields a bean wrapping that config, and any other parse yields
 * null. Every position maps to view type 0, and each item view is a new weather unit built from
 * the same config.
 */
package com.alsavo.app.view.cmp.weather.parse;

import com.alsavo.app.view.cmp.weather.style.DDComponentStyleWeather;
import com.alsavo.app.view.cmp.weather.view.DDComponentWeatherUnit;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;

public class DDParseDataWeather extends DDBaseParser {

    public DDParseDataWeather(DDComponentStyleWeather viewConfig) {
        super(viewConfig);
    }

    @Override
    public Object _parseData(JSONArray obj, boolean isRefresh) {
        // The JSON array is never read, so the payload has no effect on what is shown.
        return isRefresh ? new DDComponentBean(viewConfig) : null;
    }

    @Override
    protected int _getViewTypeCount() {
        return 1;
    }

    @Override
    protected int _getViewType(int position) {
        return 0;
    }

    @Override
    public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
        return new DDComponentWeatherUnit(context, parent, viewConfig);
    }

    @Override
    protected boolean hasHeaderView() {
        // With a config present, the header shows only when the visibility flag is set and a
        // header widget exists.
        return viewConfig != null ? (((DDComponentStyleWeather) viewConfig).headerIsVisiable &&
                ((DDComponentStyle) viewConfig).headerWidget != null) : super.hasHeaderView();
    }
}
