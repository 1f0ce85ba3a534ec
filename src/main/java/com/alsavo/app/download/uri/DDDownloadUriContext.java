/*
 * Turns uri actions into download work. fetch checks the network, stops if the url is already
 * downloading or a stored record points to a file that still exists, and otherwise queues the url
 * with DDDownloadManager and shows a toast. file queues after only the network check. The two list
 * methods start the finished and running download activities, and openUri does nothing and returns
 * null.
 */
package com.alsavo.app.download.uri;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.app.download.DDDownloadDoingActivity;
import com.alsavo.app.download.DDDownloadListActivity;
import com.alsavo.app.download.DDDownloadManager;
import com.alsavo.app.download.bean.DDDownloadBean;
import com.alsavo.app.download.utils.DDDownloadSQLite;
import com.alsavo.base.utils.DDSystemUtils;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Handles download uris; the file url is passed in the "fileurl" parameter.
 */
public class DDDownloadUriContext implements DDUriContext {

	/**
	 * Values under these keys are cast straight to String, so a non-String value throws
	 * ClassCastException, while a missing title or indexpic gives null.
	 */
	private static final String KEY_URL = "fileurl";
	private static final String KEY_TITLE = "title";
	private static final String KEY_INDEXPIC = "indexpic";

	@Override
	public Object openUri(DDContext ddContext, Uri uri,
			DDUriCallback ddUriCallback, Object tId) {
		return null;
	}

	public void fetch(DDContext alsavo, Map<String, Object> params,
			DDUriCallback ddUriCallback, Object tId) {
		// Uses the literal fileurl, which equals KEY_URL; without that key the method returns
		// silently with no toast.
		if (params.containsKey("fileurl")) {
			if (!DDSystemUtils.isNetworkAvailable(alsavo.mContext)) {
				DDToast.showToast("网络不给力");
				return;
			}
			String url = (String) params.get(KEY_URL);
			String title = (String) params.get(KEY_TITLE);
			String indexPic = (String) params.get(KEY_INDEXPIC);
			List<DDDownloadBean> downloadingList = DDDownloadSQLite
					.getDownloadSqlite().getDownloadingListByUrl(url);
			// A running download for the same url takes precedence, so neither the file check nor
			// new queueing happens.
			if (downloadingList != null && downloadingList.size() > 0) {
				DDToast.showToast("正在下载...");
				return;
			}
			List<DDDownloadBean> downloadList = DDDownloadSQLite
					.getDownloadSqlite().getDownloadListByUrl(url);
			if (downloadList != null && downloadList.size() > 0) {
				// Only a record whose path is non-empty and exists on disk stops the download, and
				// records whose files are gone are skipped, so the url is queued again. For
				// example, with two records where the first path is empty and the second exists,
				// the second one produces the toast.
				for (int i = 0; i < downloadList.size(); i++) {
					String fileAbsolutePath = downloadList.get(i).getFileAbsolutePath();
					if(!TextUtils.isEmpty(fileAbsolutePath) && new File(fileAbsolutePath).exists())
					{
						DDToast.showToast("文件已下载至"+fileAbsolutePath);
						return;
					}
				}
			}
			DDDownloadManager.getDownloadManager().doDownLoad(url, title,
					indexPic);
			DDToast.showToast("已加入下载列表");
		}
	}

	public void file(DDContext alsavo, Map<String, Object> params,
			DDUriCallback ddUriCallback, Object tId) {
		// Same key and network check as fetch, but with no running-download or existing-file
		// check, so the same url can be queued more than once.
		if (params.containsKey("fileurl")) {
			if (!DDSystemUtils.isNetworkAvailable(alsavo.mContext)) {
				DDToast.showToast("网络不给力");
				return;
			}
			String url = (String) params.get(KEY_URL);
			String title = (String) params.get(KEY_TITLE);
			String indexPic = (String) params.get(KEY_INDEXPIC);
			DDDownloadManager.getDownloadManager().doDownLoad(url, title,
					indexPic);
			DDToast.showToast("已加入下载列表");
		}
	}

	/**
	 * Opens the list of finished downloads.
	 */
	public void download_finished_list(DDContext alsavo,
			Map<String, Object> params, DDUriCallback ddUriCallback, Object tId) {
		Intent intent = new Intent(alsavo.mContext,
				DDDownloadListActivity.class);
		alsavo.mContext.startActivity(intent);
	}

	/**
	 * Opens the list of running downloads.
	 */
	public void downloading_list(DDContext alsavo,
			Map<String, Object> params, DDUriCallback ddUriCallback, Object tId) {
		Intent intent = new Intent(alsavo.mContext,
				DDDownloadDoingActivity.class);
		alsavo.mContext.startActivity(intent);
	}
}
