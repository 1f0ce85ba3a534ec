/*
 * A settings-style row that shows a title, an icon, an enter arrow and an image such as an avatar.
 * initLayoutInflater inflates the row's layout into this view and looks up the child views. The
 * image setters act on the view found there.
 */
package com.alsavo.baseui.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.baseui.R;

public class DDInfoImageItem extends DDBaseInfoItem {
	
	private ImageView info_user_avatar;
	
	public DDInfoImageItem(Context context) {
		super(context);
	}

	public ImageView getImageResView() {
		return info_user_avatar;
	}

	/**
	 * 设置图片
	 * 
	 * @param resId
	 */
	public void setImageRes(int resId) {
		// The image view is only set by initLayoutInflater, so before that runs this call does
		// nothing instead of throwing.
		if (info_user_avatar != null) {
			info_user_avatar.setImageResource(resId);
		}
	}
	
	/**
	 * 设置图片
	 * 
	 * @param bitmap
	 */
	public void setImageRes(Bitmap bitmap) {
		if (info_user_avatar != null) {
			info_user_avatar.setImageBitmap(bitmap);
		}
	}

	
	@Override
	public void initLayoutInflater(Context context) {
		// The parent setup runs first, then this row's own layout is inflated into the view.
		super.initLayoutInflater(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.dd_user_info_avatar, this);

		info_user_avatar = (ImageView) view.findViewById(R.id.info_user_avatar);
		// These three fields are not declared here, so they come from DDBaseInfoItem; binding them
		// to this layout's children lets the inherited title and icon logic work on the avatar
		// row.
		info_icon = (ImageView) view.findViewById(R.id.info_icon);
		info_title = (TextView) view.findViewById(R.id.info_title);
		info_icon_enter = (ImageView) view.findViewById(R.id.info_icon_enter);
	}
	
}
