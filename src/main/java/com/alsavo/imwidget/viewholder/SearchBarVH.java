/*
 * Holder with no fields or binding, wrapping whatever view it gets.
 */
package com.alsavo.imwidget.viewholder;

import android.view.View;

public class SearchBarVH extends BaseVH {
    public SearchBarVH(View itemView) {
        super(itemView);
    }
}
