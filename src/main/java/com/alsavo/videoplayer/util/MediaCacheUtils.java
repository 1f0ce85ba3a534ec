/*
 * Stores player state in the shared settings preferences under fixed keys: the play order mode,
 * the play list, the last played media, the binding map, and the position and duration. Lists,
 * beans and the map are written as JSON with DDJsonUtils and parsed back by the matching getter,
 * so each save and get pair must use the same key and type.
 */
package com.alsavo.videoplayer.util;

import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.videoplayer.MediaBean;

import java.util.HashMap;
import java.util.List;

public class MediaCacheUtils {
    private static final String KEY_BINDING_MAP = "binding_map";
    private static final String KEY_PLAY_LIST = "play_list";
    private static final String KEY_LAST_PLAYED_MEDIA = "last_played_media";
    private static final String KEY_MEDIA_POSITION = "media_position";
    private static final String KEY_MEDIA_DURATION = "media_duration";
    private static final String KEY_PLAY_ORDER = "play_order";


    /**
     * PlayOrderMgr.changePlayOrder throws for anything but its three MODE constants, so the value
     * stored here is expected to be one of them.
     */
    public static int getPlayOrderMode() {
        return DDSettingSharePreference.getSp().getInt(KEY_PLAY_ORDER);
    }

    public static void savePlayOrder(int playOrderMode) {
        DDSettingSharePreference.getSp().save(KEY_PLAY_ORDER, playOrderMode);
    }

    public static void savePlayList(List<DDContentBean> contentBeanList) {
        String json = DDJsonUtils.toJson(contentBeanList);
        DDSettingSharePreference.getSp().save(KEY_PLAY_LIST, json);
    }

    public static List<DDContentBean> getPlayList() {
        String json = DDSettingSharePreference.getSp().getString(KEY_PLAY_LIST);
        return DDJsonUtils.parseList(json, DDContentBean.class);
    }

    public static MediaBean getLastPlayedMedia() {
        String json = DDSettingSharePreference.getSp().getString(KEY_LAST_PLAYED_MEDIA);
        return DDJsonUtils.parseBean(json, MediaBean.class);
    }

    public static void saveLastPlayedMedia(MediaBean mediaBean) {
        String json = DDJsonUtils.toJson(mediaBean);
        DDSettingSharePreference.getSp().save(KEY_LAST_PLAYED_MEDIA, json);
    }

    public static HashMap<String, String> getBindingMap() {
        String json = DDSettingSharePreference.getSp().getString(KEY_BINDING_MAP);
        // Parsed with the raw HashMap class, so Gson has no generic types and builds the map from
        // the JSON values as they are; the string values written by saveBindingMap come back as
        // strings.
        return DDJsonUtils.getGson().fromJson(json, HashMap.class);
    }

    public static void saveBindingMap(HashMap<String, String> bindingMap) {
        String json = DDJsonUtils.toJson(bindingMap);
        DDSettingSharePreference.getSp().save(KEY_BINDING_MAP, json);
    }

    public static void saveMediaPosition(MediaBean source, long position) {
        // Each save replaces the previous value under this one key, and getMediaPosition reads
        // back the latest.
        DDSettingSharePreference.getSp().save(KEY_MEDIA_POSITION, position);
    }

    public static long getMediaPosition() {
        return DDSettingSharePreference.getSp().getLong(KEY_MEDIA_POSITION);
    }

    public static void saveMediaDuration(MediaBean source, long duration) {
        // As with the position, a single key holds only the latest duration.
        DDSettingSharePreference.getSp().save(KEY_MEDIA_DURATION, duration);
    }

    public static long getMediaDuration() {
        return DDSettingSharePreference.getSp().getLong(KEY_MEDIA_DURATION);
    }


}
