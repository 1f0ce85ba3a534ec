/*
 * Adds visibility handling and title and cover helpers on top of DDComponentLayout. setData binds
 * through the parent first, then shows the item, or applies the subclass's chosen visibility when
 * data is null. setTitle and setImage touch only views that initView found.
 */
package com.alsavo.baseui.container;

import android.view.View;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

/**
 * 列表项组件的基类: 在 DDComponentLayout 上加上标题 / 封面的绑定入口.
 * 没有数据 (setData 收到 null) 时, 这一项的可见性取 getVisiablityInThisComponent.
 */
public abstract class DDComponentBase extends DDComponentLayout {

	public DDComponentBase(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
		super(context, parent, viewConfig);
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		setVisiable(data == null ? getVisiablityInThisComponent() : View.VISIBLE);
	}

	/**
	 * 没有数据时这一项的可见性, 默认仍然显示 (由子类显示占位内容); 网格中的格子可返回 INVISIBLE 保留位置
	 */
	public int getVisiablityInThisComponent() {
		return View.VISIBLE;
	}

	public void setTitle(String title) {
		if (tv_title != null) {
			tv_title.setValue(title);
		}
	}

	public void setImage(DDImage image) {
		if (iv_indexpic != null) {
			// A null image still starts a load with an empty URL on the cover view.
			DDImageLoader.loadImage(mContext, image == null ? "" : image.getImageUrl(), iv_indexpic);
		}
	}
}
