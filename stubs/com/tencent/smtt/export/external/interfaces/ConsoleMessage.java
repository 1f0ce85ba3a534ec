/*
 * Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.ConsoleMessage, written from its
 * callers: a page's console line, read from android.webkit's ConsoleMessage.
 */
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    MessageLevel messageLevel();

    String message();

    String sourceId();

    int lineNumber();
}
