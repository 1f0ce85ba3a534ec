/*
 * Holder that exposes the item view's android.R.id.text1 child as a DDTextView.
 */
package com.alsavo.imwidget.viewholder;

import android.view.View;

import com.alsavo.baseui.widget.DDTextView;

public class CharacterVH extends BaseVH {
    public DDTextView charIndex;

    public CharacterVH(View itemView) {
        super(itemView);
        charIndex = (DDTextView) itemView.findViewById(android.R.id.text1);
    }
}
