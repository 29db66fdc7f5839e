/*
 * Lazily builds one ApiManager holding two RetrofitService instances, one per base URL. Both share
 * a single OkHttpClient that has a CacheInterceptor added as a network interceptor, and Gson
 * converts the bodies. Each getter is synchronized, so concurrent first calls build each object
 * only once.
 */
package com.fb.api;

import com.fb.MyApp;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit services. Relative paths of {@link RetrofitService} ("educating/...") are
 * resolved under the app-mobile path, absolute ones ("/user/...") on the host root.
 */
public class ApiManager {
    public static final String BASE_URL = "https://am.app.example/app-mobile/";
    public static final String T_BASE_URL = "http://am.service.example/";

    private static ApiManager instence;
    private RetrofitService service;
    private RetrofitService tService;
    private OkHttpClient client;

    private ApiManager() {
    }

    /**
     * A static synchronized method locks on the class, so two threads cannot create two instances.
     */
    public static synchronized ApiManager getInstence() {
        if (instence == null) {
            instence = new ApiManager();
        }
        return instence;
    }

    /**
     * Both instance getters lock on the same ApiManager object, so they also serialize the shared
     * client creation inside create.
     */
    public synchronized RetrofitService getService() {
        if (service == null) {
            service = create(BASE_URL);
        }
        return service;
    }

    public synchronized RetrofitService getTService() {
        if (tService == null) {
            tService = create(T_BASE_URL);
        }
        return tService;
    }

    private RetrofitService create(String baseUrl) {
        // The client is built on the first create call and reused for the second service, so both
        // share one connection pool and the same interceptor.
        if (client == null) {
            client = OkHttpUtils.newInstance(MyApp.getContext()).addNetworkInterceptor(new CacheInterceptor()).build();
        }
        // Retrofit requires a base URL that ends in "/". Both constants do, which is what lets
        // relative paths resolve under the app-mobile path.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService.class);
    }
}
