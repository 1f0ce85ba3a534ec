/*
 * Dialog with no title bar and a transparent window background, so only the caller's own view is
 * visible; the setCustomDialogView overloads forward directly to Dialog.setContentView.
 */
package com.alsavo.ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class DDInputWidgetAlert extends Dialog {

	public DDInputWidgetAlert(@NonNull Context context) {
		super(context);
	}

	public DDInputWidgetAlert(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
	}

	/**
	 * Lets subclasses choose whether back or outside touches cancel the dialog, and which listener
	 * hears the cancel.
	 */
	protected DDInputWidgetAlert(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Clearing the window background leaves the content view's own background as the only one
		// drawn, rather than the platform's default dialog frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	public void setCustomDialogView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	public void setCustomDialogView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}

	public void setCustomDialogView(View view) {
		super.setContentView(view);
	}

}
