/*
 * Tells a CommonDiffCallback how to compare DDComponentBean items and what partial update to send.
 * Items match by id, and contents match when both raw __data strings are equal. For changed items,
 * getChangePayload builds a Bundle of only the fields whose values differ, keyed by the KEY_
 * constants. Field values are read either through the component's config mapping, a dotted JSON
 * path into __data, or directly from the content bean by key.
 */
package com.alsavo.baseui.recyclerview.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;

public class ComponentBeanDiffCallback extends CommonDiffCallback<DDComponentBean> {


    /**
     * These are the Bundle keys of the payload. Each is present only when that field changed, and
     * it holds the new value.
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_INDEXPIC = "KEY_INDEXPIC";
    public static final String KEY_INDEXPICS = "KEY_INDEXPICS";
    public static final String KEY_ORIGIN_URL = "KEY_ORIGIN_URL";
    public static final String KEY_M3U8 = "KEY_M3U8";

    @Override
    protected boolean areItemsTheSame(DDComponentBean oldItem, DDComponentBean newItem) {
        DDLog.e("FLJ", "areItemsTheSame:" + TextUtils.equals(oldItem.id, newItem.id));
        return TextUtils.equals(oldItem.id, newItem.id);
    }

    @Override
    protected boolean areContentsTheSame(DDComponentBean oldItem, DDComponentBean newItem) {
        DDLog.e("FLJ", "areContentsTheSame:" + (oldItem.item != null && newItem.item != null && TextUtils.equals(oldItem.item.__data, newItem.item.__data)));
        // A null item on either side counts as changed, so two beans that both lack an item never
        // have equal contents.
        return oldItem.item != null && newItem.item != null && TextUtils.equals(oldItem.item.__data, newItem.item.__data);
    }

    @Override
    protected Object getChangePayload(DDComponentBean oldItem, DDComponentBean newItem) {
        Bundle payload = new Bundle();
        // Null is returned for beans with no config, whose config is not a mapping component item,
        // or that are navigators. With a null payload RecyclerView rebinds the row without partial
        // data.
        if (oldItem == null || oldItem.config == null || !oldItem.config.isMappingComponentItem() || oldItem.config.isNavigator()) {
            return null;
        }
        if (!getContentValue(oldItem, oldItem.item, "title").equals(getContentValue(newItem, newItem.item, "title"))) {
            payload.putString(KEY_TITLE, getContentValue(newItem, newItem.item, "title"));
        }
        if (!getContentValue(oldItem, oldItem.item, "indexpic").equals(getContentValue(newItem, newItem.item, "indexpic"))) {
            payload.putString(KEY_INDEXPIC, getContentValue(newItem, newItem.item, "indexpic"));
        }
        if (!getContentValue(oldItem, oldItem.item, "pics").equals(getContentValue(newItem, newItem.item, "pics"))) {
            payload.putString(KEY_INDEXPICS, getContentValue(newItem, newItem.item, "pics"));
        }
        if (!getValue(oldItem.item, "ori_url").equals(getValue(newItem.item, "ori_url"))) {
            payload.putString(KEY_ORIGIN_URL, getValue(newItem.item, "ori_url"));
        }
        if (!getValue(oldItem.item, "m3u8").equals(getValue(newItem.item, "m3u8"))) {
            payload.putString(KEY_M3U8, getValue(newItem.item, "m3u8"));
        }
        // An empty Bundle becomes null, so an item whose tracked fields are all unchanged yields
        // no partial payload.
        if (payload.size() == 0) {
            payload = null;
        } else {
            DDLog.e("FLJ", "payload.size->" + payload.size());
        }
        return payload;
    }

    public String getValue(DDContentBean item, String key) {
        // A null content bean yields an empty string rather than null.
        return item != null ? item.getValue(key) : "";
    }

    public String getContentValue(DDComponentBean mComponentBean, DDContentBean contentBean, String key) {
        if (mComponentBean == null || mComponentBean.config == null || contentBean == null) {
            return "";
        }
        // The mapping turns a logical field name such as title into a dot-separated path. Each
        // segment is looked up in the JSON produced by the previous step; e.g. a path data.title
        // reads key data from __data, then key title from that result. An empty or missing mapping
        // returns an empty string.
        String k = mComponentBean.config.getMapping(key);
        if (TextUtils.isEmpty(k)) {
            return "";
        }
        String[] keys = k.split("\\.");
        String s = contentBean.__data;
        // The split array is empty only when the mapping consists of dots alone, and that case
        // returns an empty string.
        if (keys.length > 0) {
            for(int i = 0 ; i < keys.length; i++) {
                s = DDJsonUtils.parseJsonBykey(s, keys[i]);
            }
            return s;
        }
        return "";
    }
}
