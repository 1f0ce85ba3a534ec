/*
 * Drives a record through its states. Each download event sets the matching state code on the
 * record, and `onUpdateSpeed` also stores the speed; then `updateEntity` is called. That hook does
 * nothing here, so a subclass overrides it to save or show the change.
 */
package com.alsavo.app.download.callback;

import com.alsavo.app.download.bean.DDDownloadBean;

public class DDDownloadCallback implements DDIDownloadCallback {
	@Override
	public void onPre(DDDownloadBean entity, long fileSize) {
		entity.setState(DDDownloadBean.DOWNLOAD_STATE_WAITING);
		updateEntity(entity);
	}

	@Override
	public void onStart(DDDownloadBean entity, long startLocation) {
		entity.setState(DDDownloadBean.DOWNLOAD_STATE_DOWNLOADING);
		updateEntity(entity);
	}

	/**
	 * Called after every state change below. It is empty here.
	 */
	protected void updateEntity(DDDownloadBean entity) {

	}

	@Override
	public void onPause(DDDownloadBean entity, long stopLocation) {
		// A pause caused by a network change keeps its -2 code, and in that case `updateEntity` is
		// skipped.
		if (entity.getState() != DDDownloadBean.DOWNLOAD_STATE_PAUSE_BY_NETWORK_CHANDED) {
			entity.setState(DDDownloadBean.DOWNLOAD_STATE_PAUSE);
			updateEntity(entity);
		}
	}

	@Override
	public void onComplete(DDDownloadBean entity) {
		entity.setState(DDDownloadBean.DOWNLOAD_STATE_COMPLETE);
		updateEntity(entity);
	}

	@Override
	public void onFail(DDDownloadBean entity, String strMsg) {
		entity.setState(DDDownloadBean.DOWNLOAD_STATE_FAIL);
		updateEntity(entity);
	}

	@Override
	public void onProgress(DDDownloadBean entity, long currentDownloadSize) {
		entity.setState(DDDownloadBean.DOWNLOAD_STATE_DOWNLOADING);
		updateEntity(entity);
	}

	@Override
	public void onUpdateSpeed(DDDownloadBean entity, long kbs) {
		entity.setState(DDDownloadBean.DOWNLOAD_STATE_DOWNLOADING);
		entity.setSpeed(kbs);
		updateEntity(entity);
	}
}
