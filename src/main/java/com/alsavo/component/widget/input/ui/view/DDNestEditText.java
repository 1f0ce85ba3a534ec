package com.alsavo.component.widget.input.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alsavo.widget.v3.DDEditText;

public class DDNestEditText extends DDEditText {

	public DDNestEditText(Context context) {
		super(context);
	}

	public DDNestEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * True when the text is taller than the visible area and can still move. For example, with a
	 * range of 500 and an extent of 300, a scrollY of 0 can still scroll down.
	 */
	public boolean canVerticalScroll() {
	    //scrollY is amount scrolled, so no part of a child is visible/no space above the view top
	    int scrollY = getScrollY();

	    //total height of child (in this case of the text). This does not include
	    //padding or view height, just the height of text
	    int scrollRange = getLayout().getHeight();
	    //height of visible part of view
	    int scrollExtent = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();

	    //whatever is left unscrolled is in hidden areas
	    int scrollDifference = scrollRange - scrollExtent;
	    if (scrollDifference == 0) {
	        return false;
	    }

	    return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}
}
