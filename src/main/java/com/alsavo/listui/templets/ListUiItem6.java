/*
 * A card-style list item that adds nothing of its own and passes its DDStyleConfigListUI6 style
 * straight to ListUIItemCardBase.
 */
package com.alsavo.listui.templets;

import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.style.DDStyleConfigListUI6;
import com.alsavo.view.DDViewGroup;

public class ListUiItem6 extends ListUIItemCardBase {

	public ListUiItem6(DDViewContext context, DDViewGroup parent, DDStyleConfigListUI6 vcstyle) {
		super(context, parent, vcstyle);
	}

}
