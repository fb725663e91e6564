package cn.com.valsavel.network.retrofit.valsavel;

/**
 * The envelope of the learn, account and lesson backends: {code, message, data}.
 */
public class AiRsplModel<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
