/*
 * Shows the download manager's unfinished downloads and lets the user pause or resume one task by
 * tapping it, pause or start all tasks, and select tasks to delete. init() loads the rows through
 * appendData and registers the activity as the manager's task-state listener, so onStateChange
 * keeps the all-operate button in step through handleAllOperation. Each row bind runs
 * getDownloadView, which attaches a per-bean listener through setListener; that listener redraws
 * the list on download events and drops finished beans. While isDelete is set, taps toggle beans
 * in selectItems, and the delete confirmation removes them from the manager, the list and the
 * adapter.
 */
package com.alsavo.app.download;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.app.download.base.DDDownloadBaseActivity;
import com.alsavo.app.download.bean.DDDownloadBean;
import com.alsavo.app.download.callback.DDDownloadListener;
import com.alsavo.app.download.callback.DDDownloadTasksStateListener;
import com.alsavo.app.download.item.DDDownloadItemView;
import com.alsavo.base.utils.DDSystemUtils;
import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.android.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在下载
 */
public class DDDownloadDoingActivity extends DDDownloadBaseActivity implements
		View.OnClickListener, DDDownloadTasksStateListener {

	/**
	 * init() reads these views right away, so it has to run after Injection.init2 has been called
	 * on rootView in onCreate.
	 */
	@InjectByName
	private ListViewLayout lv_download_doing;
	@InjectByName
	private RelativeLayout rl_all_operate;
	@InjectByName
	private LinearLayout ll_bottom_delete;
	@InjectByName
	private TextView tv_choose_all;
	@InjectByName
	private TextView tv_delete;
	@InjectByName
	private TextView tv_all_operate;
	/**
	 * Rows currently shown; appendData replaces this list with the manager's list, and row
	 * positions index into it.
	 */
	private ArrayList<DDDownloadBean> downloadDoingList;
	/**
	 * Beans ticked in delete mode; contains and remove use DDDownloadBean.equals.
	 */
	private List<DDDownloadBean> selectItems;
	private DataAdapter listAdapter;
	private Drawable allPauseDrawable;
	private Drawable allStartDrawable;
	/**
	 * Holds the last value passed to handleAllOperation; the rl_all_operate click reads it to
	 * choose between pausing all tasks and starting all tasks.
	 */
	private boolean hasDownloadDoingTasks;
	/**
	 * Starts at -1, which no list size can match, so the first row bound in delete mode always
	 * refreshes the delete button.
	 */
	private int lastSelectSize = -1;

	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (rootView == null) {
			rootView = LayoutInflater.from(mContext).inflate(R.layout.download_doing_activity, null, false);
			setContentView(rootView);
			Injection.init2(mContext, rootView);
		}
		init();
	}

	private void init() {
		downloadDoingList = new ArrayList<DDDownloadBean>();
		selectItems = new ArrayList<DDDownloadBean>();
		allPauseDrawable = mContext.getResources().getDrawable(R.drawable.download_suspend);
		allStartDrawable = mContext.getResources().getDrawable(R.drawable.down);
		tv_all_operate.setCompoundDrawablePadding(DDScreenUtils.dpToPx(6));

		// On a network that is not WiFi, when downloading without WiFi is turned off and tasks are
		// running, the pause_without_wifi toast is shown.
		if (DDSystemUtils.isNetworkAvailable(mContext) && !DDSystemUtils.getNetType().equalsIgnoreCase("WIFI")) {
			boolean downWithoutWifi = DDSettingSharePreference.getSp().isDownloadWithoutWifi();
			if (!downWithoutWifi && DDDownloadManager.getDownloadManager().getDownloadingCount() > 0) {
				DDToast.showToast(getString(R.string.pause_without_wifi));
			}
		}

		// Every row is a DDDownloadItemView built with the activity's style config.
		listAdapter = new DownloadDataAdapter(new ViewHolderDelegate() {
			@Override
			public ViewHolder getItemView() {
				DDDownloadItemView itemView = new DDDownloadItemView(mContext,mStyleConfig);
				itemView.hideLoadingUI(false);
				return itemView;
			}
		});
		// The list is set up as a plain scrolling list, with pull to refresh and load more both
		// turned off.
		lv_download_doing.removeHeaderView();
		lv_download_doing.getListView().setPullLoadEnable(false);
		lv_download_doing.getListView().setPullRefreshEnable(false);
		lv_download_doing.getListView().stopRefresh();
		lv_download_doing.getListView().setVerticalScrollBarEnabled(true);// 显示滚动条
		lv_download_doing.getListView().setAdapter(listAdapter);
		lv_download_doing.setEmptyImage(R.drawable.dd_tip_empty_downloading_2x);
		lv_download_doing.setAllowRefresh(false);
		lv_download_doing.getListView().setFocusable(true);
		lv_download_doing.getListView().setFocusableInTouchMode(true);
		lv_download_doing.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
				// Click positions are one ahead of list indices: position 0 is ignored and
				// position 3 reads element 2.
				if (position == 0) {
					return;
				}

				if (downloadDoingList == null || downloadDoingList.size() <= 0) {
					return;
				}

				DDDownloadBean bean = downloadDoingList.get(position - 1);
				if (null != bean) {
					String beanId = bean.getId();
					// In delete mode a tap toggles the bean's selection; the redraw rebinds rows,
					// which updates their check marks and the delete button count.
					if (isDelete) {
						if (selectItems.contains(bean)) {
							selectItems.remove(bean);
						} else {
							selectItems.add(bean);
						}
						listAdapter.notifyDataSetChanged();
					} else {
						// states 0, -2 and -1 resume the download, states 2 and 1 pause it
						int status = bean.getState();
						if (status == 0 || status == -2 || status == -1) {
							// Resuming on mobile data needs confirmation first; with no network at
							// all, only a toast is shown.
							if (DDSystemUtils.isNetworkAvailable(mContext)) {
								if (DDSystemUtils.getNetType().equalsIgnoreCase("WIFI")) {
									doDownload(beanId);
								} else {
									DDAlert.showAlertDialog(mContext, "",
											DDDownloadDoingActivity.this.getString(R.string.no_wifi_status_tip),
											new DDAlert.OnAlertDialogCancelListener() {
												@Override
												public void onCancel(Dialog dialog) {
													dialog.dismiss();
												}
											},
											new DDAlert.OnAlertDialogOkListener() {
												@Override
												public void onOK(Dialog dialog) {
													doDownload(beanId);
												}
											});
								}
							} else {
								DDToast.showToast("网络不给力");
							}
						} else if (status == 2 || status == 1) {
							doPauseDownload(beanId);
						}
					}
				}
			}
		});

		// Starting bar layout: the all-operate button is shown, while choose-all and delete stay
		// hidden until doActionBarDelete calls showAllOperate(false).
		ll_bottom_delete.setVisibility(View.VISIBLE);
		rl_all_operate.setVisibility(View.VISIBLE);
		tv_choose_all.setVisibility(View.GONE);
		tv_delete.setVisibility(View.GONE);
		tv_choose_all.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		rl_all_operate.setOnClickListener(this);
		DDDownloadManager.getDownloadManager().setDownloadTasksStateListener(this);
		appendData();

		// With no network on open, all tasks are paused at once.
		if (!DDSystemUtils.isNetworkAvailable(this)) {
			DDToast.showToast("网络不给力");
			pauseDownloadAll();
		}
		// The delete button starts grey, unclickable and labelled without a count.
		handlerBottomDelete(false);
		// The button's first state comes from the manager; later changes arrive through
		// onStateChange.
		handleAllOperation(DDDownloadManager.getDownloadManager().getTasksCurrentState() == DDDownloadManager.TASKS_HAVE_DOWNLOADING);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getString(R.string.download_doing));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_choose_all) {
			// 全选
			if (downloadDoingList != null && downloadDoingList.size() > 0) {
				// Choose-all acts as a toggle: with 3 rows and 1 selected it adds the missing 2,
				// and with 3 of 3 selected it clears the selection.
				if (downloadDoingList.size() > selectItems.size()) {
					for (DDDownloadBean downloadEntity : downloadDoingList) {
						if (!selectItems.contains(downloadEntity)) {
							selectItems.add(downloadEntity);
						}
					}
				} else {
					selectItems.clear();
				}
				listAdapter.notifyDataSetChanged();
			}
		} else if (v.getId() == R.id.tv_delete) {
			// 删除
			DDAlert.showAlertDialog(mContext, "", "是否确定删除？",
					new DDAlert.OnAlertDialogCancelListener() {
						@Override
						public void onCancel(Dialog dialog) {
							dialog.dismiss();
						}
					}, new DDAlert.OnAlertDialogOkListener() {
						@Override
						public void onOK(Dialog dialog) {
							// On confirm, the bar returns to its normal layout, each selected bean
							// is deleted in the manager and then removed from the local list and
							// the adapter, and delete mode ends with an empty selection.
							tv_cancel_delete.setVisibility(View.GONE);
							img_delete_file.setVisibility(View.VISIBLE);
							rl_all_operate.setVisibility(View.VISIBLE);
							tv_delete.setVisibility(View.GONE);
							tv_choose_all.setVisibility(View.GONE);
							for (int i = 0; i < selectItems.size(); i++) {
								DDDownloadManager.getDownloadManager().deleteDownload(selectItems.get(i));
							}
							for (DDDownloadBean bean : selectItems) {
								if (downloadDoingList != null && bean != null) {
									downloadDoingList.remove(bean);
									listAdapter.removeItem(bean);
								}
							}
							selectItems.clear();
							handlerBottomDelete(false);
							isDelete = false;
						}
					});
		} else if (v.getId() == R.id.rl_all_operate) {
			// 全部暂停或者开始下载
			if (downloadDoingList != null && downloadDoingList.size() >= 1) {
				// hasDownloadDoingTasks being true means the manager last reported running tasks.
				if (hasDownloadDoingTasks) { // 全部暂停
					pauseDownloadAll();
				} else {// 全部开始
					if (DDSystemUtils.isNetworkAvailable(mContext)) {
						if (DDSystemUtils.getNetType().equalsIgnoreCase("WIFI")) {
							startDownloadAll();
						} else {
							DDAlert.showAlertDialog(mContext, "",
									DDDownloadDoingActivity.this.getString(R.string.no_wifi_status_tip),
									new DDAlert.OnAlertDialogCancelListener() {
										@Override
										public void onCancel(Dialog dialog) {
											dialog.dismiss();
										}
									}, new DDAlert.OnAlertDialogOkListener() {
										@Override
										public void onOK(Dialog dialog) {
											startDownloadAll();
										}
									});
						}
					} else {
						DDToast.showToast("网络不给力");
					}
				}
			} else {
				// With no rows there is nothing to start or pause, so only a tip is shown.
				DDToast.showToast(getString(R.string.no_file_download_tip));
			}
		}
	}

	/**
	 * Resumes the task with a plain listener; the redraw rebinds rows, and getDownloadView then
	 * attaches the updating listener through setListener.
	 */
	private void doDownload(String id) {
		DDDownloadManager.getDownloadManager().continueDownload(id, new DDDownloadListener());
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置监听
	 * 
	 * @param bean
	 */
	private void setListener(final DDDownloadBean bean) {
		// A new listener is registered for the bean on every bind of its row. Each event redraws
		// the list; onUpdateSpeed first stores the speed on the bean, and onComplete removes the
		// bean from both the list and the adapter.
		if (null != bean) {
			DDDownloadManager.getDownloadManager().setListener(bean.getId(), new DDDownloadListener() {
				@Override
				public void onComplete() {
					super.onComplete();
					if (downloadDoingList != null && downloadDoingList.size() > 0) {
						downloadDoingList.remove(bean);
						listAdapter.removeItem(bean);
					}
				}

				@Override
				public void onPre(long fileSize) {
					super.onPre(fileSize);
					listAdapter.notifyDataSetChanged();
				}

				@Override
				public void onPause(long stopLocation) {
					super.onPause(stopLocation);
					listAdapter.notifyDataSetChanged();
				}

				@Override
				public void onProgress(long totalSize, long currentDownloadSize) {
					super.onProgress(totalSize, currentDownloadSize);
				}

				@Override
				public void onUpdateSpeed(DDDownloadBean entity, long kbs) {
					super.onUpdateSpeed(entity, kbs);
					bean.setSpeed(kbs);
					listAdapter.notifyDataSetChanged();
				}

				@Override
				public void onFail(String msg) {
					super.onFail(msg);
					listAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	private void appendData() {
		// Old rows are cleared from both the list and the adapter before the manager's list is
		// taken.
		if (downloadDoingList != null && downloadDoingList.size() > 0) {
			downloadDoingList.clear();
			listAdapter.clearData();
		}
		downloadDoingList = (ArrayList<DDDownloadBean>) DDDownloadManager.getDownloadManager().getSyncDownloadingLists();
		// With no tasks, the bottom bar is hidden and the list shows its empty image.
		if (downloadDoingList != null && downloadDoingList.size() > 0) {
			ll_bottom_delete.setVisibility(View.VISIBLE);
			lv_download_doing.showData(downloadDoingList, false);
		} else {
			ll_bottom_delete.setVisibility(View.GONE);
			lv_download_doing.showEmpty();
		}
	}

	private void pauseDownloadAll() {
		DDDownloadManager.getDownloadManager().pauseAllDownloadTask();
		listAdapter.notifyDataSetChanged();
	}

	private void pauseAllDownloadByNetWorkChanged() {
		DDDownloadManager.getDownloadManager().pauseAllDownloadByNetWorkChangedTask();
		listAdapter.notifyDataSetChanged();
	}

	private void startDownloadAll() {
		DDDownloadManager.getDownloadManager().startAllDownloadTask();
		listAdapter.notifyDataSetChanged();
	}

	private void doPauseDownload(String id) {
		DDDownloadManager.getDownloadManager().pauseDownload(id);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * The button offers pause-all only when the manager reports tasks in the downloading state.
	 */
	@Override
	public void onStateChange(int state) {
		handleAllOperation(state == DDDownloadManager.TASKS_HAVE_DOWNLOADING);
	}

	/**
	 * True means tasks are running: the button gets the pause icon and the all_pause text. False
	 * gives the start icon and the all_start text.
	 */
	public void handleAllOperation(boolean isAllPause) {
		if (isAllPause) {
			tv_all_operate.setCompoundDrawablesWithIntrinsicBounds(allPauseDrawable, null, null, null);
			tv_all_operate.setText(R.string.all_pause);
			hasDownloadDoingTasks = true;
		} else {
			tv_all_operate.setCompoundDrawablesWithIntrinsicBounds(allStartDrawable, null, null, null);
			tv_all_operate.setText(R.string.all_start);
			hasDownloadDoingTasks = false;
		}
	}

	/**
	 * Runs for each row bind, and position indexes downloadDoingList directly. It sets whether the
	 * check mark is visible and whether it is ticked, and it re-registers the bean's listener.
	 */
	@Override
	protected void getDownloadView(int position, ViewHolder holder) {
		DDDownloadItemView itemView = (DDDownloadItemView) holder;
		if (null != itemView) {
			itemView.setIsShowItemChoose(isDelete);
			if (downloadDoingList != null && downloadDoingList.size() > 0) {
				DDDownloadBean downloadBean = downloadDoingList.get(position);
				itemView.setIsItemChoose(selectItems.contains(downloadBean));
				setListener(downloadBean);
			}
			// The delete button is relabelled only when the selection size has changed since the
			// last bind, not on every row.
			if (isDelete && lastSelectSize != selectItems.size()) {
				handlerBottomDelete(selectItems.size() > 0);
				lastSelectSize = selectItems.size();
			}
		}
	}

	/**
	 * With 2 beans selected and clickable true, the label reads 删除(2) in dark grey. With false it
	 * reads 删除 in light grey and cannot be clicked.
	 */
	private void handlerBottomDelete(boolean clickable) {
		tv_delete.setClickable(clickable);
		tv_delete.setTextColor(clickable ? Color.parseColor("#333333") : Color.parseColor("#bababa"));
		tv_delete.setText(clickable ? "删除(" + selectItems.size() + ")" : "删除");
	}

	@Override
	protected void doActionBarCancel() {
		// Leaving delete mode restores the all-operate button and drops the selection; the redraw
		// then removes the check marks.
		super.doActionBarCancel();
		showAllOperate(true);
		selectItems.clear();
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void doActionBarDelete() {
		// Entering delete mode swaps the all-operate button for choose-all and delete, and the
		// redraw shows the check boxes.
		super.doActionBarDelete();
		showAllOperate(false);
		listAdapter.notifyDataSetChanged();
	}

	public void showAllOperate(boolean isShow) {
		// isShow true gives the normal bar, and false gives the delete-mode bar.
		rl_all_operate.setVisibility(isShow ? View.VISIBLE : View.GONE);
		tv_choose_all.setVisibility(isShow ? View.GONE : View.VISIBLE);
		tv_delete.setVisibility(isShow ? View.GONE : View.VISIBLE);
	}

}
