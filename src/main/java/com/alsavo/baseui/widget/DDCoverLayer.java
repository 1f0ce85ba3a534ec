/*
 * A FrameLayout with four stacked children: a centered 40dp progress view and three full-size grey
 * text tips. Every public state method goes through show, which leaves at most one child visible
 * and hides the whole layer when passed null. The layer starts hidden. Click listeners are
 * attached separately to the failure, empty and reconnect tips.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;

/**
 * 盖在内容上的状态层：加载中、加载失败、无数据、网络断开，一次只显示一种；
 * hideAll 后整层隐藏，露出内容。失败、无数据、断网各自可设点击（通常是重新加载）。
 */
public class DDCoverLayer extends FrameLayout {
    private DDProgressView loadingView;
    private TextView failureView;
    private TextView emptyView;
    private TextView reConnectView;

    public DDCoverLayer(Context context) {
        this(context, null);
    }

    public DDCoverLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so while the layer is shown, taps are consumed here and do not reach the
        // content underneath.
        setClickable(true);
        loadingView = new DDProgressView(context);
        int size = DDScreenUtils.dpToPx(40);
        // 40dp square, centered in the layer.
        addView(loadingView, new LayoutParams(size, size, Gravity.CENTER));
        failureView = newTip(context, "加载失败，点击重试");
        emptyView = newTip(context, "暂无数据");
        reConnectView = newTip(context, "网络连接失败，点击重新连接");
        hideAll();
    }

    private TextView newTip(Context context, String text) {
        TextView tip = new TextView(context);
        tip.setText(text);
        tip.setTextColor(Color.parseColor("#999999"));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tip.setGravity(Gravity.CENTER);
        // Each tip fills the whole layer, so a tap anywhere on it reaches that tip's listener.
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return tip;
    }

    private void show(View view) {
        // All four children are set on every call, so switching states never leaves two visible;
        // null hides every child and the layer itself.
        loadingView.setVisibility(view == loadingView ? VISIBLE : GONE);
        failureView.setVisibility(view == failureView ? VISIBLE : GONE);
        emptyView.setVisibility(view == emptyView ? VISIBLE : GONE);
        reConnectView.setVisibility(view == reConnectView ? VISIBLE : GONE);
        setVisibility(view == null ? GONE : VISIBLE);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showFailure() {
        show(failureView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showReConnect() {
        show(reConnectView);
    }

    public void hideAll() {
        show(null);
    }

    public void setFailureClickLisntener(OnClickListener listener) {
        failureView.setOnClickListener(listener);
    }

    public void setEmptyClickListener(OnClickListener listener) {
        emptyView.setOnClickListener(listener);
    }

    public void setReConnectClickListener(OnClickListener listener) {
        reConnectView.setOnClickListener(listener);
    }

    public void setProgressColor(int color) {
        loadingView.setProgressColor(color);
    }

    /**
     * Same as setProgressColor.
     */
    public void setProgressBarColor(int color) {
        setProgressColor(color);
    }
}
