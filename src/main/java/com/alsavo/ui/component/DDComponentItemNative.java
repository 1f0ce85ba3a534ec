/*
 * Item component whose subclasses take no content object: setData stores the bean through the base
 * classes, then calls the position-only setData, which reads mComponentBean itself.
 */
package com.alsavo.ui.component;

import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfig;
import com.alsavo.view.DDViewGroup;

public abstract class DDComponentItemNative extends DDComponentItem {

	public DDComponentItemNative(DDViewContext context, DDViewGroup parent, DDComponentStyleConfig styleConfig) {
		super(context, parent, styleConfig);
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		setData(position);
	}

	public abstract void setData(int position);

}
