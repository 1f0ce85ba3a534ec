package com.alsavo.app.ebusiness.adapter;

import android.widget.BaseAdapter;

/**
 * 电商列表适配器的基类
 */
public abstract class DDBaseAdapter extends BaseAdapter {
}
