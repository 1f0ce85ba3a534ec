/*
 * A lazily created, process-wide holder for one RichEditorListener. Callers use it to reach the
 * host's handlers for inserting images, audio, video and links, and for colour picking.
 */
package com.alsavo.widget.richeditor.helper;

public class RichEditorHelper {

	private static RichEditorHelper mRichEditorHelper = null;
	private RichEditorListener mRichEditorListener;

	private RichEditorHelper() {
	}

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static RichEditorHelper get() {
		if (mRichEditorHelper == null) {
			mRichEditorHelper = new RichEditorHelper();
		}
		return mRichEditorHelper;
	}

	public void setRichEditorListener(RichEditorListener l) {
		// Replaces any earlier listener; passing null clears it.
		mRichEditorListener = l;
	}

	public RichEditorListener getRichEditorListener() {
		return mRichEditorListener;
	}

	public interface RichEditorListener {

		public void onInsertImage(String foreignId);

		public void onInsertAudio(String foreignId);

		public void onInsertVideo(String foreignId);

		/**
		 * @param color
		 *            颜色值
		 */
		public void onColorPicker(int color);

		public void onInsertLink(String text, String href);

	}

}
