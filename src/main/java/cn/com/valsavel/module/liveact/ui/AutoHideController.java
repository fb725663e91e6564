/*
 * Shows a view and hides it after a fixed delay, using the view's own message queue.
 */
package cn.com.valsavel.module.liveact.ui;

import android.view.View;

/**
 * Shows a view for a while, then hides it again.
 */
public class AutoHideController {

    private final View target;
    private final int delayMs;
    /**
     * A single Runnable instance, so removeCallbacks in show() and hide() finds and cancels the
     * pending hide.
     */
    private final Runnable hide = this::hide;

    public AutoHideController(View target, int delayMs) {
        this.target = target;
        this.delayMs = delayMs;
    }

    public void show() {
        // Cancels an earlier pending hide so each show() restarts the full delay.
        target.removeCallbacks(hide);
        target.setVisibility(View.VISIBLE);
        target.postDelayed(hide, delayMs);
    }

    public void hide() {
        target.removeCallbacks(hide);
        target.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return target.getVisibility() == View.VISIBLE;
    }
}
