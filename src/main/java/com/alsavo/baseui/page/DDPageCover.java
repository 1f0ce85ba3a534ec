/*
 * Page base class that lays optional cover views over the page's own view and forwards resume
 * events to them. Subclasses call enableUnLoginCover to add the not-logged-in cover, and the flag
 * stops repeated calls from adding it twice. A cover is only attached when the page root is a
 * ViewGroup, but it is kept in the list either way.
 */
package com.alsavo.baseui.page;

import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.viewholder.DDCoverViewHolder;
import com.alsavo.baseui.viewholder.DDUnLoginCoverViewHolder;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.config.DDConfigPage;
import com.alsavo.utils.v3.DDViewUtils;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class DDPageCover extends DDPage {

	private List<DDCoverViewHolder> mDDCoverViewHolderList = new ArrayList<>();

	private boolean isEnableUnLoginCover = false;

	public DDPageCover(DDViewContext context, DDViewGroup parent, DDConfigPage pageConfig) {
		super(context, parent, pageConfig);
	}


	protected void enableUnLoginCover() {
		if (!isEnableUnLoginCover) {
			isEnableUnLoginCover = true;
			DDUnLoginCoverViewHolder unLoginViewHolder = new DDUnLoginCoverViewHolder(mContext);
			mDDCoverViewHolderList.add(unLoginViewHolder);
			View unLoginView = unLoginViewHolder.getView();
			addCoverView(unLoginView);
			// The page's own margins are applied to the cover after it has been added to the root.
			DDViewUtils.setViewMargins(unLoginView, super.getMargins());
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Each cover added so far gets onResume, in the order it was added.
		for (DDCoverViewHolder coverViewHolder : mDDCoverViewHolderList) {
			coverViewHolder.onResume();
		}
	}

	private void addCoverView(View coverView) {
		View rootView = getView();
		if (rootView instanceof ViewGroup) {
			((ViewGroup) rootView).addView(coverView);
		}
	}


}
