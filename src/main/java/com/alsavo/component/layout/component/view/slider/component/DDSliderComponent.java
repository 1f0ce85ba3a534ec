/*
 * Builds an image slider from a DDSliderImagesStyle: an auto-scrolling view pager with a page
 * indicator overlaid in a frame. getInitializeView creates the views and the adapter.
 * handleBindValueByType parses bound data into photoBeanList, isFinalDataNotEmpty checks that
 * list, and updateView hands it to the adapter and then refreshes the indicator. Auto-scroll runs
 * only when the style enables rolling, and it stops and restarts with onPause and onResume. When
 * browsing is enabled, tapping a page opens the picture browser with the full list.
 */
package com.alsavo.component.layout.component.view.slider.component;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.baseui.widget.DDFrameLayout;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDPhotoBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.component.layout.component.view.slider.indicator.IconPageIndicator;
import com.alsavo.component.layout.component.view.slider.view.AutoScrollViewPager;
import com.alsavo.component.layout.helper.DDComponentDataHelper;
import com.alsavo.component.layout.style.viewgroup.DDSliderImagesStyle;
import com.alsavo.view.DDViewGroup;

import java.util.HashMap;
import java.util.List;

public class DDSliderComponent extends DDBaseViewComponent {

	private AutoScrollViewPager autoScrollViewPager;
	private DDSliderImagesStyle sliderStyle;
	private DDFrameLayout pargerGroup;
	private IconPageIndicator indicator;
	private ImagePagerAdapter adapter;

	public DDSliderComponent(DDViewContext mViewContext, DDViewGroup parent, DDSliderImagesStyle slidder) {
		super(mViewContext, parent, slidder);
	}

	@Override
	public View getInitializeView(DDComponentStyleBase viewConfig) {
		sliderStyle = (DDSliderImagesStyle) viewConfig;
		pargerGroup = new DDFrameLayout(mContext);
		indicator = new IconPageIndicator(mContext);
		autoScrollViewPager = new AutoScrollViewPager(mContext);
		// The pager gets the style's picture width and height, truncated to whole pixels. The
		// indicator is added second, so it draws above the pages.
		pargerGroup.addView(autoScrollViewPager, new FrameLayout.LayoutParams((int) sliderStyle.getSlider_pic_width(), (int) sliderStyle.getSlider_pic_height()));
		pargerGroup.addView(indicator, getIndicatorParams());

		// roll_time is multiplied by 1000, so a value of 3 sets an interval of 3000.
		autoScrollViewPager.setInterval(sliderStyle.roll_time * 1000);
		if (sliderStyle.is_roll) {
			autoScrollViewPager.setCycle(sliderStyle.is_roll);
			autoScrollViewPager.startAutoScroll();
		}

		adapter = new ImagePagerAdapter(mViewContext, sliderStyle.getDDImageViewStyle(), mParent);
		// Indicator colours and dot sizes are stored on the adapter, which returns them through
		// its IconPagerAdapter methods.
		adapter.setIndicatorImageColor(sliderStyle.cursor_normal_bg, sliderStyle.cursor_select_color);
		adapter.setIconSize((int) sliderStyle.getCursor_width(), (int) sliderStyle.getCursor_height(), (int) sliderStyle.getCursor_space());
		// Without this listener the adapter sets no click handler on its pages.
		if (sliderStyle.support_browse_pic) {
			setListener();
		}
		autoScrollViewPager.setAdapter(adapter);

		indicator.setViewPager(autoScrollViewPager);
		return pargerGroup;
	}

	private void setListener() {
		adapter.setOnItemClickLitener(new ImagePagerAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				go2Gallery(position, true);
			}
		});
	}

	/**
	 * Maps cursor_position to a gravity; any other value, including null, leaves the default
	 * gravity. Margins apply only when the style provides them.
	 */
	private FrameLayout.LayoutParams getIndicatorParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		if (TextUtils.equals(sliderStyle.cursor_position, "left_bottom")) {
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
		} else if (TextUtils.equals(sliderStyle.cursor_position, "center_bottom")) {
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		} else if (TextUtils.equals(sliderStyle.cursor_position, "right_bottom")) {
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		} else if (TextUtils.equals(sliderStyle.cursor_position, "center_top")) {
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		}
		DDMargins margins = sliderStyle.getCursor_margin();
		if (margins != null) {
			lp.leftMargin = margins.getLeft();
			lp.topMargin = margins.getTop();
			lp.rightMargin = margins.getRight();
			lp.bottomMargin = margins.getBottom();
		}
		return lp;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The pager check also covers sliderStyle, because getInitializeView sets both together;
		// stopping only when rolling matches where auto-scroll was started.
		if (autoScrollViewPager != null) {
			if (sliderStyle.is_roll) {
				autoScrollViewPager.stopAutoScroll();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (autoScrollViewPager != null) {
			if (sliderStyle.is_roll) {
				autoScrollViewPager.startAutoScroll();
			}
		}
	}

	/**
	 * Latest bound photos, shared by the gallery launch, the emptiness check and updateView.
	 */
	private List<DDPhotoBean> photoBeanList;

	/**
	 * Sends the whole bound list with the tapped index, which the adapter has already wrapped into
	 * the list's range.
	 */
	private void go2Gallery(int curIndex, boolean isOnlyShowPic) {
		HashMap<String, Object> extra = new HashMap<String, Object>();
		extra.put("photos", photoBeanList);
		extra.put("curIndex", curIndex);
		extra.put("isOnlyShowPic", isOnlyShowPic);
		DDController.goToPicBrowser(mContext, extra);
	}

	@Override
	protected Object handleBindValueByType(String bindValue) {
		photoBeanList = DDComponentDataHelper.getImageListData(mViewConfig.getBindingDataType(), bindValue);
		return photoBeanList;
	}

	@Override
	protected boolean isFinalDataNotEmpty(Object finalData) {
		// Checks the field set by handleBindValueByType, not the finalData argument.
		return photoBeanList != null && !photoBeanList.isEmpty();
	}

	@Override
	protected void updateView(Object finalData) {
		// Needs getInitializeView to have created the adapter and indicator; the adapter gets the
		// new list before the indicator refreshes.
		adapter.notifyDataSetChanged(photoBeanList);
		indicator.notifyDataSetChanged();
	}
}
