/*
 * Grid variant placed between others: only the left and right margins are kept, the top and bottom
 * are 0, and the base setting that lets cells draw their own divider is inherited.
 */
package com.alsavo.component.navigator2;

import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

public class NavigatorView2_Middle extends NavigatorView2_Base {

	public NavigatorView2_Middle(DDViewContext context, DDViewGroup parent,
			DDViewConfig viewConfig) {
		super(context, parent, viewConfig);
	}

	@Override
	public DDMargins getMargins() {

		DDMargins margins = new DDMargins();

		if (cmpCfg != null) {
			if(cmpCfg != null) {
			margins.setLeft(cmpCfg.marginLeft);
			margins.setTop(0);
			margins.setRight(cmpCfg.marginRight);
			margins.setBottom(0);
			}
		}

		return margins;
	}
}
