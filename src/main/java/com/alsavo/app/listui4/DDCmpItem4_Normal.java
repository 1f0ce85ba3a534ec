/*
 * Used when the grid has a single row: it keeps the base class's full item margins and builds its
 * items without their own divider.
 */
package com.alsavo.app.listui4;

import com.alsavo.commons.v3.config.DDComponentItemGroupStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

/**
 * @category 列表/宫格混排原始item
 *
 */
public class DDCmpItem4_Normal extends DDCmpItem4_Base {

	public DDCmpItem4_Normal(DDViewContext viewContext, DDViewGroup parent,
			DDComponentItemGroupStyle viewConfig) {
		super(viewContext, parent, viewConfig);
	}

	@Override
	protected boolean useSelfDivider() {
		return false;
	}
}
