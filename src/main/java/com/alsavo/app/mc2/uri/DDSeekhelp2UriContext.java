/*
 * Names the page this URI context opens: wsq1_container.
 */
package com.alsavo.app.mc2.uri;

import com.alsavo.baseui.uri.DDPageUriContext;

public class DDSeekhelp2UriContext extends DDPageUriContext {

	@Override
	public String getPageName() {
		return "wsq1_container";
	}
}
