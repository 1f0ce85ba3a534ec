/*
 * Resolves this URI context to the page named wsq2_container.
 */
package com.alsavo.app.mc3.uri;

import com.alsavo.baseui.uri.DDPageUriContext;

public class DDSeekhelp3UriContext extends DDPageUriContext {

	@Override
	public String getPageName() {
		return "wsq2_container";
	}
}
