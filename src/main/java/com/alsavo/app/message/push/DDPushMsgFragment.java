/*
 * Shows a paged list of push messages fetched from the push/index endpoint, 15 per page.
 * getContentView inflates the layout, wires a PushMsgAdapter of PushMsgItem rows and starts the
 * first load after 300 ms. From then on ListViewLayout calls onLoadData for each refresh and
 * load-more. A refresh first shows the cached response for the same url, if the list has not shown
 * network data yet, and then issues an HTTP GET. Each successful response is cached under its url.
 * The page field records the last page loaded successfully, and the next load-more asks for the
 * page after it.
 */
package com.alsavo.app.message.push;

import android.view.LayoutInflater;
import android.view.View;

import com.alsavo.app.message.R;
import com.alsavo.app.message.bean.DDMessagePushBean;
import com.alsavo.base.android.volley.RequestCallBack;
import com.alsavo.base.http.DDHttp;
import com.alsavo.base.http.DDUrlBuilder;
import com.alsavo.base.http.NetCode;
import com.alsavo.base.http.data.ResultBean;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.activity.DDBaseFragment;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDCacheUtils;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.dbbean.DDCacheBean;

import java.util.List;

public class DDPushMsgFragment extends DDBaseFragment implements DataLoadListener<ListViewLayout> {
	@InjectByName
	private ListViewLayout push_list;
	@InjectByName
	private DDCoverLayer coverlayer_layout;

	private PushMsgAdapter listAdapter;
	private List<DDMessagePushBean> msgList;
	/**
	 * Last page that loaded successfully; it starts at 0, so the first load-more asks for page 1.
	 */
	private int page = 0;
	private int page_size = 15;

	@Override
	protected View getContentView(LayoutInflater inflater) {
		View rootview = inflater.inflate(R.layout.message_push, null);
		Injection.init(this, rootview);
		// Each row is a PushMsgItem whose item-click callback has an empty body, so a row tap
		// triggers nothing here.
		listAdapter = new PushMsgAdapter(new ViewHolderDelegate() {
			@Override
			public ViewHolder getItemView() {
				PushMsgItem msgItem = new PushMsgItem(mActivity);
				msgItem.setOnItemClick(new ViewHolder.OnItemClick() {
					@Override
					public void onClick(View v, Object data) {
					}
				});
				return msgItem;
			}
		});

		push_list.setListLoadCall(this);
		push_list.setEmptyImage(R.drawable.dd_tip_empty_push_msg_2x);
		push_list.setProgressBarColor(DDThemeColorUtils.getThemeColor());
		push_list.getListView().setPadding(0, DDScreenUtils.toDip(10));
		push_list.getListView().setAdapter(listAdapter);
		coverlayer_layout.setProgressBarColor(DDThemeColorUtils.getThemeColor());
		// The cover layer shows loading at once; the list's first load is posted on the fragment
		// handler to run 300 ms later.
		coverlayer_layout.showLoading();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				push_list.firstLoad();
			};
		}, 300);

		return rootview;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("推送消息");
	}

	@Override
	public void onLoadData(final ListViewLayout listView, boolean isRefresh) {
		// With no logged-in member, no request is made and the list shows its empty state.
		if (!DDMemberManager.isLogin()) {
			listView.showEmpty();
			return;
		}
		final DataAdapter listAdapter = (DataAdapter) listView.getListView().getMyAdapter();
		// Load-more asks for page + 1, and refresh always asks for 1; for example, with page 2 a
		// load-more requests 3, while a refresh requests 1.
		int p = page + 1;
		if (isRefresh) {
			listView.getListView().showRefreshProgress();
			p = 1;
		}
		final int requestPage = p;
		final DDUrlBuilder builder = new DDUrlBuilder(DDConstants.API_HOST);
		builder.add("push/index?");
		builder.add("page", p);
		builder.add("page_size", page_size);
		if (isRefresh) {
			listView.getListView().showRefreshProgress();
		}
		final String url = builder.toString();

		final DDCacheBean cacheBean = DDCacheUtils.readCache(db, url);
		// Cached rows are shown only on refresh, only before network data has reached the list,
		// and only when the cache parses to a non-empty list; the GET below still runs either way.
		if (isRefresh && !listView.isNetWorkData() && cacheBean != null) {
			msgList = DDJsonUtils.parseList(cacheBean.getData(), DDMessagePushBean.class);
			if (msgList != null && msgList.size() > 0) {
				listAdapter.clearData();
				listAdapter.appendData(msgList);
				listView.updateRefreshTime(cacheBean.getSavetime());
				listView.showData(false);
			}
		}

		DDHttp.GET(url, new RequestCallBack<ResultBean>() {
			@Override
			public void onResponse(String response) {
				try {
					ResultBean bean = new ResultBean(response);
					// Only a RESULT_OK code caches and delivers the data, with code 0 passed to
					// onSuccess; any other code goes to onFail with the server's code and message.
					if (bean.code == NetCode.RESULT_OK.code) {
						resultData = bean.data;
						DDCacheUtils.saveCache(db, new DDCacheBean(url, resultData));
						onSuccess(0, bean.msg, resultData);
					} else {
						onFail(bean.code, bean.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A response that fails to parse is handled like a DATA_ERROR network error,
					// which ends in onFail.
					onError(NetCode.DATA_ERROR);
				}
			}

			@Override
			public void onError(NetCode netCode) {
				if (activityIsNULL()) {
					return;
				}
				// Lost connectivity shows the reconnect view instead of a failure toast; every
				// other error code becomes onFail with errno 0 and the code's text.
				if (netCode == NetCode.NET_ERROR) {// 没有网
					listView.showReConnect();
				} else {
					onFail(0, netCode.codeStr);
				}
			}

			@Override
			protected void onSuccess(int code, String msg, String data) {
				List<DDMessagePushBean> dataList = DDJsonUtils.parseList(data, DDMessagePushBean.class);
				if (dataList != null) {
					// The second argument is true only when page 1 was requested, which is every
					// refresh.
					listAdapter.appendData(dataList, requestPage == 1);
					listView.updateRefreshTime(System.currentTimeMillis() + "");
					listView.showData(true);
					// page advances only after a parsed response, so after a failure or
					// unparseable data the next load-more asks for the same page again.
					page = requestPage;
				} else {
					DDToast.showToast(mContext, "没有更多数据");
				}
			}

			@Override
			protected void onFail(int errno, String errmsg) {
				if (activityIsNULL()) {
					return;
				}
				listView.showFailure();
				DDToast.showToast(mContext, errmsg);
			}
		});
	}
}
