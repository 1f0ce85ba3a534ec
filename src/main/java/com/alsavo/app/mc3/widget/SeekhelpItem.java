/*
 * Binds one list row for a help post, marking posts that carry content images by adding a gray
 * picture icon at the end of their text.
 */
package com.alsavo.app.mc3.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.alsavo.app.mc3.R;
import com.alsavo.app.mcbase.DDConfigSeekhelp;
import com.alsavo.app.mcbase.widget.SeekhelpBaseItem;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.Injection;

public class SeekhelpItem extends SeekhelpBaseItem {

	private ImageSpan drawableSpan;

	public SeekhelpItem(Context context, DDConfigSeekhelp itemConfig) {
		super(context, itemConfig);
		@SuppressLint("InflateParams")
		View holder = DDUIApplication.getView(context, R.layout.seekhelp3_list_item);
		// The inflated layout is stored as the holder and its views are bound before initView
		// runs.
		this.holder = holder;
		Injection.init2(this, holder);
		initView();
		// One span per row view, reused on every setData call.
		drawableSpan = new ImageSpan(context, R.drawable.seekhelp_list_icon_pic_gray, ImageSpan.ALIGN_BASELINE);
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		sk_item_content.setVisibility(View.VISIBLE);
		// Example: text "Help" becomes "Help  图" (length 7), and the span covers index 6 to 7,
		// drawing the icon in place of the last character; empty text becomes "图", with the span
		// from 0 to 1.
		if (currentBean.getContentImg().size() > 0) {
			if (TextUtils.isEmpty(contentStr)) {
				contentStr = "图";
			} else {
				contentStr += "  图";
			}
			SpannableString content_spn = new SpannableString(contentStr);
			content_spn.setSpan(drawableSpan, contentStr.length() - 1, contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sk_item_content.setText(content_spn);
		} else {
			sk_item_content.setText(contentStr);
		}
	}
}
