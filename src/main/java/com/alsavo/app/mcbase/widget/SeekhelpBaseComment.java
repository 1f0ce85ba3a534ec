/*
 * List row for one comment. The constructor stores an optional page config. initView applies that
 * config to the name, content, time and menu views, shows the praise or comment buttons that the
 * config lists, wires the click listeners and styles the expandable reply view. setData stores the
 * bean in currentComment, fills every view that the layout has, and builds the reply text. onClick
 * later reads currentComment and hands clicks to the item or menu operator that was set. Every
 * view is null-checked, except the two reply views.
 */
package com.alsavo.app.mcbase.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.alsavo.app.mcbase.DDConfigSeekhelp;
import com.alsavo.app.mcbase.R;
import com.alsavo.app.mcbase.common.OnSeekhelpItemOperate;
import com.alsavo.app.mcbase.common.OnSeekhelpMenuOperate;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.widget.DDExpandableTextView;
import com.alsavo.baseui.widget.DDListDividerView;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.commons.bean.SeekhelpCommentBean;
import com.alsavo.commons.bean.SeekhelpReplyBean;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v3.attribute.DDColor;

import java.util.ArrayList;

public class SeekhelpBaseComment extends ViewHolder implements OnClickListener {
	/**
	 * Compared without regard to case against entries of pageConfig.listMenuArray. "joint" shows
	 * the praise button and "comment" shows the comment button.
	 */
	private static final String MENU_JOINT = "joint";
	private static final String MENU_COMMENT = "comment";

	/*不同页面的共有字段设置*/
	/* 主要内容字段(全局基本不可变)*/
	@InjectByName
	private ImageView sk_user_header;
	@InjectByName
	private DDTextView sk_user_name;
	@InjectByName
	private ImageView sk_user_master_mark;
	@InjectByName
	private DDTextView sk_item_content;
	@InjectByName
	private DDTextView sk_user_time;
	@InjectByName
	private DDListDividerView sk_item_divider;
	/*回复内容*/
	@InjectByName
	private LinearLayout sk_reply_layout;
	@InjectByName
	private DDExpandableTextView sk_comment_reply;
	/*回复内容*/
	/* 主要内容字段*/
	/*关联操作变量*/
	@InjectByName
	protected TextView sk_praise_icon;
	@InjectByName
	protected DDTextView sk_praise_count;
	@InjectByName
	protected LinearLayout sk_praise_btn;
	@InjectByName
	protected TextView sk_comment_icon;
	@InjectByName
	protected DDTextView sk_comment_count;
	@InjectByName
	protected LinearLayout sk_comment_btn;
	/*关联操作变量*/
	/*不同页面的共有字段设置*/

	/* 主要内容字段(根据不同页面做不同的设置)*/
	@InjectByName
	private LinearLayout sk_item_layout;
	/* 主要内容字段*/

	protected DDConfigSeekhelp pageConfig;
	/*当前评论的数据信息*/
	private SeekhelpCommentBean currentComment;
	/*评论操作*/
	private OnSeekhelpItemOperate itemOperator;
	/*评论菜单项操作*/
	private OnSeekhelpMenuOperate menuOperator;

	/**
	 * listConfig may be null. initView then skips all config styling and the reply view keeps its
	 * built-in defaults.
	 */
	public SeekhelpBaseComment(Context mContext, DDConfigSeekhelp listConfig) {
		super(mContext);
		pageConfig = listConfig;
	}

	/**
	 * Only called when pageConfig is non-null. Each view is checked because a given layout may
	 * leave it out.
	 */
	private void initByConfig() {
		/*基本不变字段初始化*/
		if (sk_user_name != null) {
			sk_user_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, pageConfig.mainItemNameSize);
			if (pageConfig.mainItemNameColor != null) {
				sk_user_name.setTextColor(pageConfig.mainItemNameColor.getColor());
			}
		}

		if (sk_item_content != null) {
			sk_item_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, pageConfig.mainItemTextSize);
			if (pageConfig.mainItemColor != null) {
				sk_item_content.setTextColor(pageConfig.mainItemColor.getColor());
			}
		}

		if (sk_user_time != null) {
			initTextConfig(pageConfig.timeTextSize, pageConfig.timeTextColor, sk_user_time);
		}
		/*基本不变字段初始化*/

		/*菜单项初始化*/
		if (pageConfig.listMenuArray != null) {
			// A duplicate entry only repeats the same setup. A button whose name is not listed is
			// never made visible here, so it keeps the visibility set in its layout.
			for (int i = 0; i < pageConfig.listMenuArray.size(); i ++) {
				String menu = pageConfig.listMenuArray.get(i);
				// else-if: one entry can enable at most one button.
				if (sk_praise_btn != null && DDStringUtils.compareIgnore(menu, MENU_JOINT)) {
					sk_praise_btn.setVisibility(View.VISIBLE);
					if (sk_praise_count != null) {
						initTextConfig(pageConfig.menuTextSize, pageConfig.menuTextColor, sk_praise_count);
					}
				} else if (sk_comment_btn != null && DDStringUtils.compareIgnore(menu, MENU_COMMENT)) {
					sk_comment_btn.setVisibility(View.VISIBLE);
					if (sk_comment_count != null) {
						initTextConfig(pageConfig.menuTextSize, pageConfig.menuTextColor, sk_comment_count);
					}
				}
			}
		}
		/*菜单项初始化*/
	}

	private void initNormal() {
	}


	/**
	 * Config styling runs first, then the listeners, then the reply view setup, which also reads
	 * pageConfig.
	 */
	protected void initView() {

		if (pageConfig != null) {
			initByConfig();
		} else {
			initNormal();
		}

		setListener();

		if (sk_comment_reply != null) {
			// Defaults are black and 12. With a config present, the size is always taken from
			// viceItemTextSize, but the color is taken only if it is non-null.
			int viceContentColor = Color.BLACK;
			float viceContentSize = 12;
			if (pageConfig != null) {
				if (pageConfig.viceItemColor != null) {
					viceContentColor = pageConfig.viceItemColor.getColor();
				}
				viceContentSize = pageConfig.viceItemTextSize;
			}
			sk_comment_reply.setLineSpacing(8, 1.0f);
			sk_comment_reply.setTextShowLines(8);
			sk_comment_reply.setTextColor(viceContentColor);
			sk_comment_reply.setTextSize(viceContentSize);
			// Sets the expand and collapse labels of the expandable text, with a fixed grey color.
			sk_comment_reply.setActionText("点击查看更多", "收起", Color.parseColor("#b4b4b4"));
			// Without LinkMovementMethod, the ClickableSpans that getReplySpan puts on reply
			// author names would not receive taps.
			sk_comment_reply.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Avatar and name both lead to onUserClick. The root holder also gets this listener, but
	 * onClick acts on a view only if its id is sk_item_layout.
	 */
	private void setListener() {

		if (sk_user_header != null)
			sk_user_header.setOnClickListener(this);/*为用户头像添加点击事件*/
		if (sk_user_name != null)
			sk_user_name.setOnClickListener(this);/*为用户姓名添加点击事件*/

		if (sk_praise_btn != null)
			sk_praise_btn.setOnClickListener(this);/*点赞的点击事件*/
		if (sk_comment_btn != null)
			sk_comment_btn.setOnClickListener(this);/*评论的点击事件*/

		holder.setOnClickListener(this);
	}

	@Override
	public void setData(int position, Object data) {
		// Kept for onClick. data must be a SeekhelpCommentBean, or the cast throws.
		currentComment = (SeekhelpCommentBean) data;

		/********************************处理作者姓名和头像*********************************/
		DDMemberBean login = DDMemberManager.getMember();
		// On the logged-in user's own comment, the current display name replaces the stored one.
		// Otherwise a user cached by id supplies it. If neither is found, the bean's memberName
		// stays. The bean itself is changed.
		if (login != null && TextUtils.equals(login.getId(), currentComment.memberId)) {
			currentComment.memberName = login.getShowName();
		} else {
			DDMemberBean cache = DDMemberManager.getUserById(currentComment.memberId, true);
			if (cache != null) {
				currentComment.memberName = cache.getShowName();
			}
		}
		if (sk_user_name != null) {
			sk_user_name.setText(currentComment.memberName);
		}
		if (sk_user_time != null) {
			sk_user_time.setText(currentComment.createTime);
		}
		if (sk_user_header != null) {
			Transformation<Bitmap> transform = DDImageLoader.getCircleTransform(mContext);
			// Avatar is cropped to a circle, with the default portrait drawable passed in both
			// image-config slots.
			DDImageLoader.loadImage(
					mContext,
					currentComment.memberAvatar,
					sk_user_header,
					new DDImageConfig(R.drawable.dd_default_portrait, R.drawable.dd_default_portrait),
					transform
			);
		}
		if (sk_user_master_mark != null) {
			// Set in both directions so that a reused row does not keep the mark from an earlier
			// comment.
			if (currentComment.isUserManager()) {
				sk_user_master_mark.setVisibility(View.VISIBLE);
			} else {
				sk_user_master_mark.setVisibility(View.GONE);
			}
		}
		/********************************处理作者姓名和头像*********************************/

		/********************************处理帖子内容*********************************/
		if (sk_item_content != null) {
			sk_item_content.setText(currentComment.content);
		}
		/********************************处理帖子内容*********************************/

		/********************************处理菜单项和回复*********************************/
		if (sk_praise_btn != null && sk_praise_count != null) {
			sk_praise_count.setText(String.valueOf(currentComment.jointNum));
			if (sk_praise_icon != null) {
				// The pressed icon marks a comment the user has already praised.
				if (currentComment.is_joint) {
					sk_praise_icon.setBackgroundResource(R.drawable.seekhelp_menu_icon_praise_press);
				} else {
					sk_praise_icon.setBackgroundResource(R.drawable.seekhelp_menu_icon_praise_normal);
				}
			}
		}

		if (sk_comment_btn != null && sk_comment_count != null) {
			sk_comment_count.setText(String.valueOf(currentComment.commentNum));
		}

		setRelyList();
		/********************************处理菜单项和回复*********************************/
	}

	/********************************处理帖子回复信息*********************************/
	private void setRelyList() {
		ArrayList<SeekhelpReplyBean> replyList = currentComment.getReplyList();
		// The whole reply block is hidden when there are no replies, which also clears what a
		// reused row showed before. Unlike the other views, the two reply views are used here
		// without a null check.
		if (replyList.size() > 0) {
			sk_reply_layout.setVisibility(View.VISIBLE);
			sk_comment_reply.setText(getReplySpan(replyList));
		} else {
			sk_reply_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each reply becomes "name content", with the name styled and clickable. Replies are joined by
	 * newlines with none at the end. For example, replies (A, "hi") and (B, "ok") give "A hi\nB
	 * ok".
	 */
	private SpannableStringBuilder getReplySpan(ArrayList<SeekhelpReplyBean> replyList) {
		// The name color starts from the theme color, and a configured viceItemNameColor overrides
		// it.
		int tempNameColor = DDThemeColorUtils.getThemeColor();
		float viceNameSize = 12;
		if (pageConfig != null) {
			if (pageConfig.viceItemNameColor != null) {
				tempNameColor = pageConfig.viceItemNameColor.getColor();
			}
			viceNameSize = pageConfig.viceItemNameSize;
		}
		SpannableStringBuilder replyContent = new SpannableStringBuilder();
		// Copied into a final local so the anonymous span below can capture it.
		final int viceNameColor = tempNameColor;
		for (int i = 0; i < replyList.size(); i++) {
			final SeekhelpReplyBean reply = replyList.get(i);
			SpannableString item = new SpannableString(reply.memberName + " " + reply.content);
			item.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// Opens the reply author's home page. mContext must be an Activity, or this
					// cast throws on tap.
					DDController.goToHomePage((Activity )mContext, reply.memberId);
				}
				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(viceNameColor);
					ds.setUnderlineText(false);
				}
			}, 0, reply.memberName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The reply view already uses viceItemTextSize, so the name is scaled relative to it.
			// With a name size of 14 and a text size of 12, scale is about 1.17. With no config,
			// or a text size of 0, the scale stays at 1, which avoids dividing by zero.
			float scale = 1.0f;
			if (pageConfig != null && pageConfig.viceItemTextSize != 0) {
				scale = viceNameSize/pageConfig.viceItemTextSize;
			}
			item.setSpan(new RelativeSizeSpan(scale), 0, reply.memberName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			replyContent.append(item);
			// The newline goes only between items, so the text has no trailing blank line.
			if (i < replyList.size() - 1)
				replyContent.append("\n");
		}

		return replyContent;
	}
	/********************************处理帖子回复信息*********************************/

	public void setItemOperate(OnSeekhelpItemOperate itemOperator) {
		this.itemOperator = itemOperator;
	}

	/**
	 * Handles praise and comment button clicks. While it is null, those clicks are ignored.
	 */
	public void setMenuOperate(OnSeekhelpMenuOperate menuOperator) {
		this.menuOperator = menuOperator;
	}


	@Override
	public void onClick(View v) {
		// Dispatch is by view id. Before setData runs, currentComment is null and is passed on as
		// null.
		int viewId = v.getId();
		if (viewId == R.id.sk_user_header || viewId == R.id.sk_user_name) {
			/*查看用户信息*/
			if (itemOperator != null)
				itemOperator.onUserClick(this, currentComment);
		} else if (viewId == R.id.sk_praise_btn) {/*点赞*/
			if (menuOperator != null)
				menuOperator.onPraiseClick(this, currentComment);
		} else if (viewId == R.id.sk_comment_btn) {/*评论*/
			if (menuOperator != null)
				menuOperator.onCommentClick(this, currentComment);
		} else if (viewId == R.id.sk_item_layout) {
			if (itemOperator != null)
				itemOperator.onItemClick(this, currentComment);
		}
	}

	/**
	 * Sets the size in sp and the color only if it is given. Truncated text ends with an ellipsis,
	 * and extra line spacing is reset to none.
	 */
	private void initTextConfig(float textSize, DDColor textColor, DDTextView textView) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (textColor != null) {
			textView.setTextColor(textColor.getColor());
		}
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setLineSpacing(0, 1.0f);
	}
}
