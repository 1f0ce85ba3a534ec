/*
 * Shows a sub-conversation list whose title is chosen from the "type" query parameter of the
 * launching intent's data URI.
 */
package com.alsavo.imwidget.activity;

import android.text.TextUtils;

import com.alsavo.imwidget.fragment.DDSubConversationListFragmentContainer;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

/**
 * 子会话列表
 */
public class DDSubConversationListActivity extends DDIMActionBarActivity{

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		return DDSubConversationListFragmentContainer.newInstance(retrieveTitle());
	}

	/**
	 * Keeps the default title when the intent has no data URI, when the type is empty, or when it
	 * matches none of the four known values.
	 */
	private String retrieveTitle(){
		String title = "聊天";

		if(getIntent().getData() !=null){
			String type = getIntent().getData().getQueryParameter("type");
			if(!TextUtils.isEmpty(type)){
				switch (type){
					case "private":
						title = "我的私人会话";
						break;
					case "discussion":
						title = "我的讨论组";
						break;
					case "group":
						title = "群组";
						break;
					case "system":
						title = "系统消息";
						break;
				}
			}
		}

		return title;
	}
}
