/*
 * Binds one SeekhelpSectionBean to a row of the section picker: its name in a text view, and a
 * check image that shows only when isChoose is true. The constructor inflates the layout and
 * injects the named fields, so setData must not run before construction finishes.
 */
package com.alsavo.app.mc3.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.app.mc3.R;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.bean.SeekhelpSectionBean;

/**
 * 版块选择弹窗的一行：版块名，选中的版块显示勾
 */
public class SeekhelpSectionItem extends ViewHolder {

	@InjectByName
	TextView section_name;
	@InjectByName
	ImageView section_choose;

	public SeekhelpSectionItem(Context context) {
		super(context);
		holder = DDUIApplication.getView(context, R.layout.seekhelp3_section_item);
		// The holder must be inflated before Injection.init2 so that section_name and
		// section_choose can be found in it by name.
		Injection.init2(this, holder);
	}

	@Override
	public void setData(int position, Object data) {
		SeekhelpSectionBean section = (SeekhelpSectionBean) data;
		section_name.setText(section.name);
		section_name.setSelected(section.isChoose);
		// INVISIBLE rather than GONE keeps the check image's space in the layout, so the name does
		// not move when the selection changes.
		section_choose.setVisibility(section.isChoose ? ImageView.VISIBLE : ImageView.INVISIBLE);
	}
}
