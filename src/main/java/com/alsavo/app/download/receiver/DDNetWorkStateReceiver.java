/*
 * Responds to connectivity-change broadcasts by resuming or pausing every download through
 * DDDownloadManager. Downloads resume when the network is Wi-Fi or the user setting allows
 * downloading without Wi-Fi. On other networks they are paused with the network-changed variant
 * and a toast is shown, and with no network they are all paused. The static helper registers a
 * receiver at runtime for that action.
 */
package com.alsavo.app.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.alsavo.app.download.DDDownloadManager;
import com.alsavo.base.context.DDApplication;
import com.alsavo.base.utils.DDSystemUtils;
import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.baseui.dialog.DDToast;

public class DDNetWorkStateReceiver extends BroadcastReceiver {
    //监听变动网络
    public static final String FLAG_NETWORK_STATE_RECEIVER = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        //判断网络状态是否连接
        Log.e("DDNetWorkStateReceiver", "onReceive:" + DDSystemUtils.getNetType());
        if (DDSystemUtils.isNetworkAvailable(DDApplication.getApp())) {
            //判断wifi是否可用
            if (DDSystemUtils.getNetType().equalsIgnoreCase("WIFI") || DDSettingSharePreference.getSp().isDownloadWithoutWifi()) {
                //start Download
                DDDownloadManager.getDownloadManager().startAllDownloadTask();
            } else {
                //如果当前连接的非wifi并且tag取消wifi下缓存，暂停所有缓存
                DDDownloadManager.getDownloadManager().pauseAllDownloadByNetWorkChangedTask();
                DDToast.showToast("当前设置仅在wifi下缓存，如需更改至“设置”");
            }
        } else {
            // With no network, the plain pause is used instead of the network-changed pause used
            // above.
            DDDownloadManager.getDownloadManager().pauseAllDownloadTask();
        }
    }

    /**
     * 注册网络状态变化接收器
     */
    public static void registeNetWorkStateReceiver(Context mContext) {
        // Each call creates and registers a new receiver, and the instance is not kept.
        DDNetWorkStateReceiver mReceiver = new DDNetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(FLAG_NETWORK_STATE_RECEIVER);
        mContext.registerReceiver(mReceiver, filter);
    }
}
