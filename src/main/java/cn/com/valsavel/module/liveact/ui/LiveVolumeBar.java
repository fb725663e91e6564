/*
 * Keeps the SeekBar's progress on a fixed 0 to 100 scale and converts to and from a volume of 0 to
 * maxVolume on each call, so no volume is stored. A drag reports the converted volume to the
 * listener. Touching the bar cancels the pending hide, and letting go schedules it again, as
 * show() does.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A volume bar: progress 0..100 maps onto the volume 0..max; the user's drag is reported as a
 * volume. It hides itself a few seconds after it was shown.
 */
public class LiveVolumeBar extends SeekBar {

    public interface OnVolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    static final int MAX_PROGRESS = 100;
    private static final int SHOW_MS = 3000;

    /**
     * Used until setMaxVolume is called.
     */
    private int maxVolume = 15;
    private OnVolumeChangeListener listener;
    private final Runnable hide = () -> setVisibility(GONE);

    public LiveVolumeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(MAX_PROGRESS);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user are reported, so setVolume moving the bar does not
                // echo back to the listener.
                if (fromUser && listener != null) {
                    listener.onVolumeChanged(getVolume());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                removeCallbacks(hide);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                postDelayed(hide, SHOW_MS);
            }
        });
    }

    public void setEventListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxVolume(int maxVolume) {
        // Held at 1 or more, so the division in setVolume never divides by zero.
        this.maxVolume = Math.max(1, maxVolume);
    }

    public void setVolume(int volume) {
        // Example with a maximum of 15: volume 7 gives round(7 × 100 / 15) = round(46.67) = 47,
        // and getVolume turns 47 back into round(7.05) = 7.
        setProgress(Math.round(volume * (float) MAX_PROGRESS / maxVolume));
    }

    public int getVolume() {
        return Math.round(getProgress() * (float) maxVolume / MAX_PROGRESS);
    }

    public int getMaxProgress() {
        return MAX_PROGRESS;
    }

    public void setProgress(float progress) {
        // Rounds and clamps into 0..100 before handing off to the int setProgress; 120.4 becomes
        // 100.
        setProgress(Math.max(0, Math.min(MAX_PROGRESS, Math.round(progress))));
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MS);
    }

    public void toggle() {
        if (getVisibility() == VISIBLE) {
            // Cancels the queued hide, so none stays pending once the bar is already hidden.
            removeCallbacks(hide);
            setVisibility(GONE);
        } else {
            show();
        }
    }
}
