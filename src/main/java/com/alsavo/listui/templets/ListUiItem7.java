/*
 * Shows a list item with up to three thumbnails, filled from the item's image list after the base
 * binding; image i goes to thumbnail view i+1. Views absent from the chosen layout are skipped,
 * null entries load an empty address, and images past the third are ignored.
 */
package com.alsavo.listui.templets;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.view.DDViewGroup;

import java.util.List;

/**
 * 多张图片样式 
 */
public class ListUiItem7 extends DDBaseItemView {

	@InjectByName
	private DDImageView iv_indexpic1;

	@InjectByName
	private DDImageView iv_indexpic2;

	@InjectByName
	private DDImageView iv_indexpic3;

	public ListUiItem7(DDViewContext context, DDViewGroup parent, DDComponentItemStyle vcstyle) {
		super(context, parent, vcstyle);
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		// Skips all loading when none of the three views exist in the inflated layout or no model
		// is bound. Views the list does not reach are not touched.
		if ((iv_indexpic1 != null || iv_indexpic2 != null || iv_indexpic3 != null) && itemModel != null) {
			List<DDImage> images = itemModel.getImages();
			if (images == null || images.isEmpty()) {
				return;
			}
			for (int i = 0; i < images.size(); i++) {
				DDImage dImage = images.get(i);
				if (i == 0 && iv_indexpic1 != null) {
					DDImageLoader.loadImage(mContext, dImage == null ? "" : dImage.getImageUrl(0, 0), iv_indexpic1);
				}
				if (i == 1 && iv_indexpic2 != null) {
					DDImageLoader.loadImage(mContext, dImage == null ? "" : dImage.getImageUrl(0, 0), iv_indexpic2);
				}
				if (i == 2 && iv_indexpic3 != null) {
					DDImageLoader.loadImage(mContext, dImage == null ? "" : dImage.getImageUrl(0, 0), iv_indexpic3);
				}
				// 超过3个,直接退出
				if (i == 3) {
					// Only indices 0 to 2 load anything, so returning at index 3 just ends the
					// loop early for longer lists.
					return;
				}
			}
		}
	}

	@Override
	protected int[] addLayoutsArray() {
		return new int[] { R.layout.new_item_7_1, R.layout.new_item_7_2, R.layout.new_item_7_3, R.layout.new_item_7_4 };
	}

}
