package com.pelnevo.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout that shows its content like a toast: show() makes it visible, and it hides itself
 * again after the toast duration.
 */
public class ToastLayout extends FrameLayout {

    private int duration = 2000;
    private final Runnable hide = () -> setVisibility(View.GONE);

    public ToastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToastDuration(int duration) {
        this.duration = duration;
    }

    public void show() {
        removeCallbacks(hide);
        setVisibility(View.VISIBLE);
        postDelayed(hide, duration);
    }
}
