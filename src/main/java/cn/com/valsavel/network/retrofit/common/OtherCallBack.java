/*
 * Adapts Retrofit's two callbacks into onSuccess and onError for answers read straight into T.
 */
package cn.com.valsavel.network.retrofit.common;

import cn.com.valsavel.network.retrofit.BaseCallBack;
import cn.com.valsavel.network.retrofit.ErrorCode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * For answers without an envelope: HTTP 200 with a body is success.
 */
public abstract class OtherCallBack<T> extends BaseCallBack<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A non-200 status fails, and so does a 200 with no body; the latter maps to
        // SERVER_RESPONSE_PARSE_ERROR, while a 404, for example, maps to SERVER_OTHER_ERROR.
        if (getResponseCode(response) == 200 && response.body() != null) {
            onSuccess(response.body());
        } else {
            onError(parseResponseError(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(parseHttpError(t));
    }

    protected abstract void onSuccess(T response);

    protected abstract void onError(ErrorCode errorCode);
}
