/*
 * Routes comment actions to screens or requests: opening the comment or reply editor, the comment
 * list, a simple list, the tpl2 list, detail and publish pages, and liking or unliking a comment.
 * The input and simpleList handlers take a parsed parameter map, while list and zan parse the Uri
 * themselves; the rest pass the Uri and option through. Page handlers end in goToPage, which
 * either starts a module activity or returns an unattached DDPageContainer, chosen by the
 * __is_fragment__ query flag. Content ids written as {key} placeholders are resolved against a
 * DDContentBean in the option map. The like handlers keep the bean they toggle in two static
 * fields that the asynchronous REST callbacks read on response, so a later zan call replaces the
 * bean an earlier pending response updates.
 */
package com.alsavo.app.comment.uri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsavo.app.comment.input.DDCreateCommentActivity;
import com.alsavo.base.exception.DDException;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDCommentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.commons.v3.style.DDStyleConfig;
import com.alsavo.container.DDPageContainer;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.dduri.util.DDUriParser;
import com.alsavo.utils.v3.DDEventUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each public handler receives the routing context, the Uri or its parameter map, an optional
 * callback and an opaque option object.
 */
public class DDCommentUriContext implements DDUriContext {
    private static final String TAG = DDCommentUriContext.class.getSimpleName();
    /**
     * Bean from the last zan option's "__contentbean__" entry; zan clears both statics first, so
     * at most one of the two is set per call.
     */
    private static DDContentBean commentBean = null;
    /**
     * Comment bean passed directly as the option of the last zan call.
     */
    private static DDCommentBean mCommentBean = null;

    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        // Nothing is handled through the generic entry point; it always returns null.
        return null;
    }

    /**
     * Does nothing unless the map has content_id (or data_id, a reply). context.mContext must be an Activity, and
     * request_code, when present, must be a decimal string; it defaults to "0".
     */
    public void input(DDContext context, Map<String, Object> map, DDUriCallback callback, Object opt) {
        if (map.containsKey("content_id")) {
            String content_id = (String) map.get("content_id");
            // 处理content_id
            content_id = getContentId(content_id, opt);
            String code = "0";
            if (map.containsKey("request_code")) {
                code = (String) map.get("request_code");
            }
            Integer.parseInt(code);
            // The context must be an Activity here, or the cast throws.
            DDController.goToCreateCommentWithScore((Activity) context.mContext, content_id, Integer.parseInt(code));
        } else if (map.containsKey("data_id")) {
            // A reply (DDPageComment's 回复 sends data_id, detail and member_id): the reply editor
            // DDCreateCommentActivity reads those extras.
            Intent intent = new Intent(context.mContext, DDCreateCommentActivity.class);
            // Every map value is cast to String, so a non-String value throws ClassCastException.
            for (Map.Entry<String, Object> e : map.entrySet()) {
                intent.putExtra(e.getKey(), (String) e.getValue());
            }
            context.mContext.startActivity(intent);
        }
    }

    public Object list(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        Object result;
        Map<String, Object> map = DDUriParser.getParamsMap(uri);
        // Without content_id nothing opens and null is returned; otherwise the result is
        // goToPage's true, false or container.
        if (!map.containsKey("content_id")) {
            result = null;
        } else {
            String clazz = "com.alsavo.app.comment.list.DDPageComment";
            result = goToPage(context.mContext, uri, clazz, map);
        }
        return result;
    }

    public Object zan(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        Map<String, Object> map = DDUriParser.getParamsMap(uri);
        if (map.containsKey("comment_id")) {
            String commentId = (String) map.get("comment_id");
            boolean isLike = false;
            DDCommentUriContext.commentBean = null;
            DDCommentUriContext.mCommentBean = null;
            if (opt != null) {
                if (opt instanceof Map) {
                    Map<String, Object> commentMap = (Map<String, Object>) opt;
                    if (commentMap != null) {
                        // A bean takes precedence over a bare is_like flag; its "is_like" string
                        // is parsed, so only "true" (any case) counts as liked and an empty value
                        // stays false.
                        if (commentMap.containsKey("__contentbean__")) {
                            DDContentBean commentBean = (DDContentBean) commentMap
                                    .get("__contentbean__");
                            DDCommentUriContext.commentBean = commentBean;
                            if (commentBean != null && !TextUtils.isEmpty(commentBean.getValue("is_like"))) {
                                isLike = Boolean.parseBoolean(commentBean
                                        .getValue("is_like"));
                            }
                        } else if (commentMap.containsKey("is_like")) {
                            // The value must be a non-null Boolean, or the cast or unboxing
                            // throws.
                            isLike = (Boolean) commentMap.get("is_like");
                        }
                    }
                } else if (opt instanceof DDCommentBean) {
                    DDCommentBean mCommentBean = (DDCommentBean) opt;
                    DDCommentUriContext.mCommentBean = mCommentBean;
                    isLike = mCommentBean.is_like;
                }
            }

            // The current state picks the request: a liked comment gets cancelZan with false, an
            // unliked one addZan with true, so each sends the new state.
            if (isLike) {
                cancelZan(context.mContext, commentId, !isLike, callback);
            } else {
                addZan(context.mContext, commentId, isLike ? false : true,
                        callback);
            }
        }
        return null;
    }

    private static void addZan(final Context mContext, final String commentId,
                               final boolean isLike, final DDUriCallback callback) {
        // On success with a callback, the callback gets mCommentBean, which is null when the bean
        // came in the option map, and no stored bean is changed; without a callback, whichever
        // static bean is set is updated to the new state.
        DDContentsRest.commentLike(commentId, isLike, new ObjectRCB<Object>() {

            @Override
            public void onSuccess(Object t) {
                DDEventUtil.sendCommentZanSuccess(mContext);
                if (callback != null) {
                    callback.success(mCommentBean);
                } else {
                    if (commentBean != null) {
                        commentBean.setIsLike(isLike);
                    } else if (mCommentBean != null) {
                        mCommentBean.is_like = isLike;
                    }
                }
                DDToast.showToast(mContext, "点赞成功");
            }

            @Override
            public void onError(NetCode code) {
                // The server's NetCode message replaces the default text; the callback, if any,
                // hears the error before the toast is shown.
                String s = "点赞失败";
                if (code != null) {
                    s = code.msg;
                }
                if (callback != null) {
                    callback.error(new DDException(s));
                }
                DDToast.showToast(mContext, s);
            }

        });
    }

    private static void cancelZan(final Context mContext, String commentId,
                                  final boolean isLike, final DDUriCallback callback) {
        // Mirrors addZan but logs the cancel event and shows the cancel messages.
        DDContentsRest.commentLike(commentId, isLike, new ObjectRCB<Object>() {

            @Override
            public void onSuccess(Object t) {
                DDEventUtil.sendCommentZanCancelSuccess(mContext);
                if (callback != null) {
                    callback.success(mCommentBean);
                } else {
                    if (commentBean != null) {
                        commentBean.setIsLike(isLike);
                    } else if (mCommentBean != null) {
                        mCommentBean.is_like = isLike;
                    }
                }
                DDToast.showToast(mContext, "已取消点赞");
            }

            @Override
            public void onError(NetCode code) {
                String s = "取消点赞失败";
                if (code != null) {
                    s = code.msg;
                }
                if (callback != null) {
                    callback.error(new DDException(s));
                }
                DDToast.showToast(mContext, s);
            }

        });
    }

    public Object list_tpl2(DDContext context, Uri uri,
                            DDUriCallback callback, Object opt) {
        String clazz = "com.alsavo.app.comment.tpl2.DDPageCommentListTpl2";
        // Unlike list, the tpl2 handlers check no parameters and pass the option straight to
        // goToPage.
        return goToPage(context.mContext, uri, clazz, opt);
    }

    public Object detail_tpl2(DDContext context, Uri uri,
                              DDUriCallback callback, Object opt) {
        String clazz = "com.alsavo.app.comment.tpl2.DDPageCommentDetailTpl2";
        return goToPage(context.mContext, uri, clazz, opt);
    }

    public Object editor_tpl2(DDContext context, Uri uri,
                              DDUriCallback callback, Object opt) {
        String clazz = "com.alsavo.app.comment.tpl2.DDPageCommentPublishTpl2";
        return goToPage(context.mContext, uri, clazz, opt);
    }

    /**
     * opt, when present, must be a HashMap; module stays null for a null or empty map, and cmpconfig
     * then comes from the shipped simpleList page.
     */
    public void simpleList(DDContext context, Map<String, Object> map, DDUriCallback callback, Object opt) {
        if (map.containsKey("content_id")) {
            String dataId = (String) map.get("content_id");
            // 处理content_id
            dataId = getContentId(dataId, opt);
            // The option must be a HashMap or null; module and cmpconfig are read from it
            // unchecked.
            HashMap<String, Object> post_param = (HashMap<String, Object>) opt;
            DDModule module = null;
            DDComponentCfg config = null;
            if (post_param != null && !post_param.isEmpty()) {
                module = (DDModule) post_param.get("module");
                config = (DDComponentCfg) post_param.get("cmpconfig");
            }
            if (config == null) {
                // By URI (push and message links) no option comes: the page whose uri is this list's
                // gives the component config, its view's style mapped to the old config.
                for (DDModuleConfig page : DDConfig.mPagesConfig.pages.values()) {
                    if (page.uri != null && page.uri.startsWith("alsavo://comment/simpleList")) {
                        config = ((DDStyleConfig) DDConfigController.getViewConfig(context.mContext, page.viewId))
                                .getMappingComponentCfg(context.mContext);
                    }
                }
            }
            DDController.goToSimpleCommentList((Activity) context.mContext, dataId, module, config, 1132);
        }
    }

    private String getContentId(String content_id, Object opt) {
        if (!TextUtils.isEmpty(content_id)) {
            // Non-greedy, so "{a}{b}" yields two matches; each match replaces the whole id with
            // the bean value for its trimmed key, and the matcher runs on the original string, so
            // "{a}{b}" ends as the value of "b".
            Pattern p = Pattern.compile("\\{(.+?)\\}");
            Matcher m = p.matcher(content_id);
            while (m.find()) {
                HashMap<String, Object> option = (HashMap<String, Object>) opt;
                // An empty bean stands in when there is no option; an option map lacking
                // "mContentBean" leaves the bean null.
                DDContentBean mContentBean = new DDContentBean("");
                if (option != null && !option.isEmpty()) {
                    mContentBean = (DDContentBean) option.get("mContentBean");
                }
                content_id = m.group(1).trim();
                content_id = mContentBean.getValue(content_id);
            }
        }
        return content_id;
    }

    private Object goToPage(Context context, Uri uri, String clazz, Object opt) {
        Object result;
        if (uri == null) {
            result = false;
        } else {
            // A missing or unparsable flag means the activity path.
            boolean isFragment = uri.getBooleanQueryParameter("__is_fragment__", false);
            if (!isFragment) {
                Intent intent = new Intent();
                // The started activity gets the Uri as a string; an option that isn't Serializable
                // is dropped, and the call reports true without waiting for the page.
                intent.putExtra("__uri__", uri.toString());
                if (opt != null && opt instanceof Serializable) {
                    intent.putExtra("__option__", (Serializable) opt);
                }
                DDController.goToPrivateActivity(context, intent, "module_activity");
                result = true;
            } else {
                // Fragment path: the container is returned unattached, and the caller must add it
                // to a screen.
                DDPageContainer container = new DDPageContainer();
                result = container;
                Bundle bundle = new Bundle();
                // Query values go in first; a missing parameter stores null.
                bundle.putString("__content_id__", uri.getQueryParameter("__content_id__"));
                bundle.putString("content_id", uri.getQueryParameter("content_id"));
                // The option travels as the container's option; a comment (the detail page's) reaches
                // the page as its "__content__" argument.
                if (opt instanceof Serializable) {
                    bundle.putSerializable("__option__", (Serializable) opt);
                }
                if (opt != null && opt instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) opt;
                    String dataId = (String) map.get("content_id");
                    // 处理content_id
                    dataId = getContentId(dataId, opt);
                    String title = (String) map.get("title");
                    // The option's content_id, placeholder resolved, overrides the query's only
                    // when the key is present, while title is always written and may be null.
                    if (map.containsKey("content_id")) {
                        bundle.putString("content_id", dataId);
                    }
                    bundle.putString("title", title);
                }
                // The container uses this class name to create the actual page.
                bundle.putString("__page_class__", clazz);
                container.setArguments(bundle);
            }
        }
        return result;
    }

}
