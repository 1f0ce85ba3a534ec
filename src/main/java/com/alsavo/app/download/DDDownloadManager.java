/*
 * Keeps one process-wide download manager that runs download tasks on a two-thread pool and tracks
 * them in three id-keyed maps: entityMap for beans still pending or running, taskMap for runnables
 * currently submitted, and listenerMap for per-download UI listeners. doDownLoad registers a bean,
 * saves it to the download database and submits a DDDownloadRunnable; pause, delete, complete and
 * fail each remove the runnable and adjust the maps. Worker threads report through the callback
 * from getDownloadCallback, which posts every event to the main thread before it touches listeners
 * or maps. After each change the manager reports the number of tracked tasks and an overall state
 * to two optional listeners.
 */
package com.alsavo.app.download;

import android.os.Handler;
import android.os.Looper;

import com.alsavo.app.download.bean.DDDownloadBean;
import com.alsavo.app.download.callback.DDDownloadCallback;
import com.alsavo.app.download.callback.DDDownloadListener;
import com.alsavo.app.download.callback.DDDownloadTaskCountListener;
import com.alsavo.app.download.callback.DDDownloadTasksStateListener;
import com.alsavo.app.download.runnable.DDDownloadRunnable;
import com.alsavo.app.download.utils.DDDownloadSQLite;
import com.alsavo.base.utils.DDFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理类，管理把下载数据：放入线程池、维护状态 功能1：管理任务线程池。
 * 功能2：管理通知、状态监听器通知、进度条监听回调。
 */
public class DDDownloadManager {

	/**
	 * Overall states reported by notifyTaskListState and getTasksCurrentState: entities exist but
	 * none is downloading or waiting; there are no entities at all; or at least one entity is
	 * downloading or waiting.
	 */
	public static final int TASKS_NO_DOWNLOADING = 0;
	public static final int TASKS_NO_DOWNLOAD = 1;
	public static final int TASKS_HAVE_DOWNLOADING = 2;

	public static DDDownloadManager manager;

	/**
	 * Created lazily on the first call; every caller shares this instance and its maps.
	 */
	public static DDDownloadManager getDownloadManager() {
		if (manager == null) {
			manager = new DDDownloadManager();
		}
		return manager;
	}

	private final static int DEFAULT_DOWNLOAD_TASK_SIZE = 2;

	/**
	 * A third submitted task waits in the pool's queue until one of the two running tasks returns.
	 */
	private ExecutorService mPool = Executors.newFixedThreadPool(DEFAULT_DOWNLOAD_TASK_SIZE);// 最大只能允许两个线程进行下载

	private Map<String, DDDownloadBean> entityMap; // 将下载对象和他的id存入Map，方便对id进行操作
	private Map<String, DDDownloadRunnable> taskMap; // 下载分配的任务集合
	private Map<String, DDDownloadListener> listenerMap; // 下载任务回调集合
	private DDDownloadSQLite mDownloadSqlite;
	/**
	 * Running list loaded from the database; it holds the same bean objects as entityMap, because
	 * both are filled from it or from doDownLoad.
	 */
	private List<DDDownloadBean> mDownloadBeanList;
	/**
	 * Bound to the main looper, so listener calls and map updates coming from callbacks run on the
	 * UI thread.
	 */
	private Handler mHandler;
	private DDDownloadTaskCountListener downloadTaskCountListener;
	private DDDownloadTasksStateListener downloadTasksStateListener;

	private DDDownloadManager() {
		init();
	}

	private DDDownloadCallback getDownloadCallback() {
		// Builds a new callback for each runnable. Each method is called on a worker thread and
		// posts to mHandler. It looks the listener up again inside the posted runnable, because
		// completeDownload, failDownload or deleteDownload may have removed it by then.
		return new DDDownloadCallback() {

			@Override
			public void onPre(final DDDownloadBean entity, final long fileSize) {
				super.onPre(entity, fileSize);

				if (listenerMap.containsKey(entity.getId())) {
					final String id = entity.getId();
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							DDDownloadListener listener = listenerMap.get(id);
							if (listener != null) {
								listener.onPre(fileSize);
							}
						}
					});
				}
			}

			@Override
			public void onStart(final DDDownloadBean entity, final long startLocation) {
				super.onStart(entity, startLocation);
				if (listenerMap.containsKey(entity.getId())) {
					final String id = entity.getId();
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							DDDownloadListener listener = listenerMap.get(id);
							if (listener != null) {
								listener.onStart(startLocation);
							}
						}
					});
				}
			}

			@Override
			public void onPause(final DDDownloadBean entity, final long stopLocation) {
				super.onPause(entity, stopLocation);
				if (listenerMap.containsKey(entity.getId())) {
					final String id = entity.getId();

					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (listenerMap.containsKey(id)) {
								listenerMap.get(id).onPause(stopLocation);
							}
						}
					});
				}
			}

			@Override
			public void onComplete(final DDDownloadBean entity) {
				super.onComplete(entity);
				// Completion is posted even when no listener is registered, because
				// completeDownload also clears the maps and fires the count and state
				// notifications.
				final String id = entity.getId();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						completeDownload(id);// 下载完成，取出出线程容器和全局容器中的数据
					}
				});
			}

			@Override
			public void onFail(final DDDownloadBean entity, final String msg) {
				super.onFail(entity, msg);
				final String id = entity.getId();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						failDownload(id, msg);
					}
				});
			}

			@Override
			public void onProgress(final DDDownloadBean entity, final long currentDownloadSize) {
				super.onProgress(entity, currentDownloadSize);
				if (listenerMap.containsKey(entity.getId())) {
					final String id = entity.getId();
					// The total size is read on the worker thread, so the posted runnable reports
					// the value as it was at this progress event.
					final long totalSize = entity.getTotalSize();
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (listenerMap.containsKey(id)) {
								DDDownloadListener listener = listenerMap.get(id);
								if(listener != null) {
									listener.onProgress(totalSize, currentDownloadSize);
								}
							}
						}
					});
				}
			}

			@Override
			protected void updateEntity(final DDDownloadBean entity) {
				super.updateEntity(entity);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Only beans that are still tracked are updated: the map's instance takes
						// the worker's values, and that row is written back to the database.
						if (entityMap.containsKey(entity.getId())) {
							String id = entity.getId();
							DDDownloadBean temp = entityMap.get(id);
							temp.update(entity);
							// 更新数据库数据
							mDownloadSqlite.updateDBData(id, entity);
						}
					}
				});
			}

			@Override
			public void onUpdateSpeed(final DDDownloadBean entity, final long kbs) {
				super.onUpdateSpeed(entity, kbs);
				if (listenerMap.containsKey(entity.getId())) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							DDDownloadListener listener = listenerMap.get(entity.getId());
							if (listener != null) {
								listener.onUpdateSpeed(entity, kbs);
							}
						}
					});
				}
			}
		};
	}

	/**
	 * 初始化
	 */
	private void init() {
		mHandler = new Handler(Looper.getMainLooper());

		// The linked map keeps insertion order, so pauseAll and startAll walk tasks in the order
		// they were added.
		entityMap = new LinkedHashMap<String, DDDownloadBean>();
		taskMap = new HashMap<String, DDDownloadRunnable>();
		listenerMap = new HashMap<String, DDDownloadListener>();
		mDownloadSqlite = DDDownloadSQLite.getDownloadSqlite();
		// The running list comes from the DB at the start, so doDownLoad has a list to add to.
		getSyncDownloadingLists();
	}

	/**
	 * 获取正在下载的任务列表，并去掉已完成的任务
	 * 
	 * @return
	 */
	public List<DDDownloadBean> getSyncDownloadingLists() {
		// The database is read only when the cached list is null or empty; in every case completed
		// entries are then removed from both the list and entityMap. For example, a cached list of
		// A downloading and B complete returns [A] and drops B from entityMap.
		if (mDownloadBeanList == null || mDownloadBeanList.size() <= 0) {
			mDownloadBeanList = mDownloadSqlite.getDownloadDoingList();
			for (int i = 0; i < mDownloadBeanList.size(); i++) {
				DDDownloadBean downloadBean = mDownloadBeanList.get(i);
				entityMap.put(downloadBean.getId(), downloadBean);
			}
		}
		if (mDownloadBeanList != null) {
			Iterator<DDDownloadBean> entity = mDownloadBeanList.iterator();
			// Completed beans are collected first and removed after the loop, because calling
			// remove on the list while this iterator walks it would break the iteration.
			List<DDDownloadBean> tempList = new ArrayList<DDDownloadBean>();
			while (entity.hasNext()) {
				DDDownloadBean temp = entity.next();
				if (temp != null && temp.getState() == DDDownloadBean.DOWNLOAD_STATE_COMPLETE) {
					tempList.add(temp);
					entityMap.remove(temp.getId());
				}
			}
			mDownloadBeanList.removeAll(tempList);
		}
		return mDownloadBeanList;
	}

	/**
	 * 正在下载的任务个数
	 * 
	 * @return
	 */
	public int getDownloadingCount() {
		// Counts rows from the database, not entries in entityMap, so the result can differ from
		// the value sent to the task-count listener.
		return mDownloadSqlite.getDownloadDoingCount();
	}

	/**
	 * 设置下载进度回调监听
	 * 
	 * @param id
	 * @param listener
	 */
	public void setListener(String id, DDDownloadListener listener) {
		// A null listener leaves any listener already registered for this id in place.
		if (listener != null) {
			listenerMap.put(id, listener);
		}
	}

	/**
	 * 下载接口
	 * 
	 * @param url
	 */
	public void doDownLoad(String url, String title, String indexPic) {
		doDownLoad(DDDownloadBean.buildDownloadEntity(url, title, indexPic), null);
	}

	public void doDownLoad(DDDownloadBean downloadBean, DDDownloadListener listener) {
		String id = downloadBean.getId();
		// The bean is marked waiting first, so the stored row and notifyTaskListState see it as
		// pending.
		downloadBean.setState(DDDownloadBean.DOWNLOAD_STATE_WAITING);
		setListener(id, listener);

		// An id already tracked is only rewritten in the database; the map keeps its existing
		// bean, and that instance, not the argument, goes to the new runnable.
		if (!entityMap.containsKey(id)) {
			entityMap.put(id, downloadBean);
			// A new id is appended to mDownloadBeanList, which init loaded through
			// getSyncDownloadingLists.
			mDownloadBeanList.add(downloadBean);
			mDownloadSqlite.addDownloadEntityToDB(downloadBean);
		} else {
			mDownloadSqlite.updateDBData(id, downloadBean);
		}

		// An id whose runnable is still in taskMap is not submitted twice, so a repeat call during
		// a download only refreshes its state and listener.
		if (!taskMap.containsKey(id)) {

			DDDownloadRunnable task = new DDDownloadRunnable(entityMap.get(id), getDownloadCallback());
			taskMap.put(id, task);
			mPool.execute(task);
			notifyTaskCountChanged();
			
			notifyTaskListState();
		}
	}

	/**
	 * 暂停下载
	 * 
	 * @param id
	 */
	public void pauseDownload(String id) {
		pauseDownload(id, DDDownloadBean.DOWNLOAD_STATE_PAUSE);
	}
	
	public void pauseDownload(String id, int state) {
		// setPause asks the runnable to stop, and removing it from taskMap lets a later doDownLoad
		// submit a new runnable for the same id.
		if (taskMap.containsKey(id)) {
			taskMap.get(id).setPause(true);
			taskMap.remove(id);
		}
		
		// entityMap keeps the bean, so the paused task still counts and can be resumed by
		// continueDownload or startAllDownloadTask.
		if (entityMap.containsKey(id)) {
			DDDownloadBean temp = entityMap.get(id);	
			temp.setState(state);
			// 更新数据库数据
			mDownloadSqlite.updateDBData(id, temp);
		}
		
		notifyTaskListState();
	}

	/**
	 * 文件下载完成
	 * 
	 * @param id
	 */
	private void completeDownload(String id) {
		// Runs on the main thread through the callback. The listener is told before the maps are
		// cleared, and the count listener then receives the smaller entityMap size.
		if (listenerMap.containsKey(id)) {
			listenerMap.get(id).onComplete();
		}
		listenerMap.remove(id);
		entityMap.remove(id);
		taskMap.remove(id);

		notifyTaskCountChanged();
		
		notifyTaskListState();
	}

	/**
	 * 文件下载失败
	 * 
	 * @param msg
	 *            失败的原因
	 */
	private void failDownload(String id, String msg) {
		if (listenerMap.containsKey(id)) {
			DDDownloadListener listener = listenerMap.get(id);
			if (listener != null) {
				listener.onFail(msg);
			}
		}
		// Unlike completion, the bean stays in entityMap, so the task count does not change and
		// the download can be continued later.
		listenerMap.remove(id);
		taskMap.remove(id);
		notifyTaskListState();
	}

	/**
	 * 取消下载，同时将文件删除
	 * 
	 * @param entity
	 *            删除的任务实体
	 */
	public void deleteDownload(DDDownloadBean entity) {
		String id = entity.getId();
		// The bean is removed before the notifications, so the count and state listeners already
		// exclude this id.
		DDDownloadBean removed = entityMap.remove(id);

		if (taskMap.containsKey(id)) {
			taskMap.get(id).setPause(true);
		}
		notifyTaskCountChanged();
		
		notifyTaskListState();

		DDFileUtils.deleteFile(entity.getFileAbsolutePath());
		DDDownloadSQLite.getDownloadSqlite().deleteDBDownloadEntity(id);

		listenerMap.remove(id);
		taskMap.remove(id);
		// Prefers the map's instance, which is the object placed in mDownloadBeanList, over the
		// argument, which may be a different object for the same id.
		mDownloadBeanList.remove(removed != null ? removed : entity);
	}

	/**
	 * 删除下载，同时将文件删除
	 * 
	 * @param entitys
	 *            需要删除的实体集合
	 */
	public void deleteDownload(DDDownloadBean... entitys) {
		// A null array is ignored; each element goes through the single-bean overload in order.
		if (entitys != null) {
			for (int i = 0; i < entitys.length; i++) {
				deleteDownload(entitys[i]);
			}
		}
	}

	/**
	 * 继续下载
	 */
	public void continueDownload(String id, DDDownloadListener listener) {
		// Only ids still in entityMap can resume; a completed or deleted id does nothing.
		if (entityMap.containsKey(id)) {
			DDDownloadBean entity = entityMap.get(id);
			doDownLoad(entity, listener);
		}
	}

	/**
	 * 暂停所有任务
	 */
	public void pauseAllDownloadTask() {
		Iterator<String> entity = entityMap.keySet().iterator();
		while (entity.hasNext()) {
			String id = entity.next();
			DDDownloadBean bean = entityMap.get(id);
			// Skips beans that are already complete or paused by either kind of pause.
			// pauseDownload changes state without adding or removing keys, so this iterator stays
			// valid.
			if (bean != null && (bean.getState() != DDDownloadBean.DOWNLOAD_STATE_COMPLETE && bean.getState() != DDDownloadBean.DOWNLOAD_STATE_PAUSE_BY_NETWORK_CHANDED && bean.getState() != DDDownloadBean.DOWNLOAD_STATE_PAUSE))
				pauseDownload(id);
		}
	}

	/**
	 * 暂停所有下载中和等待中任务
	 */
	public void pauseAllDownloadByNetWorkChangedTask() {
		Iterator<String> entity = entityMap.keySet().iterator();
		while (entity.hasNext()) {
			String id = entity.next();
			DDDownloadBean bean = entityMap.get(id);
			// Only downloading or waiting beans move to the network-pause state, which
			// pauseAllDownloadTask leaves untouched afterwards.
			if (bean != null && (bean.getState() == DDDownloadBean.DOWNLOAD_STATE_DOWNLOADING || bean.getState() == DDDownloadBean.DOWNLOAD_STATE_WAITING))
				pauseDownload(id, DDDownloadBean.DOWNLOAD_STATE_PAUSE_BY_NETWORK_CHANDED);
		}
	}
	
	/**
	 * 继续下载所有任务
	 */
	public void startAllDownloadTask() {
		// An empty map is refilled from the running list or the database first. doDownLoad on an
		// id that is already tracked adds no key, so this loop can iterate the key set.
		if(entityMap.size() == 0) {
			getSyncDownloadingLists();
		}
		Iterator<String> entity = entityMap.keySet().iterator();
		while (entity.hasNext()) {
			String id  = entity.next();
			// Passes each id's current listener, so doDownLoad registers it again unchanged; when
			// it is null, setListener keeps whatever is stored.
			doDownLoad(entityMap.get(id), listenerMap.get(id));
		}
	}

	public void setDownloadTaskCountListener(DDDownloadTaskCountListener downloadTaskCountListener) {
		this.downloadTaskCountListener = downloadTaskCountListener;
	}

	private void notifyTaskCountChanged() {
		// Reports the size of entityMap, which still includes paused and failed tasks.
		if (downloadTaskCountListener != null && entityMap != null) {
			downloadTaskCountListener.onChange(entityMap.size());
		}
	}
	
	public void setDownloadTasksStateListener(DDDownloadTasksStateListener downloadTasksStateListener) {
		this.downloadTasksStateListener = downloadTasksStateListener;
	}
	
	/**
	 * With two tracked beans, one paused and one waiting, the scan stops at the waiting one and
	 * reports TASKS_HAVE_DOWNLOADING. With both paused it reports TASKS_NO_DOWNLOADING, and with
	 * no beans it reports TASKS_NO_DOWNLOAD.
	 */
	private synchronized void notifyTaskListState() {
		if(downloadTasksStateListener != null) {
			if (entityMap != null && entityMap.size() > 0) {
				Iterator<String> entity = entityMap.keySet().iterator();
				while (entity.hasNext()) {
					int state = entityMap.get(entity.next()).getState();
					if (state == DDDownloadBean.DOWNLOAD_STATE_DOWNLOADING || state == DDDownloadBean.DOWNLOAD_STATE_WAITING) {
						downloadTasksStateListener.onStateChange(TASKS_HAVE_DOWNLOADING);
						return;
					} 
				}
				downloadTasksStateListener.onStateChange(TASKS_NO_DOWNLOADING);
			}  else
				downloadTasksStateListener.onStateChange(TASKS_NO_DOWNLOAD);
		}
	}
	
	/**
	 * Applies the same rule as notifyTaskListState, but returns the state instead of sending it to
	 * the listener.
	 */
	public int getTasksCurrentState() {
		if (entityMap != null && entityMap.size() > 0) {
			Iterator<String> entity = entityMap.keySet().iterator();
			while (entity.hasNext()) {
				int state = entityMap.get(entity.next()).getState();
				if (state == DDDownloadBean.DOWNLOAD_STATE_DOWNLOADING || state == DDDownloadBean.DOWNLOAD_STATE_WAITING) {
					return TASKS_HAVE_DOWNLOADING;
				} 
			}
			return TASKS_NO_DOWNLOADING;
		}  else
			return TASKS_NO_DOWNLOAD;
	}
}
