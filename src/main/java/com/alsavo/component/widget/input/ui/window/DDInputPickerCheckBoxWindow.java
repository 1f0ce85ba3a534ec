/*
 * Shows a full-screen pop-up that lists check-box items in a vertical RecyclerView and hands the
 * whole list back when the finish menu item is pressed. The constructor first builds and injects
 * the content view, then applies divider styling from the check-box style config, and finally
 * binds an adapter to an empty list. setValues refills that one list in place, so the adapter and
 * the completion listener always work on the same list object. Each show binds a fresh adapter to
 * that same list before the window appears.
 */
package com.alsavo.component.widget.input.ui.window;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.bean.DDCheckBoxBean;
import com.alsavo.component.widget.input.constant.DDNewPageConstants;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetPickerCheckBox;
import com.alsavo.component.widget.input.ui.ItemDecoration.RecycleViewDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DDInputPickerCheckBoxWindow extends DDInputPopWindow {

	private List<DDCheckBoxBean> mCheckBoxList;
	private DDCheckBoxAdapter mCheckBoxAdapter;
	@InjectByName
	private RecyclerView rv_check_box_content;
	private OnSelectCompleteListener mOnSelectCompleteListener;
	private DDComponentStyleConfigWidgetPickerCheckBox mCheckBoxConfig;

	public DDInputPickerCheckBoxWindow(Context context, DDComponentStyleConfigWidgetItem styleConfigWidgetItem) {
		super(context, styleConfigWidgetItem);

		// The cast requires the style item to be a DDComponentStyleConfigWidgetPickerCheckBox or
		// null; any other subtype throws ClassCastException. A null config stays null, and
		// initConfig then skips all styling.
		mCheckBoxConfig = (DDComponentStyleConfigWidgetPickerCheckBox) styleConfigWidgetItem;

		// The order matters: initView injects rv_check_box_content, and both initConfig and
		// initData use it right after.
		initView();

		initConfig();

		initData();
	}

	private void initView() {
		View view = DDUIApplication.getView(mContext, R.layout.dd_view_input_picker_check_box_window);
		// rv_check_box_content is used straight after this call, so this injection from the
		// inflated view must fill it.
		Injection.init(this, view);
		// This is the base class override, which appends the view below the action bar instead of
		// replacing the window content.
		setContentView(view);

		rv_check_box_content.setLayoutManager(new LinearLayoutManager(mContext));
	}

	private void initConfig() {

		if (mCheckBoxConfig != null) {
			initDivisionStyle();
		}
	}


	private void initMargins() {
		DDMargins margin = mCheckBoxConfig.getMargin();
		if (margin != null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv_check_box_content
					.getLayoutParams();
			layoutParams.setMargins(margin.getLeft(), margin.getTop(), margin.getRight(), margin.getBottom());
		}

	}



	private void initDivisionStyle() {
      DDColor pageDivisionColor = mCheckBoxConfig.pageDivisionColor;
		// When the config leaves pageDivisionColor null, the divider falls back to
		// DIVIDER_COLOR_DEFAULT.
		int i = pageDivisionColor == null ? DDNewPageConstants.DIVIDER_COLOR_DEFAULT.getColor() : pageDivisionColor
				.getColor();
		RecycleViewDividerItemDecoration itemDecoration = new RecycleViewDividerItemDecoration(mContext,
				0, mCheckBoxConfig.getPageDivisionHeight(),
				i);
		DDMargins pageDivisionMargin = mCheckBoxConfig.getPageDivisionMargin();
		// Divider margins are set only when the config supplies them; otherwise the decoration
		// keeps its own defaults.
		if (pageDivisionMargin != null) {
			itemDecoration.setDividerMargins(pageDivisionMargin.getLeft(), pageDivisionMargin.getRight(),
					pageDivisionMargin.getTop(), pageDivisionMargin.getBottom());
		}
		rv_check_box_content.addItemDecoration(itemDecoration);
	}

	private void initData() {
		// This is the only assignment of mCheckBoxList. setValues clears and refills it, so
		// adapters built later still point at this object.
		mCheckBoxList = new ArrayList<DDCheckBoxBean>();
		initAdapter();
	}

	private void initAdapter() {
		mCheckBoxAdapter = new DDCheckBoxAdapter(mCheckBoxList, mCheckBoxConfig);
		rv_check_box_content.setAdapter(mCheckBoxAdapter);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		// The value 1 equals MENU_COMPLETE. By this point the base call has already dismissed the
		// window.
		if (mid == 1) {
			onClickComplete();
		}
	}

	private void onClickComplete() {
		if (mOnSelectCompleteListener != null) {
			// The listener receives the field itself, not a copy, so any later change to that list
			// also changes what the window shows.
			mOnSelectCompleteListener.onSelectComplete(mCheckBoxList);
		}
	}

	public void setOnSelectCompleteListener(OnSelectCompleteListener listener) {
		mOnSelectCompleteListener = listener;
	}

	public interface OnSelectCompleteListener {
		public void onSelectComplete(List<DDCheckBoxBean> checkBoxList);
	}

	/**
	 * The list is cleared before the copy, so a null argument makes addAll throw and leaves the
	 * list empty.
	 */
	public void setValues(List<DDCheckBoxBean> itemValueList) {
		mCheckBoxList.clear();
		mCheckBoxList.addAll(itemValueList);
		mCheckBoxAdapter.notifyDataSetChanged();
	}

	@Override
	public void show(View view) {
		super.show(view);
		// A new adapter over the same list replaces the previous one on every show.
		initAdapter();
		mCheckBoxAdapter.notifyDataSetChanged();
	}

}
