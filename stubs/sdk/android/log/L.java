/*
 * Stand-in for the XY video-meeting SDK's log class android.log.L (not served): it writes to the
 * Android log.
 */
package android.log;

import android.util.Log;

public class L {
    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }
}
