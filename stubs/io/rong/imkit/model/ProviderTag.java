/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.model.ProviderTag, written from its callers: marks a
 * message template with the content type it shows and how the kit lays its row out.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** Show the sender's portrait beside the row. */
    boolean showPortrait() default true;

    /** Centre the row, as notices are. */
    boolean centerInHorizontal() default false;

    /** Show a progress mark while the message is being sent. */
    boolean showProgress() default true;

    /** Prefix the conversation-list summary with the sender's name. */
    boolean showSummaryWithName() default true;

    /** Show a warning mark when sending failed. */
    boolean showWarning() default true;
}
