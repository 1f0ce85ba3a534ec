/*
 * Integer slider input whose value is the bar's current progress. setData parses text into a
 * progress value and falls back to the style's default when the text is empty. setViewStyle sets
 * the range, colours and thumb look, then applies the default. Every progress change notifies the
 * component's event listener, if one is set.
 */
package com.alsavo.component.widget.input;

import android.text.TextUtils;
import android.view.View;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputSeekBar;
import com.alsavo.component.widget.input.ui.view.DDIndicatorSeekBar;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;

@DDComponentValidator(description = "数值滑动组件", name = "widget_input_seekbar")
public class DDComponentWidgetInputSeekBar extends DDComponentWidgetInput implements DDIndicatorSeekBar.OnSeekBarChangeListener {

    @InjectByName
    private DDIndicatorSeekBar is_seek_bar;

    private DDComponentStyleConfigWidgetInputSeekBar mStyleConfigWidgetInputSeekBar;

    public DDComponentWidgetInputSeekBar(DDViewContext context, DDViewGroup viewGroup, DDComponentStyleConfigWidgetInputSeekBar styleConfig) {
        super(context, viewGroup, styleConfig);
        this.mStyleConfigWidgetInputSeekBar = styleConfig;
        setViewStyle(styleConfig);
        // The listener is attached only after setViewStyle has set the range and the default
        // progress.
        is_seek_bar.setOnSeekBarChangeListener(this);

    }

    @Override
    protected void setData(String data) {
        if (TextUtils.isEmpty(data)) {
            // When the default is also empty, setDefaultValue does nothing, so the progress stays
            // where it was and setData and setDefaultValue never call each other in a loop.
            setDefaultValue(mStyleConfigWidgetInputSeekBar.defaultValue);
        } else {
            // Text that does not parse gives progress 0; for example, " 42 " gives 42 after
            // trimming, and "abc" gives 0.
            int progress = 0;
            try {
                progress = Integer.parseInt(data.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            is_seek_bar.setProgress(progress);
        }
    }

    protected void setDefaultValue(Object data) {
        // Non-String defaults are ignored.
        if (data instanceof String && !TextUtils.isEmpty((String) data)) {
            setData((String) data);
        }
    }

    @Override
    public Object getValue() {
        // Reads the bar directly instead of the value field, so the result is always a boxed
        // Integer.
        return is_seek_bar.getProgress();
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        View view = DDUIApplication.getView(mContext, R.layout.dd_component_widget_input_seekbar);
        Injection.init(this, view);
        return view;
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        super.setViewStyle(styleConfig);
        DDComponentStyleConfigWidgetInputSeekBar widgetInputSeekBarStyle = (DDComponentStyleConfigWidgetInputSeekBar) styleConfig;
        is_seek_bar.setMax(widgetInputSeekBarStyle.maxNumber);
        is_seek_bar.setMin(widgetInputSeekBarStyle.minNumber);
        is_seek_bar.setProgressCurrentColor(widgetInputSeekBarStyle.progressCurrentColor);
        is_seek_bar.setProgressDefaultColor(widgetInputSeekBarStyle.progressDefaultColor);
        is_seek_bar.setThumbRadius(widgetInputSeekBarStyle.getThumbRadius());
        is_seek_bar.setThumbColor(widgetInputSeekBarStyle.thumbColor);
        is_seek_bar.setThumbNumberSize(widgetInputSeekBarStyle.thumbNumberSize);
        is_seek_bar.setThumbNumberColor(widgetInputSeekBarStyle.thumbNumberColor);
        is_seek_bar.setProgressViewVisible(false);
        // The default is applied after max and min are set on the bar.
        setDefaultValue(widgetInputSeekBarStyle.defaultValue);
    }


    @Override
    public void onProgressChange(int progress) {
        // The listener receives this widget and can read the new progress through getValue.
        if (this.event != null) {
            this.event.onEvent(this);
        }
    }
}
