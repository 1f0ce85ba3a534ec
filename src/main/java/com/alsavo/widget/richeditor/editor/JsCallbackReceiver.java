/*
 * Passes string-tagged callbacks from the editor's JavaScript to an
 * OnJsEditorStateChangedListener. executeCallback matches the id against fixed constants.
 * DOM-loaded, selection-style, selection-changed, content and inner-HTML ids reach the listener.
 * The other known ids are only logged or ignored. The receiver keeps the last reported style set
 * between calls, so each style callback is compared with the one before it.
 */
package com.alsavo.widget.richeditor.editor;

import android.webkit.JavascriptInterface;

import com.alsavo.widget.richeditor.utils.AppLog;
import com.alsavo.widget.richeditor.utils.Utils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Receives callbacks that have been triggered from the JavaScript side of the
 * editor.
 */
public class JsCallbackReceiver {

	private final static String JS_CALLBACK_DELIMITER = "~";
	private final static String CALLBACK_CONTENT = "callback-content";
	private final static String CALLBACK_INNER_HTML = "ccallback_inner_html";
	private final static String CALLBACK_INPUT = "callback-input";
	private final static String CALLBACK_FOCUS_IN = "callback-focus-in";
	private final static String CALLBACK_FOCUS_OUT = "callback-focus-out";
	private final static String CALLBACK_DOM_LOADED = "callback-dom-loaded";
	private final static String CALLBACK_NEW_FIELD = "callback-new-field";
	private final static String CALLBACK_IMAGE_REPLACED = "callback-image-replaced";
	private final static String CALLBACK_IMAGE_TAP = "callback-image-tap";
	private final static String CALLBACK_LINK_TAP = "callback-link-tap";
	private final static String CALLBACK_LOG = "callback-log";
	private final static String CALLBACK_SELECTION_CHANGED = "callback-selection-changed";
	private final static String CALLBACK_SELECTION_STYLE = "callback-selection-style";

	// Holds the previous style state
	private Set<String> mPreviousStyleSet = new HashSet<String>();
	/**
	 * Must be non-null, since the forwarded callbacks call it without a check.
	 */
	private final OnJsEditorStateChangedListener mListener;

	public JsCallbackReceiver(OnJsEditorStateChangedListener listen) {
		mListener = listen;
	}

	/**
	 * Triggered for each callback from the JavaScript.
	 */
	@JavascriptInterface
	public void executeCallback(String callbackId, final String params) {

		// Calling equals on the constant means a null callbackId never throws here; it falls
		// through to the final else and is logged.
		if (CALLBACK_DOM_LOADED.equals(callbackId)) {

			mListener.onDomLoaded();

		} else if (CALLBACK_SELECTION_STYLE.equals(callbackId)) {

			// params holds the active styles joined by "~", e.g. "bold~italic", which become a set
			// compared with the previous one.
			Set<String> newStyleSet = Utils.splitDelimitedString(params,
					JS_CALLBACK_DELIMITER);
			Map<String, Boolean> map = Utils.getChangeMapFromSets(
					mPreviousStyleSet, newStyleSet);

			mListener.onSelectionStyleChanged(map);

			// Saved only after the listener is notified, so the next diff is measured against this
			// selection rather than against the initial empty set.
			mPreviousStyleSet = newStyleSet;

		} else if (CALLBACK_SELECTION_CHANGED.equals(callbackId)) {
			// Selection params use the same "~" delimiter, and each piece is read as a key/value
			// pair when building the map.
			Set<String> selectionKeyValueSet = Utils.splitDelimitedString(
					params, JS_CALLBACK_DELIMITER);
			Map<String, String> selectionMap = Utils
					.buildMapFromKeyValuePairs(selectionKeyValueSet);

			mListener.onSelectionChanged(selectionMap);

		} else if (CALLBACK_CONTENT.equals(callbackId)) {
			mListener.onTextChanged(params);
		} else if (CALLBACK_INNER_HTML.equals(callbackId)) {
			mListener.onInnerHtml(params);
		} else if (CALLBACK_INPUT.equals(callbackId)) {
			// Input events are ignored
		} else if (CALLBACK_FOCUS_IN.equals(callbackId)) {

			AppLog.d("Focus in callback received");

		} else if (CALLBACK_FOCUS_OUT.equals(callbackId)) {

			AppLog.d("Focus out callback received");

		} else if (CALLBACK_NEW_FIELD.equals(callbackId)) {

			AppLog.d("New field created, " + params);

		} else if (CALLBACK_IMAGE_REPLACED.equals(callbackId)) {

			AppLog.d("Image replaced, " + params);

		} else if (CALLBACK_IMAGE_TAP.equals(callbackId)) {

			AppLog.d("Image tapped, " + params);

		} else if (CALLBACK_LINK_TAP.equals(callbackId)) {

			AppLog.d("Link tapped, " + params);

		} else if (CALLBACK_LOG.equals(callbackId)) {

			// Drops the first four characters of params; params shorter than four characters
			// throws StringIndexOutOfBoundsException.
			AppLog.d(callbackId + ": " + params.substring(4));

		} else {
			AppLog.d("Unhandled callback: " + callbackId + ":" + params);
		}

	}

}
