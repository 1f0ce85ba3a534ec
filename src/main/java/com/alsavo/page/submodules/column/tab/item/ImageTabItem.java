/*
 * Shows a tab as a single image: the content view is an ImageView, square at the style's icon size
 * and cropped to fill, loaded from the navigator's normal and selected icons.
 */
package com.alsavo.page.submodules.column.tab.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.page.submodules.column.tab.DDConfigTabLayout;

public class ImageTabItem extends DDTabLayoutItem {

	public ImageTabItem(Context context, DDConfigTabLayout style, DDNavigatorBean bean) {
		super(context, style, bean);
	}

	@Override
	protected View getContentView() {
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setLayoutParams(getImageTabLayoutParams());
		// With no navigator entry the ImageView is still returned, just left empty.
		if (bean != null) {
			DDImageLoader.loadImage(getContext(), bean.icon, bean.selectedIcon, iv, null, null);
		}
		return iv;
	}

	private LayoutParams getImageTabLayoutParams() {
		LayoutParams imgParams = new LayoutParams(mStyle.iconSize, mStyle.iconSize);
		imgParams.width = mStyle.iconSize;
		imgParams.height = mStyle.iconSize;

		// With horizontal centring the icon sits in the middle of the cell; otherwise it is
		// centred only vertically and stays at the start edge inside the padding.
		if (mStyle.isCenterHorizontal) {
			imgParams.gravity = Gravity.CENTER;
		} else {
			imgParams.gravity = Gravity.CENTER_VERTICAL;
		}
		return imgParams;
	}
}
