package cn.com.valsavel.network.retrofit.valsavel;

import android.text.TextUtils;

import cn.com.valsavel.storage.UserStorage;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored access token with every request.
 */
public class InterceptorAddToken implements Interceptor {

    /** The header that carries the access token both ways. */
    public static final String TOKEN_HEADER = "token";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = UserStorage.getInstance().getTokenId();
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(TOKEN_HEADER, token).build());
    }
}
