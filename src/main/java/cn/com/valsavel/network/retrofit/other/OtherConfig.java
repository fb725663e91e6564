/*
 * Supplies a network configuration that points at the login base URL, with logging enabled, no
 * extra interceptors and 20-second connect and read timeouts.
 */
package cn.com.valsavel.network.retrofit.other;

import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.NetConfig;

import okhttp3.Interceptor;

import retrofit2.Converter;

public class OtherConfig implements NetConfig {
    public OtherConfig() {
    }

    @Override
    public String configBaseUrl() {
        return ApiUrls.loginUrl;
    }

    @Override
    public Converter.Factory getConverterFactory() {
        // Returns null, so this configuration supplies no converter factory.
        return null;
    }

    @Override
    public Interceptor[] configInterceptors() {
        // An empty array adds no interceptors.
        return new Interceptor[]{};
    }

    @Override
    public boolean configLogEnable() {
        return true;
    }

    @Override
    public long configConnectTimeoutMills() {
        // Values are in milliseconds, so 20000 is 20 seconds.
        return 20000L;
    }

    @Override
    public long configReadTimeoutMills() {
        return 20000L;
    }
}
