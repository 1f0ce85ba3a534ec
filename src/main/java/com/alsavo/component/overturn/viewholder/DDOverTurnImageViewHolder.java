/*
 * Wraps one fit-center image view for the overturn component and fills it from a DDImage. A named
 * local drawable takes priority, and the remote URL is loaded through the image loader only when
 * no drawable resolves. A click URI, when given, opens through the URI controller.
 */
package com.alsavo.component.overturn.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.viewholder.DDBaseViewHolder;
import com.alsavo.dduri.DDUriController;
import com.alsavo.utils.v3.DDViewUtils;
import com.alsavo.widget.v3.DDImageView;

public class DDOverTurnImageViewHolder extends DDBaseViewHolder {

	private Context mContext;
	private DDImageView mImageView;

	public DDOverTurnImageViewHolder(Context context) {
		mContext = context;
		mImageView = new DDImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	public void setImageSize(int width, int height) {
		DDViewUtils.setViewSize(mImageView, width, height);
	}

	public void setImageData(DDImage image) {
		// A null image leaves the view unchanged.
		if (image == null) {
			return;
		}
		String imageStr = image.image;
		if (!TextUtils.isEmpty(imageStr)) {
			int drawableResId = DDUIApplication.getDrawableResId(imageStr);
			// A positive id means the name matched a bundled drawable; otherwise the URL is tried.
			if (drawableResId > 0) {
				mImageView.setImageResource(drawableResId);
				return;
			}
		}

		String imageUrl = image.imageUrl;
		if (!TextUtils.isEmpty(imageUrl)) {
			DDImageLoader.loadImage(mContext, imageUrl, mImageView, (Transformation) null);
		} else {
			// Neither source is usable, so both values are logged and the image is left as it was.
			DDLog.e("翻转组件初始化图片失败，image:" + imageStr + "\timageUrl:" + imageUrl);
		}
	}

	public void setClickUri(final String uri) {
		// An empty uri adds no listener, so any listener set earlier stays.
		if (!TextUtils.isEmpty(uri)) {
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DDUriController.openUri(mImageView.getContext(), uri);
				}
			});
		}
	}

	@Override
	public View getView() {
		return mImageView;
	}
}
