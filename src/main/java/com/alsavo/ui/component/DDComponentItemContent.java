/*
 * Item component for content beans. On top of DDComponentItem's styling it shows and sizes the
 * index image, or hides it, and applies a mask color. It then passes the root, index image and
 * tile layout to DDExtendUtils for floating and tile widgets. setData takes the bean's item, hands
 * it to the subclass and then gives the whole component bean to DDExtendUtils.
 */
package com.alsavo.ui.component;

import android.view.View;

import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfig;
import com.alsavo.commons.v3.style.DDComponentStyleConfigContent;
import com.alsavo.utils.v3.DDExtendUtils;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDImageLayout;
import com.alsavo.widget.v3.DDTileExtendLayout;

public abstract class DDComponentItemContent extends DDComponentItem {
	/**
	 * Holds the same config object as styleConfig, but typed for content, so the content-only
	 * fields can be read directly.
	 */
	protected DDComponentStyleConfigContent mStyleConfig;

	// ///////////// view 定义//////////////////
	protected DDImageLayout il_item_index;

	protected DDTileExtendLayout tel_item_tile;

	protected int picWidth, picHeight;// 图片的宽，高

	protected DDContentBean mContentBean;

	protected DDExtendUtils mDDExtendUtils;

	public DDComponentItemContent(DDViewContext context, DDViewGroup parent, DDComponentStyleConfigContent styleConfig) {
		super(context, parent, styleConfig);
		mStyleConfig = styleConfig;
		mDDExtendUtils = new DDExtendUtils(mContext);
	}

	@Override
	protected void setViewStyle(DDComponentStyleConfig styleConfig) {
		super.setViewStyle(styleConfig);
		// This local shadows the field and is cast from the argument, which must be a
		// DDComponentStyleConfigContent.
		DDComponentStyleConfigContent mStyleConfig = (DDComponentStyleConfigContent) styleConfig;
		if (holder != null) {
			// The sizes are stored even when there is no index image view, so subclasses can still
			// read picWidth and picHeight.
			picWidth = mStyleConfig.getIndexPicWidth();
			picHeight = mStyleConfig.getIndexPicHeight();
			if (il_item_index != null) {
				if (mStyleConfig.isIndexPicVisiable) {
					il_item_index.setVisibility(View.VISIBLE);
					il_item_index.setSize(picWidth, picHeight);

					// The mask is applied only when the flag is on and a color is given.
					if (mStyleConfig.isIndexPicMask && mStyleConfig.indexPicMaskColor != null) {
						il_item_index.setMaskBackGround(mStyleConfig.indexPicMaskColor);
					}

				} else {
					il_item_index.setVisibility(View.GONE);
				}
			}

			if (crv_item_root != null) {
				mDDExtendUtils.initItemFloatWidget(crv_item_root, mStyleConfig.item_float_widget);
			}
			if (il_item_index != null) {
				mDDExtendUtils.initIndexPicFloatWidget(il_item_index, mStyleConfig.indexpic_float_widget);
			}
			if (tel_item_tile != null) {
				mDDExtendUtils.initTileWidget(tel_item_tile, mStyleConfig.tile_widget);
			}
		}
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		mContentBean = mComponentBean.item;
		// The subclass binds its content before DDExtendUtils receives the full component bean.
		setData(position, mContentBean);
		mDDExtendUtils.setData(mComponentBean);
	}

	public abstract void setData(int position, DDContentBean contentBean);
}
