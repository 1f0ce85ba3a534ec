/*
 * Base screen for download lists. It adds a delete icon and a hidden "取消" text button to the
 * action bar, and keeps `isDelete` in step with which of the two is showing. It builds a default
 * row style into `mStyleConfig` during `onCreate`. Its adapter lets the parent class build or
 * recycle each row, then hands the row's `ViewHolder` to the subclass's `getDownloadView` for
 * binding.
 */
package com.alsavo.app.download.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.download.R;
import com.alsavo.app.download.style.DDStyleConfigDownloadItem;
import com.alsavo.baseui.base.BaseActivity;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;

public abstract class DDDownloadBaseActivity extends BaseActivity {
	/**
	 * Menu ids passed to `addMenu` and matched again in `onMenuClick`.
	 */
	protected static final int DELETE_FILE = 1;
	protected static final int CANCEL_DELETE = 2;

	protected ImageView img_delete_file;
	protected TextView tv_cancel_delete;

	/**
	 * True while the list is in delete mode. It is set before the toggle hooks run, so an override
	 * of those hooks already sees the new value.
	 */
	protected boolean isDelete = false;
	protected DDStyleConfigDownloadItem mStyleConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getStyleConfig();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// The delete icon gets 12dp padding on every side, which enlarges its touch area without
		// changing the drawable.
		img_delete_file = (ImageView) getActionView(R.drawable.download_delete_selector);
		int padding = DDScreenUtils.dpToPx(12.0f);
		img_delete_file.setPadding(padding, padding, padding, padding);
		// This reads `actionBar`'s title colour, so here it is only called after
		// `super.initActionBar()`.
		initCancelText();
		// 初始化左边按钮
		actionBar.setActionView(getActionView(R.drawable.navbar_back_selector));
		// The cancel text starts as GONE and the delete icon as visible, so only one of the two
		// menus shows at a time.
		actionBar.addMenu(CANCEL_DELETE, tv_cancel_delete);
		actionBar.addMenu(DELETE_FILE, img_delete_file);

	}

	/**
	 * Builds the 60x45 cancel button with 12sp centred text in the title colour. It stays hidden
	 * until delete mode is entered.
	 */
	private void initCancelText() {
		tv_cancel_delete = new TextView(mContext);
		tv_cancel_delete.setText("取消");
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(60), DDScreenUtils.toDip(45));
		tv_cancel_delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
		tv_cancel_delete.setTextColor(actionBar.getTitlColor());
		tv_cancel_delete.setLayoutParams(lp);
		tv_cancel_delete.setGravity(Gravity.CENTER);
		tv_cancel_delete.setVisibility(View.GONE);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		// Both known ids switch the mode first. Every id, known or not, then reaches
		// `super.onMenuClick`.
		switch (mid) {
		case DELETE_FILE:
			// 切换到可删除的视图
			isDelete = true;
			doActionBarDelete();
			break;
		case CANCEL_DELETE:
			// 切换到不可删除的视图
			isDelete = false;
			doActionBarCancel();
			break;
		default:
			break;
		}
		super.onMenuClick(mid, v);
	}

	/**
	 * Leaves delete mode by showing the delete icon and hiding the cancel text. It is the reverse
	 * of `doActionBarDelete`.
	 */
	protected void doActionBarCancel() {
		img_delete_file.setVisibility(View.VISIBLE);
		tv_cancel_delete.setVisibility(View.GONE);
	}

	protected void doActionBarDelete() {
		img_delete_file.setVisibility(View.GONE);
		tv_cancel_delete.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills `mStyleConfig` with the default look for a download row: title, divider, index
	 * picture, item box, progress bar and file text. A subclass can override it to supply other
	 * values.
	 */
	protected void getStyleConfig() {
		mStyleConfig = new DDStyleConfigDownloadItem();
		mStyleConfig.setTitleTextColor(new DDColor("#000000"));
		mStyleConfig.setTitleTextSize(14);
		mStyleConfig.setIsTitleBold(false);
		mStyleConfig.setTitleLineNum(1);
		mStyleConfig.setTitleLineSpace(3f);
		mStyleConfig.setTitleMargin(new DDMargins(0f, 0f, 0f, 5f));
		mStyleConfig.setTitlePadding(new DDMargins(0f, 0f, 0f, 0f));
		mStyleConfig.setTitleShadowColor(new DDColor("#ff000000"));
		mStyleConfig.setTitleShadowRadius(10f);
		mStyleConfig.setTitleShadowDirection(0);
		mStyleConfig.setTitleIsShadowEffect(false);
		mStyleConfig.setTitleTextAlignment("left");
		mStyleConfig.setIsTitleVisiable(true);

		mStyleConfig.setDividerColor(new DDColor("#f6f6f6"));
		mStyleConfig.setDividerHeight(2f);
		mStyleConfig.setDividerMargin(new DDMargins(10f, 0f, 10f, 0f));

		mStyleConfig.setIndexpicDefaultVisiable(true);
		mStyleConfig.setIndexpicHeight(100);
		mStyleConfig.setIndexpicMask(false);
		mStyleConfig.setIndexpicRadius(0);
		mStyleConfig.setIndexpicMaskColor(new DDColor("#ffcecece"));
		mStyleConfig.setIndexpicWidth(160);
		mStyleConfig.setIndexpicVisiable(true);

		mStyleConfig.setItemBackgroundNor(new DDColor("#FFFFFF"));
		mStyleConfig.setItemBackgroundPre(new DDColor("#FFFFFF"));
		mStyleConfig.setItemCornerRadius(0);
		mStyleConfig.setItemMargin(new DDMargins(0f, 0f, 0f, 0f));
		mStyleConfig.setItemPadding(new DDMargins(20f, 20f, 20f, 20f));
		mStyleConfig.setItemStrokeColor(new DDColor("#FFFFFF"));
		mStyleConfig.setItemStrokeWidth(0);

		mStyleConfig.setProgressTextColor(new DDColor("#666666"));
		mStyleConfig.setProgressTextSize(11);
		mStyleConfig.setProgressBarBgNor(new DDColor("#dddddd"));
		mStyleConfig.setProgressBarBgCache(new DDColor("#ffac35"));
		mStyleConfig.setProgressBarHeight(4);
		mStyleConfig.setProgressBarMargin(new DDMargins(5f, 0f, 5f, 0f));
		mStyleConfig.setFileTextColor(new DDColor("#666666"));
		mStyleConfig.setFileTextSize(11);
	}

	/**
	 * Kept as an inner class so that each row can call back into this activity's
	 * `getDownloadView`.
	 */
	public class DownloadDataAdapter extends DataAdapter {
		public DownloadDataAdapter(ViewHolderDelegate delegate) {
			super(delegate);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The parent adapter creates or recycles the row view. The holder is read from the
			// view's tag, and rows without a tag are returned unbound.
			View view = super.getView(position, convertView, parent);
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			if (viewHolder != null) {
				getDownloadView(position, viewHolder);
			}
			return view;
		}
	}

	/**
	 * Called once for each bound row with its position and holder. The subclass fills that row's
	 * views, and can use `mStyleConfig` and `isDelete` to do so.
	 */
	protected abstract void getDownloadView(int position, ViewHolder holder);

}
