/*
 * Shows the user's saved favorites for the "community" module as a list of white cards, loaded all
 * at once with no paging. onCreate builds the ListViewLayout, installs a CollectAdapter and
 * registers the activity as the load callback, and onStart then schedules onLoadData, which
 * replaces the adapter contents with a fresh copy of the favorite list. Each card opens the post
 * detail on tap. On long press it asks for confirmation, removes the favorite and rebuilds the
 * rows from the store. The load path and the delete callback share the adapter field and the fdb
 * store.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.widget.DDTextView;
import com.zenbefen.android.community.bean.FavorBean;
import com.zenbefen.android.community.util.FavoriteUtil;
import com.zenbefen.android.community.util.Go2Util;
import com.zenbefen.android.community.util.SpannableStringUtil;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.factory.base.BaseActionBarActivity;
import com.zenbefen.android.factory.util.CommunityCommonUtil;
import com.zenbefen.android.factory.util.CommunityInitUtils;
import com.zenbefen.android.factory.views.MMAlert;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CommunityCollectActivity extends BaseActionBarActivity implements
		DataLoadListener<ListViewLayout> {
	private View mContentView;
	private ListViewLayout listViewLayout;
	private CollectAdapter adapter;
	/**
	 * Nothing in this class sets this flag to true, so every onStart schedules a reload.
	 */
	private boolean dataIsInView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContentView = DDUIApplication.getView(mContext,
				R.layout.community_listviewlayout);
		setContentView(mContentView);
		listViewLayout = (ListViewLayout) findViewById(R.id.listView);
		listViewLayout.setProgressBarColor(CommunityInitUtils.getMainColor());
		listViewLayout.setListLoadCall(this);
		adapter = new CollectAdapter(null);
		listViewLayout.getListView().setAdapter(adapter);
		// Pull-up loading stays off because onLoadData always reads the whole favorite list in one
		// pass.
		listViewLayout.getListView().setPullLoadEnable(false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(!dataIsInView){
			// The load runs 200 ms after onStart on the thread that called onStart, with isRefresh
			// true.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadData(listViewLayout, true);
				}
			}, 200);
		}
	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("我的收藏");
	}

	@Override
	public void onLoadData(ListViewLayout listLayout, boolean isRefresh) {
		try {
			if(isRefresh) {
				listLayout.updateRefreshTime(System.currentTimeMillis() + "");
			}
			// The field is refreshed from the list view, which holds the CollectAdapter installed
			// in onCreate.
			adapter = (CollectAdapter) listLayout.getListView().getMyAdapter();
			ArrayList<FavorBean> mList = new ArrayList<FavorBean>(FavoriteUtil.getFavorListByModule(fdb, "community"));
			// Clearing before appending makes each load replace the rows instead of adding
			// duplicates.
			adapter.clearData();
			if (isRefresh) {
				listLayout.updateRefreshTime(System.currentTimeMillis() + "");
			}
			adapter.appendData(mList);
			listLayout.getListView().setPullLoadEnable(false);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// showData runs in finally, so the layout leaves its loading state even when reading
			// the favorites throws.
			listLayout.showData(true);
		}
	}

	/**
	 * Builds each card itself in getView rather than through a view delegate, which is why
	 * onCreate passes null.
	 */
	public class CollectAdapter extends DataAdapter {

		public CollectAdapter(ViewHolderDelegate viewDelegate) {
			super(viewDelegate);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag, so the lookups by id run once
			// per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = DDUIApplication.getView(mContext,
						R.layout.community_collect_item);
				holder.mTitle = (DDTextView) convertView
						.findViewById(R.id.collect_item_title);
				holder.mTime = (DDTextView) convertView
						.findViewById(R.id.collect_item_time);
				holder.mUsername = (DDTextView) convertView
						.findViewById(R.id.collect_item_person);
				holder.mList = (RelativeLayout) convertView
						.findViewById(R.id.collect_item_layout);
				holder.line = convertView
						.findViewById(R.id.collect_item_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 卡片间距
			int card_horizontal_space = 10;
			int card_vertical_space = 10;
			if (card_horizontal_space > 0 || card_vertical_space > 0) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Left, top and right margins use the card spacing and the bottom margin is 0, so
				// each card is spaced from the one above it by its own top margin.
				lp.setMargins(Util.parseSize320(card_horizontal_space),
						Util.parseSize320(card_vertical_space),
						Util.parseSize320(card_horizontal_space), 0);
				holder.mList.setLayoutParams(lp);
			}

			// The divider is hidden only on the last row: with 5 items, position 4 hides it and
			// positions 0 to 3 show it.
			if (getCount() != 0 && position == getCount() - 1) {
				Util.setVisibility(holder.line, View.GONE);
			} else {
				Util.setVisibility(holder.line, View.VISIBLE);
			}
			// 列表背景色
			holder.mList.setBackgroundColor(Color.WHITE);
			final FavorBean bean = (FavorBean) getItem(position);
			if (TextUtils.isEmpty(bean.getTitle())) {
				holder.mTitle.setText(SpannableStringUtil.showNoTheme(mContext));
			} else {
				holder.mTitle.setText(bean.getTitle());
			}

			holder.mUsername.setText(bean.getPic1());

			// A non-empty save_time is read as epoch milliseconds and shown as year-month-day
			// hour:minute after the prefix.
			if (!TextUtils.isEmpty(bean.getSave_time())) {
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm",
						Locale.CHINA).format(new Date(Long.parseLong(bean
						.getSave_time())));
				holder.mTime.setText("收藏时间:" + time);
			} else {
				holder.mTime.setText("");
			}
			convertView.setBackgroundColor(Color.WHITE);
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 详情跳转
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getData_id());
					// Only favorites whose module id is "community" navigate, passing the data id
					// as "id"; other taps do nothing.
					if (TextUtils.equals("community", bean.getModule_id())) {
						Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityNoteDetail"),
								"", "", bundle);
					}
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					MMAlert.showAlert(mContext, null, "确定删除该收藏?", "提示", null,
							null, new MMAlert.OnDialogClick() {
								@Override
								public void onOkListener(String s) {
									// After removal the rows are rebuilt from the store for this
									// bean's module, replacing the adapter's contents.
									FavoriteUtil.removeFavor(fdb,
											bean.getData_id(),
											bean.getModule_id());
									if (adapter != null) {
										ArrayList<FavorBean> beans = new ArrayList<FavorBean>(FavoriteUtil.getFavorListByModule(fdb, bean.getModule_id()));
										adapter.clearData();
										adapter.appendData(beans);
									}

								}

								@Override
								public void onClickPreListener(EditText et) {
								}

								@Override
								public void onCancelListener(EditText et) {
								}
							}, true);
					// Returning true consumes the long press, so the tap listener does not also
					// fire.
					return true;
				}
			});

			return convertView;
		}
	}

	/**
	 * Holds the card container, the three text fields and the divider line looked up once per row
	 * view.
	 */
	class ViewHolder {
		RelativeLayout mList;
		DDTextView mTitle;
		DDTextView mUsername;
		DDTextView mTime;
		View line;
	}

}
