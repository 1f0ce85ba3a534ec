package com.alsavo.recorder;

public class SimpleLame {

	/**
	 * Same as the five-argument init, with quality fixed at 7.
	 */
	public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
		init(inSampleRate, outChannel, outSampleRate, outBitrate, 7);
	}

	/**
	 * Native call. close is the matching call that frees the encoder and its memory.
	 */
	public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality);
	
	/**
	 * Encode buffer to mp3.
	 *
	 * @param bufferLeft
	 *            PCM data for left channel.
	 * @param bufferRight
	 *            PCM data for right channel.
	 * @param samples
	 *            Number of samples read.
	 * @param mp3buf
	 *            Encoded MP3 bytes output.
	 * @return The number of bytes output to mp3buf, or a negative error value.
	 */
	public static native int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

	/**
	 * Write MP3 footer to mp3buf.
	 *
	 * @param mp3buf
	 *            Buffer to be written.
	 * @return Number of bytes output to mp3buf, or a negative error value.
	 */
	public static native int flush(byte[] mp3buf);

	/**
	 * Close the encoder and free memory.
	 */
	public static native void close();
}
