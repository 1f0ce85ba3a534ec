package com.alsavo.baseui.container;

import android.view.View;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

/**
 * 列表项组件的基类: 在 DDComponentLayout 上加上标题 / 封面的绑定入口.
 * 组件数据中没有内容 (item 为空) 时, 这一项的可见性取 getVisiablityInThisComponent.
 */
public abstract class DDComponentBase extends DDComponentLayout {

	public DDComponentBase(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
		super(context, parent, viewConfig);
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		if (mComponentBean != null) {
			setVisiable(mContentBean == null ? getVisiablityInThisComponent() : View.VISIBLE);
		}
	}

	/**
	 * 没有内容时这一项的可见性, 默认不占位置
	 */
	public int getVisiablityInThisComponent() {
		return View.GONE;
	}

	public void setTitle(String title) {
		if (tv_title != null) {
			tv_title.setValue(title);
		}
	}

	public void setImage(DDImage image) {
		if (iv_indexpic != null) {
			DDImageLoader.loadImage(mContext, image == null ? "" : image.getImageUrl(), iv_indexpic);
		}
	}
}
