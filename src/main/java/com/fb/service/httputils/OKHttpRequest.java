/*
 * Keeps one caller's context, request code, URL and callback, and shares one lazily built OkHttp
 * client with every instance. The client has a 10 MiB response cache in a "cache" folder on
 * external storage. The constructor builds that client at once through getInstance. doPost then
 * sends a form-encoded POST on it asynchronously, taking its URL and OkHttp Callback as arguments,
 * not from the stored fields.
 */
package com.fb.service.httputils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OKHttpRequest {
    /**
     * Calling getInstance here makes sure the shared client exists before any request is made; the
     * static field keeps it, so the return value is not needed.
     */
    public OKHttpRequest(Context mContext, int mRequestCode, String mRequestUrl, OkHttpIFreebaoCallback callback){
        this.mCallback = callback;
        this.mContext = mContext;
        this.mRequestCode = mRequestCode;
        this.mRequestUrl = mRequestUrl;
        getInstance();
    }

    protected OkHttpIFreebaoCallback mCallback;
    protected Context mContext;
    protected int mRequestCode = 0;
    protected String mRequestUrl = "";
    protected HashMap<String,String> mPostData = null;
    /**
     * Static, so every instance of this class shares one client along with its connection pool and
     * cache.
     */
    protected static OkHttpClient okHttpClient;

    public static OkHttpClient getInstance() {
        // The unlocked check skips the lock once the client exists; the second check inside the
        // lock stops two threads that both saw null from each building a client.
        if (okHttpClient == null) {
            //加锁 保证多线程访问的时候只能够创建一个实例
            synchronized (OKHttpRequest.class) {
                //这个地方再判断一次 是否为Null
                if (okHttpClient == null) {
                    //缓存文件夹 sdcard/cache
                    File sdcache = new File(Environment.getExternalStorageDirectory(), "cache");
                    int cacheSize = 10 * 1024 * 1024;// 10 MiB
                    // Connects time out after 15 seconds, while writes and reads get 20 seconds
                    // each.
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize))
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * post 异步方式提交的参数集合
     */
    public void doPost(String url, Map<String, String> postData , Callback callback) {
        OkHttpClient client = getInstance();                                    //获取实例
        FormBody.Builder builder = new FormBody.Builder();                      //创建表单对象，上传只能使用表单上传的方法
        // Each map entry becomes one form field; an empty map yields an empty form body.
        Iterator<String> postIt = postData.keySet().iterator();                 //通过循环将实体中的键值对添加到表单中
        while (postIt.hasNext()){
            String key = postIt.next();
            builder.add(key,postData.get(key));
        }
        RequestBody formBody = builder.build();                                 //生成表单实体对象
        Request request = new Request.Builder()                                 //创建Request 对象。
                .url(url)
                .post(formBody)
                .build();
        // enqueue returns at once; OkHttp runs the call on its own worker threads and invokes the
        // callback there.
        client.newCall(request).enqueue(callback);                              //请求加入调度
    }
}
