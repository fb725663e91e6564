/*
 * Maps a CallCodes value to a string resource and resolves it through the application context.
 * Codes 1 to 3 each get their own text, and any other code, FAILURE_REASON (4) included, gets the
 * general failure text.
 */
package cn.com.valsavel.base;

import cn.com.app.res.CallCodes;
import cn.com.valsavel.R;
import cn.com.valsavel.app.AppContext;

/**
 * The text shown for why a video call ended.
 */
public class ErrorMessages {

    public static String getMessage(int code) {
        int text;
        switch (code) {
            case CallCodes.CANCEL_REASON:
                text = R.string.call_cancelled;
                break;
            case CallCodes.BUSY_REASON:
                text = R.string.call_busy;
                break;
            case CallCodes.SIG_424_REASON:
                text = R.string.call_meeting_not_found;
                break;
            default:
                text = R.string.call_failed;
                break;
        }
        return AppContext.getContext().getString(text);
    }
}
