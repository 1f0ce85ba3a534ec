/*
 * Records audio while the view is held. performLongClick starts a MediaRecorder, onTouchEvent
 * stops it when the finger lifts or the gesture is cancelled, and stopRecord keeps or deletes the
 * file. recorder is non-null only while recording, which tells the touch handler there is
 * something to stop.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alsavo.baseui.dialog.DDToast;

import java.io.File;

/**
 * 按住录音的按钮：长按(长按监听返回true时)开始录到 savePath，松开结束；
 * 不足一秒的录音作废，否则回调 OnFinishedRecordListener。recordType 为 MediaRecorder 的音频编码
 */
public class RecordImageView extends ImageView {
    private static final long MIN_RECORD_TIME = 1000;

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String recordPath);
    }

    private String savePath;
    /**
     * Defaults to AAC; the container set in startRecord is always AAC ADTS.
     */
    private int recordType = MediaRecorder.AudioEncoder.AAC;
    private MediaRecorder recorder;
    private long startTime;
    private long recordTime;
    private OnFinishedRecordListener listener;

    public RecordImageView(Context context) {
        super(context);
    }

    public RecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /** 上次录音的时长(毫秒) */
    public long getRecordTime() {
        return recordTime;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performLongClick() {
        // super returns true only when a long-click listener consumed the press, so recording
        // needs a listener that returns true.
        boolean accepted = super.performLongClick();
        if (accepted) {
            startRecord();
        }
        return accepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so long-press detection and clicks keep working.
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && recorder != null) {
            stopRecord();
        }
        return handled;
    }

    private void startRecord() {
        // Without a path the press is ignored and no recorder is created.
        if (savePath == null) {
            return;
        }
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(recordType);
            recorder.setOutputFile(savePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            // The recorder is released and cleared, so lifting the finger later finds nothing to
            // stop.
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
            DDToast.showToast(getContext(), "无法录音");
        }
    }

    private void stopRecord() {
        boolean stopped = true;
        try {
            // stop throws when no valid audio was captured, such as right after start; this counts
            // as a failure instead of propagating.
            recorder.stop();
        } catch (Exception e) {
            stopped = false;
        }
        recorder.release();
        recorder = null;
        // Measured even after a failed stop, so getRecordTime also reports presses that failed.
        recordTime = System.currentTimeMillis() - startTime;
        // A short recording is checked before a failed one: a 600 ms hold deletes the file and
        // shows the too-short message even if stop also failed.
        if (recordTime < MIN_RECORD_TIME) {
            new File(savePath).delete();
            DDToast.showToast(getContext(), "录音时间太短");
        } else if (!stopped) {
            new File(savePath).delete();
            DDToast.showToast(getContext(), "无法录音");
        } else if (listener != null) {
            // Only a recording that stopped cleanly and lasted at least one second reaches the
            // listener.
            listener.onFinishedRecord(savePath);
        }
    }
}
