/*
 * List row for one push message that shows its time and text and forwards row taps to the
 * item-click callback.
 */
package com.alsavo.app.message.push;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsavo.app.message.R;
import com.alsavo.app.message.bean.DDMessagePushBean;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;

public class PushMsgItem extends ViewHolder {
	private View.OnClickListener clicker;// item的点击监听器
	private DDMessagePushBean mDetail;
	@InjectByName
	private TextView user_msg_time, user_msg_content;

	public PushMsgItem(Context c) {
		super(c);
		holder = DDUIApplication.getView(c, R.layout.item_push);
		Injection.init(this, holder);

		// Each tap passes the view and the record from the last setData to itemClicker, if one is
		// set.
		clicker = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClicker != null) {
					itemClicker.onClick(v, mDetail);// 调用回调
				}
			}
		};
	}

	@Override
	public void setData(int position, Object data) {
		holder.setOnClickListener(clicker);
		mDetail = (DDMessagePushBean) data;
		// create_time is parsed as ISO 8601 and shown as yyyy-MM-dd HH:mm; an empty value clears
		// the text, so a reused row shows no old time.
		String createTime = mDetail.create_time;
		if (!TextUtils.isEmpty(createTime)) {
			user_msg_time.setText(DDUtil.converIso8601Time("yyyy-MM-dd HH:mm", createTime));
		} else {
			user_msg_time.setText("");
		}
		user_msg_content.setText(mDetail.msg);
	}
}
