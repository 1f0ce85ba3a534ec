/*
 * Routes uris with the alsavo scheme or the module's own scheme to handler objects. init must run
 * first to fill the host-to-class and host-to-filter tables from asset JSON. openUri then checks
 * the global filters and the filters on the host and on each path prefix. It searches from the
 * longest registered host/path prefix for a public method named by the remaining segments. If none
 * is found, it calls openUri on the longest-prefix handler, or on a page handler when the host is
 * a registered view name. Handlers are created by reflection on first use and cached, and init and
 * handler creation are synchronized on the class.
 */
package com.alsavo.dduri;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsavo.base.exception.DDException;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.uri.DDPageUriContext;
import com.alsavo.commons.v3.properties.DDViewProperties;
import com.alsavo.commons.v3.properties.DDViewPropertiesContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.dduri.filter.DDUriContextFilter;
import com.alsavo.dduri.util.DDUriParser;
import com.alsavo.module.sdk.DDOpenSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * uri路由中心：alsavo://host/method?query
 * <p>
 * host（或 host/路径前缀）对应的处理类登记在 assets/uri/*.json 中 ({"host": "处理类全名"})，init时读取；
 * 需要过滤器的host写成 {"host": {"context": "处理类全名", "filters": ["过滤器类全名", ...]}}。
 * uri路径（剩余的路径段以"_"相连）指向处理类的公开方法 (DDContext, Map&lt;String,Object&gt;|Uri, DDUriCallback, Object)，
 * 没有该方法时调用处理类的openUri。返回值为处理者的返回值。
 * 没有登记处理类的host若是assets/view中登记的视图名，则作为页面打开 (alsavo://视图名?module_id=模块id)。
 */
public class DDUriController {
    public static final String SCHEME = "alsavo";
    private static final String URI_PATH = "uri";//uri登记表路径

    /**
     * Keys are a host or a host/path prefix, and values are class names. A key read in a later
     * file overwrites the earlier value.
     */
    private static final Map<String, String> sHostClasses = new HashMap<String, String>();
    /**
     * Only entries written in object form get a list here, possibly an empty one.
     */
    private static final Map<String, List<DDUriContextFilter>> sHostFilters = new HashMap<String, List<DDUriContextFilter>>();
    /**
     * Holds one handler instance per key, reused across calls, including page handlers stored
     * under their host.
     */
    private static final Map<String, DDUriContext> sUriContexts = new HashMap<String, DDUriContext>();
    /**
     * Checked for every uri, in insertion order, before any host filters.
     */
    private static final List<DDUriContextFilter> sFilters = new ArrayList<DDUriContextFilter>();

    /**
     * 读取assets/uri下的所有登记文件，后读的同名host覆盖先读的
     */
    public static synchronized void init(Context context) {
        try {
            String[] files = context.getAssets().list(URI_PATH);
            if (files == null) {
                return;
            }
            for (String file : files) {
                try {
                    // A JSON error stops reading this file at the failing key. Entries put before
                    // it stay, and the loop moves on to the next file.
                    JSONObject json = new JSONObject(readStream(context.getAssets().open(URI_PATH + "/" + file)));
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String host = keys.next();
                        JSONObject entry = json.optJSONObject(host);
                        if (entry == null) {
                            sHostClasses.put(host, json.getString(host));
                            continue;
                        }
                        // The object form requires "context", and getString throws when it is
                        // missing.
                        sHostClasses.put(host, entry.getString("context"));
                        JSONArray filters = entry.optJSONArray("filters");
                        List<DDUriContextFilter> list = new ArrayList<DDUriContextFilter>();
                        for (int i = 0; filters != null && i < filters.length(); i++) {
                            try {
                                // Each filter needs a public no-argument constructor. One that
                                // fails is logged and left out, and the others are kept.
                                list.add((DDUriContextFilter) Class.forName(filters.getString(i)).newInstance());
                            } catch (Exception e) {
                                DDLog.e("uri filter " + filters.optString(i) + " error", e);
                            }
                        }
                        sHostFilters.put(host, list);
                    }
                } catch (JSONException e) {
                    DDLog.e("uri registry " + file + " error", e.getMessage());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void addFilter(DDUriContextFilter filter) {
        // A filter equal to one already added is ignored, and the list only grows.
        if (filter != null && !sFilters.contains(filter)) {
            sFilters.add(filter);
        }
    }

    public static Object openUri(Context context, String uri) {
        return openUri(context, uri, null, null);
    }

    public static Object openUri(Context context, String uri, Object opt) {
        return openUri(context, uri, null, opt);
    }

    public static Object openUri(Context context, String uri, DDUriCallback callback) {
        return openUri(context, uri, callback, null);
    }

    public static Object openUri(Context context, String uri, DDUriCallback callback, Object opt) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        return openUri(context, Uri.parse(uri), callback, opt);
    }

    public static Object openUri(Context context, Uri uri) {
        return openUri(context, uri, null, null);
    }

    public static Object openUri(Context context, Uri uri, Object opt) {
        return openUri(context, uri, null, opt);
    }

    public static Object openUri(Context context, Uri uri, DDUriCallback callback) {
        return openUri(context, uri, callback, null);
    }

    /**
     * 过滤器拒绝、scheme不对或host没有处理者时返回null
     */
    public static Object openUri(Context context, Uri uri, DDUriCallback callback, Object opt) {
        // A null context gives a null DDContext, which the next overload rejects with a warning.
        return openUri(context != null ? new DDContext(context) : null, uri, callback, opt);
    }

    public static Object openUri(DDContext ddContext, Uri uri) {
        return openUri(ddContext, uri, null, null);
    }

    public static Object openUri(DDContext ddContext, Uri uri, Object opt) {
        return openUri(ddContext, uri, null, opt);
    }

    /**
     * 处理者收到的就是这个ddContext（其中的mCaller为发起者）
     */
    public static Object openUri(DDContext ddContext, Uri uri, DDUriCallback callback, Object opt) {
        Context context = ddContext != null ? ddContext.mContext : null;
        // Opaque uris such as mailto:x have no host or path, so they are refused along with
        // unsupported schemes.
        if (context == null || uri == null || uri.isOpaque() || !isSupportScheme(uri.getScheme())) {
            DDLog.w("uri not supported", uri);
            return null;
        }
        if (!doFilter(sFilters, context, uri)) {
            return null;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        // host及各级路径前缀上登记的过滤器都要通过
        StringBuilder path = new StringBuilder(host);
        for (int i = 0; i <= segments.size(); i++) {
            if (!doFilter(sHostFilters.get(path.toString()), context, uri)) {
                return null;
            }
            if (i < segments.size()) {
                path.append('/').append(segments.get(i));
            }
        }
        // 从最长的 host/路径前缀 开始找处理者，剩余路径段以"_"相连为方法名
        DDUriContext first = null;
        for (int prefix = segments.size(); prefix >= 0; prefix--) {
            StringBuilder key = new StringBuilder(host);
            for (int i = 0; i < prefix; i++) {
                key.append('/').append(segments.get(i));
            }
            DDUriContext uriContext = getUriContext(key.toString());
            if (uriContext == null) {
                continue;
            }
            // Keeps the handler with the longest matching prefix as the fallback target.
            if (first == null) {
                first = uriContext;
            }
            // A handler registered on the full path has no remaining segments to name a method, so
            // its openUri handles the uri.
            if (prefix == segments.size()) {
                break;
            }
            String methodName = TextUtils.join("_", segments.subList(prefix, segments.size()));
            Method method = findMethod(uriContext.getClass(), methodName);
            if (method != null) {
                return invoke(method, uriContext, ddContext, uri, callback, opt);
            }
        }
        // The view-name page is tried only when no prefix has a registered handler.
        if (first == null) {
            first = getPageUriContext(host);
        }
        if (first == null) {
            DDLog.w("no uri context for host", host);
            return null;
        }
        return first.openUri(ddContext, uri, callback, opt);
    }

    public static Fragment getFragmentByUri(Context context, Uri uri) {
        return getFragmentByUri(context, uri, null);
    }

    /**
     * 以fragment方式打开：强制 __is_fragment__=1，处理者返回的不是Fragment时为null
     */
    public static Fragment getFragmentByUri(Context context, Uri uri, Object opt) {
        return getFragmentByUri(context != null ? new DDContext(context) : null, uri, opt);
    }

    public static Fragment getFragmentByUri(DDContext ddContext, Uri uri) {
        return getFragmentByUri(ddContext, uri, null);
    }

    public static Fragment getFragmentByUri(DDContext ddContext, Uri uri, Object opt) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        // Rebuilds the query without any existing flag, keeping repeated values of other keys, so
        // exactly one flag is present. For example, ?a=1&__is_fragment__=0 becomes
        // ?a=1&__is_fragment__=1.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (!TextUtils.equals(key, "__is_fragment__")) {
                for (String value : uri.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, value);
                }
            }
        }
        builder.appendQueryParameter("__is_fragment__", "1");
        Object obj = openUri(ddContext, builder.build(), null, opt);
        return obj instanceof Fragment ? (Fragment) obj : null;
    }

    /**
     * 处理者有 isSinglePage(Context, Uri) 时由它判断，否则看 singlepage=1
     */
    public static boolean isSinglePage(Context context, Uri uri) {
        if (uri == null || uri.isOpaque() || TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        // Only the host key is consulted here, not path prefixes.
        DDUriContext uriContext = getUriContext(uri.getHost());
        if (uriContext != null) {
            try {
                // Needs a public method with exactly (Context, Uri). A missing method or a failing
                // call falls back to the query check, and a non-Boolean result counts as false.
                Method method = uriContext.getClass().getMethod("isSinglePage", Context.class, Uri.class);
                Object obj = method.invoke(uriContext, context, uri);
                return obj instanceof Boolean && (Boolean) obj;
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Only the literal value "1" counts.
        return TextUtils.equals("1", uri.getQueryParameter("singlepage"));
    }

    private static boolean doFilter(List<DDUriContextFilter> filters, Context context, Uri uri) {
        // A null list passes, and the first filter that returns false stops the check.
        for (int i = 0; filters != null && i < filters.size(); i++) {
            if (!filters.get(i).doFilter(context, uri)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isSupportScheme(String scheme) {
        // The module name counts as a scheme only when it is non-empty.
        return TextUtils.equals(SCHEME, scheme)
                || (!TextUtils.isEmpty(scheme) && TextUtils.equals(DDOpenSDK.mModuleName, scheme));
    }

    private static synchronized DDUriContext getUriContext(String key) {
        DDUriContext uriContext = sUriContexts.get(key);
        // Only registered keys are created, through a public no-argument constructor. An object
        // that is not a DDUriContext is not cached and is tried again on each call. A failure is
        // logged and returns null, so the prefix acts as unregistered.
        if (uriContext == null && sHostClasses.containsKey(key)) {
            try {
                Object obj = Class.forName(sHostClasses.get(key)).newInstance();
                if (obj instanceof DDUriContext) {
                    uriContext = (DDUriContext) obj;
                    sUriContexts.put(key, uriContext);
                }
            } catch (Exception e) {
                DDLog.e("uri context " + key + " error", e);
            }
        }
        return uriContext;
    }

    /**
     * 以视图名为host的页面
     */
    private static synchronized DDUriContext getPageUriContext(String host) {
        DDUriContext uriContext = sUriContexts.get(host);
        if (uriContext == null) {
            DDViewProperties properties = null;
            try {
                // A RuntimeException here is treated as a registry that is not ready, and the host
                // then has no page.
                properties = DDViewPropertiesContext.getViewProperties(host);
            } catch (RuntimeException e) {
                DDLog.w("view properties not init", host);
            }
            if (properties != null) {
                uriContext = new PageUriContext(host);
                sUriContexts.put(host, uriContext);
            }
        }
        return uriContext;
    }

    private static class PageUriContext extends DDPageUriContext {
        private final String mPageName;

        PageUriContext(String pageName) {
            mPageName = pageName;
        }

        @Override
        public String getPageName() {
            return mPageName;
        }
    }

    /**
     * Takes the first public method with this name and the exact four-parameter shape. The first
     * parameter may be DDContext or a supertype of it. getMethods has no fixed order, so overloads
     * of one name are not ranked.
     */
    private static Method findMethod(Class<?> clazz, String name) {
        for (Method method : clazz.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 4 && types[0].isAssignableFrom(DDContext.class)
                    && (types[1] == Map.class || types[1] == Uri.class)
                    && types[2] == DDUriCallback.class && types[3] == Object.class) {
                return method;
            }
        }
        return null;
    }

    private static Object invoke(Method method, DDUriContext uriContext, DDContext context, Uri uri,
                                 DDUriCallback callback, Object opt) {
        // A Uri parameter gets the uri as is, and a Map parameter gets the parsed query map.
        Object param = method.getParameterTypes()[1] == Uri.class ? uri : DDUriParser.getParamsMap(uri);
        try {
            return method.invoke(uriContext, context, param, callback, opt);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Runtime exceptions from the handler method are rethrown. Checked ones go to the
            // callback as a DDException, and the result is null.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (callback != null) {
                callback.error(new DDException(cause));
            }
        }
        return null;
    }

    private static String readStream(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4 KB chunks and decodes the bytes as UTF-8. The finally block closes the
            // stream even when reading fails.
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}
