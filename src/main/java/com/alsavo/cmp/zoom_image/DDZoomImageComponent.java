/*
 * Header image that stretches when the list is pulled down at its top, then springs back. Touch
 * moves grow the frame's layout height by a third of the drag, never below the configured default.
 * Cancel asks the scrollable view to scroll from the current height back to the default.
 * onGetCurrY applies any height it is handed. Each height change also widens the image
 * horizontally. getView must run before setData and the touch callbacks, because it creates the
 * views and reads the style they use.
 */
package com.alsavo.cmp.zoom_image;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.cmp.event.DDBaseItemViewEvent;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.LayoutParamsFac;
import com.alsavo.baseui.widget.DDFrameLayout;
import com.alsavo.baseui.zoomview.ScrollableView;
import com.alsavo.baseui.zoomview.Zoomable;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.commons.v3.utils.DDMarginsAdapter;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class DDZoomImageComponent extends DDBaseItemViewEvent implements Zoomable {
	private DDZoomImageStyle mZoomImageStyle;
	private View mZoomView;
	private ImageView mBgImageView;
	//第一个3代表为默认触摸move偏移的3分之1
	private static final float OFFSET_RADIO = 3;
	//拉伸缩放的因素
	private static final float X_OFFSET_RADIO = 3;
	/**
	 * Resting height from the style; heights below it are never applied by a drag.
	 */
	private int mDefaultHeight;
	private DDViewCmp mItemFloatCmp;
	private ScrollableView mScrollableView;


	public DDZoomImageComponent(DDViewContext viewContext, DDViewGroup parent, DDZoomImageStyle zoomImageStyle) {
		super(viewContext, parent, zoomImageStyle);
	}

	@Override
	public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
		return null;
	}

	@Override
	public View getView() {
		mBgImageView = new ImageView(mContext);
		mBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		DDFrameLayout frameLayout = new DDFrameLayout(mContext);
		frameLayout.addView(mBgImageView, LayoutParamsFac.obtainMM().F());
		mZoomView = frameLayout;
		//初始化背景图与高度
		mZoomImageStyle = DDZoomImageStyle.class.cast(mViewConfig);
		mDefaultHeight = mZoomImageStyle.getHeight();
		// -1 is MATCH_PARENT width; the fixed height is what the drag later changes.
		RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1, mDefaultHeight);
		DDMarginsAdapter.toLayoutParams(lp, mZoomImageStyle.getItemMargin());
		frameLayout.setLayoutParams(lp);

		if (mZoomImageStyle.itemFloatWidget != null) {
			mItemFloatCmp = (DDViewCmp) DDViewController.getView(mViewContext, this, mZoomImageStyle.itemFloatWidget);
			if (mItemFloatCmp != null && mItemFloatCmp.getView() != null) {
				frameLayout.addView(mItemFloatCmp.getView());
			}
		}

		//通过父类设置点击事件
		setItemEvent(frameLayout);

		return frameLayout;
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		if (data != null && data instanceof DDComponentBean) {
			DDComponentBean componentBean = (DDComponentBean) data;
			DDContentBean contentBean = componentBean.getItem();
			if (contentBean == null) {
				contentBean = new DDContentBean();
			}

			if (mItemFloatCmp != null) {
				mItemFloatCmp.setData(position, data);
			}

			// The mapped "icon" value may be a JSON DDImage or a bare URL. If parsing yields null,
			// the string itself is used as the URL.
			String iconUrl = mViewContext.getMappingValue("icon", mViewConfig, contentBean);
			String finalLoadUrl = "";
			if (!TextUtils.isEmpty(iconUrl)) {
				DDImage ddImage = DDJsonUtils.parseBean(iconUrl, DDImage.class);
				if (ddImage == null) {
					finalLoadUrl = iconUrl;
				} else {
					finalLoadUrl = ddImage.getImageUrl();
				}
			}

			if (TextUtils.isEmpty(finalLoadUrl)) {
				//查看本地默认背景图
				if (mZoomImageStyle.defaultBg != null) {
					// Fallback order is a local drawable looked up by image name and GUID, then
					// the default remote imgUrl. If defaultBg is null, the previous image stays.
					Drawable drawable = DDUIApplication.getDrawable(mZoomImageStyle.defaultBg.image, DDConfig.getGUID());
					if (drawable != null) {
						mBgImageView.setImageDrawable(drawable);
					} else {
						DDImageLoader.loadImage(mContext, mZoomImageStyle.defaultBg.imgUrl, mBgImageView);
					}
				}
			} else {
				DDImageLoader.loadImage(mContext, finalLoadUrl, mBgImageView);
			}
		}
	}

	@Override
	public void onTouchEventCancel() {
		if (mZoomView != null && mZoomView.getLayoutParams().height > mDefaultHeight) {//只有改变了高度，才采取重置高度
			resetZoomViewHeight(200);
		}
	}

	@Override
	public void onTouchEventMove(float deltaX, float deltaY) {
		// mScrollableView is used without a null check, so setScrollableView must be called before
		// any move event. Stretching only happens while the list is scrolled to the top.
		if (mZoomView != null && mScrollableView.getScrollY() == 0) { //仅支持Y轴方向有拉拽
			// Once stretched, upward moves (negative deltaY) shrink the header again, down to the
			// default.
			if (mZoomView.getLayoutParams().height > mDefaultHeight || (deltaY > 0)) {//deltaY > 0 为向下滑动
				updateZoomViewHeight(deltaY / OFFSET_RADIO);
			}
		}

	}

	@Override
	public void onGetCurrY(int currY) {
		if (mZoomView != null) {
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) mZoomView.getLayoutParams();
			lp.height = currY;
			//随高度同步更新图片的横向缩放
			updateImageScaleX(currY);
			mZoomView.requestLayout();
		}
	}

	@Override
	public void setScrollableView(ScrollableView scrollableView) {
		this.mScrollableView = scrollableView;
	}


	/**
	 * 重置头部view时候
	 */
	private void resetZoomViewHeight(int dur) {
		int height = mZoomView.getLayoutParams().height;
		if (height > mDefaultHeight) {
			int finalHeight = 0;
			if (height > mDefaultHeight) {
				finalHeight = mDefaultHeight;
			}
			// Starts a scroll from the current height by a negative delta, e.g. height 450 with
			// default 300 scrolls by -150 over the given duration.
			mScrollableView.requestScroll(0, height, 0, finalHeight - height, dur);

		}
	}

	/**
	 * 随着滑动不断更新zoom_view的高度
	 *
	 * @param height
	 */
	private void updateZoomViewHeight(float height) {
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) mZoomView.getLayoutParams();
		float tempHeight = lp.height + height;
		// Clamped so that an upward drag cannot shrink the header below its default height.
		lp.height = Math.max((int) tempHeight, mDefaultHeight);
		updateImageScaleX(lp.height);
		mZoomView.requestLayout();
	}

	/**
	 * 处理拉伸的时候图片的放大
	 *
	 * @param height
	 */
	private void updateImageScaleX(float height) {
		if (!"scale_h".equals(mZoomImageStyle.scaleStyle)) {
			// Widening grows linearly with the stretch, e.g. default 300 and height 480 give 1 +
			// 180 / 900 = 1.2. At the default height the factor is 1. The "scale_h" style skips
			// this.
			float scaleXFactor = 1 + (height - mDefaultHeight) / (mDefaultHeight * X_OFFSET_RADIO);
			mBgImageView.setScaleX(scaleXFactor);
			DDLog.d("DDBaseItemViewEvent", "scaleXFactor >> ", scaleXFactor);
		}

	}
}
