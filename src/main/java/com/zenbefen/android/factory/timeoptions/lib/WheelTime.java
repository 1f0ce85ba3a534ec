/*
 * Builds three NumberPickers, for days 0-30, hours 0-23 and minutes 0-59, and appends them to the
 * given view in that order. setPicker sets all three values and the getters read them back.
 */
package com.zenbefen.android.factory.timeoptions.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 天/时/分 三个滚轮，放进给定的容器 view
 */
public class WheelTime {
    /** 屏幕高度，决定滚轮的文字大小 */
    public int screenheight;
    private final NumberPicker wvDay;
    private final NumberPicker wvHours;
    private final NumberPicker wvMinutes;

    public WheelTime(View view) {
        // The order of creation sets the left-to-right order.
        wvDay = picker(view, 0, 30);
        wvHours = picker(view, 0, 23);
        wvMinutes = picker(view, 0, 59);
    }

    private static NumberPicker picker(View parent, int min, int max) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Width 0 with weight 1 gives the three pickers equal shares of a horizontal LinearLayout.
        // If the view is not a ViewGroup, nothing is added, though the pickers still hold values.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return picker;
    }

    public void setPicker(int day, int hours, int minute) {
        wvDay.setValue(day);
        wvHours.setValue(hours);
        wvMinutes.setValue(minute);
    }

    /** 滚到头后是否接着从另一头开始 */
    public void setCyclic(boolean cyclic) {
        wvDay.setWrapSelectorWheel(cyclic);
        wvHours.setWrapSelectorWheel(cyclic);
        wvMinutes.setWrapSelectorWheel(cyclic);
    }

    public String getDay() {
        // The value is an unpadded decimal, e.g. 5 gives "5", not "05".
        return String.valueOf(wvDay.getValue());
    }

    public String getHours() {
        return String.valueOf(wvHours.getValue());
    }

    public String getMinutes() {
        return String.valueOf(wvMinutes.getValue());
    }
}
