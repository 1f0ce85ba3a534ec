/*
 * Connects the shake feature to the module lifecycle. init loads the shake configuration once, and
 * each page resume or pause starts or stops that page's shake listener through the shared
 * controller.
 */
package com.alsavo.app.shake;

import com.alsavo.module.sdk.base.DDModuleContext;
import com.alsavo.module.sdk.context.DDContext;
import com.alsavo.view.DDPage;

public class DDModuleShakeContext extends DDModuleContext {

	@Override
	public void init(DDContext context) {
		DDShakeController.getInstance().init();
	}

	/**
	 * 某个页面可见了
	 * 
	 * @param context
	 * @param page
	 */
	@Override
	public void onPageResume(DDContext context, DDPage page) {
		DDShakeController.getInstance().register(page);
	}

	@Override
	public void onPagePause(DDContext context, DDPage page) {
		DDShakeController.getInstance().unregister(page);
	}

}
