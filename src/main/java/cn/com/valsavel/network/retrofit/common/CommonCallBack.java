/*
 * Turns Retrofit results wrapped in CommonRsplModel into onSuccess or onError calls, and recovers
 * once from an expired access token. A response succeeds only when the HTTP status is 200, the
 * body exists and the body's own code is 200 or 1. A 401, seen either in the error body's message
 * or as an HttpException, triggers a refresh-token request. If the refresh succeeds, the new
 * tokens are stored and a clone of the original call is sent again, and its outcome is routed back
 * to this callback's onSuccess and onError. A failed refresh or a second 401 ends with
 * RESULT_ERROR_LOGIN_EXPIRED.
 */
package cn.com.valsavel.network.retrofit.common;

import android.text.TextUtils;

import cn.com.valsavel.module.main.bean.TokenBean;
import cn.com.valsavel.network.retrofit.BaseCallBack;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.util.PrefsStore;

import com.pelnevo.common.utils.Logger;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class CommonCallBack<T> extends BaseCallBack<CommonRsplModel<T>> {
    private static final String TAG = "CommonCallBack";
    private static final int HTTP_OK = 200;
    private CommonRsplModel<T> mRspModel;

    @Override
    public void onResponse(final Call<CommonRsplModel<T>> call, Response<CommonRsplModel<T>> response) {
        //再次请求记得清除副本
        mRspModel = null;
        final CommonRsplModel<T> body = response.body();
        if (getResponseCode(response) == HTTP_OK && body != null) {
            // Two body codes count as success: 200 or 1 passes, while a code such as 0 or 500
            // falls to the error branch.
            if (body.getCode() == HTTP_OK||body.getCode()==1) {
                mRspModel = body;
                onSuccess(body.getResult());
            } else {
                // When the server sends a message, it replaces the error code's default message
                // for this call only; the shared code gets its default text back afterwards.
                ErrorCode errorCode = ErrorCode.RESULT_ERROR_OTHER;
                if (!TextUtils.isEmpty(body.getMessage())) {
                    errorCode.setMessage(body.getMessage());
                }
                onError(errorCode);
                errorCode.setMessage("");
            }
        } else {
            // The error body's message field is checked for the text 401. A message such as "401
            // Unauthorized" starts the refresh, while an empty or unparseable body yields "" and
            // takes the normal error path.
            String message = getErrorMessage(response);
            if (message != null && message.contains("401")) {
                //令牌过期，刷新token
                doRequestToaken(call);
            } else {
                handlerResponseError(response);
            }
        }
    }

    @Override
    public void onFailure(Call<CommonRsplModel<T>> call, Throwable t) {
        // HttpException carries the HTTP status, so here a 401 is detected by its code rather than
        // by message text. Any other throwable, such as an I/O failure, goes straight to
        // parseHttpError.
        if (t instanceof HttpException) {
            //令牌过期
            HttpException httpException = (HttpException) t;
            int code = httpException.code();
            if (code == 401) {
                //刷新token
                doRequestToaken(call);
            } else {
                handlerHttpError(t);
            }
        } else {
            handlerHttpError(t);
        }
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
     * These wrappers serve the anonymous callbacks below. Inside an OtherCallBack, a bare onError
     * or onSuccess would bind to that inner class's own method, so calls go through these wrappers
     * to reach this class's subclass handlers.
     */
    private void onOuterError(ErrorCode errorCode) {
        onError(errorCode);
    }

    private void onOuterSuccess(T t) {
        onSuccess(t);
    }

    /**
     * 服务器成功返回
     *
     * @param response
     */
    protected abstract void onSuccess(T response);

    protected abstract void onError(ErrorCode errorCode);

    /**
     * Requests new tokens with the stored refresh token, then replays the original request. A
     * Retrofit Call runs only once, so a clone is enqueued instead of the original.
     */
    private void doRequestToaken(final Call<CommonRsplModel<T>> outerCall) {
        Logger.d(TAG, " 刷新token==");
        HashMap<String, Object> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", PrefsStore.getToken(null));
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        ServiceFactory.getLoginService().updateToken(params).enqueue(new OtherCallBack<TokenBean>() {
            @Override
            protected void onError(ErrorCode errorCode) {
                Logger.d(TAG, " 刷新Token===失败，需要重新登录");
                onOuterError(ErrorCode.RESULT_ERROR_LOGIN_EXPIRED);
            }

            @Override
            protected void onSuccess(TokenBean response) {
                // An empty message in the token response marks success. Any message means the
                // refresh was rejected and the user must log in again.
                if (TextUtils.isEmpty(response.getMessage())) {
                    PrefsStore.saveRegion(null, AppContext.getContext());
                    // Stores the token lifetime in milliseconds minus a one-minute margin, so an
                    // expires_in of 7200 gives 7200 * 1000 - 60000 = 7140000.
                    long expireTime = response.getExpires_in() * 1000 - 60 * 1000;
                    PrefsStore.saveTimestamp(expireTime,null);
                    //更新访问token
                    String token = response.getAccess_token();
                    // Each token is saved only when it is present, so a response missing one
                    // leaves the previously stored value in place.
                    if (!TextUtils.isEmpty(token)) {
                        UserStorage.getInstance().setTokenId(token);
                    }
                    //更新刷新token
                    String refreshToken = response.getRefresh_token();
                    if (!TextUtils.isEmpty(refreshToken)) {
                        PrefsStore.saveToken(refreshToken,null);
                    }
                    Logger.d(TAG, " 刷新Token===成功");
                    outerCall.clone().enqueue(new Callback<CommonRsplModel<T>>() {
                        @Override
                        public void onResponse(Call<CommonRsplModel<T>> call, Response<CommonRsplModel<T>> response) {
                            final CommonRsplModel<T> body = response.body();
                            if (getResponseCode(response) == HTTP_OK && body != null) {
                                // On the replay, only a body code of 200 counts as success; a code
                                // of 1 is not accepted here as it is on the first pass.
                                if (body.getCode() == HTTP_OK) {
                                    onOuterSuccess(body.getResult());
                                } else {
                                    ErrorCode errorCode = ErrorCode.RESULT_ERROR_OTHER;
                                    if (!TextUtils.isEmpty(body.getMessage())) {
                                        errorCode.setMessage(body.getMessage());
                                    }
                                    onOuterError(errorCode);
                                    errorCode.setMessage("");
                                }
                            } else {
                                String message = CommonCallBack.this.getErrorMessage(response);
                                // A second 401 after a fresh token ends in
                                // RESULT_ERROR_LOGIN_EXPIRED instead of another refresh, so each
                                // original call triggers at most one refresh.
                                if (message != null && message.contains("401")) {
                                    //当刷新token失败请重新登录
                                    onOuterError(ErrorCode.RESULT_ERROR_LOGIN_EXPIRED);
                                } else {
                                    CommonCallBack.this.handlerResponseError(response);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonRsplModel<T>> call, Throwable t) {
                            if (t instanceof HttpException) {
                                //令牌过期
                                HttpException httpException = (HttpException) t;
                                int code = httpException.code();
                                if (code == 401) {
                                    //当刷新token失败请重新登录
                                    onOuterError(ErrorCode.RESULT_ERROR_LOGIN_EXPIRED);
                                } else {
                                    CommonCallBack.this.handlerHttpError(t);
                                }
                            } else {
                                CommonCallBack.this.handlerHttpError(t);
                            }
                        }
                    });
                } else {
                    Logger.d(TAG, " 刷新Token===失败，需要重新登录");
                    onOuterError(ErrorCode.RESULT_ERROR_LOGIN_EXPIRED);
                }
            }
        });
    }

    /**
     * Reads the error body as text and returns its JSON message field. A null error body, non-JSON
     * text or a missing field all land in the catch, so the method returns an empty string, never
     * null.
     */
    private String getErrorMessage(Response response) {
        try {
            ResponseBody responseBody = response.errorBody();
            String message = new String(responseBody.bytes());
            //解析其中的错误信息
            JSONObject jsonObject = new JSONObject(message);
            return jsonObject.getString("message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

}
