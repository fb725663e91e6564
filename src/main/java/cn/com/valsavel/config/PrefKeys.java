package cn.com.valsavel.config;

/**
 * Names of the separate preference files PrefsStore keeps; each is also the key inside its file.
 */
public class PrefKeys {
    public static final String TOKEN = "token";
    public static final String TIMESTAMP = "timestamp";
    public static final String ACCOUNT = "account";
    public static final String REGION = "region";

    /** Set when the live class is left. */
    public static boolean liveExited;
}
