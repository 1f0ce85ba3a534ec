/*
 * Holds one checkbox row: a text view, an indicator icon and a clickable root. The constructor
 * injects the views, styles them once from the shared config and listens for clicks on the root.
 * setData points the holder at a bean; each click flips that bean's checked flag and mirrors it
 * into the icon's selected state, so the choice lives in the bean and survives recycling.
 */
package com.alsavo.component.widget.input.ui.window;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.component.widget.input.bean.DDCheckBoxBean;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetPickerCheckBox;
import com.alsavo.widget.v3.DDTextView;

class DDCheckBoxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	
	@InjectByName
	private DDTextView tv_check_box_item_content;
	
	@InjectByName
	private ImageView iv_check_box_item_icon;
	
	@InjectByName
	private View ll_check_box_item_root;
	
	private DDCheckBoxBean mCheckBoxBean;
	private DDComponentStyleConfigWidgetPickerCheckBox mCheckBoxConfig;
	
	public DDCheckBoxViewHolder(View itemView, DDComponentStyleConfigWidgetPickerCheckBox checkBoxConfig) {
		super(itemView);
		this.mCheckBoxConfig = checkBoxConfig;
		// Must run before initStyle and initListener, which both use the annotated view fields.
		Injection.init(this, itemView);
		initStyle();
		initListener();
	}

	private void initStyle() {
		// Without a config the views keep their layout defaults.
		if (mCheckBoxConfig != null) {
			tv_check_box_item_content.setTextColor(mCheckBoxConfig.pageTextColor);
			tv_check_box_item_content.setTextSizeSp(mCheckBoxConfig.pageTextSize);
			ll_check_box_item_root.setBackground(getStateListDrawable());
			// The indicator is made square, with both sides set to the configured size, and
			// requestLayout applies the changed params.
			int pageIndicatorSize = mCheckBoxConfig.getPageIndicatorSize();
			ViewGroup.LayoutParams layoutParams = iv_check_box_item_icon.getLayoutParams();
			layoutParams.width = pageIndicatorSize;
			layoutParams.height = pageIndicatorSize;
			iv_check_box_item_icon.requestLayout();
		}
	}
	
	public void init() {
		tv_check_box_item_content.setText("");
		iv_check_box_item_icon.setSelected(false);
	}

	@NonNull
	private StateListDrawable getStateListDrawable() {
		DDColor pageBackgroundImagePre = mCheckBoxConfig.pageBackgroundImagePre;
		DDColor pageBackgroundImageNor = mCheckBoxConfig.pageBackgroundImageNor;
		StateListDrawable rootViewSLD = new StateListDrawable();
		// Pressed is added first because a StateListDrawable uses the first state that matches,
		// and the empty set added after it matches every state.
		if (pageBackgroundImagePre != null) {
			rootViewSLD.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(pageBackgroundImagePre.getColor()));
		}
		if (pageBackgroundImageNor != null) {
			// With no normal colour, the root has no background when not pressed.
			rootViewSLD.addState(new int[] {}, new ColorDrawable(pageBackgroundImageNor.getColor()));
		}
		return rootViewSLD;
	}

	private void initListener() {
		ll_check_box_item_root.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks before any bean is bound do nothing.
		if (mCheckBoxBean != null) {
			// The bean itself is changed, so the checked state remains after the row scrolls away
			// and is rebound.
			mCheckBoxBean.setChecked(!mCheckBoxBean.isChecked());
			 setSelected();
		}
	}

	private void setSelected() {
		iv_check_box_item_icon.setSelected(mCheckBoxBean.isChecked());
	}
	
	public void setData(DDCheckBoxBean checkBoxBean){
		this.mCheckBoxBean = checkBoxBean;
		// A null bean leaves the text and icon as init() left them.
		if (mCheckBoxBean != null) {
			tv_check_box_item_content.setText(mCheckBoxBean.getItem());
			setSelected();
		}
	}

}
