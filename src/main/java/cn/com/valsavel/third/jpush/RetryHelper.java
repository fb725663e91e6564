/*
 * Each failure report schedules one delayed callback on the main thread, with alias and tag
 * counted separately. reset cancels pending callbacks and restores both budgets.
 */
package cn.com.valsavel.third.jpush;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends a failed alias or tag again a few seconds later, up to three times each.
 */
public class RetryHelper {

    public interface Callback {
        void onTagRetry();

        void onAliasRetry();
    }

    static final long DELAY_MS = 5000;
    static final int MAX_RETRIES = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    /**
     * Kept as fields so that removeCallbacks can find the posted instance; if the callback is null
     * when it runs, the retry does nothing.
     */
    private final Runnable aliasRetry = () -> {
        if (callback != null) {
            callback.onAliasRetry();
        }
    };
    private final Runnable tagRetry = () -> {
        if (callback != null) {
            callback.onTagRetry();
        }
    };
    private int aliasRetries;
    private int tagRetries;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void reset() {
        handler.removeCallbacks(aliasRetry);
        handler.removeCallbacks(tagRetry);
        aliasRetries = 0;
        tagRetries = 0;
    }

    public void scheduleAliasRetry() {
        // Calls one to three each post a retry; a fourth call is ignored until reset.
        if (aliasRetries < MAX_RETRIES) {
            aliasRetries++;
            // Removing first keeps at most one pending alias retry and restarts the 5 s wait.
            handler.removeCallbacks(aliasRetry);
            handler.postDelayed(aliasRetry, DELAY_MS);
        }
    }

    public void scheduleTagRetry() {
        if (tagRetries < MAX_RETRIES) {
            tagRetries++;
            handler.removeCallbacks(tagRetry);
            handler.postDelayed(tagRetry, DELAY_MS);
        }
    }
}
