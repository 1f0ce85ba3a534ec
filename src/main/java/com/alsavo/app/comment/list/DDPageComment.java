/*
 * Shows one content item's comments as a paged list inside a page view, and routes user actions on
 * them to other screens through app URIs. The content id and title come from the view context in
 * the constructor; the content id is reused by every load, reply and editor request. The list
 * layout calls back into onLoadData for the first load, each refresh and each pull-to-load, and
 * `page` carries the next page number between those calls. Each row comes from getItemView, whose
 * click handlers open profiles, send likes, or show a reply/copy/report menu. Size changes push
 * the list's top padding down by the reported height.
 */
package com.alsavo.app.comment.list;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.comment.R;
import com.alsavo.app.comment.item.DDCommentItemView;
import com.alsavo.base.exception.DDException;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDAlertMenuItem;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.rest.DDAppRest;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDCommentBean;
import com.alsavo.commons.v2.bean.DDCommentTotal;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.event.OnEventSizeChange;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDPageComment extends DDPage implements DataLoadListener<ListViewLayout>, ViewHolderDelegate, OnEventSizeChange
{
	@InjectByName
	private ListViewLayout list_view_layout;
	@InjectByName
	private EditText comment_tv_btn;
	@InjectByName
	private ImageView comment_expression;
	@InjectByName
	private FrameLayout comment_layout;
	@InjectByName
	private LinearLayout comment_input_layout;
	/**
	 * Next 1-based page to request; reset to 1 on refresh and advanced only after a successful
	 * load.
	 */
	private int page = 1;
	private int size = 20;
	private DDModule module;
	private List<DDCommentBean> datas;
	private String cTitle;
	/**
	 * Last height applied by onSizeChanged, so that height can be taken back out of the list's top
	 * padding on the next change.
	 */
	private int oldh;

	private String contentId;

	public DDPageComment(DDViewContext mContext, DDViewGroup parent)
	{
		super(mContext, parent, null);
		cTitle = mContext.getStringArgument("title");
		contentId = mContext.getContentId();
		// initView dereferences the injected fields, so they must already be bound from the layout
		// by the time the constructor reaches this call.
		initView();
	}

	private void initView() {
		initActionBar();
		list_view_layout.setListLoadCall(this);
		list_view_layout.setEmptyImage(R.drawable.dd_tip_empty_comment_2x);
		list_view_layout.getListView().setPullLoadEnable(false);
		list_view_layout.getListView().setAdapter(new DataAdapter(this));
		list_view_layout.setProgressBarColor(DDThemeColorUtils.getThemeColor(module));
		list_view_layout.setThemeColor(DDThemeColorUtils.getThemeColor(module));
		DDMargins margins = super.getMargins();
		if (margins != null) {
			comment_layout.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
		}
		if (module == null) {
			list_view_layout.setProgressBarColor(DDThemeColorUtils.getThemeColor());
			list_view_layout.setThemeColor(DDThemeColorUtils.getThemeColor());
		} else {
			list_view_layout.setProgressBarColor(DDThemeColorUtils.getThemeColor(module));
			list_view_layout.setThemeColor(DDThemeColorUtils.getThemeColor(module));
		}
		// firstLoad is called only after the adapter and load listener are set, because the load
		// it starts goes through onLoadData and reads the list's adapter.
		list_view_layout.firstLoad();
		comment_tv_btn.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME send action opens the editor; returning false leaves the key event
				// unconsumed for the default editor handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					showComments(contentId);
				}
				return false;
			}
		});
		comment_expression.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DDToast.showToast(mContext, R.string.tip_not_open);
			}
		});
	}

	private void initActionBar() {
		super.setActionBarTitle("查看评论");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume resets `page` to 1, so comments posted from the editor or
		// reply screens show up when the user comes back.
		list_view_layout.onRefresh();
	}

	@Override
	protected View getPageView(Context mContext) {
		View root = DDUIApplication.getView(this.mContext, R.layout.dd_comment_list_layout);
		// Populates the @InjectByName fields from the inflated root; those fields are null until
		// this runs.
		Injection.init(this, root);
		return root;
	}

	@Override
	public void onLoadData(final ListViewLayout listView, final boolean isRefresh) {
		if (!TextUtils.isEmpty(contentId)) {
			// The cast relies on initView having installed a DataAdapter on this list.
			final DataAdapter adapter = (DataAdapter) listView.getListView().getMyAdapter();
			if (isRefresh) {
				page = 1;
			}
			DDContentsRest.getComments(contentId, page, size, new ObjectRCB<DDCommentTotal>() {
				@Override
				public void onSuccess(DDCommentTotal ddCommentBean) {
					datas = ddCommentBean.data;
					if (isRefresh) {
						if (datas == null || datas.size() == 0) {
							listView.showEmpty();
						}
						// On refresh the old rows are cleared only after the response arrives, so
						// the previous list stays on screen while the request is in flight.
						adapter.clearData();
					}
					adapter.appendData(datas);
					listView.showData(true);
					// Further pulls are allowed only when a full page came back: with size 20, a
					// reply of 20 comments enables loading more, while 7 comments or a null list
					// disables it.
					listView.getListView().setPullLoadEnable((datas == null || datas.size() < size ? false : true));
					// Incremented only on success, so after an error the next pull asks for the
					// same page again.
					page += 1;
				}

				@Override
				public void onError(NetCode code) {
					DDToast.showToast(mContext, code.msg);
					listView.showFailure();
				}
			});
		}
	}

	@Override
	public ViewHolder getItemView() {
		DDCommentItemView comment = new DDCommentItemView(mContext);
		comment.setOnMainClick(new DDCommentItemView.OnMainClick() {

			@Override
			public void onUserClick(View view, Object data) {
				if (data != null) {
					DDMemberBean user = (DDMemberBean) data;
					DDController.goToHomePage(mActivity, user.getId());
				} else {
					DDToast.showToast(mContext, "该用户尚未注册，暂时无法查看");
				}
			}

			@Override
			public void onPraiseClick(View view, Object data) {
				final DDCommentBean commentBean = (DDCommentBean) data;
				// The bean is passed along with the like URI; on success only its is_like flag is
				// copied from the returned comment, and the like count is left unchanged.
				DDUriController.openUri(mContext, Uri.parse("alsavo://comment/zan?comment_id=" + commentBean.id), new DDUriCallback() {

					@Override
					public void success(Object data) {
						DDCommentBean comment = (DDCommentBean) data;
						if (comment != null) {
							commentBean.is_like = comment.is_like;
						}
					}

					@Override
					public void error(DDException e) {

					}
				}, commentBean);
			}

			@Override
			public void onContentClick(View view, Object data) {
				DDCommentBean commentBean = (DDCommentBean) data;
				// Tapping a main comment's text opens the reply/copy/report menu; tapping a quoted
				// original comment replies to it directly instead.
				onShowActionView(commentBean);
			}
		});
		comment.setOnOriClick(new DDCommentItemView.OnOriClick() {

			@Override
			public void onUserClick(View view, Object data) {
				if (data != null) {
					DDMemberBean user = (DDMemberBean) data;
					DDController.goToHomePage(mActivity, user.getId());
				} else {
					DDToast.showToast(mContext, "该用户尚未注册，暂时无法查看");
				}
			}

			@Override
			public void onPraiseClick(View view, Object data) {
				if (data != null) {
					final DDCommentBean comment = (DDCommentBean) data;
					DDUriController.openUri(mContext, Uri.parse("alsavo://comment/zan?comment_id=" + comment.id), new DDUriCallback() {

						@Override
						public void success(Object data) {
							DDCommentBean commentBean = (DDCommentBean) data;
							if (commentBean != null) {
								comment.is_like = commentBean.is_like;
							}
						}

						@Override
						public void error(DDException e) {

						}
					}, comment);
				}
			}

			@Override
			public void onContentClick(View view, Object data) {
				if (data != null) {
					DDCommentBean comment = (DDCommentBean) data;
					// Reply target name falls back to a generic label when the comment has no
					// replyer.
					String s = comment.replyer != null ? comment.replyer.getNick_name() : "网友";
					showCommentsByReply(contentId, comment.id, s);
				}
			}
		});
		return comment;
	}

	private void onShowActionView(final DDCommentBean comment) {
		List<DDAlertMenuItem> items = new ArrayList<DDAlertMenuItem>(1);
		items.add(new DDAlertMenuItem("回复", "#000000"));
		items.add(new DDAlertMenuItem("复制", "#000000"));
		items.add(new DDAlertMenuItem("举报", "#ff3b30"));
		DDAlert.showListMenu(mContext, items, new DDAlert.OnAlertMenuSelect() {

			@Override
			public void onClickMenu(Dialog dialog, int whichButton, String btnText) {
				dialog.dismiss();
				// whichButton follows the order the items were added: 0 reply, 1 copy, 2 report.
				switch (whichButton) {
				case 0:
					String s = comment.replyer != null ? comment.replyer.getNick_name() : "网友";
					showCommentsByReply(contentId, comment.id, s);
					break;
				case 1:
					ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies only the comment text, with no clip label.
					cmb.setPrimaryClip(ClipData.newPlainText(null, comment.comment));
					DDToast.showToast(mContext, "评论已复制");
					break;
				case 2:
					String nickName;
					if (comment.replyer != null){
						nickName = comment.replyer.getNick_name();
					} else {
						nickName = "匿名网友";
					}
					// The report type comes from the app's report-type enum, so the report screen
					// can tell comment reports apart from other kinds.
					onReportAction(DDAppRest.REPORT_TYPE.COMMENT.getType(), comment.id, cTitle, comment.comment, nickName);
					break;

				default:
					break;
				}
			}

			@Override
			public void onCancel(Dialog dialog) {
				dialog.dismiss();
			}

		});
	}

	private void onReportAction(String type, String releationId, String releationContent, String releationComment, String reportUName) {
		// Only the type, the comment id and the comment text are sent, each URI-encoded so spaces
		// and ampersands in the text cannot break the query string.
		DDUriController.openUri(mContext, "alsavo://report?type=" + Uri.encode(type) + "&id=" + Uri.encode(releationId) + "&content=" + Uri.encode(releationComment));
	}

	private void showComments(String contentId) {
		Uri commentUri = Uri.parse("alsavo://comment/editor/style1");
		// appendQueryParameter encodes the id, unlike the string concatenation used for the like
		// URIs.
		commentUri = commentUri.buildUpon().appendQueryParameter("content_id", contentId).build();
		DDUriController.openUri(mContext, commentUri);
	}

	private void showCommentsByReply(String contentId, String commentId, String userName) {
		Uri commentInputUri = Uri.parse("alsavo://comment/input");
		Uri.Builder commentInputUriBuilder = commentInputUri.buildUpon();
		commentInputUriBuilder.appendQueryParameter("data_id", contentId);
		// detail and member_id are added only when non-empty, so a missing value omits the
		// parameter instead of sending an empty one.
		if (!TextUtils.isEmpty(commentId)) {
			commentInputUriBuilder.appendQueryParameter("detail", commentId);
		}
		if (!TextUtils.isEmpty(userName)) {
			commentInputUriBuilder.appendQueryParameter("member_id", userName);
		}
		DDUriController.openUri(mContext, commentInputUriBuilder.build());
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Top padding is kept as the original padding plus the latest height h. Starting at
		// this.oldh = 0, a call with h=100, oldh=0 adds 100; a later call with h=150, oldh=100
		// adds 150 and subtracts 100, giving original + 150.
		if (h != this.oldh) {
			int left = list_view_layout.getPaddingLeft();
			int right = list_view_layout.getPaddingRight();
			int bottom = list_view_layout.getPaddingBottom();
			int top = list_view_layout.getPaddingTop();
			top += h;
			// The old height is subtracted only when it matches the height this page applied last;
			// otherwise h is added on top of the current padding.
			if (this.oldh == oldh) {
				top -= oldh;
			}
			this.oldh = h;
			list_view_layout.setPadding(left, top, right, bottom);
		}
	}
}
