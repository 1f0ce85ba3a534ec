/*
 * Full-screen list of comments for one content item, with an input box for posting a new comment.
 * The content id, module and style config arrive as intent extras. Those extras must be read
 * before the view is built. Pages of 20 are fetched with `page` advanced after each success, and
 * the adapter's loadData hook appends further pages. Posting a comment resets to page 1 and
 * reloads the list, and marks the activity so that leaving it through back reports RESULT_OK to
 * the caller.
 */
package com.alsavo.app.comment.list;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alsavo.app.comment.R;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.actionbar.DDActionBar;
import com.alsavo.baseui.base.BaseActivity;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.helper.BaseAdapterHelper;
import com.alsavo.baseui.helper.EnhancedQuickAdapter;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDExpandableTextView;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.v2.bean.DDCommentBean;

import java.util.ArrayList;
import java.util.List;

public class SimpleCommentActivity extends BaseActivity
{
	private static final int PAGESIZE = 20;
	@InjectByName
	private ImageView comment_send;
	@InjectByName
	private EditText comment_edit;
	@InjectByName
	private ListView listView;
	private int page = 1;
	private String contentId;
	private List<DDCommentBean> datas;
	private DDComponentCfg contentConfig;
	/**
	 * These flags decide whether like buttons, quoted original comments and the load-more footer
	 * are shown.
	 */
	private boolean ENABLE_ZAN = false;
	private boolean ENABLE_SHOW_ChildComment = false;
	private boolean ENABLE_REPLY_Comment = false;
	private boolean ENABLE_LOAD_MORE = true;
	private EnhancedQuickAdapter adapter;
	private DDModule module;
	/**
	 * Set once a comment has been posted; onBackPressed turns it into the activity result.
	 */
	private boolean isHaveUpdate = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate and the layout so that initView can apply
		// contentConfig padding and styling.
		contentId = getIntent().getStringExtra("data_id");
		module = (DDModule)getIntent().getSerializableExtra("module");
		contentConfig = (DDComponentCfg)getIntent().getSerializableExtra("cmpconfig");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_comment_simple_list);
		Injection.init(this);
		initView();
		getCommentData(false);
		setListener();
	}

	private void setListener() {
		comment_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks connectivity first so an offline tap shows a toast instead of starting a
				// request.
				if (!DDUtil.isConnected()) {
					DDToast.showToast(SimpleCommentActivity.this, R.string.tip_no_connection);
				} else {
					createComment();
				}
			}
		});
	}

	private void createComment() {
		String content = comment_edit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			DDToast.showToast(this, R.string.tip_no_content);
		} else {
			// The send button stays unclickable until the request finishes, which stops repeated
			// taps from posting the same text twice; both callbacks re-enable it.
			comment_send.setClickable(false);
			DDContentsRest.comment(contentId, content, "", new ObjectRCB<DDCommentBean>() {

				@Override
				public void onSuccess(DDCommentBean t) {
					// Callbacks can arrive after the activity starts finishing, so UI updates are
					// skipped in that case.
					if (!isFinishing()) {
						isHaveUpdate = true;
						comment_send.setClickable(true);
						notifyListView(t);
						initEditText();
						DDToast.showToast(SimpleCommentActivity.this, "评论成功");
					}
				}

				@Override
				public void onError(NetCode code) {
					if (!isFinishing()) {
						comment_send.setClickable(true);
						DDToast.showToast(SimpleCommentActivity.this, code.msg);
					}
				}
			});
		}
	}

	private void notifyListView(DDCommentBean t) {
		// Posting reloads from the first page instead of inserting t locally, so the new comment
		// appears wherever the server orders it.
		page = 1;
		if (datas != null && datas.size() > 0) {
			datas.clear();
		}
		getCommentData(true);
	}

	private void initEditText() {
		comment_edit.setText("");
		comment_edit.clearFocus();
		DDUIUtils.hideSoftKeyboard(comment_edit);
	}

	@Override
	protected void initActionBar() {
		actionBar.setMenuClickListener(new DDActionBar.OnMenuClickListener() {
			@Override
			public void onMenuClick(int mid, View v) {
				// Only menu id 200 finishes with RESULT_OK plus a fixed activity_callback extra;
				// other menu ids are ignored here.
				if (mid == 200) {
					Intent intent = new Intent();
					intent.putExtra("activity_callback", "adidafuman");
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	private void getCommentData(final boolean isClear) {
		// With no content id, no request is made and the list stays empty.
		if (!TextUtils.isEmpty(contentId)) {
			DDContentsRest.getComments(contentId, page, PAGESIZE, new ArrayRCB<DDCommentBean>() {
				@Override
				public void onSuccess(ArrayList<DDCommentBean> t) {
					datas = t;
					if (isClear) {
						// isClear empties the adapter only once the new page has arrived, so a
						// failed reload keeps the old rows.
						adapter.clear();
					}
					adapter.addAll(datas);
					// The loading footer shows only for a full page with loading more enabled: 20
					// results show it, 12 hide it.
					if (datas != null && datas.size() >= PAGESIZE && ENABLE_LOAD_MORE) {
						adapter.showIndeterminateProgress(true);
					} else {
						adapter.showIndeterminateProgress(false);
					}
					// Advanced only on success, so after an error the next load requests the same
					// page again.
					page++;
				}

				@Override
				public void onError(NetCode netCode) {
					if (!isFinishing()) {
						DDToast.showToast(SimpleCommentActivity.this, netCode.msg);
					}
				}
			});
		}
	}

	private void initView() {
		if (contentConfig != null) {
			listView.setPadding(contentConfig.itemPaddingLeft, contentConfig.itemPaddingTop, contentConfig.itemPaddingRight, contentConfig.itemPaddingBottom);
		}
		adapter = new EnhancedQuickAdapter<DDCommentBean>(this, com.alsavo.baseui.R.layout.cmp_comment_item, datas) {
			@Override
			protected void loadData() {
				// Called by the adapter when the list needs more rows; appends the next page
				// without clearing.
				getCommentData(false);
			}

			@Override
			protected void convert(BaseAdapterHelper helper, DDCommentBean item, boolean itemChanged) {
				// Styling from the component config is applied first, then the row's content is
				// filled in.
				if (contentConfig != null) {
					helper.initText(com.alsavo.baseui.R.id.comment_member_name, contentConfig.title).initText(com.alsavo.baseui.R.id.comment_time, contentConfig.time).initText(com.alsavo.baseui.R.id.comment_content, contentConfig.brief).initLine(com.alsavo.baseui.R.id.item_divider, contentConfig.divider).initPadding(com.alsavo.baseui.R.id.comment_layout, contentConfig);
					helper.resizeImage(com.alsavo.baseui.R.id.comment_member_avatar, contentConfig.indexPic.width);
				}
				// 根据json数据写控件
				helper.setText(com.alsavo.baseui.R.id.comment_member_name, item.replyer != null ? item.replyer.getNick_name() : "匿名网友").setHeadView(com.alsavo.baseui.R.id.comment_member_avatar, item.replyer != null ? item.replyer.getAvatar() : "", com.alsavo.baseui.R.drawable.dd_comment_avatar).setText(com.alsavo.baseui.R.id.comment_time, getShowTime(item.submit_date)).setText(com.alsavo.baseui.R.id.comment_content, item.comment).setVisible(com.alsavo.baseui.R.id.comment_btn_layout, ENABLE_ZAN).setText(com.alsavo.baseui.R.id.comment_praise_count, String.valueOf(item.like)).setImageResource(com.alsavo.baseui.R.id.comment_praise, item.is_like ? com.alsavo.baseui.R.drawable.dd_comment_praise_check : com.alsavo.baseui.R.drawable.dd_comment_praise_normal);

				if (ENABLE_SHOW_ChildComment && item.reply_comment != null) {
					helper.setVisible(com.alsavo.baseui.R.id.comment_origin, ENABLE_ZAN).setText(com.alsavo.baseui.R.id.comment_ori_member_name, item.reply_comment.replyer != null ? item.reply_comment.replyer.getNick_name() : "匿名网友").setImageResource(com.alsavo.baseui.R.id.comment_ori_praise, item.reply_comment.is_like ? com.alsavo.baseui.R.drawable.dd_comment_praise_check : com.alsavo.baseui.R.drawable.dd_comment_praise_normal).setText(com.alsavo.baseui.R.id.comment_ori_praise_count, String.valueOf(item.reply_comment.like)).setText(com.alsavo.baseui.R.id.comment_ori_time, getShowTime(item.reply_comment.submit_date));

					// 展开和收起需要设置不同的文字
					DDExpandableTextView comment_ori_content = (DDExpandableTextView) helper.getView(com.alsavo.baseui.R.id.comment_ori_content);
					comment_ori_content.setTextShowLines(3);
					comment_ori_content.setTextColor(Color.parseColor("#666666"));
					comment_ori_content.setTextSize(14);
					comment_ori_content.setLineSpacing(0, 1.2f);
					comment_ori_content.setActionTextGravity(Gravity.RIGHT);
					comment_ori_content.setActionText("展开", "收起", Color.parseColor("#307094"));
					comment_ori_content.setText(item.reply_comment.comment);
				} else {
					// Explicitly hidden in the else branch so a recycled row never keeps the
					// quoted block from an earlier comment.
					helper.setVisible(com.alsavo.baseui.R.id.comment_origin, false);
				}
			}
		};
		listView.setAdapter(adapter);
	}

	private String getShowTime(String oriTime) {
		// Formats the ISO 8601 submit date as "yyyy-MM-dd HH:mm"; the result may be null, and is
		// returned as is.
		String time = DDUtil.converIso8601Time("yyyy-MM-dd HH:mm", oriTime);
		if (time != null) {
			time = time.trim();
			// Any formatted time whose first character is "0" is replaced with the "just now"
			// label.
			if (time.startsWith("0")) {
				time = "刚刚";
			}
		}
		return time;
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		setResult(isHaveUpdate ? RESULT_OK : RESULT_CANCELED);
		super.onBackPressed();
	}
}
