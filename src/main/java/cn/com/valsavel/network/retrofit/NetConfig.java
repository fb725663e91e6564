package cn.com.valsavel.network.retrofit;

import okhttp3.Interceptor;

import retrofit2.Converter;

/**
 * What one backend needs for its Retrofit client: base URL, converter, interceptors, logging and
 * timeouts. The converter and the interceptors may be null.
 */
public interface NetConfig {
    String configBaseUrl();

    Converter.Factory getConverterFactory();

    Interceptor[] configInterceptors();

    boolean configLogEnable();

    long configConnectTimeoutMills();

    long configReadTimeoutMills();
}
