/*
 * Listens for system-dialog close broadcasts and maps their reason extra to a home press or a home
 * long press on the listener. startWatch registers the receiver on the stored context and
 * stopWatch unregisters it, so the two calls must be paired. A second startWatch without a stop in
 * between does nothing.
 */
package com.alsavo.app.webview.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键：系统关闭对话框广播（ACTION_CLOSE_SYSTEM_DIALOGS）的 reason 为 "homekey" 时为按下，
 * 为 "recentapps" 时为长按。
 */
public class HomeWatcher {
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_LONG_PRESS = "recentapps";

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private final Context mContext;
	private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private OnHomePressedListener mListener;
	private BroadcastReceiver mReceiver;

	public HomeWatcher(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	public void startWatch() {
		// mReceiver doubles as the registered flag, which prevents registering twice.
		if (mReceiver != null) {
			return;
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The listener is read when each broadcast arrives, so it may be set after
				// startWatch; while none is set, broadcasts are dropped.
				if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
					return;
				}
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					mListener.onHomePressed();
				} else if (SYSTEM_DIALOG_REASON_LONG_PRESS.equals(reason)) {
					mListener.onHomeLongPressed();
				}
			}
		};
		mContext.registerReceiver(mReceiver, mFilter);
	}

	public void stopWatch() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			// Cleared so a later startWatch builds and registers a new receiver.
			mReceiver = null;
		}
	}
}
