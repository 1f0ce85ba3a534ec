/*
 * Lazily creates one shared ApiIMService on the first get() call, relying on JVM class
 * initialization of the nested holder.
 */
package com.alsavo.im.service.rest;

import com.alsavo.baseui.rx.DDRetrofitInstance;

public class ServiceApiHolder {
    public static ApiIMService get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static ApiIMService INSTANCE = DDRetrofitInstance.createApi(ApiIMService.class);
    }
}
