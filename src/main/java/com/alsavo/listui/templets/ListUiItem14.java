/*
 * Renders a list item whose cover doubles as a video launcher. The constructor puts a centered
 * play icon over the cover container, and each setData binding sets that container's click
 * handler. On click, the handler checks that at least one video address is usable. It then reaches
 * a video player class by reflection to attach it to the cover container, start playback and set
 * the title.
 */
package com.alsavo.listui.templets;

import android.app.Activity;
import android.support.percent.PercentFrameLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.reflect.DDReflect;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.listui.style.DDStyleConfigListUI14;
import com.alsavo.view.DDViewGroup;

/**
 * 视频播放样式
 */
public class ListUiItem14 extends DDBaseItemView {
	/**
	 * Kept as the concrete style type so the video play icon setting can be read; the base class
	 * receives the same object.
	 */
	private DDStyleConfigListUI14 mStyle;

	public ListUiItem14(DDViewContext context, DDViewGroup parent,
			DDStyleConfigListUI14 viewConfig) {
		super(context, parent, viewConfig);
		mStyle = viewConfig;

		addPlayImage();
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		setVideoSource();
	}

	private void addPlayImage() {
		ImageView imageView = new ImageView(mContext);
		PercentFrameLayout.LayoutParams params = new PercentFrameLayout.LayoutParams(DDScreenUtils.dpToPx(60),
				DDScreenUtils.dpToPx(60));
		// The icon is a fixed 60dp square centered over the cover; a configured icon URL wins,
		// otherwise the bundled selector drawable is used.
		params.gravity = Gravity.CENTER;
		if (mStyle.videoPlayIcon != null
				&& !TextUtils.isEmpty(mStyle.videoPlayIcon.imageUrl))
			DDImageLoader.loadImage(mContext, mStyle.videoPlayIcon.imageUrl,
					imageView);
		else
			imageView.setImageResource(R.drawable.dd_click_play_selector);
		indexpic_layout.addView(imageView, params);
	}

	/**
	 * 设置视频播放地址
	 */
	protected void setVideoSource() {
		// The listener reads itemModel at click time, so it uses the item bound most recently.
		indexpic_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isVideoUrlNull(itemModel.getOriginVideoUrl(),
						itemModel.getM3U8())) {
					DDToast.showToast(mContext, "视频地址为空");
					return;
				}
				// Casting mContext requires the item to be built with an Activity context;
				// otherwise the cast throws before any player call.
				DDReflect
						.on("com.alsavo.videoplayer.GiraffePlayer")
						.call("instance", (Activity) mContext)
						.call("fillPlayer", indexpic_layout);

				DDReflect
						.on("com.alsavo.videoplayer.GiraffePlayer")
						.call("instance", (Activity) mContext)
						.call("play", itemModel.getOriginVideoUrl(), itemModel.getM3U8());

				DDReflect
					.on("com.alsavo.videoplayer.GiraffePlayer")
					.call("instance", (Activity) mContext)
					.call("setTitle", itemModel.getTitle());
			}
		});
	}

	/**
	 * 校验视频地址参数是否都无效
	 * @param ori_url
	 * @param m3u8
	 * @return boolean
	 */
	private boolean isVideoUrlNull(String ori_url, String m3u8) {
		// True only when both addresses are empty or the literal text "null". For example, ori_url
		// "null" with m3u8 "" gives true and a toast. An empty ori_url with a non-empty m3u8 gives
		// false, so playback proceeds.
		return (TextUtils.isEmpty(ori_url) || "null".equals(ori_url))
				&& (TextUtils.isEmpty(m3u8) || "null".equals(m3u8));
	}

	@Override
	protected int[] addLayoutsArray() {
		return new int[] { R.layout.new_item_2_1, R.layout.new_item_2_2,
				R.layout.new_item_2_3 };
	}
}
