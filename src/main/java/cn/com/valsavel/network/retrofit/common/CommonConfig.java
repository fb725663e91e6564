/*
 * Configures the client for the login base URL. It uses Gson conversion through
 * CommonGsonConvertFactory with the Gson built by GsonFactory.buildGson, adds an
 * InterceptorAddToken, enables logging, and sets connect and read timeouts of 20000 ms.
 */
package cn.com.valsavel.network.retrofit.common;

import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.NetConfig;
import cn.com.valsavel.network.retrofit.gson.CommonGsonConvertFactory;
import cn.com.valsavel.network.retrofit.valsavel.InterceptorAddToken;
import cn.com.valsavel.network.retrofit.typeAdapter.GsonFactory;

import okhttp3.Interceptor;

import retrofit2.Converter;

public class CommonConfig implements NetConfig {
    @Override
    public String configBaseUrl() {
        return ApiUrls.loginUrl;
    }

    @Override
    public Converter.Factory getConverterFactory() {
        return CommonGsonConvertFactory.create(GsonFactory.buildGson());
    }

    @Override
    public Interceptor[] configInterceptors() {
        // A new interceptor instance is created on each call to this method rather than being
        // shared.
        return new Interceptor[]{
                new InterceptorAddToken(),
        };
    }

    @Override
    public boolean configLogEnable() {
        return true;
    }

    @Override
    public long configConnectTimeoutMills() {
        return 20 * 1000;
    }

    @Override
    public long configReadTimeoutMills() {
        return 20 * 1000;
    }
}
