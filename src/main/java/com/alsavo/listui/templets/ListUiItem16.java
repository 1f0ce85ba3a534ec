/*
 * Shows a multi-image item: the main cover beside two thumbnails, with the count of further images
 * printed over the last thumbnail. Each setData first reshapes the layout from the image count,
 * then loads the first two entries of the image list into the two thumbnails. Tapping the cover or
 * a thumbnail opens the picture browser with all images, the cover prepended when present, at the
 * index that matches the tapped view.
 */
package com.alsavo.listui.templets;

import android.support.percent.PercentLayoutHelper;
import android.view.View;
import android.widget.TextView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.widget.DDPercentLinearLayout;
import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDPhotoBean;
import com.alsavo.commons.v3.android.Color;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多图样式（主图加两张小图，超出部分显示数量）
 */

public class ListUiItem16 extends DDBaseItemView {

	@InjectByName
	private TextView tv_count;

	@InjectByName
	private DDImageView iv_indexpic2;
	@InjectByName
	private DDImageView iv_indexpic3;

	/**
	 * Thumbnail height from the inflated layout, captured once so a later binding can restore it
	 * after a single-image item stretched it to MATCH_PARENT.
	 */
	private int indexpic2Height;

	public ListUiItem16(DDViewContext context, DDViewGroup parent, DDComponentItemStyle vcStyle) {
		super(context, parent, vcStyle);
		indexpic2Height = iv_indexpic2.getLayoutParams().height;
		iv_indexpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				go2Gallery(0,true);
			}
		});
		iv_indexpic2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				go2Gallery(1,true);
			}
		});
		iv_indexpic3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				go2Gallery(2,true);
			}
		});
	}
	
	/**
	 * 设置图片属性参数 子view中复写
	 */
	@Override
	public void initImageParams() {
		final DDPercentLinearLayout.LayoutParams params = (DDPercentLinearLayout.LayoutParams) iv_indexpic.getLayoutParams();
		// Zero width and height hand sizing to the percent layout. The aspect ratio is the inverse
		// of the configured scale, so indexPicWHScale 0.75 gives 1.333.
		if (params != null && componentItemStyle.indexPicWHScale != 0) {
			params.width=0;
			params.height=0;
			final PercentLayoutHelper.PercentLayoutInfo s = params.getPercentLayoutInfo();
			s.aspectRatio = 1 / componentItemStyle.indexPicWHScale;// 等比例
		}
		// Both thumbnails get the cover's border and one uniform radius on all four corners;
		// corners are enabled only when that radius is positive.
		if(iv_indexpic2 instanceof IOutlineView){
			iv_indexpic2.initOutLineHelper(
					componentItemStyle.getIndexpicBorder(),
					new DDCorner(componentItemStyle.getIndexPicRadius() > 0 ? true : false,
							componentItemStyle.getIndexPicRadius(), componentItemStyle.getIndexPicRadius(),
							componentItemStyle.getIndexPicRadius(), componentItemStyle.getIndexPicRadius()), 
					null, iv_indexpic2);
		}
		if(iv_indexpic3 instanceof IOutlineView){
			iv_indexpic3.initOutLineHelper(
					componentItemStyle.getIndexpicBorder(),
					new DDCorner(componentItemStyle.getIndexPicRadius() > 0 ? true : false,
							componentItemStyle.getIndexPicRadius(), componentItemStyle.getIndexPicRadius(),
							componentItemStyle.getIndexPicRadius(), componentItemStyle.getIndexPicRadius()), 
					null, iv_indexpic3);
		}
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		if (itemModel == null)
			return;
		List<DDImage> images = itemModel.getImages();
		// The layout is adjusted before the empty check, so an item with no images still gets a
		// full-width cover and a cleared count.
		dyNamicSetParamsByData(images);
		if (images == null || images.isEmpty()) {
			return;
		}
		for (int i = 0; i < images.size(); i++) {
			DDImage dImage = images.get(i);
			// Image 0 goes to the second view, not the cover, and image 1 goes to the third; the
			// cover is not loaded here. A null entry loads an empty address.
			if (i == 0 && iv_indexpic2 != null) {
				DDImageLoader.loadImage(
						mContext,
						dImage == null ? "" : dImage.getImageUrl(0, 0),
								iv_indexpic2);
			}
			if (i == 1 && iv_indexpic3 != null) {
				DDImageLoader.loadImage(
						mContext,
						dImage == null ? "" : dImage.getImageUrl(0, 0),
								iv_indexpic3);
			}
			// 超过3个,直接退出
			if (i == 3) {
				// Only indices 0 and 1 load anything, so stopping at index 3 just ends the loop
				// early for long lists.
				return;
			}
		}
	}

	/**
	 * Three shapes by count. No images makes the cover take the full width. Exactly one stretches
	 * the second view to full height. Two or more restore its original height and shrink the cover
	 * to 66.7% width. The badge shows the total minus the two visible thumbnails, so 5 images
	 * shows "3+". The badge and the darkening filter appear only from three images on.
	 */
	private void dyNamicSetParamsByData(List<DDImage> images) {
		if (null == images || images.isEmpty()) {
			setMainIndexPicFILL();
		} else {
			if (images.size() == 1) {
				iv_indexpic2.getLayoutParams().height = DDPercentLinearLayout.LayoutParams.MATCH_PARENT;
			}else{
				iv_indexpic2.getLayoutParams().height = indexpic2Height;
				setMainIndexPicPERCENT();
			}
		}
		if (images != null && images.size() >= 3) {
			iv_indexpic3.setColorFilter(Color.parseColor("#33000000"));
			tv_count.setText(""+(images.size()-2)+"+");
		} else {
			iv_indexpic3.setColorFilter(null);
			tv_count.setText("");
		}
	}

	private void setMainIndexPicFILL() {
		final DDPercentLinearLayout.LayoutParams params = (DDPercentLinearLayout.LayoutParams) iv_indexpic
				.getLayoutParams();
		if (params != null && componentItemStyle.indexPicWHScale != 0) {
			params.width=0;
			params.height=0;
			final PercentLayoutHelper.PercentLayoutInfo s = params.getPercentLayoutInfo();
			s.widthPercent = 1;// 图片占比
			s.aspectRatio = 1 / componentItemStyle.indexPicWHScale;// 等比例
		}
	}

	private void setMainIndexPicPERCENT() {
		final DDPercentLinearLayout.LayoutParams params = (DDPercentLinearLayout.LayoutParams) iv_indexpic.getLayoutParams();
		if (params != null && componentItemStyle.indexPicWHScale != 0) {
			params.width=0;
			params.height=0;
			final PercentLayoutHelper.PercentLayoutInfo s = params.getPercentLayoutInfo();
			s.widthPercent = 0.667f;// 图片占比
			s.aspectRatio = 1 / componentItemStyle.indexPicWHScale;// 等比例
		}

	}

	@Override
	protected int[] addLayoutsArray() {
		return new int[] {R.layout.new_item_16_2, R.layout.new_item_16_1};
	}

	/**
	 * 跳转到画廊
	 * 
	 * @param curIndex
	 *            当前选中图片的位置
	 */
	private void go2Gallery(int curIndex,boolean isOnlyShowPic) {
		HashMap<String, Object> extra = new HashMap<>();
		// The photo list is rebuilt from the current model on every tap.
		List<DDImage> images=itemModel.getImages();
		if (images != null && !images.isEmpty()) {
			List<DDPhotoBean> photos = new ArrayList<DDPhotoBean>();
			for (int i = 0; i < images.size(); i++) {
				DDPhotoBean photo = new DDPhotoBean(images.get(i));
				photos.add(photo);
			}

			DDPhotoBean itemCover = null;
			Object cover = itemModel.getCover();
			if (cover != null) {
				if (cover instanceof DDImage) {
					itemCover = new DDPhotoBean((DDImage) cover);
				} else if (cover instanceof String) {
					DDImage image = new DDImage();
					image.filepath = (String) cover;
					itemCover = new DDPhotoBean(image);
				}
			}
			// With a cover at position 0, the view index maps straight onto the list: tapping the
			// second view (index 1) lands on image 0. Without a cover, indices above 0 shift down
			// by one, so the same tap still reaches image 0 and a cover tap stays at 0.
			if (itemCover != null) {
				photos.add(0, itemCover);
			} else if (curIndex > 0) {
				curIndex--;
			}

			extra.put("photos", photos);
		}
		// With no images the browser gets no photos entry, only the index and the flag.
		extra.put("curIndex", curIndex);
		extra.put("isOnlyShowPic", isOnlyShowPic);
		DDController.goToPicBrowser(mContext,extra);
		
		
	}

}
