/*
 * Downloads one URL into a local file over HTTP, resuming from the byte offset saved in the bean,
 * and reports each stage to a callback. run() checks for a finished download, opens the connection
 * and sends a Range header when resuming. It then writes the body through a RandomAccessFile at
 * that offset, saving the new offset after every chunk. A Handler posts itself a message each
 * second and derives speed from how much that saved offset grew. The volatile pause flag is set
 * from another thread and polled between steps; once it is set, failure callbacks are skipped.
 * After a full download a file extension is appended by renaming.
 */
package com.alsavo.app.download.runnable;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alsavo.app.download.bean.DDDownloadBean;
import com.alsavo.app.download.callback.DDDownloadCallback;
import com.alsavo.app.download.utils.DDFileTypeInterpreter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DDDownloadRunnable implements Runnable {
    private static final int CHECK_SPEED_MESSAGE_FLAG = 10002;
    private static final int CHECK_SPEED_PERIOD = 1;// seconds
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private DDDownloadBean entity;
    private DDDownloadCallback callback;
    private String id;
    /**
     * Volatile so that a pause requested from another thread is seen by the thread running the
     * download loop.
     */
    private volatile boolean isPause = false;// 是否是暂停任务

    public DDDownloadRunnable(DDDownloadBean entity, DDDownloadCallback callback) {
        super();
        this.entity = entity;
        this.callback = callback;
        this.id = entity.getId();
        this.isPause = false;
        // A missing callback is replaced with a default instance, so later calls need no null
        // checks.
        if (this.callback == null) this.callback = new DDDownloadCallback();
        File fi = new File(entity.getFilePath());
        if (!fi.exists()) fi.mkdirs();
    }

    public String getId() {
        return this.id;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    public void run() {
        // A task paused before it starts returns without any callback.
        if (isPause) return;
        // Finished when a saved offset has reached the known total, for example 5000 of 5000;
        // onComplete fires without opening a connection.
        if (entity.getCurrentLocation() > 0 && entity.getTotalSize() > 0 && entity.getCurrentLocation() >= entity.getTotalSize()) {
            callback.onComplete(entity);
        } else {
            InputStream input = null;
            RandomAccessFile oSavedFile = null;
            byte[] buffer = new byte[1024];
            long curLocation = entity.getCurrentLocation();
            try {
                URL url = new URL(entity.getDownLoadUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Accept-Encoding", "identity");
                long max = 0;
                // Resuming: with 2048 saved and a total of 10000, the header is
                // "bytes=2048-10000". max keeps the whole-file size, so the end check below
                // compares against the full file.
                if (curLocation > 0) {
                    // 获取文件总大小
                    max = entity.getTotalSize();
                    conn.setRequestProperty("Range", "bytes=" + curLocation + "-" + max);
                } else {
                    // A fresh download takes the server's content length as the total, which is -1
                    // when the server sends none.
                    max = conn.getContentLength();
                    entity.setTotalSize(max);
                }
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                // 连接
                conn.connect();
                // 响应
                int responseCode = conn.getResponseCode();
                // 200 means the full body and 206 means partial content; any other code fails the
                // task.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    if (responseCode == HttpURLConnection.HTTP_OK && curLocation > 0) {
                        // Range was not honoured: the full body follows, so start over at 0.
                        curLocation = 0;
                        entity.setCurrentLocation(curLocation);
                        max = conn.getContentLength();
                        entity.setTotalSize(max);
                    }
                } else {
                    if (isPause) return;
                    callback.onFail(entity, "连接资源失败");
                    conn.disconnect();
                    return;
                }
                input = conn.getInputStream();
                if (input == null) {
                    if (isPause) return;
                    callback.onFail(entity, "无法获取下载流");
                    conn.disconnect();
                    return;
                }
                if (isPause) return;
                callback.onPre(entity, max);
                String path = entity.getFileAbsolutePath();// filepath/name
                File oSavedFile1 = new File(path);
                if (!oSavedFile1.exists()) {
                    oSavedFile1.createNewFile();
                }
                entity.setFileAbsolutePath(path);
                // "rwd" writes file content synchronously to storage. The seek puts the first
                // write at the resume offset, or at 0 after the fallback above.
                oSavedFile = new RandomAccessFile(oSavedFile1, "rwd");
                oSavedFile.seek(curLocation);
                if (isPause) return;
                callback.onStart(entity, entity.getCurrentLocation());
                if (isPause) return;
                // 检查下载速度
                checkDownloadSpeed();
                // 读流
                int length = 0;
                // Each read fills at most the 1024-byte buffer.
                while ((length = input.read(buffer)) != -1) {
                    if (isPause) {
                        synchronized (this) {
                            callback.onPause(entity, curLocation);
                            conn.disconnect();
                            return;
                        }
                    }
                    oSavedFile.write(buffer, 0, length);
                    curLocation += length;
                    // 更新断点信息
                    entity.setCurrentLocation(curLocation);
                    callback.onProgress(entity, curLocation);
                }
                // 下载完成
                if (curLocation >= max) {
                    addFileSuffix(entity);
                    callback.onComplete(entity);
                } else {
                    if (isPause) return;
                    callback.onFail(entity, "文件下载不完整");
                }
                conn.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                if (isPause) return;
                callback.onFail(entity, "MalformedURLException");
            } catch (IOException e) {
                e.printStackTrace();
                if (isPause) return;
                callback.onFail(entity, "IOException");
            } finally {
                // The early returns inside the try also pass through here, so the speed loop stops
                // however the download ends.
                speedHandler.removeMessages(CHECK_SPEED_MESSAGE_FLAG);
                try {
                    if (input != null) input.close();
                    if (oSavedFile != null) {
                        oSavedFile.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void checkDownloadSpeed() {
        Message msg = Message.obtain();
        msg.what = CHECK_SPEED_MESSAGE_FLAG;
        speedHandler.sendMessageDelayed(msg, CHECK_SPEED_PERIOD * 1000);
    }

    /**
     * Created with no Looper argument, this Handler binds to the looper of the thread that builds
     * the runnable, and handleMessage runs on that thread.
     */
    private Handler speedHandler = new Handler() {
        // oldSize starts at 0, so the first tick counts the resumed bytes too: resuming at 4000
        // and reaching 5000 reports 5000, then later ticks report only the per-second growth.
        private long oldSize;

        public void handleMessage(android.os.Message msg) {
            if (callback != null && !isPause) {
                long current = entity.getCurrentLocation();
                long speed = (current - oldSize) / CHECK_SPEED_PERIOD;
                entity.setSpeed(speed);
                callback.onUpdateSpeed(entity, speed);
                this.oldSize = current;
                // The handler reschedules itself only while the task is not paused, so a pause
                // ends the speed loop.
                checkDownloadSpeed();
            }
        };
    };

    /**
     * Uses the type detected from the file path if there is one, otherwise the extension in the
     * URL. If neither gives a type, the bean is returned unchanged. Otherwise ".../a" with type
     * "pdf" is renamed to ".../a.pdf", and the bean's path is updated to match.
     */
    private DDDownloadBean addFileSuffix(DDDownloadBean bean) {
        String filePath = bean.getFileAbsolutePath();
        String fileType = DDFileTypeInterpreter.getFileType(filePath);
        if (TextUtils.isEmpty(fileType)) {
            fileType = MimeTypeMap.getFileExtensionFromUrl(bean.getDownLoadUrl());
            if (TextUtils.isEmpty(fileType)) return bean;
        }
        File temp = new File(filePath);
        String finalPath = new StringBuilder(filePath).append(".").append(fileType).toString();
        temp.renameTo(new File(finalPath));
        bean.setFileAbsolutePath(finalPath);
        return bean;
    }
}
