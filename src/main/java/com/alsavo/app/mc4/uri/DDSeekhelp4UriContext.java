/*
 * Supplies the fixed page name this page's URI context resolves to.
 */
package com.alsavo.app.mc4.uri;

import com.alsavo.baseui.uri.DDPageUriContext;

public class DDSeekhelp4UriContext extends DDPageUriContext {
	@Override
	public String getPageName() {
		return "wsq3_container";
	}
}
