/*
 * A list item whose cover takes the full item width at the image's own proportions, with corners
 * rounded by the style radius. The cover collapses entirely when there is no cover address. It
 * also builds a horizontal and vertical divider from the style when a divider color and height are
 * set, and it opts out of the root item margin.
 */
package com.alsavo.listui.templets;

import android.graphics.Bitmap;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentLayoutHelper;
import android.text.TextUtils;

import com.bumptech.glide.load.Transformation;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.view.DDViewGroup;

public class ListUiItem3 extends DDBaseItemView {

	private static final String TAG = "ListUiItem3";
	private static final int LINES = 2;

	public ListUiItem3(DDViewContext context, DDViewGroup parent, DDComponentItemStyle vcstyle) {
		super(context, parent, vcstyle);
	}

	@Override
	protected int[] addLayoutsArray() {
		return new int[] { R.layout.new_item_2_1, R.layout.new_item_2_2,	R.layout.new_item_2_3, 
				R.layout.new_item_2_4, R.layout.new_item_2_7, R.layout.new_item_2_9, 
				R.layout.new_item_2_10, R.layout.new_item_2_11};
	}

	@Override
	public void setImage(Object image) {
		// Only a DDImage with both dimensions set resizes the cover; a String cover leaves the
		// current layout params untouched.
		if (image != null && image instanceof DDImage) {
			final PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) iv_indexpic.getLayoutParams();
			if (params != null && ((DDImage) image).width != 0
					&& ((DDImage) image).height != 0) {
				params.width=0;
				params.height=0;
				final PercentLayoutHelper.PercentLayoutInfo s = params.getPercentLayoutInfo();
				s.widthPercent=1;
				// The float casts avoid integer division: an 800x600 image gives 1.333 instead of
				// 1, so the cover height becomes three quarters of the full width.
				s.aspectRatio = (float) ((DDImage) image).width / (float) ((DDImage) image).height;//等比例
			}
			iv_indexpic.setLayoutParams(params);

		}
		if (iv_indexpic != null) {
			// The corner radius comes from the style and is applied as an image transformation, so
			// the bitmap itself is rounded.
			Transformation<Bitmap> tranformation = DDImageLoader.getCornerTransform(mContext, componentItemStyle.getIndexPicRadius());
			String pic_url = "";
			if (image != null) {
				if (image instanceof DDImage) {
					pic_url = ((DDImage) image).getImageUrl(0, 0);
				} else if (image instanceof String) {
					pic_url = (String) image;
				}
			}
			if (!TextUtils.isEmpty(pic_url)) {
				DDImageLoader.loadImageFitWidth(mContext, image == null ? ""
						: pic_url, iv_indexpic, tranformation);
			} else {
				// 当没有封面图片地址时 将icon置空
				iv_indexpic.setImageDrawable(null);
				// Without an address the drawable is cleared and the percent width and ratio are
				// zeroed, so the cover takes no space instead of keeping an image from an earlier
				// binding.
				final PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) iv_indexpic.getLayoutParams();
				if (params != null) {
					params.width=0;
					params.height=0;
					final PercentLayoutHelper.PercentLayoutInfo s = params.getPercentLayoutInfo();
					s.widthPercent=0;
					s.aspectRatio = 0;// 等比例
				}
				iv_indexpic.setLayoutParams(params);
			}
		}
	}

	@Override
	public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
		RecyclerDivider divider =null;
		// A divider is built only when a color is set and the height is non-zero; otherwise the
		// method returns null.
		if (componentItemStyle != null && componentItemStyle.dividerColor != null && componentItemStyle.getDividerHeight() != 0){
			int dividerHeight = componentItemStyle.getDividerHeight();
			DDMargins margins = componentItemStyle.getDividerMargin();
			int hDividerColor =0;
			if (componentItemStyle.dividerColor != null)
				hDividerColor= componentItemStyle.getDividerColor();
			int vDividerColor =0;
			// The horizontal divider uses the configured color, height and all four margins and is
			// inset by the item's left and right margins. The vertical divider always has color 0,
			// which Android reads as fully transparent, so only its width counts.
			divider = dirtyBuilder
					.itemLeftMargin(componentItemStyle.getItemMargin().getLeft())
					.itemRightMargin(componentItemStyle.getItemMargin().getRight())
					.horizontal(RecyclerDivider.HorizontalDivider.obtainBuilder()
							.color(hDividerColor)
							.height(dividerHeight)
							.margins(margins.getLeft(),margins.getRight(),margins.getTop(),margins.getBottom()).build())
					.vertical(RecyclerDivider.VerticalDivider.obtainBuilder()
							.color(vDividerColor)
							.width(componentItemStyle.getVerticalDividerWidth())
							.build()).build();
		}
		return divider;

	}
	
	/**
	 * 该样式不使用item根布局的边距
	 * @return
	 */
	@Override
	protected boolean isNeedItemRootMargin(){
		return false;
	}

}
