/*
 * Callback interface through which a URI handler reports either a result object or a failure.
 */
package com.alsavo.dduri.callback;

import com.alsavo.base.exception.DDException;

/**
 * uri处理结果回调
 */
public interface DDUriCallback {
    void success(Object data);

    void error(DDException e);
}
