/*
 * Adapts system notice beans for the list and tracks which ones are chosen. Each bean's isChose
 * flag drives its row, while choseId keeps the chosen ids for deletion. Each selection method
 * updates both together and calls notifyDataSetChanged, so rows redraw in the current mode.
 */
package com.alsavo.app.message.notice;

import android.view.View;
import android.view.ViewGroup;

import com.alsavo.app.message.bean.DDSysMessageBean;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.ViewHolderDelegate;

import java.util.HashSet;

/**
 * 我的消息列表适配器
 */
public class NoticeAdapter extends DataAdapter {

    private boolean isChoseMode = false;
    /**
     * Stores ids rather than beans, so two beans with the same id count once.
     */
    private HashSet<String> choseId = new HashSet<String>();

    public NoticeAdapter(ViewHolderDelegate itemViewDelegate) {
        super(itemViewDelegate);
    }

    public void setChoseMode(boolean isChoseMode) {
        this.isChoseMode = isChoseMode;
        notifyDataSetChanged();
    }

    public boolean isChoseMode() {
        return isChoseMode;
    }

    public HashSet<String> getChoseList() {
        return choseId;
    }

    public void clearChoseList() {
        // Does nothing before the adapter has items; otherwise it also unflags every item.
        if (choseId != null && items != null) {
            choseId.clear();
            for (Object item : items) {
                ((DDSysMessageBean) item).isChose = false;
            }
            notifyDataSetChanged();
        }
    }

    public void choseAll() {
        // Also turns selection mode on, without going through setChoseMode.
        isChoseMode = true;
        if (items != null && items.size() > 0) {
            DDSysMessageBean bean;
            for (Object item : items) {
                bean = (DDSysMessageBean) item;
                bean.isChose = true;
                choseId.add(bean.id);
            }
            notifyDataSetChanged();
        }
    }

    public void onItemChose(Object data) {
        if (isChoseMode) {
            // Ignored outside selection mode; the item is found in items by equality. For example,
            // tapping a chosen item removes its id and unflags it, and a second tap adds it back.
            DDSysMessageBean item = (DDSysMessageBean) items.get(items.indexOf(data));
            boolean isChose = item.isChose;
            if (isChose) {
                choseId.remove(item.id);
            } else {
                choseId.add(item.id);
            }
            item.isChose = !isChose;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeItem holder = null;
        // New rows come from the delegate and are cached as the view tag, and recycled views reuse
        // that tag; each row is then bound with the current selection mode.
        if (convertView == null) {
            try {
                holder = (NoticeItem) itemViewDelegate.getItemView();
                convertView = holder.holder;
                convertView.setTag(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder = (NoticeItem) convertView.getTag();
        }
        if (holder != null)
            holder.setData(position, items.get(position), isChoseMode);
        return convertView;
    }

}
