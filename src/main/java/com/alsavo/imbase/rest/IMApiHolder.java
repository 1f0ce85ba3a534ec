/*
 * Hands out one shared IMApiService built by DDRetrofitInstance. It is created lazily when get()
 * first loads the nested holder class.
 */
package com.alsavo.imbase.rest;

import com.alsavo.baseui.rx.DDRetrofitInstance;

public class IMApiHolder {
    public static com.alsavo.imbase.rest.IMApiService get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static com.alsavo.imbase.rest.IMApiService INSTANCE = DDRetrofitInstance.createApi(IMApiService.class);
    }
}
