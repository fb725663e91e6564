/*
 * Turns a failed Retrofit exchange into an ErrorCode for subclasses. parseResponseError reads the
 * HTTP status of a response that did arrive, and parseHttpError sorts the exception of a call that
 * never got one. Subclasses decide success themselves in onResponse and call these only when it
 * fails.
 */
package cn.com.valsavel.network.retrofit;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Maps HTTP statuses and transport failures to the app's error codes.
 */
public abstract class BaseCallBack<T> implements Callback<T> {

    /**
     * A null response gives -1, which no branch below matches, so it ends as SERVER_OTHER_ERROR.
     */
    protected int getResponseCode(Response<?> response) {
        return response == null ? -1 : response.code();
    }

    protected ErrorCode parseResponseError(Response<?> response) {
        int code = getResponseCode(response);
        if (code == 401) {
            return ErrorCode.RESULT_ERROR_LOGIN_EXPIRED;
        } else if (code == 403) {
            return ErrorCode.RESULT_ERROR_NO_PERMISSION;
        } else if (code == 200) {
            return ErrorCode.SERVER_RESPONSE_PARSE_ERROR;
        }
        return ErrorCode.SERVER_OTHER_ERROR;
    }

    protected ErrorCode parseHttpError(Throwable t) {
        if (t instanceof UnknownHostException) {
            return ErrorCode.NO_NETWORK;
        } else if (t instanceof ConnectException || t instanceof SocketTimeoutException) {
            return ErrorCode.SERVER_CONNECT_ERROR;
        } else if (t instanceof JsonParseException || t instanceof IllegalStateException) {
            return ErrorCode.SERVER_RESPONSE_PARSE_ERROR;
        }
        return ErrorCode.SERVER_OTHER_ERROR;
    }
}
