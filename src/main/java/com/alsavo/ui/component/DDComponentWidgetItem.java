/*
 * Widget base that binds one field of a component bean to the widget through a binding key.
 * setViewStyle must run first, because it reads the key from the style config, and
 * setData(DDComponentBean) does nothing while the key is empty. The value found for the key is
 * handed to the subclass's setData(String).
 */
package com.alsavo.ui.component;

import android.text.TextUtils;

import com.alsavo.base.log.MLog;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.alsavo.view.DDViewGroup;

public abstract class DDComponentWidgetItem extends DDComponentWidget {
	protected DDComponentStyleConfigWidgetItem mStyleConfig;

	protected DDContentBean mDDContentBean;

	protected String key;
	protected Object value;

	public DDComponentWidgetItem(DDViewContext viewContext,
								 DDViewGroup viewGroup, DDViewConfig viewConfig) {
		super(viewContext, viewGroup, viewConfig);
	}

	protected void setViewStyle(DDComponentStyleConfigWidget componentStyleConfig) {
		// The style config must really be a DDComponentStyleConfigWidgetItem; any other subtype
		// throws ClassCastException here.
		mStyleConfig = (DDComponentStyleConfigWidgetItem) componentStyleConfig;
		key = mStyleConfig.getBindingKey();
	}

	@Override
	public void setData(DDComponentBean componentBean) {
		if (!TextUtils.isEmpty(key)) {
			if (componentBean != null) {
				mDDContentBean = componentBean.item;
				if (mDDContentBean != null) {
					String value = mDDContentBean.getValue(key);
					// A missing or empty value is skipped, so the widget keeps what it showed
					// before instead of being cleared. Clearing goes through setData(String)
					// directly, as reset does.
					if (!TextUtils.isEmpty(value)) {
						setData(value);
					}
				} else {
					MLog.logE("DDComponentWidgetItem setData ——> mComponentBean is null");
				}
			} else {
				MLog.logE("DDComponentWidgetItem setData ——> mComponentBean is null");
			}
		}
	}

	protected abstract void setData(String data);

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
