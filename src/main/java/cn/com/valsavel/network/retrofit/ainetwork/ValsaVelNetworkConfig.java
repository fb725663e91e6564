/*
 * Supplies NetConfig settings for the course base URL, with logging enabled and connect and read
 * timeouts of 20 * 1000 = 20000 ms. It returns null for both the converter factory and the
 * interceptor list, unlike CommonConfig, which supplies both.
 */
package cn.com.valsavel.network.retrofit.ainetwork;

import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.NetConfig;

import okhttp3.Interceptor;

import retrofit2.Converter;

public class ValsaVelNetworkConfig implements NetConfig {
    @Override
    public String configBaseUrl() {
        return ApiUrls.courseUrl;
    }

    @Override
    public Converter.Factory getConverterFactory() {
        return null;
    }

    @Override
    public Interceptor[] configInterceptors() {
        return null;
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
