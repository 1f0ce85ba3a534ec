/*
 * Opens one of four comment-creation screens for a content item. Each style method reads
 * content_id and an optional request_code from the parameter map. It resolves a {key} placeholder
 * in the id against the content bean carried in opt, then hands the id and code to DDController.
 * openUri itself does nothing and returns null.
 */
package com.alsavo.dduri.context;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DDCommentStyleContext implements DDUriContext {
	private static final String TAG = DDCommentStyleContext.class.getSimpleName();

	@Override
	public Object openUri(DDContext context, Uri url, DDUriCallback callBack,Object opt) {
		return null;
	}
	
	/**
	 * style1:无评分
	 */
	public void style1(DDContext context, Map<String, Object> paramsMap,
			DDUriCallback callBack,Object opt) {
		// Without content_id nothing happens; a request_code that is not a whole number makes
		// Integer.parseInt throw NumberFormatException.
		if (paramsMap.containsKey("content_id")) {
			String content_id = (String) paramsMap.get("content_id");
			
			content_id = getContentId(content_id, opt);
			
			String request_code = "0";
			if (paramsMap.containsKey("request_code")) {
				request_code = (String) paramsMap.get("request_code");
			}
			
			// context.mContext must be an Activity, or this cast throws ClassCastException.
			DDController.goToCreateCommentNoScore((Activity) context.mContext, content_id, Integer.parseInt(request_code));
		}
	}
	
	/**
	 * style2:无图片
	 */
	public void style2(DDContext context, Map<String, Object> paramsMap,
			DDUriCallback callBack,Object opt) {
		if (paramsMap.containsKey("content_id")) {
			String content_id = (String) paramsMap.get("content_id");

			content_id = getContentId(content_id, opt);
			
			String request_code = "0";
			if (paramsMap.containsKey("request_code")) {
				request_code = (String) paramsMap.get("request_code");
			}

			DDController.goToCreateCommentNoPic((Activity) context.mContext, content_id, Integer.parseInt(request_code));
		}
	}
	
	/**
	 * style3:浮动图片
	 */
	public void style3(DDContext context, Map<String, Object> paramsMap,
			DDUriCallback callBack,Object opt) {
		if (paramsMap.containsKey("content_id")) {
			String content_id = (String) paramsMap.get("content_id");

			content_id = getContentId(content_id, opt);
			
			String request_code = "0";
			if (paramsMap.containsKey("request_code")) {
				request_code = (String) paramsMap.get("request_code");
			}

			DDController.goToCreateCommentFloatPic((Activity) context.mContext, content_id, Integer.parseInt(request_code));
		}
	}
	
	/**
	 * style4:有评分
	 */
	public void style4(DDContext context, Map<String, Object> paramsMap,
			DDUriCallback callBack,Object opt) {
		if (paramsMap.containsKey("content_id")) {
			String content_id = (String) paramsMap.get("content_id");

			content_id = getContentId(content_id, opt);
			
			String request_code = "0";
			if (paramsMap.containsKey("request_code")) {
				request_code = (String) paramsMap.get("request_code");
			}

			DDController.goToCreateCommentWithScore((Activity) context.mContext, content_id, Integer.parseInt(request_code));
		}
	}
	
	
	/**
	 * 将{key}形式的content_id替换为opt中内容对象对应的值
	 */
	private String getContentId(String content_id, Object opt) {
		// Each match replaces the whole id with the bean value for the trimmed key, so any text
		// outside the braces is dropped. With several placeholders the last one wins: "x{ a }y{b}"
		// ends as getValue("b"). An id without braces is returned unchanged.
		if (!TextUtils.isEmpty(content_id)) {
			Pattern p = Pattern.compile("\\{(.+?)\\}");
			Matcher m = p.matcher(content_id);
			// The matcher keeps scanning the original string, so reassigning content_id inside the
			// loop does not affect later matches.
			while (m.find()) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> option = (HashMap<String, Object>) opt;
				DDContentBean mContentBean = new DDContentBean("");
				// When opt is null or an empty map, an empty DDContentBean is used for the lookup.
				if (option != null && !option.isEmpty()) {
					mContentBean = (DDContentBean) option.get("mContentBean");
				}
				content_id = m.group(1).trim();
				content_id = mContentBean.getValue(content_id);
			}
		}
		return content_id;
	}


}
