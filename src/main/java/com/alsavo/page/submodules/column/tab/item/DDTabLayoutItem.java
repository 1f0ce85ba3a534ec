/*
 * Base for one tab cell in a column tab strip: a FrameLayout that keeps the context, style and
 * navigator entry, pads itself sideways by the style's tab padding, and adds the view its subclass
 * builds.
 */
package com.alsavo.page.submodules.column.tab.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.page.submodules.column.tab.DDConfigTabLayout;

public abstract class DDTabLayoutItem extends FrameLayout {
	protected Context mContext;
	protected DDConfigTabLayout mStyle;
	protected DDNavigatorBean bean;

	public DDTabLayoutItem(Context context, DDConfigTabLayout style, DDNavigatorBean bean) {
		super(context);
		mContext = context;
		this.bean = bean;
		mStyle = style;
		setPadding(mStyle.tabPadding, 0, mStyle.tabPadding, 0);
		// getContentView runs inside this constructor, before any subclass field initializers, so
		// it may read mContext, mStyle and bean; a subclass field set there must have no
		// initializer, or the initializer would overwrite it afterwards.
		addView(getContentView());
	}

	protected abstract View getContentView();
}
