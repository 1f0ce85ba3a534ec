/*
 * Builds the arguments for the "aboutus_container" page, naming DDPageAboutUs as the page class
 * unless a non-empty module_id is present.
 */
package com.alsavo.view.page.aboutus.uri;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsavo.baseui.uri.DDPageUriContext;
import com.alsavo.view.page.aboutus.DDPageAboutUs;

public class DDAboutusUriContext extends DDPageUriContext {

	@Override
	public String getPageName() {
		return "aboutus_container";
	}

	@Override
	public Bundle getArguments(Bundle bundle) {
		if (bundle == null)
			bundle = new Bundle();
		// A missing or empty module_id adds the page class; a value such as "12" returns the
		// bundle without one.
		boolean isChoosePage = false;
		if (bundle.containsKey("module_id")) {
			String moduleId = bundle.getString("module_id");
			if (!TextUtils.isEmpty(moduleId))
				isChoosePage = true;
			else
				isChoosePage = false;
		}
		if (!isChoosePage)
			bundle.putString("__page_class__", DDPageAboutUs.class.getName());
		return bundle;
	}

}
