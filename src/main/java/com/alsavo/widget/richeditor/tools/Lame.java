/*
 * A static wrapper around the native mp3lame library, loaded when the class initializes. Callers
 * call init once, then encode repeatedly, then flush, then release. The encoder state lives on the
 * native side, so one encoding session runs at a time.
 */
package com.alsavo.widget.richeditor.tools;

public class Lame {
	static {
		System.loadLibrary("mp3lame");
	}

	private static native void initNative(int inSampleRate, int outSampleRate, int channels);

	private static native int encodeNative(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

	private static native int flushNative(byte[] mp3buf);

	private static native void releaseNative();

	public static void init(int inSampleRate, int outSampleRate, int channels) {
		initNative(inSampleRate, outSampleRate, channels);
	}

	public static int encode(short[] buffer, int samples, byte[] mp3buf) {
		// The single buffer is passed as both the left and the right channel input.
		return encodeNative(buffer, buffer, samples, mp3buf);
	}

	public static int flush(byte[] mp3buf) {
		return flushNative(mp3buf);
	}

	public static void release() {
		releaseNative();
	}

}
