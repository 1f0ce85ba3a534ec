/*
 * Compound view that inflates a user-header layout into itself and shows the author avatar, name,
 * manager mark, location and creation time from a SeekhelpDetailBean. Every constructor calls
 * init, so the five child fields are looked up before any other method runs. setData fills the
 * children, and the styling setters change their text size or colour at any time afterward.
 */
package com.alsavo.app.mcbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.alsavo.app.mcbase.R;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.bean.SeekhelpDetailBean;
import com.alsavo.commons.v2.bean.DDMemberBean;

public class SeekhelpUserInfo extends LinearLayout {
	
	
	private ImageView sk_user_header;
	private ImageView sk_user_master_mark;
	private TextView sk_user_name;
	private TextView sk_user_location;
	private TextView sk_user_time;
	
	public SeekhelpUserInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SeekhelpUserInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);		
	}

	public SeekhelpUserInfo(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		// With attachToRoot true, the inflated children are added directly to this LinearLayout,
		// so the findViewById calls below search them.
		LayoutInflater.from(context).inflate(R.layout.seekhelp_userinfo_layout, SeekhelpUserInfo.this, true);
		sk_user_header = (ImageView)findViewById(R.id.sk_user_header);
		sk_user_master_mark = (ImageView)findViewById(R.id.sk_user_master_mark);
		sk_user_name = (TextView)findViewById(R.id.sk_user_name);
		sk_user_location = (TextView)findViewById(R.id.sk_user_location);
		sk_user_time = (TextView)findViewById(R.id.sk_user_time);
	}
	
	/**
	 * The same listener serves avatar and name, and both views are used without a null check, so
	 * the layout must contain them.
	 */
	public void setOnUserClick(OnClickListener clicker) {
		sk_user_header.setOnClickListener(clicker);
		sk_user_name.setOnClickListener(clicker);
	}
	
	/**
	 * Casts data to SeekhelpDetailBean and overwrites its memberName in the same way as the list
	 * item does. It uses the current member's show name for their own post, else the looked-up
	 * user's show name, and keeps the old name when the lookup returns null.
	 */
	public void setData(Object data) {
		SeekhelpDetailBean detail = (SeekhelpDetailBean) data;
		if (detail.isUserManager()) {
			sk_user_master_mark.setVisibility(View.VISIBLE);
		} else {
			sk_user_master_mark.setVisibility(View.GONE);
		}
		DDMemberBean member = DDMemberManager.getMember();
		if (member != null && TextUtils.equals(member.getId(), detail.memberId)) {
			detail.memberName = member.getShowName();
		} else {
			DDMemberBean MemberBean = DDMemberManager.getUserById(detail.memberId, true);
			if (MemberBean != null) {
				detail.memberName = MemberBean.getShowName();
			}
		}
		Transformation<Bitmap> transform = DDImageLoader.getCircleTransform(getContext());
		DDImageLoader.loadImage(
				getContext(),
				detail.memberAvatar,
				sk_user_header,
				new DDImageConfig(R.drawable.dd_default_portrait, R.drawable.dd_default_portrait),
				transform);
		sk_user_name.setText(detail.memberName);
		sk_user_time.setText(detail.createTime);
		
		// An empty or null location hides the view, and the next bean that has a location makes it
		// visible again.
		if (TextUtils.isEmpty(detail.location)) {
			sk_user_location.setVisibility(View.GONE);
		} else {
			sk_user_location.setVisibility(View.VISIBLE);
			sk_user_location.setText(detail.location);
		}
	}
	
	/**
	 * Sizes are in sp, and each setter does nothing if its view was not found.
	 */
	public void setNameTextSize(float textSize) {
		if (sk_user_name != null) {
			sk_user_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}
	
	public void setNameTextColor(int color) {
		if (sk_user_name != null) {
			sk_user_name.setTextColor(color);
		}
	}
	
	public void setLocationTextSize(float textSize) {
		if (sk_user_location != null) {
			sk_user_location.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}
	
	public void setLocationTextColor(int color) {
		if (sk_user_location != null) {
			sk_user_location.setTextColor(color);
		}
	}
	
	public void setTimeTextSize(float textSize) {
		if (sk_user_time != null) {
			sk_user_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}
	
	public void setTimeTextColor(int color) {
		if (sk_user_time != null) {
			sk_user_time.setTextColor(color);
		}
	}
	
}
