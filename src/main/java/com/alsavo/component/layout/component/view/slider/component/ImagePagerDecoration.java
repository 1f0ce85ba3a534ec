/*
 * Wraps another recycling adapter so the pager reports Integer.MAX_VALUE pages, while each page
 * view comes from the wrapped adapter at the same unwrapped position, so that adapter must map
 * large positions onto its own data.
 */
package com.alsavo.component.layout.component.view.slider.component;

import android.view.View;
import android.view.ViewGroup;

import com.alsavo.component.layout.component.view.slider.view.RecyclingPagerAdapter;

public class ImagePagerDecoration extends RecyclingPagerAdapter {

	private RecyclingPagerAdapter originAdapter;

	public ImagePagerDecoration(RecyclingPagerAdapter originAdapter) {
		this.originAdapter = originAdapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {

		return originAdapter.getView(position, convertView, container);
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

}
