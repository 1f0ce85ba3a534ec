/*
 * Holds no fields; an instance carries meaning only through its type.
 */
package com.alsavo.baseui.event;

public class DDStopEvent {

    public DDStopEvent() {
    }
}
