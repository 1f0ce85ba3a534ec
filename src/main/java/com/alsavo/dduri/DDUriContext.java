package com.alsavo.dduri;

import android.net.Uri;

import com.alsavo.dduri.callback.DDUriCallback;

/**
 * 一个uri host的处理者。uri的path可指向处理者的公开方法 (DDContext, Map&lt;String,Object&gt;|Uri, DDUriCallback, Object)，
 * 没有对应方法时调用openUri。返回Boolean true表示处理者已接管打开。
 */
public interface DDUriContext {
    Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt);
}
