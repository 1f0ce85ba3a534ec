/*
 * Builds in code a dialog with a ColorPickerView above a row holding a cancel button and a select
 * button, all sized from the screen width. Select reads the view's current color, passes it to the
 * listener set through setOnColorSelectListener when one is set, and then dismisses; cancel only
 * dismisses. The listener must be registered before select is pressed for the color to arrive.
 */
package com.alsavo.widget.richeditor.ui.colorpickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class ColorPickerDialog extends Dialog {
	public interface OnColorSelectListener {

		void onColorSelect(int color);
	}

	/**
	 * Stays null until setOnColorSelectListener is called, and while it is null the select button
	 * skips the callback.
	 */
	OnColorSelectListener mOnColorSelectListener;

	public ColorPickerDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView at the end of this method, since a window feature must
		// be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics dm = new DisplayMetrics();
		dm = getContext().getResources().getDisplayMetrics();
		// Both sizes derive from screen width: on a 1080 px wide screen the picker is 756 px wide
		// and 540 px tall.
		int height = (int) (dm.widthPixels * 0.5f);
		int width = (int) (dm.widthPixels * 0.7f);

		// 外部布局:宽固定、高自适应，居中显示
		LinearLayout mLinearLayout = new LinearLayout(getContext());
		mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		mLinearLayout.setGravity(Gravity.CENTER);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// 颜色显示View
		final ColorPickerView mColorPickerView = new ColorPickerView(getContext());
		mColorPickerView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		mLinearLayout.addView(mColorPickerView);

		// 底部按钮布局:宽固定，高自适应，居中显示
		LinearLayout mButtonLinearLayout = new LinearLayout(getContext());
		mButtonLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		mButtonLinearLayout.setGravity(Gravity.CENTER);
		mButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// 取消按钮
		Button btn_cancel = new Button(getContext());
		// Weight 1 on both buttons splits the row's width evenly between them.
		btn_cancel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		btn_cancel.setGravity(Gravity.CENTER);
		btn_cancel.setText("取消");
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 选择按钮
		Button btn_select = new Button(getContext());
		btn_select.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		btn_select.setGravity(Gravity.CENTER);
		btn_select.setText("选择");
		btn_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnColorSelectListener != null) {
					// The color is read when the button is pressed, so it reflects the picker's
					// state at that moment.
					mOnColorSelectListener.onColorSelect(mColorPickerView.getColor());
				}
				dismiss();
			}
		});
		mButtonLinearLayout.addView(btn_cancel);
		mButtonLinearLayout.addView(btn_select);
		// 加入底部按钮布局
		mLinearLayout.addView(mButtonLinearLayout);
		// 设置对话框View
		setContentView(mLinearLayout);
	}

	public void
			setOnColorSelectListener(OnColorSelectListener l) {
		mOnColorSelectListener = l;
	}

}
