/*
 * Full-screen home activity that shows one fragment inside a root view built in code. On a fresh
 * start the fragment comes from the configured first-page URI via DDUriController and is added
 * under the tag 'page'. After recreation it is looked up by that tag instead. Key presses reach
 * that fragment first when it is a DDPageContainer.
 */
package com.alsavo.app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alsavo.app.R;
import com.alsavo.baseui.base.DDBaseMainActivity;
import com.alsavo.baseui.widget.DDFitSystemView;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.container.DDPageContainer;
import com.alsavo.dduri.DDUriController;

/**
 * 全屏首页
 */
public class DDHomeActivity extends DDBaseMainActivity {
	Fragment mFragment;/* 首页Fragment */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DDFitSystemView rootView = new DDFitSystemView(this, null);
		setContentView(rootView);
		// Set before the transaction below, which adds the fragment into the container with this
		// id.
		rootView.setId(R.id.root);
		if (savedInstanceState != null) {
			// The fragment manager restores the fragment on recreation, so it is found by tag
			// rather than added a second time.
			mFragment = getSupportFragmentManager().findFragmentByTag("page");
		}
		// Nothing is shown when there is no pages config, the first page is empty, or the URI
		// resolves to no fragment.
		if (mFragment == null && DDConfig.mPagesConfig != null) {
			String firstPage = DDConfig.mPagesConfig.firstPage;
			if (!TextUtils.isEmpty(firstPage)) {
				Uri uri = Uri.parse(firstPage);
				Fragment fragment = DDUriController.getFragmentByUri(this, uri);
				if (fragment != null) {
					mFragment = fragment;
					Bundle bundle = fragment.getArguments();
					if (bundle == null) {
						bundle = new Bundle();
						fragment.setArguments(bundle);
					}
					// The bundle is created and attached first when the fragment has none, so this
					// flag always lands in its arguments.
					bundle.putBoolean("__isHomePage__", true);
					getSupportFragmentManager().beginTransaction().add(R.id.root, fragment, "page").commitAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mFragment != null && mFragment instanceof DDPageContainer) {
			// Only a true result ends handling here; false falls through to the default key
			// handling.
			boolean isconsume = ((DDPageContainer) mFragment).onKeyDown(keyCode, event);
			if (isconsume) {
				return isconsume;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
