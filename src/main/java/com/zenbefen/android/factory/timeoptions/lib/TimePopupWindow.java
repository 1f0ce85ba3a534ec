/*
 * Popup window with a day/hour/minute wheel picker and submit and cancel buttons. The constructor
 * inflates the layout, tags both buttons and routes their clicks to this class's onClick, which
 * tells them apart by tag. setTime and setCyclic forward to the WheelTime. On submit, the
 * listener, if one is set, receives the picker's current day, hours and minutes as strings. Either
 * button then dismisses the window.
 */
package com.zenbefen.android.factory.timeoptions.lib;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.zenbefen.android.factory.R;

public class TimePopupWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private View rootView;
    private View btnSubmit;
    private View btnCancel;
    private OnTimeSelectListener timeSelectListener;

    WheelTime wheelTime;

    public TimePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //init bg with color transparent
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setAnimationStyle(R.style.popAnimationFade);

        rootView = LayoutInflater.from(context).inflate(R.layout.community_pw_time, null);

        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        // onClick reads these tags to identify the button. Any clicked view not tagged cancel is
        // treated as submit.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        View timepickerview = rootView.findViewById(R.id.timepicker);

        wheelTime = new WheelTime(timepickerview);

        // The picker gets the screen height from DDScreenUtils.
        wheelTime.screenheight = DDScreenUtils.HEIGHT;
        setContentView(rootView);
    }

    public void setTime(int day, int hours, int minute) {
        wheelTime.setPicker(day, hours, minute);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {

        // The cast expects a String tag, which the constructor sets on both buttons.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else {
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelect(wheelTime.getDay(), wheelTime.getHours(),wheelTime.getMinutes());
            }
            // Submit dismisses the window even when no listener is set.
            dismiss();
        }
    }


    public interface OnTimeSelectListener {
        void onTimeSelect(String day, String hours, String minutes);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }
}
