/*
 * Builds one Retrofit client from a NetConfig and hands out a service proxy from it for each
 * interface. registerConfig must run before get, because get uses the Retrofit it built. Cached
 * proxies keep the client they were made with, even if registerConfig runs again. Every Callback
 * is posted to the main looper.
 */
package cn.com.valsavel.network.retrofit;

import android.os.Handler;
import android.os.Looper;

import cn.com.valsavel.network.retrofit.valsavel.InterceptorUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of one registered config and keeps one service instance per
 * interface. Callbacks run on the main thread.
 */
public class NetManager {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Retrofit retrofit;
    private final Map<Class<?>, Object> services = new HashMap<>();

    public void registerConfig(NetConfig config) {
        // Timeouts are in milliseconds, and OkHttp treats 0 as no timeout.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(config.configConnectTimeoutMills(), TimeUnit.MILLISECONDS)
                .readTimeout(config.configReadTimeoutMills(), TimeUnit.MILLISECONDS)
                .addInterceptor(new InterceptorUrl());
        if (config.configInterceptors() != null) {
            for (Interceptor interceptor : config.configInterceptors()) {
                client.addInterceptor(interceptor);
            }
        }
        // It is added after the other application interceptors, so the log shows each request
        // after those interceptors have changed it.
        if (config.configLogEnable()) {
            client.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC));
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(config.configBaseUrl())
                .client(client.build())
                .callbackExecutor(mainHandler::post);
        // Retrofit asks converter factories in the order they were added, so the config's factory
        // wins for every type it accepts and Gson handles the rest.
        if (config.getConverterFactory() != null) {
            builder.addConverterFactory(config.getConverterFactory());
        }
        // The config's factory may convert request bodies only; Gson reads every response.
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> service) {
        Object instance = services.get(service);
        if (instance == null) {
            instance = retrofit.create(service);
            services.put(service, instance);
        }
        return (T) instance;
    }
}
