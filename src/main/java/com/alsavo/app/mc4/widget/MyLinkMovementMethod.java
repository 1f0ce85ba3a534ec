/*
 * Handles touches on a TextView so that only touches landing on a ClickableSpan are consumed. Each
 * DOWN or UP is mapped to a character offset, and the span there fires on UP. Every other touch
 * returns false, so the parent view's own click handling still runs. One shared instance comes
 * from getInstance.
 */
package com.alsavo.app.mc4.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理点在可点击文字（ClickableSpan）上的触摸；点在其他文字上时不消费事件，
 * 让列表条目自己的点击照常生效。
 */
public class MyLinkMovementMethod extends LinkMovementMethod {
	private static MyLinkMovementMethod sInstance;

	/**
	 * The instance is created on the first call, and every later caller gets the same object.
	 */
	public static MyLinkMovementMethod getInstance() {
		if (sInstance == null) {
			sInstance = new MyLinkMovementMethod();
		}
		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			// Padding is subtracted and scroll is added to move the touch into the text layout's
			// coordinates. For example, a touch at x 50 with 10px of left padding and no scroll
			// gives x 40.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			if (layout == null) {
				return false;
			}
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			// Passing the same offset as start and end returns only the spans that cover that one
			// character.
			ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
			if (links.length == 0) {
				return false;
			}
			// A DOWN on a link still returns true so that the gesture is claimed and its UP
			// arrives here. The click fires only on UP.
			if (action == MotionEvent.ACTION_UP) {
				links[0].onClick(widget);
			}
			return true;
		}
		return false;
	}
}
