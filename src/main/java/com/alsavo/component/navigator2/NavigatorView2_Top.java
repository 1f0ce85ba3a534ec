/*
 * Grid variant for the top of a group: the left, top and right margins come from the component
 * config while the bottom margin is 0, and cells keep drawing their own divider as in the base.
 */
package com.alsavo.component.navigator2;

import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

public class NavigatorView2_Top extends NavigatorView2_Base {

	public NavigatorView2_Top(DDViewContext context, DDViewGroup parent,
			DDViewConfig viewConfig) {
		super(context, parent, viewConfig);
	}

	@Override
	public DDMargins getMargins() {

		DDMargins margins = new DDMargins();

		if (cmpCfg != null) {
			if( cmpCfg != null) {
			margins.setLeft(cmpCfg.marginLeft);
			margins.setTop(cmpCfg.marginTop);
			margins.setRight(cmpCfg.marginRight);
			margins.setBottom(0);
			}
		}

		return margins;
	}
}
