package com.alsavo.baseui.uri;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsavo.base.utils.DDUtil;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;

import java.util.Iterator;
import java.util.Set;

/**
 * 跳转到单页模块
 */
public class DDModuleUriContext implements DDUriContext {

    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        // flag records only whether __is_fragment__ appeared at all; its value is kept separately
        // in isFragment.
        boolean flag = false; //default is false , open singlepage
        if (uri != null && !TextUtils.isEmpty(uri.getQuery())) {
            Set<String> set = uri.getQueryParameterNames();
            Iterator<String> iterator = set.iterator();
            String moduleId = uri.getQueryParameter("module_id");
            DDModuleConfig config = DDConfigController.getModuleConfigById(moduleId);
            boolean isFragment = false;
            boolean isSinglePage = false;
            if (config != null && !TextUtils.isEmpty(config.uri)) {
                Uri httpUri = Uri.parse(config.uri);
                httpUri = filterHttpUri(httpUri);
                Uri.Builder builder = httpUri.buildUpon();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (TextUtils.equals(key, "__is_fragment__")) {
                        flag = true;
                        String value = uri.getQueryParameter("__is_fragment__");
                        isFragment = TextUtils.equals(value, "1");
                    } else if (TextUtils.equals(key, "module_id")) {
                        // The appended value is config.id, not the caller's module_id, and nothing
                        // is appended when the target already has a non-empty module_id.
                        if (TextUtils.isEmpty(httpUri.getQuery()) || TextUtils.isEmpty(httpUri.getQueryParameter("module_id")))
                            builder.appendQueryParameter("module_id", config.id);
                    } else if (TextUtils.equals(key, "singlepage")) {
                        String value = uri.getQueryParameter("singlepage");
                        // Only the exact value "1" marks a single page; any other value, or an
                        // empty one, leaves it false.
                        if (value != null && TextUtils.equals("1", value)) {
                            isSinglePage = true;
                        } else {
                            isSinglePage = false;
                        }
                    } else {
                        // getQueryParameter returns the first value, so a repeated key like
                        // tag=a&tag=b is copied once as tag=a.
                        String value = uri.getQueryParameter(key);
                        builder.appendQueryParameter(key, value);
                    }
                }
                httpUri = builder.build();
                if (!flag) { //不传是否是fragment完全由单页设置决定
                    DDUriController.openUri(context, httpUri, opt);
                    return true;
                } else {
                    // With __is_fragment__=1 and no singlepage=1, a fragment is built instead of
                    // opening a page. With singlepage=1, the page is opened, but execution falls
                    // through to return the empty Fragment rather than true.
                    if (isFragment) { //uri传值
                        if (!isSinglePage) { //布局设置
                            return DDUriController.getFragmentByUri(context, httpUri, opt);
                        } else {
                            DDUriController.openUri(context, httpUri, opt);
                        }
                    } else {
                        DDUriController.openUri(context, httpUri, opt);
                        return true;
                    }
                }
            }
        }
        return new Fragment();
    }

    /**
     * Checks the module's configured URI as parsed, without the http wrapping that openUri
     * applies. It returns false when the URI, module_id or config uri is missing.
     */
    public boolean isSinglePage(Context ctx, Uri uri) {
        if (uri != null) {
            String moduleId = uri.getQueryParameter("module_id");
            if (!TextUtils.isEmpty(moduleId)) {
                DDModuleConfig moduleConfig = DDConfigController.getModuleConfigById(moduleId);
                if (moduleConfig != null && !TextUtils.isEmpty(moduleConfig.uri)) {
                    Uri subUri = Uri.parse(moduleConfig.uri);
                    return DDUriController.isSinglePage(ctx, subUri);
                }
            }
        }
        return false;
    }

    private static Uri filterHttpUri(Uri uri) {
        if (uri != null && DDUtil.isHttpUrl(uri.toString())) {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("alsavo").authority("web").appendQueryParameter("url", uri.toString())
                    .appendQueryParameter("new_window", "0");
            uri = builder.build();
        }
        return uri;
    }


}
