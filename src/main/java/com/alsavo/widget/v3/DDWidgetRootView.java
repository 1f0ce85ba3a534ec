/*
 * A FrameLayout that applies DDMargins values as padding or margins. setMargin writes into the
 * existing layout params, or into new wrap_content MarginLayoutParams when there are none, so
 * margins can be set before the view is attached.
 */
package com.alsavo.widget.v3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.commons.v3.attribute.DDMargins;

public class DDWidgetRootView extends FrameLayout {

    public DDWidgetRootView(Context context) {
        super(context);
    }

    public DDWidgetRootView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setPadding(DDMargins value) {
        // value must be non-null; unlike DDTextView, there is no null check.
        setPadding(value.getLeft(), value.getTop(), value.getRight(), value.getBottom());
    }

    public void setMargin(DDMargins value) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without params, the view gets new wrap_content MarginLayoutParams; existing params are
        // cast below, so they must already be MarginLayoutParams.
        if (lp == null) {
            ViewGroup.LayoutParams viewGroupParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp = new MarginLayoutParams(viewGroupParams);
        }
        ((MarginLayoutParams) lp).leftMargin = value.getLeft();
        ((MarginLayoutParams) lp).topMargin = value.getTop();
        ((MarginLayoutParams) lp).rightMargin = value.getRight();
        ((MarginLayoutParams) lp).bottomMargin = value.getBottom();
        setLayoutParams(lp);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);

    }
}
