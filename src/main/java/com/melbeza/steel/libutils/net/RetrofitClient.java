/*
 * Builds one shared Retrofit instance with an OkHttp client, header and query interceptors, and a
 * Gson converter with custom number adapters. getService lazily creates that client and caches one
 * service implementation per interface class. All callers then share a single HTTP client and
 * connection setup.
 */
package com.melbeza.steel.libutils.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melbeza.steel.libutils.utils.GsonUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 一个全局唯一的retrofit网络包装类，用于创建各个模块的Service实现类
 */

public class RetrofitClient {

    /**
     * Maps each service interface to its created implementation. It is only touched inside the
     * synchronized getService.
     */
    private static HashMap<Class, Object> serviceCache=new HashMap<>();

    private Gson buildGson() {
        GsonBuilder builder = new GsonBuilder();
        // Adapters are registered for both boxed and primitive types. Gson looks up int and
        // Integer separately, so a field of either kind gets the custom parsing.
        builder.registerTypeAdapter(Integer.class, new GsonUtils.IntegerAdapter());
        builder.registerTypeAdapter(Integer.TYPE, new GsonUtils.IntegerAdapter());
        builder.registerTypeAdapter(Double.class, new GsonUtils.DoubleAdapter());
        builder.registerTypeAdapter(Double.TYPE, new GsonUtils.DoubleAdapter());
        builder.registerTypeAdapter(Long.class, new GsonUtils.LongAdapter());
        builder.registerTypeAdapter(Long.TYPE, new GsonUtils.LongAdapter());
        return builder.create();
    }

    /**
     * The first request for an interface creates and stores it. Later calls return the cached
     * object, so repeated calls give the same instance.
     */
    public static synchronized <T> T getService(Class<T> service) {
        if(serviceCache.get(service)==null) {
            if(instance == null) {
                instance = getInstance();
            }
            Object o = instance.createService(service);
            serviceCache.put(service, o);
        }
        return (T) serviceCache.get(service);
    }

    private static RetrofitClient instance;

    private synchronized static RetrofitClient getInstance() {
        if(instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    private Retrofit retrofit;

    public RetrofitClient() {
        super();

        //log拦截器
        new HttpLoggingInterceptor(new HttpLogger(this)).setLevel(HttpLoggingInterceptor.Level.BODY);

        //header拦截器
        Interceptor header = new HeaderInterceptor(this);

        //设置okhttp参数
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(header)
                .addInterceptor(new QueryParamInterceptor(this))
                .build();

        // Service paths resolve against this base URL unless an endpoint uses an absolute URL.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://56.shipper.example")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .build();

    }

    private <T> T createService(Class<T> service) {

        return retrofit.create(service);
    }
}
