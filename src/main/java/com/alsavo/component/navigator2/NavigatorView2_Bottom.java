/*
 * Grid variant for the bottom of a group: it drops the top margin, keeps the left, right and
 * bottom margins from the component config, and its cells do not draw their own divider.
 */
package com.alsavo.component.navigator2;

import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

public class NavigatorView2_Bottom extends NavigatorView2_Base {

	public NavigatorView2_Bottom(DDViewContext context, DDViewGroup parent,
			DDViewConfig viewConfig) {
		super(context, parent, viewConfig);
	}

	@Override
	public DDMargins getMargins() {

		DDMargins margins = new DDMargins();

		if (cmpCfg != null) {
			margins.setLeft(cmpCfg.marginLeft);
			margins.setTop(0);
			margins.setRight(cmpCfg.marginRight);
			margins.setBottom(cmpCfg.marginBottom);
		}

		return margins;
	}

	@Override
	protected boolean useSelfDivider() {
		return false;
	}
}
