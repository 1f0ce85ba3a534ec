/*
 * List row for one invited member. The constructor inflates the row layout, injects its views and
 * sets a click that opens UserOtherInfo for the bound member. setData stores the member, loads an
 * 80 by 80 avatar into a circle with the default portrait as placeholder, and shows the name and
 * signature. Null values for the name or signature appear as empty text.
 */
package com.alsavo.app.usercenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.app.R;
import com.alsavo.app.usercenter.friend.UserOtherInfo;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDMemberBean;

public class UserInvitationItem extends ViewHolder {
	@InjectByName
	private ImageView portrait;
	@InjectByName
	private TextView username;
	@InjectByName
	private TextView signature;
	private DDMemberBean userBean;

	public UserInvitationItem(final Context context) {
		super(context);
		holder = DDUIApplication.getView(context, R.layout.user_invitation_list_item);
		Injection.init(this, holder);
		// The click reads userBean at click time, so a reused row opens the member most recently
		// bound by setData.
		holder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳入用户详情
				Intent info = new Intent(mContext, UserOtherInfo.class);
				// The member id goes to UserOtherInfo under the key "memberId".
				info.putExtra("memberId", userBean.getId());
				mContext.startActivity(info);
			}
		});
	}

	@Override
	public void setData(int position, Object data) {
		userBean = (DDMemberBean) data;
		DDImageLoader.loadImage(mContext, userBean.getAvatar(80, 80), portrait, new DDImageConfig(R.drawable.dd_default_portrait, R.drawable.dd_default_portrait), DDImageLoader.getCircleTransform(mContext));
		username.setText(userBean.getShowName() == null ? "" : userBean.getShowName());
		signature.setText(userBean.getSignature() == null ? "" : userBean.getSignature());
	}
}
