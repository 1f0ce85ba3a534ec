/*
 * Builds the page in onCreate, where a ListViewLayout becomes the content view with this activity
 * as its load listener. setAdapter and firstLoad both use listViewLayout, so they work only after
 * super.onCreate has run.
 */
package com.alsavo.app.ebusiness.base;

import android.os.Bundle;

import com.alsavo.baseui.activity.DDBaseActivity;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;

/**
 * 带导航栏、内容为一个分页列表的页面：子类设置适配器后调用 firstLoad，在 onLoadData 中加载数据
 */
public abstract class DDListBaseActivity extends DDBaseActivity implements DataLoadListener<ListViewLayout> {
    protected ListViewLayout listViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listViewLayout = new ListViewLayout(this);
        // Registers this activity so ListViewLayout can call the DataLoadListener methods that
        // subclasses implement.
        listViewLayout.setListLoadCall(this);
        setContentView(listViewLayout);
    }

    protected void setAdapter(DataAdapter adapter) {
        listViewLayout.getListView().setAdapter(adapter);
    }

    protected void firstLoad() {
        listViewLayout.firstLoad();
    }
}
