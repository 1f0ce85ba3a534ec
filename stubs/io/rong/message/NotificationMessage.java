/*
 * Stand-in for RongCloud's io.rong.message.NotificationMessage, written from its caller (the app's
 * DDNotificationMessage extends it): the base of notice contents, which are shown centred and carry
 * no sender portrait.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public abstract class NotificationMessage extends MessageContent {
    protected NotificationMessage() {
    }
}
