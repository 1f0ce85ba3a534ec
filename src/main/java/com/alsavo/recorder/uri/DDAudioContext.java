/*
 * Maps URI actions to audio recording and playback. Recording goes through the DDAudioRecordUtils
 * singleton and playback through static DDMediaPlayerUtils calls. Only record_end, play_voice and
 * voice_end ever report to the callback, and record_end and voice_end do so from listeners they
 * register. openUri itself does nothing and returns null.
 */
package com.alsavo.recorder.uri;

import android.media.MediaPlayer;
import android.net.Uri;

import com.alsavo.base.exception.DDException;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.recorder.util.DDAudioRecordUtils;
import com.alsavo.recorder.util.DDMediaPlayerUtils;

import java.io.File;
import java.util.Map;

public class DDAudioContext implements DDUriContext {

	@Override
	public Object openUri(DDContext context, Uri dduri, DDUriCallback callback, Object object) {
		return null;
	}

	public void start_record(DDContext context, Map<String, Object> params, DDUriCallback callback, Object object) {
		 DDAudioRecordUtils.getInstance().startRecording(context.mContext);
		
	}

	public void stop_record(DDContext context, Map<String, Object> params, DDUriCallback callback, Object object) {
		DDAudioRecordUtils.getInstance().stopRecording();
		
	}
	
	/**
	 * Nothing is reported here directly. The listener sends the recorded File to callback.success
	 * and a failure message to callback.error when the recorder invokes it.
	 */
	public void record_end(DDContext context, Map<String, Object> params, DDUriCallback callback, Object object){
		DDAudioRecordUtils.getInstance().setFinishedListener(new DDAudioRecordUtils.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(File audioPath) {
				if (callback != null) {
					callback.success(audioPath);
				}
			}

			@Override
			public void onRecordFail(String msg) {
				if (callback != null) {
					callback.error(new DDException(msg));
				}
			}
		});

	}

	/**
	 * Requires a record_url entry; without one the callback gets an error and nothing plays. A
	 * record_url value that is not a String throws ClassCastException at the cast.
	 */
	public void play_voice(DDContext context, Map<String, Object> params, DDUriCallback callback, Object object){
		if (params.containsKey("record_url")) {
			String record_url = (String) params.get("record_url");
			DDMediaPlayerUtils.play(context.mContext, record_url);
		}else {
			if (callback != null) {
				callback.error(new DDException("请传递record_url参数"));
			}
		}
		
	}
	public void pause_voice(DDContext context, Map<String, Object> params, DDUriCallback callback, Object object){
		DDMediaPlayerUtils.pauseOrPlay();
	}
	public void stop_voice(DDContext context, Map<String, Object> params, DDUriCallback callback, Object object){
		DDMediaPlayerUtils.stop();
	}
	/**
	 * When playback finishes, the listener reports a fixed success message. pause_voice and
	 * stop_voice report nothing.
	 */
	public void voice_end(DDContext context, Map<String, Object> params, DDUriCallback callback, Object object){
		DDMediaPlayerUtils.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (callback != null) {
					callback.success("播放完毕");
				}
			}
		});
	}

}
