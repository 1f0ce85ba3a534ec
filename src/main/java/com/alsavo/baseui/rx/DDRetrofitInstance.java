/*
 * Creates Retrofit service proxies on a shared Retrofit instance whose base url is the api
 * resolved by DDRest.getUrl. getRetrofit is synchronized and rebuilds the instance and its OkHttp
 * client whenever that url differs from the one it was built with, so a change of app config
 * applies from the next createApi call on. Proxies created earlier keep the old instance.
 */
package com.alsavo.baseui.rx;

import android.text.TextUtils;

import com.alsavo.baseui.rest.DDRest;
import com.alsavo.baseui.user.DDMemberManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 接口的创建：地址与 {@link DDRest} 相同（应用配置的 api），登录后带上会员 token；
 * 接口返回原始的信封文本（Flowable&lt;String&gt;），由 {@link DDRxUtils} 检查与解析。
 */
public class DDRetrofitInstance {
    private static final int TIMEOUT = 15;
    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    public static <T> T createApi(Class<T> service) {
        return getRetrofit().create(service);
    }

    private static synchronized Retrofit getRetrofit() {
        // getUrl("") adds a trailing slash when the api has none, which Retrofit requires of a
        // base url.
        String baseUrl = DDRest.getUrl("");
        if (sRetrofit == null || !TextUtils.equals(baseUrl, sBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // The token is read on each request rather than when the client is
                            // built, so logging in or out needs no rebuild.
                            String token = DDMemberManager.getToken();
                            if (!TextUtils.isEmpty(token)) {
                                request = request.newBuilder().header("Authorization", "Token " + token).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            sBaseUrl = baseUrl;
        }
        return sRetrofit;
    }
}
