/*
 * Runs one shared MediaRecorder session. startRecording writes microphone audio as AAC in MPEG-4
 * to a new timestamped file under the cache's record folder, and stopRecording finishes it and
 * passes the file to the listener. mRecorder doubles as the recording flag: it is non-null only
 * from start until the matching stop or a failure. Every failure path reports through
 * onRecordFail, and only when a listener is set.
 */
package com.alsavo.recorder.util;

import android.content.Context;
import android.media.MediaRecorder;

import com.alsavo.base.log.DDLog;

import java.io.File;

/**
 * 录音（全局一个）：startRecording 开始录到缓存目录下的 .m4a 文件，stopRecording 结束，
 * 结果交给 setFinishedListener 设的监听（录好的文件，或失败原因）
 */
public class DDAudioRecordUtils {
	private static final String TAG = "DDAudioRecordUtils";
	private static DDAudioRecordUtils sInstance;

	public interface OnFinishedRecordListener {
		void onFinishedRecord(File audioPath);

		void onRecordFail(String msg);
	}

	private MediaRecorder mRecorder;
	private File mRecordFile;
	private OnFinishedRecordListener mListener;

	private DDAudioRecordUtils() {
	}

	public static synchronized DDAudioRecordUtils getInstance() {
		if (sInstance == null) {
			sInstance = new DDAudioRecordUtils();
		}
		return sInstance;
	}

	public void setFinishedListener(OnFinishedRecordListener listener) {
		mListener = listener;
	}

	public void startRecording(Context context) {
		// A second start while recording is ignored, with no callback.
		if (mRecorder != null) {
			return;
		}
		File dir = new File(context.getCacheDir(), "record");
		if (!dir.exists() && !dir.mkdirs()) {
			fail("无法创建录音目录");
			return;
		}
		mRecordFile = new File(dir, "record_" + System.currentTimeMillis() + ".m4a");
		mRecorder = new MediaRecorder();
		try {
			// MediaRecorder needs the source, then the format, then the encoder and output file,
			// then prepare and start; any other order throws and lands in the catch.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			DDLog.e(TAG, "startRecording: " + e.getMessage());
			releaseRecorder();
			fail("录音失败");
		}
	}

	public void stopRecording() {
		if (mRecorder == null) {
			fail("没有在录音");
			return;
		}
		try {
			mRecorder.stop();
		} catch (Exception e) {
			DDLog.e(TAG, "stopRecording: " + e.getMessage());
			// stop throws when no valid audio was captured, as on a very short take; releasing
			// here clears mRecorder so the next start can begin fresh.
			releaseRecorder();
			fail("录音时间太短");
			return;
		}
		releaseRecorder();
		if (mListener != null) {
			mListener.onFinishedRecord(mRecordFile);
		}
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	private void fail(String msg) {
		if (mListener != null) {
			mListener.onRecordFail(msg);
		}
	}
}
