/*
 * Listener whose methods all have empty bodies, so a subclass overrides only the events it needs
 * and ignores the rest.
 */
package com.alsavo.app.download.callback;

import com.alsavo.app.download.bean.DDDownloadBean;

public class DDDownloadListener implements DDIDownloadListener {
	@Override
	public void onPre(long fileSize) {

	}

	@Override
	public void onStart(long startLocation) {

	}

	@Override
	public void onPause(long stopLocation) {

	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onFail(String strMsg) {

	}

	@Override
	public void onProgress(long totalSize, long currentDownloadSize) {

	}

	@Override
	public void onUpdateSpeed(DDDownloadBean entity, long kbs) {
		
	}
}
