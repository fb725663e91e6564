/*
 * Counts down once a second by posting tick to its own queue. start() sets the count and the
 * listener and posts the first tick. Each tick lowers the count and shows it, and the tick that
 * reaches zero or below calls the listener once instead of posting again. stop() cancels the
 * pending tick and drops the listener.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.com.valsavel.util.DateUtils;

/**
 * A countdown in seconds, shown as mm:ss; at zero it tells its listener.
 */
public class LiveCountDownView extends TextView {

    public interface OnFinishListener {
        void onFinish();
    }

    private int secondsLeft;
    private OnFinishListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            show();
            if (secondsLeft <= 0) {
                // The listener is cleared before it is called, so a listener that calls start()
                // again keeps the new listener it passed. Example: start(3) shows 3, then 2, 1 and
                // 0, and calls onFinish about three seconds after start.
                OnFinishListener done = listener;
                listener = null;
                if (done != null) {
                    done.onFinish();
                }
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public LiveCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Counts down from seconds, shown or hidden meanwhile. */
    public void start(int seconds, boolean visible, OnFinishListener listener) {
        // Drops a tick still queued from an earlier start, so two countdowns cannot run at once on
        // this view.
        removeCallbacks(tick);
        this.secondsLeft = seconds;
        this.listener = listener;
        setVisibility(visible ? VISIBLE : GONE);
        show();
        postDelayed(tick, 1000);
    }

    private void show() {
        // A count below zero is shown as zero. After start(0), for example, the first tick makes
        // the count -1.
        setText(DateUtils.formatDuration(Math.max(0, secondsLeft) * 1000L));
    }

    public void stop() {
        removeCallbacks(tick);
        listener = null;
        setVisibility(GONE);
    }

    public void release() {
        stop();
    }
}
