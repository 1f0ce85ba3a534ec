/*
 * Component whose bean carries a list of child beans: the generic setData stores the bean, takes
 * its cmpItems list and hands that list to the subclass's typed setData.
 */
package com.alsavo.ui.component;

import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigContent;
import com.alsavo.view.DDViewGroup;

import java.util.List;

public abstract class DDComponentContainer extends DDComponent {

	protected DDComponentStyleConfigContent mStyleConfig;

	/** componentbean的列表 */
	protected List<DDComponentBean> componentItems;

	public DDComponentContainer(DDViewContext context, DDViewGroup parent, DDComponentStyleConfigContent styleConfig) {
		super(context, parent, styleConfig);
		// Keeps the config under its content-specific type so subclasses can read it without
		// casting.
		mStyleConfig = styleConfig;
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		componentItems = mComponentBean.cmpItems;
		// The List argument selects the abstract list overload, so this call does not recurse into
		// itself.
		setData(position, componentItems);
	}

	public abstract void setData(int position, List<DDComponentBean> componentItems);

}
