/*
 * Reads and writes plain text on the system clipboard, choosing the pre-API-11 text clipboard
 * calls or the ClipData calls by the running SDK level.
 */
package com.alsavo.widget.richeditor.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class TextUtil {
    @SuppressLint("NewApi")
    public static void copy(Context ctx, String s) {
        // Level 11 is where ClipData and setPrimaryClip appear; older devices only accept a bare
        // string.
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager clipboard = (ClipboardManager) ctx
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(s);
        } else {
            ClipboardManager clipboard = (ClipboardManager) ctx
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The text doubles as the clip's user-visible label.
            ClipData clip = ClipData.newPlainText(s, s);
            clipboard.setPrimaryClip(clip);
        }
    }

    @SuppressLint("NewApi")
    public static String getClipText(Context ctx) {
        ClipboardManager clipboard = (ClipboardManager) ctx
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (Build.VERSION.SDK_INT < 11) {
            if (clipboard.hasText()) {
                return clipboard.getText().toString();
            }
        } else {
            // Only the first item of the primary clip is read; no clip, a clip with no items, or a
            // first item without text all fall through to null.
            ClipData data = clipboard.getPrimaryClip();
            if (data != null && data.getItemCount() > 0) {
                CharSequence text = data.getItemAt(0).getText();
                if (text != null) {
                    return text.toString();
                }
            }
        }
        return null;
    }
}
