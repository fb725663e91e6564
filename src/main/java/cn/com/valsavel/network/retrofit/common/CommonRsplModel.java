package cn.com.valsavel.network.retrofit.common;

/**
 * The envelope of the common and network backends: {code, message, result}.
 */
public class CommonRsplModel<T> {
    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
