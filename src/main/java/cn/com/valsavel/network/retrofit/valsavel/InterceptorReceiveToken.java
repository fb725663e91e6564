package cn.com.valsavel.network.retrofit.valsavel;

import android.text.TextUtils;

import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.util.PrefsStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the tokens a response hands out (on login): the access token in UserStorage, the refresh
 * token where the token refresh reads it.
 */
public class InterceptorReceiveToken implements Interceptor {

    public static final String REFRESH_TOKEN_HEADER = "refresh_token";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String token = response.header(InterceptorAddToken.TOKEN_HEADER);
        if (!TextUtils.isEmpty(token)) {
            UserStorage.getInstance().setTokenId(token);
        }
        String refreshToken = response.header(REFRESH_TOKEN_HEADER);
        if (!TextUtils.isEmpty(refreshToken)) {
            PrefsStore.saveToken(refreshToken, null);
        }
        return response;
    }
}
