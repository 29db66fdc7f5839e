/*
 * Lazily creates one shared OkHttpClient.Builder with a disk cache, fixed timeouts, connection
 * retry and an interceptor that adds app and device headers to each request. newInstance builds it
 * once under a class lock and hands back that same mutable builder on every later call. Because of
 * this, only the Context of the first call picks the cache directory. Building it also installs an
 * accept-all CookieManager as the JVM-wide default CookieHandler.
 */
package com.fb.api;

import android.content.Context;

import com.fb.utils.FuncUtil;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size limit of the response cache.
     */
    public static final int RESPONSE_CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * 连接超时时间
     */
    public static final int HTTP_CONNECT_TIMEOUT = 10;
    /**
     * 读取数据超时时间
     */
    public static final int HTTP_READ_TIMEOUT = 10;
    /**
     * 写入数据超时时间
     */
    public static final int HTTP_WRITE_TIMEOUT = 10;
    private static OkHttpClient httpClient;
    /**
     * Volatile so that, with the double check in newInstance, a thread that reads a non-null value
     * also sees the fully configured builder.
     */
    private static volatile OkHttpClient.Builder mOkHttpClient = null;

    public static OkHttpClient.Builder newInstance(final Context context) {
        if (mOkHttpClient == null) {
            synchronized (OkHttpUtils.class) {
                if (mOkHttpClient == null) {
                    httpClient = new OkHttpClient();
                    // Configured through a local that shadows the field; the field is only
                    // published at the end, once every setting is in place.
                    OkHttpClient.Builder mOkHttpClient = httpClient.newBuilder();
                    File cacheDir = context.getCacheDir();
                    mOkHttpClient.cache(new Cache(cacheDir, RESPONSE_CACHE_SIZE));
                    mOkHttpClient.readTimeout(HTTP_READ_TIMEOUT, TimeUnit.SECONDS);
                    mOkHttpClient.writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS);
                    mOkHttpClient.connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS);
                    mOkHttpClient.retryOnConnectionFailure(true);
                    // Header values are read again for each request, not fixed when the builder is
                    // made.
                    mOkHttpClient.addInterceptor(chain -> {
                        Request original = chain.request();
                        // Request customization: add request headers
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("versionCode", String.valueOf(FuncUtil.getVersionCode(context)))
                                .addHeader("osVersion", FuncUtil.getOsVersion())
                                .addHeader("osModle", FuncUtil.getModel());
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    });
                    CookieHandler.setDefault(getCookieManager());
                    OkHttpUtils.mOkHttpClient = mOkHttpClient;

                }
            }
        }
        return mOkHttpClient;
    }

    private static CookieManager getCookieManager() {
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        return cookieManager;
    }

}
