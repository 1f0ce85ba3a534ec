/*
 * Binds one system-notice record to a list row inflated from item_system_notice and decides what a
 * tap on that row does. The three-argument setData must run before any tap, because the shared
 * click listener reads the record and choose-mode flag it stores. On every tap the listener first
 * forwards the view and record to itemClicker. In choose mode it stops there. Otherwise a tap on
 * the avatar or title opens the sender's home page, unless the sender is the logged-in member. Any
 * other tap opens the record's url.
 */
package com.alsavo.app.message.notice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.app.message.R;
import com.alsavo.app.message.bean.DDSysMessageBean;
import com.alsavo.app.message.extend.FriendAddExtend;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.dduri.DDUriController;

public class NoticeItem extends ViewHolder {
	@InjectByName
	ImageView user_msg_header;
	@InjectByName
	private TextView user_msg_chose, user_msg_time, user_msg_title, user_msg_content, user_msg_reject;
	@InjectByName
	private FrameLayout fl_item_notice_content;

	private View.OnClickListener clicker;// item的点击监听器
	private DDSysMessageBean mSysMessageBean;
	/**
	 * Copied from the last setData call; when true, the listener only forwards the tap to
	 * itemClicker.
	 */
	private boolean isChoseMode = false;

	public NoticeItem(Context c) {
		super(c);
		// The inflated layout becomes holder, and Injection fills the @InjectByName fields from
		// it, so those fields are usable only after these two lines.
		holder = DDUIApplication.getView(c, R.layout.item_system_notice);
		Injection.init(this, holder);

		clicker = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClicker != null) {
					itemClicker.onClick(v, mSysMessageBean);// 调用回调
				}
				if (isChoseMode) {// 选择模式中，不触发点击事件
					return;
				}
				// The row, avatar and title share one listener, so the view id picks the action;
				// for example, a title tap whose sender id equals the logged-in member id does
				// nothing further.
				if (v.getId() == R.id.user_msg_header || v.getId() == R.id.user_msg_title) {
					DDMemberBean memberBean = mSysMessageBean.sender;
					if (memberBean != null && !TextUtils.equals(DDMemberManager.getMemberId(), memberBean.getId()))// 不是自己
					{
						// The cast needs the context given to the constructor to be an Activity.
						DDController.goToHomePage((Activity) mContext, memberBean.getId());
					}
				} else {
					// Any other tap, which here means the row view itself, hands the record's url
					// to the URI router.
					DDUriController.openUri(mContext, mSysMessageBean.url);
				}
			}
		};
	}

	@Override
	public void setData(int position, Object data) {
	}

	public void setData(int position, Object data, boolean isChoseMode) {
		// Listeners are reattached on each bind; they read mSysMessageBean and isChoseMode when
		// tapped, so they act on whichever record was bound last.
		holder.setOnClickListener(clicker);
		user_msg_header.setOnClickListener(clicker);
		user_msg_title.setOnClickListener(clicker);

		mSysMessageBean = (DDSysMessageBean) data;
		this.isChoseMode = isChoseMode;

		// The choose marker is shown only in choose mode, and its drawable mirrors the record's
		// isChose flag.
		if (isChoseMode) {
			user_msg_chose.setVisibility(View.VISIBLE);
			if (mSysMessageBean.isChose) {
				user_msg_chose.setBackgroundResource(R.drawable.dd_notice_red_checked_2x);
			} else {
				user_msg_chose.setBackgroundResource(R.drawable.dd_icon_uncheck_2x);
			}
		} else {
			user_msg_chose.setVisibility(View.GONE);
		}

		user_msg_content.setText(mSysMessageBean.report); // 记录内容

		// The content text gets its own line only when non-empty; otherwise that view is hidden.
		if (!TextUtils.isEmpty(mSysMessageBean.content)) { // 有理由时
			user_msg_reject.setVisibility(View.VISIBLE);
			user_msg_reject.setText(mSysMessageBean.content);
		} else {
			user_msg_reject.setVisibility(View.GONE);
		}

		// 数据部分
		DDMemberBean memberBean = mSysMessageBean.sender;
		if (memberBean != null) {
			// A cached member found by the sender's id supplies the display name, which overwrites
			// the username on the record's own sender object before the title is set from it.
			DDMemberBean cache = DDMemberManager.getUserById(memberBean.getId(), true);
			if (cache != null) {
				memberBean.setUsername(cache.getShowName());
			}

			user_msg_title.setText(memberBean.getShowName());
			// The avatar is drawn with a circle transform, and the default portrait fills both
			// slots of the image config.
			DDImageLoader.loadImage(mContext, memberBean.getAvatar(), user_msg_header, new DDImageConfig(R.drawable.dd_default_portrait, R.drawable.dd_default_portrait), DDImageLoader.getCircleTransform(mContext));
		}

		String createTime = mSysMessageBean.create_time;
		// create_time is parsed as ISO 8601 and shown as yyyy-MM-dd HH:mm; an empty value clears
		// the text, so a reused row shows no old time.
		if (!TextUtils.isEmpty(createTime)) {
			user_msg_time.setText(DDUtil.converIso8601Time("yyyy-MM-dd HH:mm", createTime));
		} else {
			user_msg_time.setText("");
		}

		// 如果是好友申请，加载好友申请逻辑
		FriendAddExtend friendAddExtend = new FriendAddExtend(fl_item_notice_content);
		friendAddExtend.setData(mSysMessageBean);
	}
}
