/*
 * Describes one download record: its source url, save location, title, picture, progress and
 * state. A new record comes from `buildDownloadEntity` in the paused state with a random string
 * id. `update` copies progress from another record, and two records are equal when their string
 * ids match.
 */
package com.alsavo.app.download.bean;

import android.text.TextUtils;

import com.alsavo.app.download.utils.DDDownloadFileUtils;
import com.alsavo.base.db.annotation.Id;
import com.alsavo.commons.bean.DDBaseBean;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.utils.DDJsonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DDDownloadBean extends DDBaseBean {
	/**
	 * Codes kept in `state`. Values of 1 to 3 mean waiting, running or done, 0 and -2 are the two
	 * kinds of pause, and -1 is failure.
	 */
	public static final int DOWNLOAD_STATE_COMPLETE = 3, DOWNLOAD_STATE_DOWNLOADING = 2, DOWNLOAD_STATE_WAITING = 1, DOWNLOAD_STATE_PAUSE = 0, DOWNLOAD_STATE_PAUSE_BY_NETWORK_CHANDED = -2, DOWNLOAD_STATE_FAIL = -1;
	/**
	 * Database key, separate from the string `id` that `equals` compares.
	 */
	@Id
	private int _id;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	private String indexPic;
	private String title;
	private String id;
	private String filePath;
	private String downLoadUrl;
	private long speed;
	private int state;
	/**
	 * Bytes already written. Together with `totalSize` it gives the progress; for example, 512 of
	 * 2048 is 25%.
	 */
	private long currentLocation;
	private long totalSize;
	private String fileAbsolutePath;

	public String getIndexPic() {
		return indexPic;
	}

	public void setIndexPic(String indexPic) {
		this.indexPic = indexPic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public long getSpeed() {
		return speed;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(long currentLocation) {
		this.currentLocation = currentLocation;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setFileAbsolutePath(String fileAbsolutePath) {
		this.fileAbsolutePath = fileAbsolutePath;
	}

	/**
	 * Copies only the position, the state and the total size. Title, url, paths, speed and both
	 * ids stay as they were.
	 */
	public void update(DDDownloadBean cacheEntity) {
		this.currentLocation = cacheEntity.getCurrentLocation();
		this.state = cacheEntity.getState();
		this.totalSize = cacheEntity.totalSize;
	}

	public String getFileAbsolutePath() {
		// When no explicit path is set (null or empty), a file name is derived from `filePath`
		// through `getSaveFileName`.
		return TextUtils.isEmpty(fileAbsolutePath) ? DDDownloadFileUtils.getSaveFileName(getFilePath()) : fileAbsolutePath;
	}

	public static DDDownloadBean buildDownloadEntity(String url, String title, String indexPic) {
		DDDownloadBean cache = new DDDownloadBean();
		cache.setTitle(title);
		// `indexPic` is tried as image JSON. If parsing returns null, the raw string is stored
		// unchanged.
		DDImage ddImage = DDJsonUtils.parseBean(indexPic, DDImage.class);
		cache.setIndexPic(ddImage != null ? ddImage.toString() : indexPic);
		cache.setDownLoadUrl(url);
		// The 6-character random id becomes this record's identity for `equals`.
		cache.setId(DDDownloadFileUtils.getRandomCharAndNum(6));
		cache.setState(DOWNLOAD_STATE_PAUSE);
		cache.setFilePath(DDDownloadFileUtils.getSaveFilePath());
		return cache;
	}

	@Override
	public boolean equals(Object o) {
		// Null and objects of other types go to the inherited `equals`. Two records whose ids are
		// both null count as equal.
		if (o == null || !(o instanceof DDDownloadBean)) {
			return super.equals(o);
		}
		return TextUtils.equals(id, ((DDDownloadBean) o).id);
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface DownloadState {

	}
}
