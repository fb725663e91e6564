/*
 * Lists the network and result errors the client reports, each with an int code and a localized
 * message that is read from string resources on first use and then cached in the constant. Enum
 * constants are singletons, so the cached message and the settable code are shared across the
 * process. changeLanguage empties and refills every cache so the text follows a new locale.
 */
package cn.com.valsavel.network.retrofit;

import android.content.Context;
import android.text.TextUtils;

import cn.com.valsavel.app.AppContext;
import cn.com.common.R;

/**
 * 错误码
 */

public enum ErrorCode {

    //无网络
    NO_NETWORK(1),

    //网络异常
    SERVER_CONNECT_ERROR(2),

    //解析失败
    SERVER_RESPONSE_PARSE_ERROR(3),

    //未知网络异常
    SERVER_OTHER_ERROR(4),

    //未登录、登录过期
    RESULT_ERROR_LOGIN_EXPIRED(401),

    //无权限
    RESULT_ERROR_NO_PERMISSION(403),

    //用户被踢
    RESULT_ERROR_KICKOUT(5),

    //其它
    RESULT_ERROR_OTHER(6);

    /**
     * Values 1 to 6 are client-side kinds, while 401 and 403 equal the HTTP statuses for
     * unauthorized and forbidden.
     */
    private int code;
    /**
     * Null or empty means not yet loaded, and getMessage fills it.
     */
    private String message;

    ErrorCode(int code) {
        this.code = code;
    }

    /**
     * Clearing every message before the reload loop is what forces fresh lookups; without it
     * getMessage would return the cached old-language text.
     */
    public static void changeLanguage(Context context) {
        for (ErrorCode code : ErrorCode.values()) {
            code.setMessage("");
        }
        for (ErrorCode code : ErrorCode.values()) {
            code.getMessage(context);
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return getMessage(AppContext.getContext());
    }

    public String getMessage(Context context) {
        // A null context yields "" and leaves the cache untouched.
        if (context == null) return "";
        if (!TextUtils.isEmpty(message)) return message;
        // 文案统一从应用上下文读取并缓存
        switch (this) {
            case NO_NETWORK:
                message = AppContext.getContext().getString(R.string.net_error_no_network);
                break;
            case SERVER_CONNECT_ERROR:
                message = AppContext.getContext().getString(R.string.net_error_server_connect);
                break;
            // A cached "" counts as not loaded, so this constant runs the switch again on every
            // call and always returns "".
            case RESULT_ERROR_LOGIN_EXPIRED:
                message = "";
                break;
            case RESULT_ERROR_NO_PERMISSION:
                message = AppContext.getContext().getString(R.string.net_error_no_permission);
                break;
            case RESULT_ERROR_KICKOUT:
                message = AppContext.getContext().getString(R.string.net_error_kickout);
                break;
            case SERVER_RESPONSE_PARSE_ERROR:
                message = AppContext.getContext().getString(R.string.net_error_parse);
                break;
            case SERVER_OTHER_ERROR:
                message = AppContext.getContext().getString(R.string.net_error_server_other);
                break;
            case RESULT_ERROR_OTHER:
                message = AppContext.getContext().getString(R.string.net_error_server_other);
                break;
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
