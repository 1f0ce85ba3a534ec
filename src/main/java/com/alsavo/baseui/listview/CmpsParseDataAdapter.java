/*
 * Adapts a page component parser to list-adapter calls. The row count comes from the parser, new
 * rows get their view holder from the parser and store it as the tag on their root view, and
 * recycled rows reuse that tagged holder before the parser binds data for the position.
 */
package com.alsavo.baseui.listview;

import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class CmpsParseDataAdapter extends DataAdapter {

	private DDPageCmpsParser mParser;

	private DDViewContext mViewContext;
	private DDViewGroup mParent;

	public CmpsParseDataAdapter(DDPageCmpsParser mParser, DDViewContext mViewContext, DDViewGroup mParent) {
		super(null);
		this.mParser = mParser;
		this.mViewContext = mViewContext;
		this.mParent = mParent;
	}

	@Override
	public int getCount() {
		// With no parser the list shows no rows.
		return mParser != null ? mParser.getItemCount() : 0;
	}

	public DDViewCmp getItemView(int position) {
		return mParser != null && mViewContext != null && mParent != null ? (DDViewCmp) mParser.getViewHolder(mViewContext, mParent, position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DDViewCmp holder = null;
		if (convertView == null) {
			try {
				holder = getItemView(position);
				if (holder != null) {
					// Storing the holder as the tag lets a recycled convertView be rebound later
					// without asking the parser for a new holder.
					convertView = holder.holder;
					convertView.setTag(holder);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder = (DDViewCmp) convertView.getTag();
		}
		if (holder != null && mParser != null) {
			// The parent's width is passed to the holder before setData runs for this position.
			holder.setWidth(parent.getWidth());
			mParser.setData(position, holder);
		}
		// If no holder could be created, convertView stays null and is returned as is.
		return convertView;
	}

}
