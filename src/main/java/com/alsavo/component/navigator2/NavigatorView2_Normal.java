/*
 * Navigator grid that keeps the base margins and only turns off the divider each cell would draw
 * itself.
 */
package com.alsavo.component.navigator2;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

public class NavigatorView2_Normal extends NavigatorView2_Base {

	public NavigatorView2_Normal(DDViewContext context, DDViewGroup parent,
			DDViewConfig viewConfig) {
		super(context, parent, viewConfig);
	}

	@Override
	protected boolean useSelfDivider() {
		return false;
	}

}
