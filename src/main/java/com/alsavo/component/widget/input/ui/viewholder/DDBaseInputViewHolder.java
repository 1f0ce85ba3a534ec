/*
 * Base for input view holders: the constructor inflates the root through initRootView, and init
 * then runs initView, initListener and initData in that order. The constructor does not call init.
 */
package com.alsavo.component.widget.input.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alsavo.baseui.utils.Injection;

public abstract class DDBaseInputViewHolder {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected View mRootView;
	private int mVisibleStatus = 0;

	public DDBaseInputViewHolder(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Runs during the superclass constructor, before subclass field initializers, so
		// implementations may use only mContext and mInflater.
		mRootView = initRootView();
	}

	protected void init() {
		initView();
		initListener();
		initData();
	}

	public View getView() {
		return mRootView;
	}

	protected LayoutInflater getInflater() {
		return mInflater;
	}

	protected void initInjection() {
		Injection.init(this, getView());
	}

	public void visible() {
		mRootView.setVisibility(View.VISIBLE);
		mVisibleStatus = View.VISIBLE;
	}

	public void gone() {
		mRootView.setVisibility(View.GONE);
		mVisibleStatus = View.GONE;
	}

	public boolean isVisible() {
		// Starts true, since View.VISIBLE is 0, and tracks only calls to visible and gone.
		return (mVisibleStatus == View.VISIBLE);
	}

	protected abstract View initRootView();

	protected abstract void initView();

	protected abstract void initListener();

	protected abstract void initData();
}
