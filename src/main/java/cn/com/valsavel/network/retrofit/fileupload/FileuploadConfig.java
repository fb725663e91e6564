/*
 * Configures the client for the privacy base URL with an InterceptorAddToken, logging enabled, and
 * connect and read timeouts of 20 * 1000 = 20000 ms. It returns null for the converter factory,
 * unlike CommonConfig's Gson factory.
 */
package cn.com.valsavel.network.retrofit.fileupload;

import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.NetConfig;
import cn.com.valsavel.network.retrofit.valsavel.InterceptorAddToken;

import okhttp3.Interceptor;

import retrofit2.Converter;

public class FileuploadConfig implements NetConfig {
    @Override
    public String configBaseUrl() {
        return ApiUrls.privacyUrl;
    }

    @Override
    public Converter.Factory getConverterFactory() {
        return null;
    }

    @Override
    public Interceptor[] configInterceptors() {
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
