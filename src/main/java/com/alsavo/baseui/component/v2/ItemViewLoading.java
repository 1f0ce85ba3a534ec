/*
 * A footer row that, in setData, shows either a hint text or a loading indicator depending on the
 * bound component's id.
 */
package com.alsavo.baseui.component.v2;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.R;
import com.alsavo.baseui.container.DDComponentLayout;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

public class ItemViewLoading extends DDComponentLayout {
	@InjectByName
	private TextView tv_hint;
	@InjectByName
	private LinearLayout loading_more;

	public ItemViewLoading(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
		super(context, parent, viewConfig);
		if (holder == null) {
			setContentView(R.layout.dd_holder_loading_more);
			Injection.init2(this, holder);
		}
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		// mComponentBean is read after super.setData. An empty id changes nothing, so both views
		// keep the visibility left by the previous binding.
		if (!TextUtils.isEmpty(mComponentBean.id)) {
			if (mComponentBean.id.equals("fail")) {
				tv_hint.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the hidden view's space, so the row keeps its
				// size when switching states.
				loading_more.setVisibility(View.INVISIBLE);
				tv_hint.setText("加载失败，点击重试");
			} else if (mComponentBean.id.equals("more")) {
				tv_hint.setVisibility(View.VISIBLE);
				loading_more.setVisibility(View.INVISIBLE);
				tv_hint.setText("查看更多");
			} else {
				loading_more.setVisibility(View.VISIBLE);
				tv_hint.setVisibility(View.INVISIBLE);
			}
		}
	}

}
