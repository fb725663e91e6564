/*
 * Adapts a Retrofit callback for responses wrapped in CommonRsplModel into two outcomes: onSuccess
 * gets the unwrapped result and onError gets an ErrorCode. An HTTP 200 with a body counts as
 * success whatever the wrapper's own code is. Any other response is mapped by parseResponseError,
 * and a failed call by parseHttpError, both inherited from BaseCallBack.
 */
package cn.com.valsavel.network.retrofit.ainetwork;

import cn.com.valsavel.network.retrofit.BaseCallBack;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.common.CommonRsplModel;

import retrofit2.Call;
import retrofit2.Response;

public abstract class AiNetworkCallBack<T> extends BaseCallBack<CommonRsplModel<T>> {
    private static final String TAG = "AiNetworkCallBack";
    private static final int HTTP_OK = 200;
    private CommonRsplModel<T> mRspModel;

    @Override
    public void onResponse(Call<CommonRsplModel<T>> call, Response<CommonRsplModel<T>> response) {
        //再次请求记得清除副本
        mRspModel = null;
        final CommonRsplModel<T> body = response.body();
        // A 200 whose body is null, such as an empty payload, takes the error path rather than
        // reaching onSuccess with a null result.
        if (getResponseCode(response) == HTTP_OK && body != null) {
            onSuccess(body.getResult());
        } else {
            handlerResponseError(response);
        }
    }

    @Override
    public void onFailure(Call<CommonRsplModel<T>> call, Throwable t) {
        handlerHttpError(t);
    }

    /**
     * 处理服务器返回错误值
     *
     * @param response
     */
    private void handlerResponseError(Response response) {
        final ErrorCode error = parseResponseError(response);
        onError(error);
    }

    /**
     * 处理网络异常
     *
     * @param throwable
     */
    private void handlerHttpError(Throwable throwable) {
        final ErrorCode error = parseHttpError(throwable);
        onError(error);
    }

    /**
     * 服务器成功返回
     *
     * @param response
     */
    protected abstract void onSuccess(T response);

    protected abstract void onError(ErrorCode errorCode);

}
