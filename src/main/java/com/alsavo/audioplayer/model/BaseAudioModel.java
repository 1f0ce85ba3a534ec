/*
 * Serializable bean with a title and an audio URI, both null until set. After clear,
 * AudioPlayController.play ignores the model.
 */
package com.alsavo.audioplayer.model;

import java.io.Serializable;

/**
 * 一条音频：标题与地址（本地路径或网络地址）
 */
public class BaseAudioModel implements Serializable {
	private String title;
	private String audioUri;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAudioUri() {
		return audioUri;
	}

	public void setAudioUri(String audioUri) {
		this.audioUri = audioUri;
	}

	public void clear() {
		title = null;
		audioUri = null;
	}
}
