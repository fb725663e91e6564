/*
 * Redirects a request to another server chosen by the ServerConfig.urlTypeKey header, and strips
 * that header before sending. When the header is present, only its first value is used, and it
 * selects the home, feedback or about base URL by matching ServerConfig keys. Requests without the
 * header pass through unchanged.
 */
package cn.com.valsavel.network.retrofit.valsavel;

import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.ServerConfig;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InterceptorUrl implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl oldUrl = request.url();
        Request.Builder builder = request.newBuilder();
        List<String> headerValues = request.headers(ServerConfig.urlTypeKey);
        if (headerValues != null && headerValues.size() > 0) {
            //有設有url
            //刪除url_type頭
            builder.removeHeader(ServerConfig.urlTypeKey);
            //如果只能有一个baseUrl,那么url_type头直接取第一个
            String type = headerValues.get(0);
            HttpUrl httpUrl;
            String address;

            if (ServerConfig.learnKey.equals(type)) {
                address = ApiUrls.homeUrl;
                httpUrl = HttpUrl.parse(address);
            } else if (ServerConfig.accountKey.equals(type)) {
                address = ApiUrls.feedbackUrl;
                httpUrl = HttpUrl.parse(address);
            } else if (ServerConfig.lessonKey.equals(type)) {
                address = ApiUrls.aboutUrl;
                httpUrl = HttpUrl.parse(address);
            } else {
                // An unrecognised type reuses the old URL, so the request goes to its original
                // host with only the header removed.
                httpUrl = oldUrl;
            }

            // Only the scheme, host and port are taken from the chosen base URL. The request keeps
            // its own path and query, and any path in the base URL is ignored.
            HttpUrl newUrl = oldUrl.newBuilder()
                    .scheme(httpUrl.scheme())
                    .host(httpUrl.host())
                    .port(httpUrl.port())
                    .build();

            return chain.proceed(builder.url(newUrl).build());
        } else {
            //没有就用原来的url
            return chain.proceed(request);
        }
    }
}
