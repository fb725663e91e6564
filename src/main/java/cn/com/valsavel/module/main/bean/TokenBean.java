package cn.com.valsavel.module.main.bean;

/**
 * The answer of the token refresh; a non-empty message means it was refused.
 */
public class TokenBean {
    private String access_token;
    private String refresh_token;
    private long expires_in;
    private String message;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getMessage() {
        return message;
    }
}
