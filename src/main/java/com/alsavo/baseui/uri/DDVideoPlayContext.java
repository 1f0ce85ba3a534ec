/*
 * Turns component data into sticky EventBus events for a video player. data_provider publishes
 * either a playlist with a starting index or a single video, control publishes a position to jump
 * to, and getCurrentIndex picks the starting position. Because the events are sticky, a player
 * that subscribes afterward still receives the latest one; openUri itself does nothing and returns
 * null.
 */
package com.alsavo.baseui.uri;

import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.event.DDVideoEvent;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放器
 */
public class DDVideoPlayContext implements DDUriContext {
    private static final String TITLE = "title";
    private static final String AUTHOR = "author";
    private static final String INDEXPIC = "indexpic";
    private static final String M3U8 = "m3u8";
    private static final String INDEX = "index";

    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        return null;
    }

    /**
     * Publishes nothing unless map is given and opt is a HashMap. A non-empty __cmpAllData__,
     * either a component's cmpItems or a list itself, becomes a playlist event; otherwise the
     * single-video fields from map are sent, even when some are null.
     */
    public Object data_provider(DDContext context, Map<String, Object> map, DDUriCallback callback, Object opt) {
        if (map != null) {
            String title = (String) map.get(TITLE);
            String author = (String) map.get(AUTHOR);
            String indexpic = (String) map.get(INDEXPIC);
            String m3u8 = (String) map.get(M3U8);
            if (opt != null && opt instanceof HashMap) {
                HashMap param = (HashMap) opt;

                DDContentBean contentBean = (DDContentBean) param.get("__contentbean__");
                Object alldata = param.get("__cmpAllData__");
                List<DDComponentBean> datalist = null;
                if (alldata instanceof DDComponentBean) {
                    datalist = ((DDComponentBean) alldata).cmpItems;
                } else if (alldata instanceof List) {
                    datalist = (List<DDComponentBean>) alldata;
                }
                if (datalist != null && datalist.size() > 0) {
                    EventBus.getDefault().postSticky(new DDVideoEvent(getCurrentIndex(contentBean, datalist), datalist, DDVideoEvent.MULTI_DATA_PROVIDER));
                } else {
                    EventBus.getDefault().postSticky(new DDVideoEvent(title, indexpic, author, m3u8, DDVideoEvent.SINGLE_DATA_PROVIDER));
                }
            }
        }

        return null;

    }

    public Object control(DDContext context, Map<String, Object> map, DDUriCallback callback, Object opt) {
        if (map != null) {
            // The index value must be a String holding an integer; an empty or unparsable value
            // only shows a toast and posts nothing.
            String index = (String) map.get(INDEX);
            if (TextUtils.isEmpty(index)) {
                DDToast.showToast(context.mContext, "播放器索引数据不合法");
            } else {
                int position;
                try {
                    position = Integer.parseInt(index);
                } catch (Exception e) {
                    DDToast.showToast(context.mContext, "播放器索引数据不合法");
                    return null;
                }
                EventBus.getDefault().postSticky(new DDVideoEvent(position, DDVideoEvent.CONTROLLER));
            }
        }

        return null;

    }

    /**
     * Returns the position of the first item whose id equals the content bean's id, e.g. ids [a,
     * b, c] with bean id b gives 1; no bean or no match gives 0.
     */
    private int getCurrentIndex(DDContentBean contentBean, List<DDComponentBean> datalist) {
        if (contentBean != null && datalist != null && !datalist.isEmpty()) {
            for (int i = 0; i < datalist.size(); i++) {
                DDComponentBean bean = datalist.get(i);
                if (TextUtils.equals(bean.getItem().id, contentBean.id)) {
                    return i;
                }
            }
        }
        return 0;

    }
}
