/*
 * One cell of the section grid shown while posting. It sets the section name as text and marks the
 * text view selected when isChoose is true, so the layout's selector styling can show the chosen
 * section.
 */
package com.alsavo.app.mcbase.widget;

import android.content.Context;
import android.widget.TextView;

import com.alsavo.app.mcbase.R;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.bean.SeekhelpSectionBean;

/**
 * 发帖时选择版块的一格：版块名，选中的版块高亮
 */
public class InputMenuSectionItem extends ViewHolder {

	@InjectByName
	TextView input_section_name;

	public InputMenuSectionItem(Context context) {
		super(context);
		holder = DDUIApplication.getView(context, R.layout.seekhelp_input_section_item);
		// Fields are injected by name from the freshly inflated holder, so this call must follow
		// the inflate.
		Injection.init2(this, holder);
	}

	@Override
	public void setData(int position, Object data) {
		SeekhelpSectionBean section = (SeekhelpSectionBean) data;
		input_section_name.setText(section.name);
		input_section_name.setSelected(section.isChoose);
	}
}
