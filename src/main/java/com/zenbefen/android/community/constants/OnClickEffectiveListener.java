/*
 * Subclasses put their click work in onClickEffective; onClick filters by time first.
 */
package com.zenbefen.android.community.constants;

import android.view.View;

/**
 * 防连点的点击：距上次有效点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 800;
    /**
     * Starts at 0, so the first click always passes; the timer is kept per listener instance.
     */
    private long lastClickTime = 0;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Only accepted clicks reset the timer: clicks at 0, 500 and 900 ms fire the first and
        // third.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onClickEffective(v);
        }
    }
}
