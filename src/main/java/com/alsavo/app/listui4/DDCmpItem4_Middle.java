/*
 * Inner row of a multi-row grid: only the left and right item margins are kept, top and bottom are
 * 0 so it joins the rows around it, and items keep the base class's own divider.
 */
package com.alsavo.app.listui4;

import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemGroupStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

/**
 * @category 列表/宫格混排-中间项(无间距):显示itemConfig;可使用divider的ListUiItem4
 *
 */
public class DDCmpItem4_Middle extends DDCmpItem4_Base {

	public DDCmpItem4_Middle(DDViewContext viewContext, DDViewGroup parent,
							 DDComponentItemGroupStyle viewConfig) {
		super(viewContext, parent, viewConfig);
	}

	@Override
	public DDMargins getMargins() {
		DDMargins margins = new DDMargins();
		DDMargins itemMargins = itemGroupStyle.getItemMargin();
		if (itemMargins != null) {
			margins.setLeft(itemMargins.getLeft());
			margins.setTop(0);
			margins.setRight(itemMargins.getRight());
			margins.setBottom(0);
		}
		return margins;
	}
}
