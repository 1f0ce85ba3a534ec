/*
 * Image carousel: a ViewPager with a "current/total" label over its bottom-right corner. setImages
 * copies the list and installs an adapter that creates one ImageView per page, loading its URL and
 * sending taps to OnItemClickListener. The page-change listener and setImages both call
 * updateIndicator to keep the label in step. setSize stores the size that every page view is
 * given.
 */
package com.alsavo.app.mcbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.slide.SlideImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情的图片轮播：左右翻页，右下角显示“当前/总数”，点一张图回调 OnItemClickListener
 */
public class SeekhelpSlideWidget extends FrameLayout {

	public interface OnItemClickListener {
		void onClick(SlideImageBean item);
	}

	private final ViewPager viewPager;
	private final TextView indicator;
	private final List<SlideImageBean> images = new ArrayList<SlideImageBean>();
	private OnItemClickListener itemClickListener;
	/**
	 * Default size for each page view until setSize changes it.
	 */
	private int width = LayoutParams.MATCH_PARENT;
	private int height = LayoutParams.WRAP_CONTENT;

	public SeekhelpSlideWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new TextView(context);
		indicator.setTextColor(Color.WHITE);
		indicator.setBackgroundColor(Color.parseColor("#7f000000"));
		// 5dp converted to pixels, used for the label's padding (half of it vertically) and for
		// its margins.
		int p = (int) (5 * context.getResources().getDisplayMetrics().density);
		indicator.setPadding(p, p / 2, p, p / 2);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		lp.setMargins(p, p, p, p);
		addView(indicator, lp);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
	}

	/**
	 * 轮播区域的宽高（px）
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		// The pager already has layout params because the constructor added it with some, so they
		// can be changed directly.
		ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
		lp.width = width;
		lp.height = height;
		viewPager.setLayoutParams(lp);
	}

	public void setItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setImages(List<SlideImageBean> items) {
		// The images are copied into this widget's own list, and a null argument leaves it empty.
		images.clear();
		if (items != null) {
			images.addAll(items);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Page views are created on demand. The ImageView itself is the page's key object,
				// which is why isViewFromObject compares by identity.
				final SlideImageBean item = images.get(position);
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				DDImageLoader.loadImage(getContext(), item.imgurl, imageView);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is read at tap time, so one set after setImages still
						// receives the clicks.
						if (itemClickListener != null) {
							itemClickListener.onClick(item);
						}
					}
				});
				container.addView(imageView, new ViewGroup.LayoutParams(width, height));
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The label is reset for the first page.
		updateIndicator(0);
	}

	private void updateIndicator(int position) {
		// The label is hidden when there are 0 or 1 images. For example, with 3 images and page
		// index 1 selected, it reads "2/3".
		indicator.setVisibility(images.size() > 1 ? VISIBLE : GONE);
		indicator.setText((position + 1) + "/" + images.size());
	}
}
