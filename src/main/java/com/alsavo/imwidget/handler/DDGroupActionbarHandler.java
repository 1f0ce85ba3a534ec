/*
 * Titles a group conversation with the group name stored for the target id, ignoring the passed
 * title. It falls back to the raw id when the id is empty or no group is found, and always sets
 * the group icon on the right.
 */
package com.alsavo.imwidget.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.activity.DDGroupDetailActivity;

public class DDGroupActionbarHandler implements ConversationActionbarHandler {
    private String targetId;

    @Override
    public void setActionBar(ActionBarProxy proxy, String title, String targetId) {
        this.targetId = targetId;
        String _title = targetId;
        if (!TextUtils.isEmpty(targetId)) {
            IMGroup imGroup = IMDB.findIMGroup(targetId);
            if (imGroup != null)
                _title = imGroup.name;
        }
        proxy.setTitle(_title);
        proxy.setRightIcon(R.drawable.dd_chat_group_2x);
    }

    @Override
    public void enterDetailActivity(Activity activity) {
        Intent intent = new Intent(activity, DDGroupDetailActivity.class);
        // Uses the id saved by the last setActionBar call, so that call must come first; otherwise
        // the extra is null.
        intent.putExtra("target_id", targetId);
        activity.startActivity(intent);
    }
}
