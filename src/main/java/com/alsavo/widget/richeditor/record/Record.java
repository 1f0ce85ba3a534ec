/*
 * Records mono 16-bit microphone PCM and hands it to a RecordWrite thread that encodes it to a
 * file. The shared instance from get() is driven by setFilePath, then start, then stop. start
 * finds a working AudioRecord, registers a periodic progress callback and spawns a capture thread.
 * That thread queues each read buffer to the writer until isRecord clears or a read fails, then
 * calls stop itself. Progress seconds and errors go to the OnRecordListener.
 */
package com.alsavo.widget.richeditor.record;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioRecord.OnRecordPositionUpdateListener;
import android.media.MediaRecorder;
import android.os.Process;
import android.text.TextUtils;

public class Record {

	private AudioRecord mAudioRecord;

	private static int[] mSampleRates = { 8000 };

	/**
	 * Volatile because stop() can clear it on one thread while the capture loop on another thread
	 * checks it.
	 */
	private volatile boolean isRecord = false;
	private int bufferSizeInBytes = 0;
	private RecordWrite mRecordWrite;
	private String mFilePath;
	private static Record mRecord;

	private int mSampleRate = -1;
	private int mAudioFormat = -1;
	private int mChannelConfig = -1;
	private OnRecordListener mOnRecordListener;

	/**
	 * Adds up notification periods; dividing by the sample rate gives the seconds reported as
	 * progress.
	 */
	private long totalByteSize = 0;

	public static synchronized Record get() {
		if (mRecord == null) {
			mRecord = new Record();
		}
		return mRecord;
	}

	/**
	 * Returns -1 if no recorder could be created. Returns 0 both on a fresh start and when a
	 * recorder already exists, and in the latter case no new thread is spawned.
	 */
	public int start() {
		if (mAudioRecord == null) {
			mAudioRecord = findAudioRecord();
			// setFilePath must be called first; otherwise startRecordWrite throws on the capture
			// thread after recording has begun.
			if (mAudioRecord != null && mAudioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
				initRecord();
				isRecord = true;
				new Thread(new AudioRecordThread()).start();
			} else {
				mAudioRecord = null;
				return -1;
			}
		}
		return 0;
	}

	protected void creatAudioRecord() {
		// 获得缓冲区字节大小
		bufferSizeInBytes = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);
		// 创建AudioRecord对象
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
	}

	@SuppressLint("NewApi")
	private AudioRecord findAudioRecord() {
		// Only 8000 Hz, 16-bit PCM and mono are tried, so there is a single candidate.
		for (int rate : mSampleRates) {
			for (int audioFormat : new int[] { AudioFormat.ENCODING_PCM_16BIT }) {
				for (int channelConfig : new int[] { AudioFormat.CHANNEL_IN_MONO }) {
					try {
						bufferSizeInBytes = AudioRecord.getMinBufferSize(rate, channelConfig, audioFormat);

						// The recorder is built with twice the reported minimum buffer.
						if (bufferSizeInBytes != AudioRecord.ERROR_BAD_VALUE) {
							// check if we can instantiate and have a success
							AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, channelConfig,
									audioFormat, bufferSizeInBytes * 2);

							// A recorder that fails to initialize is released and the next
							// candidate is tried; if none succeeds, null is returned.
							if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
								return recorder;
							recorder.release();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	private void initRecord() {
		mSampleRate = mAudioRecord.getSampleRate();
		mAudioFormat = mAudioRecord.getAudioFormat();
		mChannelConfig = mAudioRecord.getChannelConfiguration();
		// The notification period is in frames but set to the byte count. For example, with a
		// value of 640 at 8000 Hz, progress first reaches 1 after 13 notifications (8320 / 8000).
		mAudioRecord.setPositionNotificationPeriod(bufferSizeInBytes);
		mAudioRecord.setRecordPositionUpdateListener(new OnRecordPositionUpdateListener() {
			@Override
			public void onPeriodicNotification(AudioRecord recorder) {
				try {
					totalByteSize += recorder.getPositionNotificationPeriod();
					int second = (int) (totalByteSize / mSampleRate);
					if (mOnRecordListener != null) {
						mOnRecordListener.onRecordProgress(second);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onMarkerReached(AudioRecord recorder) {

			}
		});
	}

	class AudioRecordThread implements Runnable {
		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
			// Recording is started only if the recorder is not already recording.
			if (mAudioRecord != null
					&& mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				mAudioRecord.startRecording();
			}
			// The writer thread is started before the read loop, so the queue has a consumer from
			// the first buffer.
			startRecordWrite();
			writeDateTOFile();
		}
	}

	/**
	 * Copies the fields into locals so that stop() nulling them mid-loop does not affect this
	 * iteration.
	 */
	private synchronized void writeDateTOFile() {
		// new一个short数组用来存读取的音频数据，大小为缓冲区大小
		short[] audiodata = new short[bufferSizeInBytes];
		int readsize = 0;
		AudioRecord record = mAudioRecord;
		RecordWrite writer = mRecordWrite;
		while (isRecord && record != null && writer != null) {
			readsize = record.read(audiodata, 0, bufferSizeInBytes);
			// A read of zero or ERROR_INVALID_OPERATION ends the loop and reports error -1.
			if (AudioRecord.ERROR_INVALID_OPERATION != readsize && readsize != 0) {
				writer.putRecord(audiodata, readsize);
			} else {
				if (mOnRecordListener != null) {
					mOnRecordListener.onRecordError(-1);
				}
				break;
			}
		}
		// Releases the recorder and interrupts the writer, which then flushes and closes the file.
		stop();
	}

	private void startRecordWrite() {
		// Any earlier writer is interrupted before a new one replaces it.
		stopRecordWrite();
		if (TextUtils.isEmpty(mFilePath)) {
			throw new IllegalArgumentException("must set filePath before start record");
		}
		mRecordWrite = new RecordWrite(mFilePath, mSampleRate, mAudioFormat, mChannelConfig);
		mRecordWrite.start();
	}

	private void stopRecordWrite() {
		if (mRecordWrite != null) {
			mRecordWrite.interrupt();
			mRecordWrite = null;
		}
	}

	public boolean isRecord() {
		return isRecord;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public void stop() {
		if (mAudioRecord != null && isRecord) {
			isRecord = false;
			// Resets the counter so the next recording's progress starts again from zero.
			totalByteSize = 0;
			mAudioRecord.stop();
			mAudioRecord.release();
			mAudioRecord = null;
		}
		// Runs even when not recording, so a leftover writer is still interrupted.
		stopRecordWrite();
	}

	public void setOnRecordListener(OnRecordListener l) {
		mOnRecordListener = l;
	}

	public interface OnRecordListener {
		/**
		 * @param errorCode
		 *            错误码
		 */
		void onRecordError(int errorCode);

		/**
		 * @param progress
		 *            为从零开始计数的进度
		 */
		void onRecordProgress(int progress);
	}

}
