/*
 * The base for list layouts. A subclass adds its list, then uses the helpers to stack loading,
 * empty and tip layers over it. All padding of the frame is sent to that list with clipToPadding
 * off, so rows scroll under the padding area. While getPaddingTarget still returns null during
 * construction, the padding calls fall back to the frame's own padding.
 */
package com.alsavo.baseui.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListViewLayout 与 RecyclerViewLayout 的共同部分: 列表上面叠放的 加载中 / 空 / 提示 覆盖层的构造,
 * 以及把内边距转给列表.
 */
public abstract class CoverFrameLayout extends FrameLayout {

	public CoverFrameLayout(Context context) {
		super(context);
	}

	public CoverFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 接收内边距的列表 (构造完成前为 null)
	 */
	protected abstract ViewGroup getPaddingTarget();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// XML padding is applied to the frame itself. Once the list exists, that padding is moved
		// onto the list here.
		ViewGroup target = getPaddingTarget();
		if (target == null) {
			return;
		}
		// super getters are needed because the overridden getters already report the list's
		// padding.
		int left = super.getPaddingLeft();
		int top = super.getPaddingTop();
		int right = super.getPaddingRight();
		int bottom = super.getPaddingBottom();
		if (left != 0 || top != 0 || right != 0 || bottom != 0) {
			// The frame's own padding is cleared first, so the list and the layers are not inset
			// twice. For example, an XML paddingTop of 48 gives the frame 0 and the list a top
			// padding of 48.
			super.setPadding(0, 0, 0, 0);
			setPadding(left, top, right, bottom);
		}
	}

	protected ProgressBar addLoadingView(Context context) {
		ProgressBar loadingView = new ProgressBar(context);
		// Each helper adds its layer after the list, so the layer draws on top of it. The caller
		// is expected to hide the layers it does not need.
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return loadingView;
	}

	/**
	 * 空数据层: emptyImage 在上, "暂无数据" 在下
	 */
	protected LinearLayout addEmptyView(Context context, ImageView emptyImage) {
		LinearLayout emptyView = new LinearLayout(context);
		emptyView.setOrientation(LinearLayout.VERTICAL);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.addView(emptyImage);
		TextView emptyText = new TextView(context);
		emptyText.setText("暂无数据");
		emptyText.setTextColor(Color.GRAY);
		emptyView.addView(emptyText);
		addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return emptyView;
	}

	protected TextView addTip(Context context, String text, OnClickListener onClick) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.GRAY);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(onClick);
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return tv;
	}

	/**
	 * 内边距加在列表上 (内容可滚到内边距下面): 页面在顶部叠放分栏或标题栏时, 第一行从它下面开始
	 */
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		ViewGroup target = getPaddingTarget();
		if (target == null) {
			super.setPadding(left, top, right, bottom);
			return;
		}
		// With clipping off, rows draw inside the padding. Content can scroll up under a bar on
		// top, yet the first row still starts below it.
		target.setClipToPadding(false);
		target.setPadding(left, top, right, bottom);
	}

	@Override
	public int getPaddingLeft() {
		ViewGroup target = getPaddingTarget();
		// Reading and writing padding both go to the same list, so values stay the same in both
		// directions.
		return target != null ? target.getPaddingLeft() : super.getPaddingLeft();
	}

	@Override
	public int getPaddingTop() {
		ViewGroup target = getPaddingTarget();
		return target != null ? target.getPaddingTop() : super.getPaddingTop();
	}

	@Override
	public int getPaddingRight() {
		ViewGroup target = getPaddingTarget();
		return target != null ? target.getPaddingRight() : super.getPaddingRight();
	}

	@Override
	public int getPaddingBottom() {
		ViewGroup target = getPaddingTarget();
		return target != null ? target.getPaddingBottom() : super.getPaddingBottom();
	}
}
