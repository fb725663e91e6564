/*
 * Supplies the settings for the NetManager behind ServiceFactory.getValsaVelService: base URL
 * ApiUrls.homeUrl, 20-second connect and read timeouts, no converter factory, logging on, and the
 * two token interceptors.
 */
package cn.com.valsavel.network.retrofit.valsavel;

import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.NetConfig;

import okhttp3.Interceptor;

import retrofit2.Converter;

public class ValsaVelLearnConfig implements NetConfig {

    @Override
    public String configBaseUrl() {
        return ApiUrls.homeUrl;
    }

    @Override
    public long configConnectTimeoutMills() {
        return 20000L;
    }

    @Override
    public long configReadTimeoutMills() {
        return 20000L;
    }

    @Override
    public Converter.Factory getConverterFactory() {
        return null;
    }

    @Override
    public Interceptor[] configInterceptors() {
        // Each call returns a new array with new instances, and InterceptorAddToken is listed
        // before InterceptorReceiveToken.
        return new Interceptor[]{new InterceptorAddToken(), new InterceptorReceiveToken()};
    }

    @Override
    public boolean configLogEnable() {
        return true;
    }

}
