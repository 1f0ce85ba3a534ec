/*
 * One row of the user's submissions. It shows the title (or "无标题" when empty), a published or
 * draft label chosen by the status value, and the creation time.
 */
package com.alsavo.app.publish.data.v2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.publish.R;

/**
 * 我的投稿列表的一行：标题、发布状态（status 为 "2" 时已发布，可打开详情；否则可重新编辑）、创建时间
 */
public class ItemView extends ViewHolder {

	@InjectByName
	TextView publish_item_title;
	@InjectByName
	TextView publish_item_status;
	@InjectByName
	TextView publish_item_time;

	public ItemView(Context context) {
		super(context);
		holder = DDUIApplication.getView(context, R.layout.publish_item_view);
		Injection.init2(this, holder);
	}

	@Override
	public void setData(int position, Object data) {
		DDContentBean content = (DDContentBean) data;
		String title = content.getTitle();
		publish_item_title.setText(TextUtils.isEmpty(title) ? "无标题" : title);
		// Only a status of "2" gives the published label. Any other value, including a missing
		// one, gives the draft label.
		publish_item_status.setText("2".equals(content.getValue("status")) ? R.string.publish_status_published
				: R.string.publish_status_draft);
		String time = content.getValue("create_time");
		// An empty or missing time shows as blank text.
		publish_item_time.setText(TextUtils.isEmpty(time) ? "" : time);
	}
}
