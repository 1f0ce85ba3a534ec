/*
 * A consumer thread that MP3-encodes queued PCM chunks through Lame and writes them to a file.
 * Record calls putRecord from its capture thread. This thread polls the queue and sleeps 200 ms
 * whenever it is empty. Interrupting it is the shutdown signal: the sleep then throws, the encoder
 * is flushed, the file is closed and Lame is released.
 */
package com.alsavo.widget.richeditor.record;

import android.os.Process;

import com.alsavo.widget.richeditor.tools.Lame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class RecordWrite extends Thread {
	private String mFilePath;
	private Queue<short[]> mQueue;
	private int mSampleRate = -1;
	private int mChannelConfig = -1;

	public RecordWrite(String filePath, int sampleRate, int audioFormat, int channelConfig) {
		mFilePath = filePath;
		mQueue = new LinkedBlockingQueue<short[]>();
		mSampleRate = sampleRate;
		mChannelConfig = channelConfig;
	}

	public void putRecord(short[] data, int size) {
		// The data is copied because the caller reuses its array for the next read.
		short[] dt = new short[size];
		System.arraycopy(data, 0, dt, 0, size);
		mQueue.offer(dt);
	}

	@Override
	public void run() {
		super.run();
		FileOutputStream fos = null;
		byte[] mp3buffer = null;
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		File file = new File(mFilePath);
		try {
			fos = new FileOutputStream(file);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Lame.init(mSampleRate, mSampleRate, mChannelConfig);

		mp3buffer = new byte[4096];
		while (true) {
			// The interrupt flag stays set until the next sleep, which only happens on an empty
			// queue, so every chunk already queued is encoded before the flush.
			if (mQueue.isEmpty()) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					try {
						int result = Lame.flush(mp3buffer);
						fos.write(mp3buffer, 0, result);
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					break;
				}
			} else {
				try {
					short[] data = mQueue.poll();
					try {
						// The output buffer is sized from the chunk length; for example, 640
						// samples give 7200 + 640 × 2 × 1.25 = 8800 bytes.
						mp3buffer = new byte[(int) (7200 + (data.length * 2 * 1.25))];
						int result = Lame.encode(data, data.length, mp3buffer);
						fos.write(mp3buffer, 0, result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Lame.release();
	}
}
