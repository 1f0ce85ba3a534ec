package com.alsavo.baseui.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsavo.base.exception.DDException;
import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.container.DDPageContainer;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个详情页面
 */
public abstract class DDPageUriContext implements DDUriContext {
    /**
     * Tokens issued after a granted permission check. Entries are added here and removed when
     * used. A URI that carries one as __is_permission_pass__ skips the check on its next open only.
     */
    private static final Set<String> sPermissionPassTokens = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Registers a random UUID in the shared set and returns it, so the reopened URI can show that
     * its check was already granted.
     */
    private static String newPermissionPassToken() {
        String token = UUID.randomUUID().toString();
        sPermissionPassTokens.add(token);
        return token;
    }

    /**
     * Consumes the token: remove returns true only if the token was present, so each token passes
     * once and a second fragment open with the same URI is checked again. A null or unknown token
     * yields false.
     */
    private static boolean isPermissionPassToken(String token) {
        return token != null && sPermissionPassTokens.remove(token);
    }

    /**
     * Never returns null: when openPage yields nothing (null URI, window launched without
     * singlepage), an empty Fragment is returned instead.
     */
    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback,Object opt) {
        Fragment fragment = openPage(context, uri, callback, opt);
        if (fragment == null) {
            fragment = new Fragment();
        }
        return fragment;
    }

    /**
     * Returns the container for the fragment path, an empty Fragment for a single-page window
     * open, and null when it only launches an activity or the URI is null.
     */
    protected Fragment openPage(DDContext context, Uri uri,
            DDUriCallback callback,Object opt) {
        if (uri != null) {
            boolean isFragment = false;

            String pageName = getPageName();
            String pageClassName = getPageClassName();

            // A URI without a query cannot carry __is_fragment__ or module_id, so it is opened as
            // a window at once with no permission check.
            if (!TextUtils.isEmpty(uri.getQuery())) {
                JSONObject params = new JSONObject();
                Set<String> strings = uri.getQueryParameterNames();
                Iterator<String> iterator = strings.iterator();
                String moduleId = "";
                String contentId="";
                boolean isSinglePage = false;
                // Control keys are kept out of params; every other key is copied with its first
                // value, so a=1&a=2 yields "a":"1". module_id is held separately and does not
                // appear in params.
                while (iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        if (TextUtils.equals(key, "__is_fragment__")) {
                            String str = uri.getQueryParameter("__is_fragment__");
                            // Only the exact value 1 turns on the fragment path; values such as
                            // true or 2 leave it off.
                            isFragment = TextUtils.equals(str, "1") ? true : false;
                        }else if (TextUtils.equals(key, "module_id")) {
                            moduleId = uri.getQueryParameter(key);
                        }else if (TextUtils.equals(key, "singlepage")) {
                            String sp=uri.getQueryParameter("singlepage");
                            isSinglePage=(sp!=null&&TextUtils.equals("1", sp));
                        }else if (TextUtils.equals(key, "__content_id__")) {
                            contentId = uri.getQueryParameter("__content_id__");
                        }else if (TextUtils.equals(key, "content_id")) {
                            contentId = uri.getQueryParameter("content_id");
                        } else{
                            String value = uri.getQueryParameter(key);
                            params.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // New for each call: records every URI checkPermission visits during this open, so
                // error-page redirects that loop back can be cut off.
                List<Uri> uris=new ArrayList<Uri>();
                // The content bean supplies the record id only when the query gave none, so an
                // explicit content id in the URI takes precedence.
                if (opt!=null&&opt instanceof HashMap) {
                    HashMap<String,Object> option=(HashMap<String, Object>) opt;
                    if (!option.isEmpty()) {
                        if (option.containsKey("__contentbean__")) {
                            DDContentBean contentBean=(DDContentBean) option.get("__contentbean__");
                            if (contentBean!=null) {
                                if (TextUtils.isEmpty(contentId)) {
                                    contentId=contentBean.getId();
                                }
                            }
                        }
                    }
                }
                // singlepage=1 overrides __is_fragment__=1 and sends the URI down the window path.
                if (isFragment&&(!isSinglePage)) {
                    final DDPageContainer container = new DDPageContainer();
                    Fragment fragment = container;
                    // A valid pass token means this exact URI was already granted, so the page is
                    // built directly and the token is spent.
                    boolean isPermissionPass = isPermissionPassToken(uri.getQueryParameter("__is_permission_pass__"));
                    if (isPermissionPass) {
                    	Bundle bundle = new Bundle();
                        bundle.putString("module_id", moduleId);
                        // The container receives params as a JSON string; the name and class keys
                        // are left out when the subclass hooks return null or empty.
                        bundle.putString("__params__", params.toString());
                        if (!TextUtils.isEmpty(pageName)) {
                            bundle.putString("__page_name__", pageName);
                        }
                        if (!TextUtils.isEmpty(pageClassName)) {
                            bundle.putString("__page_class__", pageClassName);
                        }
                        bundle.putString("__content_id__", contentId);
                        if (opt!=null&&opt instanceof Serializable) {
                            Serializable serial=(Serializable) opt;
                            bundle.putSerializable("__option__",serial);
                        }
                        // Subclasses may add or replace arguments here before they are attached to
                        // the container.
                        bundle = getArguments(bundle);
                        container.setArguments(bundle);
                    }else{
                        // False means no check applied or the checkPermission URI did not report
                        // taking over, so the page is built now with the same arguments as the
                        // pass case.
                        boolean isCheckPermission = checkPermissionByFragment(context.mContext, uri, uris, contentId, container);
                        if (!isCheckPermission) {
                        	Bundle bundle = new Bundle();
                            bundle.putString("module_id", moduleId);
                            bundle.putString("__params__", params.toString());
                            if (!TextUtils.isEmpty(pageName)) {
                                bundle.putString("__page_name__", pageName);
                            }
                            if (!TextUtils.isEmpty(pageClassName)) {
                                bundle.putString("__page_class__", pageClassName);
                            }
                            bundle.putString("__content_id__", contentId);
                            if (opt!=null&&opt instanceof Serializable) {
                                Serializable serial=(Serializable) opt;
                                bundle.putSerializable("__option__",serial);
                            }
                            bundle = getArguments(bundle);
                            container.setArguments(bundle);
                        }else {
                        	// The check took over: the container shows a loading placeholder now,
                        	// and the callback in checkPermissionByFragment later swaps in the
                        	// real page or an error page.
                        	Bundle bundle = new Bundle();
                            bundle.putBoolean("__is_holder__", true);
                            bundle.putString("__page_class__", "com.alsavo.app.permission.page.DDPageLoading");
                            container.setArguments(bundle);
                        }
                    }
                    return fragment;
                } else {
                    // On the window path a take-over means the callback launches the window later,
                    // so nothing is opened here.
                    boolean isCheckPermission = checkPermissionByOpenPage(context.mContext, uri, uris, contentId, opt);
                    if (!isCheckPermission) {
                        Intent intent = new Intent();
                        intent.putExtra("__uri__", uri.toString());
                        if (opt!=null&&opt instanceof Serializable) {
                            Serializable serial=(Serializable) opt;
                            intent.putExtra("__option__", serial);
                        }
                        openWindow(context.mContext, intent);
                    }
                    if (isSinglePage) {
                        return new Fragment();
                    }else {
                        return null;
                    }
                }

            }else {
                Intent intent=new Intent();
                intent.putExtra("__uri__", uri.toString());
                if (opt!=null&&opt instanceof Serializable) {
                    Serializable serial=(Serializable) opt;
                    intent.putExtra("__option__", serial);
                }
                openWindow(context.mContext,intent);
            }
        }
        return null;
    }

    /**
     * Hook for subclasses to adjust the container arguments; the default returns the bundle
     * unchanged.
     */
    public Bundle getArguments(Bundle bundle) {
        return bundle;
    }

    /**
     * Null by default, which leaves __page_name__ out of the container arguments.
     */
    public String getPageName() {
        return null;
    }

    /**
     * Null by default, which leaves __page_class__ out of the container arguments.
     */
    public String getPageClassName() {
        return null;
    }

    private boolean checkPermissionByOpenPage(final Context context, final Uri uri, List<Uri> uris, String contentId,final Object opt) {
        boolean isCheckPermission = checkPermission(context, uri, uris, contentId, new DDUriCallback() {
            @Override
            public void success(Object data) {
                if (data != null && data instanceof Uri) {
                    // Only a grant for the requested URI equals uri; a grant for an error page
                    // arrives as that page's URI and is opened like any other redirect.
                    if (uri.equals(data)) {
                        Uri realUri = uri.buildUpon().appendQueryParameter("__is_permission_pass__", newPermissionPassToken()).build();
                        Intent intent = new Intent();
                        intent.putExtra("__uri__", realUri.toString());
                        if (opt!=null&&opt instanceof Serializable) {
                            Serializable serial=(Serializable) opt;
                            intent.putExtra("__option__", serial);
                        }
                        openWindow(context, intent);
                    } else if (!TextUtils.equals(data.toString(), "alsavo://back")) {
                        DDUriController.openUri(context, (Uri) data);
                    }
                }
            }

            @Override
            public void error(DDException e) {
                DDToast.showToast(context, e.getMessage());
                DDUriController.openUri(context, "alsavo://auth_error");
            }
        });
        return isCheckPermission;
    }

    /**
     * Fragment-path counterpart of checkPermissionByOpenPage: results replace the content of the
     * placeholder container instead of launching activities. Both callbacks do nothing once the
     * container has no activity or its activity is finishing.
     */
    private boolean checkPermissionByFragment(final Context context, final Uri uri, List<Uri> uris, String contentId, final DDPageContainer fragment) {
        boolean isCheckPermission = checkPermission(context, uri, uris, contentId, new DDUriCallback() {
            @Override
            public void success(Object data) {
                if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    if (data != null && data instanceof Uri) {
                        if (uri.equals(data)) {
                            // The pass token lets openPage build the page directly if this URI
                            // comes back to it, instead of checking a second time.
                            Uri realUri = uri.buildUpon().appendQueryParameter("__is_permission_pass__", newPermissionPassToken()).build();
                            Fragment pageFragment = DDUriController.getFragmentByUri(context, realUri);
                            fragment.replace(pageFragment);
                        } else if (!TextUtils.equals(data.toString(), "alsavo://back")) {
                        	Fragment pageFragment = DDUriController.getFragmentByUri(context, (Uri) data);
                            fragment.replace(pageFragment);
                        }
                    }
                }
            }

            @Override
            public void error(DDException e) {
                if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    // Errors are shown inside the container as the auth_error page rather than as
                    // a toast.
                    Fragment pageFragment = DDUriController.getFragmentByUri(context, Uri.parse("alsavo://auth_error"));
                    fragment.replace(pageFragment);
                }
            }
        });
        return isCheckPermission;
    }

    /**
     * @param uris
     *            已检查过的uri，uri重复出现时立即返回true，避免死循环
     * @return 权限检测接管了页面打开时返回true，否则返回false
     */
    private boolean checkPermission(final Context context, final Uri uri, final List<Uri> uris, final String contentId, final DDUriCallback callback) {
        if (uris.contains(uri)) {
            if (callback != null) {
                callback.success(Uri.parse("alsavo://auth_error"));
            }
            return true;
        }
        uris.add(uri);
        // Only alsavo URIs with a module_id whose config has a viewId are checked. Anything else
        // returns false and the caller opens the page itself.
        if (TextUtils.equals(uri.getScheme(), "alsavo")) {
            String moduleId = uri.getQueryParameter("module_id");
            if (!TextUtils.isEmpty(moduleId)) {
                DDModuleConfig config = DDConfigController.getModuleConfigById(moduleId);
                if (config != null) {
                    String pageId = config.viewId;
                    if (!TextUtils.isEmpty(pageId)) {
                        Uri checkPermissionUri = new Uri.Builder().scheme("alsavo").authority("permission").path("checkPermission").appendQueryParameter("resId", pageId).appendQueryParameter("recordId", contentId).build();
                        Object obj = DDUriController.openUri(context, checkPermissionUri, new DDUriCallback() {
                            @Override
                            public void success(Object data) {
                                if (data != null && data instanceof JSONObject) {
                                    JSONObject jsonObj = (JSONObject) data;
                                    // If data is not a JSONObject or lacks view_res, the outer
                                    // callback is not called.
                                    if (jsonObj.has("view_res")) {
                                        try {
                                            JSONObject viewRes = jsonObj.getJSONObject("view_res");
                                            if (viewRes.getBoolean("has_perm")) {
                                                if (callback != null) {
                                                    callback.success(uri);
                                                }
                                            } else {
                                                // Denied: follow permission_data.error_page. The
                                                // error page is itself checked with the same visited
                                                // list; if that check does not take over, the caller
                                                // is told to open the error page directly. A missing
                                                // permission_data or error_page throws and ends in
                                                // the catch below.
                                                String url = viewRes.getJSONObject("permission_data").getString("error_page");
                                                if (!TextUtils.isEmpty(url)) {
                                                    boolean isCheck = checkPermission(context, Uri.parse(url), uris, contentId, callback);
                                                    if (!isCheck && callback != null) {
                                                        callback.success(Uri.parse(url));
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // A malformed response is turned into the auth_error
                                            // page.
                                            e.printStackTrace();
                                            if (callback != null) {
                                                callback.success(Uri.parse("alsavo://auth_error"));
                                            }
                                        }
                                    }
                                }
                            }
                            
                            @Override
                            public void error(DDException e) {
                                if (callback != null) {
                                    callback.error(e);
                                }
                            }
                            
                        });
                        // Only Boolean true makes the caller wait for the callback; null, false or
                        // any other object returns false and the page opens at once.
                        if (obj != null && obj instanceof Boolean && (Boolean) obj) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Always targets DDModuleActivity, overriding any class already set on the intent; subclasses
     * may override this to open pages differently.
     */
    protected void openWindow(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, DDModuleActivity.class);
        context.startActivity(intent);
    }

}
