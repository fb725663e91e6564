package cn.com.valsavel.network.retrofit.valsavel;

import android.text.TextUtils;

import cn.com.valsavel.network.retrofit.BaseCallBack;
import cn.com.valsavel.network.retrofit.ErrorCode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Success needs HTTP 200, a body and a body code of 200 or 1; a server message replaces the
 * default text of the error for that call.
 */
public abstract class ValsaVelCallBack<T> extends BaseCallBack<AiRsplModel<T>> {

    @Override
    public void onResponse(Call<AiRsplModel<T>> call, Response<AiRsplModel<T>> response) {
        AiRsplModel<T> body = response.body();
        if (getResponseCode(response) != 200 || body == null) {
            onError(parseResponseError(response));
        } else if (body.getCode() == 200 || body.getCode() == 1) {
            onSuccess(body.getData());
        } else {
            ErrorCode errorCode = ErrorCode.RESULT_ERROR_OTHER;
            if (!TextUtils.isEmpty(body.getMessage())) {
                errorCode.setMessage(body.getMessage());
            }
            onError(errorCode);
            // The shared code keeps no server text for later errors.
            errorCode.setMessage("");
        }
    }

    @Override
    public void onFailure(Call<AiRsplModel<T>> call, Throwable t) {
        onError(parseHttpError(t));
    }

    protected abstract void onSuccess(T data);

    protected abstract void onError(ErrorCode errorCode);
}
