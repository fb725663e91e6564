package cn.com.app.res;

/**
 * Why a video call ended, as the live class tells it.
 */
public final class CallCodes {
    public static final int CANCEL_REASON = 1;
    public static final int BUSY_REASON = 2;
    public static final int SIG_424_REASON = 3;
    public static final int FAILURE_REASON = 4;
}
