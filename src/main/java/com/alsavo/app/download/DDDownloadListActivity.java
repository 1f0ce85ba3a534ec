/*
 * Shows the downloads that have finished, as read from the download database, and lets the user
 * open a file or select rows and delete them in bulk. init wires the list and click handlers and
 * registers the activity as the manager's task-count listener. Each onChange from the manager
 * updates the in-progress count and reloads the finished list through appendData. The selection is
 * kept in selectItems as bean ids, and finishBeanMap maps those ids back to beans for deletion.
 * The adapter calls getDownloadView for each row, which keeps the checkbox state and the bottom
 * delete button in step with the selection.
 */
package com.alsavo.app.download;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.app.download.base.DDDownloadBaseActivity;
import com.alsavo.app.download.bean.DDDownloadBean;
import com.alsavo.app.download.callback.DDDownloadTaskCountListener;
import com.alsavo.app.download.item.DDDownloadItemView;
import com.alsavo.app.download.utils.DDDownloadFileUtils;
import com.alsavo.app.download.utils.DDDownloadSQLite;
import com.alsavo.base.utils.DDSystemUtils;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.android.Color;
import com.alsavo.dduri.DDUriController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示下载文件列表
 */
public class DDDownloadListActivity extends DDDownloadBaseActivity implements View.OnClickListener, DDDownloadTaskCountListener {

	@InjectByName
	private LinearLayout ll_bottom_delete;// 下载完成下方的批量操作UI
	@InjectByName
	private TextView tv_delete, tv_choose_all;// 全选，删除
	@InjectByName
	private RelativeLayout rl_go_download_doing;
	@InjectByName
	private TextView tv_task_num;
	@InjectByName
	private ListViewLayout lv_download_finish;// 已下载完成的任务

	/**
	 * Adapter built in init; its rows are DDDownloadItemView instances with hideLoadingUI(true)
	 * applied.
	 */
	private DataAdapter listAdapter;
	private List<String> selectItems;// 选择item的id容器
	private ArrayList<DDDownloadBean> downloadFinishList;
	/**
	 * Id-to-bean index rebuilt by appendData whenever the finished list is non-empty; the delete
	 * confirmation looks up the selected ids here.
	 */
	private Map<String, DDDownloadBean> finishBeanMap;
	/**
	 * Selection count at the last bottom-button refresh; it starts at -1 so the first row drawn in
	 * delete mode always refreshes the button.
	 */
	private int lastSelectSize = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(mContext).inflate(R.layout.download_list_activity, null, false);
		setContentView(view);

		// Fills the @InjectByName fields from the inflated view; it must run before init, which
		// uses them.
		Injection.init2(mContext, view);
		init();
	}

	@Override
	protected void onDestroy() {
		// Clears the singleton manager's reference so it stops calling onChange on this destroyed
		// activity.
		DDDownloadManager.getDownloadManager().setDownloadTaskCountListener(null);
		super.onDestroy();
	}

	private void init() {
		selectItems = new ArrayList<String>();
		downloadFinishList = new ArrayList<DDDownloadBean>();
		finishBeanMap = new HashMap<String, DDDownloadBean>();

		// 检测网络是否可用
		if (!DDSystemUtils.isNetworkAvailable(this)) {
			DDToast.showToast("网络不给力");
		}

		listAdapter = new DownloadDataAdapter(new ViewHolderDelegate() {

			@SuppressWarnings("rawtypes")
			@Override
			public ViewHolder getItemView() {
				DDDownloadItemView ddDownloadItemView = new DDDownloadItemView(mContext, mStyleConfig);
				ddDownloadItemView.hideLoadingUI(true);
				return ddDownloadItemView;
			}
		});

		lv_download_finish.removeHeaderView();
		lv_download_finish.getListView().setPullRefreshEnable(false);
		lv_download_finish.getListView().setPullLoadEnable(true);
		lv_download_finish.getListView().stopRefresh();
		lv_download_finish.getListView().setVerticalScrollBarEnabled(true);
		lv_download_finish.getListView().setAdapter(listAdapter);
		lv_download_finish.setEmptyImage(R.drawable.dd_tip_empty_download_2x);
		lv_download_finish.setAllowRefresh(false);

		lv_download_finish.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adpter, View view, int position, long id) {
				// Position 0 is ignored and the rest shift by one, so tapping position 3 reads
				// downloadFinishList.get(2).
				if (position != 0) {
					DDDownloadBean bean = downloadFinishList.get(position - 1);
					if (bean != null) {
						// isDelete comes from the base activity; in delete mode a tap toggles the
						// bean id in selectItems instead of opening the file, and
						// notifyDataSetChanged redraws the checkboxes and the button count.
						if (isDelete) {
							final String beanId = bean.getId();
							if (selectItems.contains(beanId)) {
								selectItems.remove(beanId);
							} else {
								selectItems.add(beanId);
							}
							listAdapter.notifyDataSetChanged();
						} else {
							File file = getDownloadFile(bean);
							// getDownloadFile returns null when the path is empty or the file no
							// longer exists, and that case shows the storage tip.
							if (file != null) {
								DDDownloadFileUtils.openFile(mContext, file);
							} else {
								DDToast.showToast(getString(R.string.no_sd_tip));
							}
						}
					}
				}
			}
		});

		rl_go_download_doing.setOnClickListener(this);
		tv_choose_all.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		DDDownloadManager.getDownloadManager().setDownloadTaskCountListener(this);
		
		// Starts with the delete button grey and unclickable, before any selection is made.
		handlerBottomDelete(false);
		appendData();
		// The in-progress count is read directly from the database here; later values arrive
		// through onChange.
		setDownloadDoingNum(DDDownloadSQLite.getDownloadSqlite().getDownloadDoingCount());
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getString(R.string.download_list));
	}

	private void appendData() {
		// Old rows are cleared only when the adapter already holds some; the list reference is
		// then replaced by the database result.
		if (listAdapter != null && listAdapter.getCount() > 0) {
			downloadFinishList.clear();
			listAdapter.clearData();
		}
		downloadFinishList = (ArrayList<DDDownloadBean>) DDDownloadSQLite.getDownloadSqlite().getDownloadFinishList();
		// A null or empty result shows the empty image and leaves finishBeanMap with its previous
		// entries.
		if (downloadFinishList != null && downloadFinishList.size() > 0) {
			finishBeanMap.clear();
			for (DDDownloadBean downloadBean : downloadFinishList) {
				finishBeanMap.put(downloadBean.getId(), downloadBean);
			}
			lv_download_finish.showData(downloadFinishList, false);
		} else {
			lv_download_finish.showEmpty();
		}
		
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.rl_go_download_doing) {
			// 打开下载中页面
			DDUriController.openUri(mContext, "alsavo://download/downloading_list");
		} else if (v.getId() == R.id.tv_choose_all) {
			// 全选
			if (downloadFinishList != null && downloadFinishList.size() > 0) {
				// Acts as a toggle: with 5 finished items and 2 selected it adds the 3 missing
				// ids, and with all 5 selected it clears the selection.
				if (downloadFinishList.size() > selectItems.size()) {
					for (DDDownloadBean downloadEntity : downloadFinishList) {
						if (!selectItems.contains(downloadEntity.getId())) {
							selectItems.add(downloadEntity.getId());
						}
					}
				} else {
					selectItems.clear();
				}
				listAdapter.notifyDataSetChanged();
			}
		} else if (v.getId() == R.id.tv_delete) {
			DDAlert.showAlertDialog(mContext, "", "是否确定删除？", new DDAlert.OnAlertDialogCancelListener() {

				@Override
				public void onCancel(Dialog dialog) {
					dialog.dismiss();
				}
			}, new DDAlert.OnAlertDialogOkListener() {

				@Override
				public void onOK(Dialog dialog) {

					// Leaves delete mode: the base activity's cancel and delete icons and the
					// bottom bar are reset before anything is removed.
					tv_cancel_delete.setVisibility(View.GONE);
					img_delete_file.setVisibility(View.VISIBLE);
					ll_bottom_delete.setVisibility(View.GONE);
					
					// Each deleteDownload removes the file and the database row and notifies the
					// manager's count listener, which is this activity, so onChange reloads the
					// finished list during this loop.
					for (int i = 0; i < selectItems.size(); i++) {
						DDDownloadManager.getDownloadManager().deleteDownload(finishBeanMap.get(selectItems.get(i)));
					}

					// Drops the same beans from the in-memory list and the adapter, using
					// finishBeanMap to map each selected id to its bean.
					for (String selectId : selectItems) {
						if(downloadFinishList != null) {
							DDDownloadBean mDownloadBean = finishBeanMap.get(selectId);
							downloadFinishList.remove(mDownloadBean);
							listAdapter.removeItem(mDownloadBean);
						}
					}

					// Clearing the selection before handlerBottomDelete(false) resets the button
					// text to plain 删除.
					selectItems.clear();
					handlerBottomDelete(false);
					listAdapter.notifyDataSetChanged();
					isDelete = false;
				}
			});
		}
	}

	/***
	 * 获取下载成功的任务文件地址
	 * 
	 * @param bean
	 * @return
	 */
	private File getDownloadFile(DDDownloadBean bean) {
		if (bean != null) {
			String filePath = bean.getFileAbsolutePath();
			if (!TextUtils.isEmpty(filePath)) {
				File file = new File(filePath);
				if (file.exists()) {
					return file;
				}
			}
		}
		return null;
	}

	@Override
	protected void doActionBarCancel() {
		super.doActionBarCancel();
		// Cancel leaves delete mode and forgets the selection, so the next entry into delete mode
		// starts empty.
		ll_bottom_delete.setVisibility(View.GONE);
		selectItems.clear();
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void doActionBarDelete() {
		super.doActionBarDelete();
		ll_bottom_delete.setVisibility(View.VISIBLE);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onChange(final int taskCount) {
		setDownloadDoingNum(taskCount);
		// The manager also fires this after a download completes, so the finished list is reloaded
		// as well as the count.
		appendData();
	}

	private void setDownloadDoingNum(int taskCount) {
		tv_task_num.setText(taskCount + "个任务");
	}

	@Override
	protected void getDownloadView(int position, ViewHolder holder) {
		final DDDownloadItemView itemView = (DDDownloadItemView) holder;
		if (itemView != null) {
			itemView.setIsShowItemChoose(isDelete);
			// The size check keeps get(position) in range while the list is being reloaded or
			// shrunk by a delete.
			if (downloadFinishList != null && downloadFinishList.size() > 0 && downloadFinishList.size() > position) {
					itemView.setIsItemChoose(selectItems.contains(downloadFinishList.get(position).getId()));
			}
		}
		if(isDelete) {
			// The button is rebuilt only when the selection count has changed since the last row
			// was drawn.
			if(lastSelectSize != selectItems.size()) {
				handlerBottomDelete(selectItems.size() > 0);
				lastSelectSize = selectItems.size();
			}
		}
	}
	
	/**
	 * 删除可点击状态
	 * @param clickable
	 */
	private void handlerBottomDelete(boolean clickable) {
		tv_delete.setClickable(clickable);
		tv_delete.setTextColor(clickable ? Color.parseColor("#333333") : Color.parseColor("#bababa"));
		// With 3 ids selected the button reads 删除(3) in #333333; with none it reads 删除 in #bababa
		// and ignores taps.
		tv_delete.setText(clickable ? new StringBuilder("删除(").append(selectItems.size()).append(")") : "删除");
	}
}
