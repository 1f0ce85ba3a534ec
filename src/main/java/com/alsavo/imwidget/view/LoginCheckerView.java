/*
 * Full-size vertical, centred LinearLayout that inflates view_login_checker onto a white
 * background. A tap on it, not consumed by a child, calls DDController.goToLogin.
 */
package com.alsavo.imwidget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v3.android.Color;
import com.alsavo.imwidget.R;

public class LoginCheckerView extends LinearLayout {
    public LoginCheckerView(Context context) {
        this(context, null);
    }

    public LoginCheckerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this as root attaches the layout's children directly here, so the
        // orientation and gravity set above apply to them.
        View.inflate(getContext(), R.layout.view_login_checker, this);
        setBackgroundColor(Color.parseColor("#ffffff"));
        // The listener covers the whole view, so a tap anywhere opens login unless a clickable
        // child takes the touch.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DDController.goToLogin(getContext());
            }
        });
    }
}
