/*
 * Builds the relative paths and parameters for the content, component, comment and system-message
 * endpoints and hands them to DDRest with the caller's callback. Every method is static, and the
 * class shares no state besides the COMPONENTS prefix. Most methods pass the callback straight
 * through. getComments wraps it to reshape the result before the caller's parse runs. getCache
 * looks up the same path key that getComponents(String, ...) requests.
 */
package com.alsavo.baseui.rest;

import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.http.v2.volley.DDParamter;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容接口
 */
public class DDContentsRest {
    /**
     * Prefix shared by the single-component paths and the multi-component request.
     */
    private static final String COMPONENTS = "components/";

    /**
     * 一个组件的数据：{组件id: [内容...]}
     */
    public static void getComponents(String componentId, ObjectRCB<JSONObject> orcb) {
        DDRest.GET(getComponentPath(componentId), orcb);
    }

    /**
     * paramMaps entries are sent as request parameters, and a null map sends none. isReadCache is
     * passed to DDRest unchanged.
     */
    public static void getComponents(String componentId, Map<String, String> paramMaps, boolean isReadCache, ObjectRCB<JSONObject> orcb) {
        // A fresh DDParamter per call, so parameters never carry over between requests.
        DDParamter paramter = new DDParamter();
        if (paramMaps != null) {
            paramter.putAll(paramMaps);
        }
        DDRest.GET(getComponentPath(componentId), paramter, isReadCache, orcb);
    }

    /**
     * 多个组件的数据：params为 [{id, no_limit, expanding, conditions}]，结果为 {组件id: [内容...], 详情组件id: {内容}}
     */
    public static void getComponents(JSONArray params, ObjectRCB<JSONObject> orcb) {
        DDParamter paramter = new DDParamter();
        // A null array is sent as the text "[]", so the parameter is always present.
        paramter.add("components", params != null ? params.toString() : "[]");
        DDRest.GET(COMPONENTS, paramter, orcb);
    }

    public static void getComponents(JSONArray params, int page, int pageSize, boolean isReadCache, ObjectRCB<JSONObject> orcb) {
        DDParamter paramter = new DDParamter();
        paramter.add("components", params != null ? params.toString() : "[]");
        // Paging here uses page and page_size, unlike the api.page and api.size names used by the
        // content lists below.
        paramter.add("page", page);
        paramter.add("page_size", pageSize);
        DDRest.GET(COMPONENTS, paramter, isReadCache, orcb);
    }

    /**
     * 上次取到的该组件的数据
     */
    public static String getCache(String componentId) {
        // Uses the same path as getComponents(componentId, ...); for "abc" the path is
        // "components/abc/".
        return DDRest.getCache(getComponentPath(componentId));
    }

    private static String getComponentPath(String componentId) {
        return COMPONENTS + componentId + "/";
    }

    /**
     * 订阅内容：POST contents/{contentId}/subscribe/
     */
    public static <T> void createSubscribe(String contentId, ObjectRCB<T> orcb) {
        // Subscribe and unsubscribe share one path; POST creates the subscription and DELETE
        // removes it.
        DDRest.POST("contents/" + contentId + "/subscribe/", orcb);
    }

    /**
     * 取消订阅：DELETE contents/{contentId}/subscribe/
     */
    public static <T> void cancelSubscribe(String contentId, ObjectRCB<T> orcb) {
        DDRest.DELETE("contents/" + contentId + "/subscribe/", orcb);
    }

    // ---------------------------------------------------------------- 内容

    /**
     * 一条内容：GET contents/{id}/
     */
    public static <T> void getContent(String contentId, ObjectRCB<T> orcb) {
        DDRest.GET("contents/" + contentId + "/", orcb);
    }

    /**
     * 某会员发布的内容，分页：GET contents/?member_id=&api.page=&api.size=
     */
    public static <T> void getContents(String memberId, int page, int size, ObjectRCB<T> orcb) {
        // DDParamter.add returns the same object, so the parameters are chained in one expression.
        DDRest.GET("contents/", new DDParamter().add("member_id", memberId).add("api.page", page).add("api.size", size), orcb);
    }

    /**
     * 某模型的内容，分页：GET contents/?model=&api.page=&api.size=
     */
    public static <T> void getModelDatas(String model, int page, int size, ObjectRCB<T> orcb) {
        DDRest.GET("contents/", new DDParamter().add("model", model).add("api.page", page).add("api.size", size), orcb);
    }

    /**
     * 按关键字搜某模型的内容，分页：GET contents/?model=&q=&api.page=&api.size=
     */
    public static <T> void getModelSearchDatas(String model, String keyword, int page, int size, ObjectRCB<T> orcb) {
        DDRest.GET("contents/", new DDParamter().add("model", model).add("q", keyword)
                .add("api.page", page).add("api.size", size), orcb);
    }

    /**
     * 全文搜索，slug 为模型：GET search/?q=&model=&api.page=&api.size=
     */
    public static <T> void getSearchContents(String keyword, String slug, int page, int size, ObjectRCB<T> orcb) {
        DDRest.GET("search/", new DDParamter().add("q", keyword).add("model", slug)
                .add("api.page", page).add("api.size", size), orcb);
    }

    /**
     * 新建内容：POST contents/ {model, nodes, data}；nodes 为空时不带
     */
    public static <T> void create(String model, JSONArray nodes, JSONObject data, ObjectRCB<T> orcb) {
        // Fields are added one by one. A failed put is only logged, and the request is still
        // posted with whatever was added.
        JSONObject body = new JSONObject();
        try {
            body.put("model", model);
            if (nodes != null) {
                body.put("nodes", nodes);
            }
            // A null data object is sent as {} rather than left out.
            body.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted as a JSON body rather than as parameters.
        DDRest.POST("contents/", body, orcb);
    }

    /**
     * 删除内容：DELETE contents/{id}/
     */
    public static <T> void destroy(String contentId, ObjectRCB<T> orcb) {
        DDRest.DELETE("contents/" + contentId + "/", orcb);
    }

    /**
     * 模块的分类树：GET nodes/?module_id=
     */
    public static <T> void getNodes(String moduleId, ObjectRCB<T> orcb) {
        DDRest.GET("nodes/", new DDParamter().add("module_id", moduleId), orcb);
    }

    // ---------------------------------------------------------------- 评论

    /**
     * 内容的评论，分页：GET contents/{id}/comments/?api.page=&api.size=，result 为 {data: [评论]}。
     * 回调是 ArrayRCB 时交给它的是 data 数组。
     */
    public static <T> void getComments(String contentId, int page, int size, final ObjectRCB<T> orcb) {
        DDParamter paramter = new DDParamter().add("api.page", page).add("api.size", size);
        // Wraps the caller's callback so the raw JSONObject can be reshaped before the caller's
        // own parse runs.
        DDRest.GET("contents/" + contentId + "/comments/", paramter, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null callback drops the response.
                if (orcb == null) {
                    return;
                }
                T t;
                try {
                    String text = result == null ? null : result.toString();
                    // For an ArrayRCB, {"data": [a, b]} is parsed as "[a, b]", and a missing data
                    // field as "[]". Any other callback parses the whole object text, or null when
                    // the result is null.
                    if (result != null && orcb instanceof ArrayRCB) {
                        JSONArray data = result.optJSONArray("data");
                        text = data == null ? "[]" : data.toString();
                    }
                    // A parse failure reports NetCode.DATA_ERROR and skips onSuccess. onSuccess
                    // sits outside the try, so its own exceptions are not turned into errors.
                    t = orcb.parse(text);
                } catch (Exception e) {
                    orcb.onError(NetCode.DATA_ERROR);
                    return;
                }
                orcb.onSuccess(t);
            }

            @Override
            public void onError(NetCode code) {
                if (orcb != null) {
                    orcb.onError(code);
                }
            }
        });
    }

    /**
     * 评论或回复：POST contents/{id}/comments/ {comment, reply_id, img, star, is_sub_reply}
     */
    public static <T> void comment(String contentId, String content, String replyId, JSONArray images, int star,
                                   boolean isSubReply, ObjectRCB<T> orcb) {
        JSONObject body = new JSONObject();
        try {
            body.put("comment", content);
            // reply_id is left out when it is null or empty, and img defaults to an empty array.
            if (replyId != null && replyId.length() > 0) {
                body.put("reply_id", replyId);
            }
            body.put("img", images == null ? new JSONArray() : images);
            body.put("star", star);
            body.put("is_sub_reply", isSubReply);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DDRest.POST("contents/" + contentId + "/comments/", body, orcb);
    }

    public static <T> void comment(String contentId, String content, String replyId, ObjectRCB<T> orcb) {
        // A plain text comment: no images, star 0, and not a sub-reply.
        comment(contentId, content, replyId, new JSONArray(), 0, false, orcb);
    }

    /**
     * 评论点赞或取消：POST / DELETE comments/{id}/like/
     */
    public static <T> void commentLike(String commentId, boolean isLike, ObjectRCB<T> orcb) {
        // Both branches use the same path; only the HTTP method decides like or unlike.
        if (isLike) {
            DDRest.POST("comments/" + commentId + "/like/", orcb);
        } else {
            DDRest.DELETE("comments/" + commentId + "/like/", orcb);
        }
    }

    /**
     * 评论点赞
     */
    public static <T> void commentZan(String commentId, ObjectRCB<T> orcb) {
        // Always likes; commentLike with false unlikes.
        commentLike(commentId, true, orcb);
    }

    // ---------------------------------------------------------------- 系统消息

    /**
     * 系统消息，分页：GET sys_messages/?api.page=&api.size=
     */
    public static <T> void getSysMessageList(int page, int size, ObjectRCB<T> orcb) {
        DDRest.GET("sys_messages/", new DDParamter().add("api.page", page).add("api.size", size), orcb);
    }

    /**
     * 删除系统消息：DELETE sys_messages/ {ids: [...]}
     */
    public static <T> void deleteSysMessages(JSONArray ids, ObjectRCB<T> orcb) {
        JSONObject body = new JSONObject();
        try {
            // The id array is sent as the body of a DELETE request.
            body.put("ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DDRest.DELETE("sys_messages/", body, orcb);
    }
}
