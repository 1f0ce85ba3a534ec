/*
 * Invisible entry point that opens the "publish" window on its first resume. On the resume after
 * that window returns, it finishes with RESULT_OK. The opened flag survives re-creation, so the
 * window is not opened a second time.
 */
package com.alsavo.app.publish.data;

import android.app.Activity;
import android.os.Bundle;

import com.alsavo.commons.control.DDController;

/**
 * 新投稿入口：打开投稿模块（"publish"），从投稿模块返回时以 RESULT_OK 结束，让投稿列表刷新
 */
public class PublishActivity extends Activity {
	private boolean opened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored from saved state, so a re-created activity goes straight to finishing instead
		// of opening the window again.
		opened = savedInstanceState != null && savedInstanceState.getBoolean("opened");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume opens the window. Any later resume means the user has come back, so the
		// activity reports RESULT_OK and closes.
		if (!opened) {
			opened = true;
			DDController.switchWindow(this, "publish", null, null, null);
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("opened", opened);
	}
}
