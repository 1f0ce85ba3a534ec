/*
 * Empty class with no fields or methods, so its type alone carries any meaning.
 */
package com.alsavo.imwidget.events;

public class IMConversationEvent {
}
