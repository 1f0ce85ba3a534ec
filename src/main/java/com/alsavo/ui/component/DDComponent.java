/*
 * Base for list components bound to a position. setData records the position and casts the data to
 * a DDComponentBean. setViewStyle builds the content view once, from the subclass's getViewHolder,
 * and only while no holder exists. Helpers inflate layouts and turn image file names into drawable
 * ids.
 */
package com.alsavo.ui.component;

import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDStyleConfig;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public abstract class DDComponent extends DDViewCmp {
	/**
	 * A no-argument Handler is bound to the Looper of the thread that constructs the component.
	 */
	protected Handler hanlder = new Handler();

	protected DDComponentBean mComponentBean;

	public DDComponent(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
		super(context, parent, viewConfig);
	}

	@Override
	public void setData(int position, Object data) {
		this.position = position;
		// Throws ClassCastException if the data is not a DDComponentBean.
		mComponentBean = (DDComponentBean) data;
	}

	protected final void setViewStyle(DDStyleConfig styleConfig) {
		// Once a holder exists, later calls do nothing, so the view is built at most once per
		// component.
		if (holder == null) {
			View view = getViewHolder(styleConfig);
			if (view == null) {
				throw new RuntimeException("the method getViewHolder() can't return null");
			}
			setContentView(view);
		}
	}

	protected abstract View getViewHolder(DDStyleConfig styleConfig);

	protected View inflate(@LayoutRes int id) {
		// The throwaway FrameLayout parent with attachToRoot false keeps the XML root's layout
		// params without attaching the view anywhere.
		return LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
	}

	protected View inflateAndInjection(@LayoutRes int id) {
		return inflate(id);
	}

	public int getDrawableResId(String name) {
		// Strips only the last extension, so "bg.png" becomes "bg" and "a.b.png" becomes "a.b";
		// getIdentifier returns 0 when no drawable has that name.
		if (name.contains(".")) {
			name = name.substring(0, name.lastIndexOf("."));
		}
		return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
	}

	public int getGravity(String aligin) {
		return Gravity.LEFT;
	}

	@Override
	public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
		return null;
	}
}
