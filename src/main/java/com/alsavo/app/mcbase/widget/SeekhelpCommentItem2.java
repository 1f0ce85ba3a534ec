/*
 * Comment row that inflates the second comment layout, fills the view fields from it, then applies
 * the config.
 */
package com.alsavo.app.mcbase.widget;

import android.content.Context;

import com.alsavo.app.mcbase.DDConfigSeekhelp;
import com.alsavo.app.mcbase.R;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.Injection;

public class SeekhelpCommentItem2 extends SeekhelpBaseComment {

    public SeekhelpCommentItem2(Context context, DDConfigSeekhelp config) {
        super(context, config);
        holder = DDUIApplication.getView(context, R.layout.seekhelp_comment_item_2);
        // The fields must be injected before initView runs, since initView only styles views that
        // are set.
        Injection.init2(this, holder);
        initView();
    }
}
