/*
 * A blank spacer row. setData sets its height to the top or bottom item margin of the style it was
 * built with, chosen by each bound item's datatype.
 */
package com.alsavo.baseui.component.v2;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class ItemViewMargin extends DDViewCmp {
	/**
	 * Kept so setData can read the margins, view name and id when data arrives.
	 */
	private DDComponentStyleBase styleBase;
	private View spacerView;

	public ItemViewMargin(DDViewContext context, DDViewGroup parent, DDComponentStyleBase viewConfig) {
		super(context, parent, viewConfig);
		styleBase = viewConfig;
		// The wrapper LinearLayout holds the spacer so that its LinearLayout.LayoutParams can be
		// edited in setData.
		LinearLayout view = new LinearLayout(mContext);
		spacerView = new View(mContext);
		view.addView(spacerView);
		setContentView(view);
	}

	@Override
	public void setData(int position, Object data) {
		if (data instanceof DDComponentBean) {
			// spacerView was added without params, so LinearLayout gave it default
			// LinearLayout.LayoutParams; this cast relies on that.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) spacerView.getLayoutParams();
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			// datatype "top" uses getItemMargin().getTop() and "bottom" uses getBottom(). Any
			// other datatype, or data that is not a DDComponentBean, leaves the height unchanged.
			if (TextUtils.equals("top", ((DDComponentBean) data).datatype)) {
				// The tag joins view name, side and id; for example, view "banner" and id "7" give
				// "banner-top-7".
				spacerView.setTag(styleBase.view + "-top-" + styleBase.id);
				lp.height = styleBase.getItemMargin().getTop();
			} else if (TextUtils.equals("bottom", ((DDComponentBean) data).datatype)) {
				spacerView.setTag(styleBase.view + "-bottom-" + styleBase.id);
				lp.height = styleBase.getItemMargin().getBottom();
			}
		}
	}

	@Override
	public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
		return null;
	}
}
