/*
 * A plain list item that adds no behavior of its own and only supplies the six layout resources it
 * can be built from; all binding and styling come from the base item view.
 */
package com.alsavo.listui.templets;

import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.view.DDViewGroup;

public class ListUiItem2 extends DDBaseItemView {

	public ListUiItem2(DDViewContext context, DDViewGroup parent, DDComponentItemStyle vcstyle) {
		super(context, parent, vcstyle);
	}

	@Override
	protected int[] addLayoutsArray() {
		return new int[]{
				R.layout.new_item_2_1,
				R.layout.new_item_2_2,
				R.layout.new_item_2_3,
				R.layout.new_item_2_4,
				R.layout.new_item_2_5,
				R.layout.new_item_2_6};
	}

}
