/*
 * Abstract hook that builds the view for one filter option at an index.
 */
package com.alsavo.view.page.list.filter;

import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

public abstract class DDFilterNodeAdapter {

    public abstract DDView getView(DDViewGroup parent, DDOptionsBean option, int index);

}
