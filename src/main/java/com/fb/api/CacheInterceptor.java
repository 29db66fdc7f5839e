/*
 * Marks responses as publicly cacheable for 90 seconds whenever the network is reachable; when it
 * is not, the request is forwarded and its response returned untouched.
 */
package com.fb.api;

import com.fb.utils.FuncUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (FuncUtil.isNetworkAvailable()) {
            Response response = chain.proceed(request);
            int maxAge = 90; // responses may be served from cache for 90 s
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        } else {
            return chain.proceed(request);
        }
    }
}
