/*
 * Groups post lists under string keys in an insertion-ordered map. parse fills the hot, good and
 * care lists from one JSON object, and callers may add more lists, such as the slide list, through
 * putPostList. toRows turns the slides and the care posts into display rows, and parseCareList
 * builds rows the same way for later pages of care posts.
 */
package com.zenbefen.android.factory.bean;

import com.alsavo.base.utils.DDJsonUtils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区首页(bbs_index)的数据：热帖(hot)、精华帖(good)、我关注的人的帖子(care)，
 * 以及界面挑出的轮播帖(键 "bbs_index_post")
 */
public class CommunityLifeBean {
    public static final String KEY_HOT = "hot";
    public static final String KEY_GOOD = "good";
    public static final String KEY_CARE = "care";
    public static final String KEY_SLIDE = "bbs_index_post";

    /**
     * LinkedHashMap keeps keys in the order they were put, which is the order isDataValid checks
     * them. After parse, the three main keys always map to non-null lists.
     */
    private final Map<String, List<CommunityDataBean>> postLists = new LinkedHashMap<>();

    public List<CommunityDataBean> getHotPostList() {
        // Null until parse or putPostList has stored this key.
        return postLists.get(KEY_HOT);
    }

    public List<CommunityDataBean> getGoodPostList() {
        return postLists.get(KEY_GOOD);
    }

    public List<CommunityDataBean> getPostList(String key) {
        return postLists.get(key);
    }

    public void putPostList(String key, List<CommunityDataBean> list) {
        postLists.put(key, list);
    }

    /** 关注的人的帖子数，加载更多从这里接着取 */
    public int getCarePostCount() {
        List<CommunityDataBean> care = postLists.get(KEY_CARE);
        return care == null ? 0 : care.size();
    }

    /** 有可显示的帖子 */
    public boolean isDataValid() {
        // Returns true as soon as any list holds a post, even if only hot or good, which toRows
        // does not show.
        for (List<CommunityDataBean> list : postLists.values()) {
            if (list != null && !list.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** 首页的各行：轮播一行(有轮播帖时)，然后每个关注的人的帖子一行 */
    public List<CommunityLifeData> toRows() {
        List<CommunityLifeData> rows = new ArrayList<>();
        List<CommunityDataBean> slides = postLists.get(KEY_SLIDE);
        if (slides != null && !slides.isEmpty()) {
            // All slide posts share one row, placed first.
            rows.add(CommunityLifeData.slide(slides));
        }
        List<CommunityDataBean> care = postLists.get(KEY_CARE);
        if (care != null) {
            for (CommunityDataBean post : care) {
                // The hot and good lists produce no rows here.
                rows.add(CommunityLifeData.post(post));
            }
        }
        return rows;
    }

    /** 由 bbs_index 的响应 {hot: [...], good: [...], care: [...]} 得到 */
    public static CommunityLifeBean parse(String json) throws Exception {
        // Throws JSONException when the text is not a JSON object;
        // CommunityDataParse.getCommunityLifeList turns that into null.
        JSONObject obj = new JSONObject(json);
        CommunityLifeBean bean = new CommunityLifeBean();
        for (String key : new String[]{KEY_HOT, KEY_GOOD, KEY_CARE}) {
            JSONArray array = obj.optJSONArray(key);
            // A missing key or a non-array value gives an empty list instead of null. Each array
            // is written back to text so Gson can map it.
            bean.putPostList(key, array == null ? new ArrayList<CommunityDataBean>() : parsePosts(array.toString()));
        }
        return bean;
    }

    /** 加载更多(bbs_index_care_post)的响应：帖子数组，每个帖子一行 */
    public static List<CommunityLifeData> parseCareList(String json) {
        List<CommunityLifeData> rows = new ArrayList<>();
        // Nothing catches here, so Gson's exception on invalid JSON reaches the caller.
        for (CommunityDataBean post : parsePosts(json)) {
            rows.add(CommunityLifeData.post(post));
        }
        return rows;
    }

    static List<CommunityDataBean> parsePosts(String json) {
        List<CommunityDataBean> posts = DDJsonUtils.getGson().fromJson(json, new TypeToken<List<CommunityDataBean>>() {
        }.getType());
        // Gson gives null for empty input; an empty list is returned instead.
        return posts == null ? new ArrayList<CommunityDataBean>() : posts;
    }
}
