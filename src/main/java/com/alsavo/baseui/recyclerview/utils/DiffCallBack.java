/*
 * Feeds DiffUtil two lists of DDComponentBean and decides which rows match, which changed, and
 * what to send for a partial rebind. Two rows match when both have a viewConfig and their view and
 * id are equal. Their contents match when DDBaseBean.getDiff over the two items' maps reports
 * nothing. For changed rows, getChangePayload puts that diff map and the new bean in a Bundle; a
 * null return leads to a full rebind. The lists are kept by reference, so changing them during the
 * diff changes what DiffUtil sees.
 */
package com.alsavo.baseui.recyclerview.utils;

import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.commons.v2.bean.DDBaseBean;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiffCallBack extends DiffUtil.Callback {
    private static final String TAG = "DiffCallBack";
    private List<DDComponentBean> mOldDatas;
    private List<DDComponentBean> mNewDatas;
    private DDPageCmpsParser pageCmpsParser;

    public DiffCallBack(List<DDComponentBean> oldDatas, List<DDComponentBean> newDatas, DDPageCmpsParser pageCmpsParser) {
        mOldDatas = oldDatas;
        mNewDatas = newDatas;
        this.pageCmpsParser = pageCmpsParser;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so diffing against null reports every row of the other list
        // as inserted or removed.
        return mOldDatas != null ? mOldDatas.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewDatas != null ? mNewDatas.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        boolean same = true;
        DDComponentBean oldComponentBean = mOldDatas.get(oldItemPosition);
        DDViewConfig oldViewConfig = oldComponentBean.viewConfig;
        DDComponentBean newComponentBean = mNewDatas.get(newItemPosition);
        DDViewConfig newViewConfig = newComponentBean.viewConfig;
        // A missing viewConfig on either side makes the rows different, so DiffUtil handles them
        // as a removal plus an insertion instead of comparing their contents.
        if (oldViewConfig == null || newViewConfig == null) {    //容错机制，即使解析异常，也要让解析正常
            DDLog.i(TAG, "areItemsTheSame: false----缺少数据样式[" + oldItemPosition + "," + newItemPosition + "]");
            same = false;
        } else if (!TextUtils.equals(oldViewConfig.view, newViewConfig.view)) {
            same = false;
        } else if (!isViewIdSame(oldViewConfig, newViewConfig)) {
            same = false;
        }
        return same;
    }

    private boolean isConfigIdSame(DDViewConfig oldViewConfig, DDViewConfig newViewConfig) {
        if (oldViewConfig.__meta__ == null || newViewConfig.__meta__ == null) { //防崩溃
            return false;
        }
        return TextUtils.equals(oldViewConfig.__meta__.cid, newViewConfig.__meta__.cid);
    }

    private boolean isViewIdSame(DDViewConfig oldViewConfig, DDViewConfig newViewConfig) {
        return TextUtils.equals(oldViewConfig.id, newViewConfig.id);
    }

    /**
     * 获取局部刷新数据
     * 1:先获取diff结果,如果diff结果不为空，局部刷新
     * 2:如果diff结果为空，全局刷新
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        DDComponentBean oldComponentBean = mOldDatas.get(oldItemPosition);
        DDViewConfig oldViewConfig = oldComponentBean.viewConfig;
        DDComponentBean newComponentBean = mNewDatas.get(newItemPosition);
        DDViewConfig newViewConfig = newComponentBean.viewConfig;
        // If either item is missing there is nothing to diff, so null is returned and the row is
        // rebound in full.
        if (oldComponentBean.getItem() == null || newComponentBean.getItem() == null) {
            DDLog.i(TAG, "getChangePayload return null!!!!!!!!![" + oldItemPosition + "," + newItemPosition + "]" + "[" + oldViewConfig.view + "," + newViewConfig.view + "]");
            return null;
        }

        Bundle payLoadBundle = null;
        // The result is cast to HashMap so that it can be stored with putSerializable. A different
        // Map type would throw ClassCastException here.
        HashMap<String, String> diffResult = (HashMap<String, String>) DDBaseBean.getDiff(oldComponentBean.getItem().maps, newComponentBean.getItem().maps);
        if (diffResult == null || diffResult.isEmpty()) {
            DDLog.i(TAG, "getChangePayload return null!!!!!!!!![" + oldItemPosition + "," + newItemPosition + "]" + "[" + oldViewConfig.view + "," + newViewConfig.view + "]");
        } else {
            payLoadBundle = new Bundle();
            DDLog.i(TAG, "getChangePayload return bundle!!!!!!!!![" + oldItemPosition + "," + newItemPosition + "]" + "[" + oldViewConfig.view + "," + newViewConfig.view + "]");
            payLoadBundle.putSerializable("diffMap", diffResult);
            // The Bundle carries the changed entries under diffMap and the whole new bean under
            // data.
            payLoadBundle.putSerializable("data", newComponentBean);
        }
        return payLoadBundle;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        DDComponentBean oldComponentBean = mOldDatas.get(oldItemPosition);
        DDViewConfig oldViewConfig = oldComponentBean.viewConfig;
        DDComponentBean newComponentBean = mNewDatas.get(newItemPosition);
        DDViewConfig newViewConfig = newComponentBean.viewConfig;
        boolean isSame = true;

        // Both items null counts as unchanged and returns before logging. A single null counts as
        // changed, and getChangePayload then returns null for that row.
        if (oldComponentBean.getItem() == null && newComponentBean.getItem() == null) {
            return true;
        } else if (oldComponentBean.getItem() == null || newComponentBean.getItem() == null) {
            isSame = false;
        } else {
            Map<String, String> diffResult = DDBaseBean.getDiff(oldComponentBean.getItem().maps, newComponentBean.getItem().maps);
            if (diffResult != null && !diffResult.isEmpty()) {
                isSame = false;
            }
        }


        if (isSame) {
            DDLog.i(TAG, "areContentsTheSame: " + "true" + "[" + oldItemPosition + "," + newItemPosition + "]" + "[" + oldViewConfig.view + "," + newViewConfig.view + "]");
        } else {
            DDLog.i(TAG, "areContentsTheSame: " + false + "[" + oldItemPosition + "," + newItemPosition + "]" + "[" + oldViewConfig.view + "," + newViewConfig.view + "]");
        }

        return isSame;
    }
}
