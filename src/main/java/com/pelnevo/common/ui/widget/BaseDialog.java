/*
 * Defers content setup to onCreate. The layout id and width scale are stored through the setters
 * or the Builder; onCreate then inflates the layout, sizes the window and finally calls the
 * created listener. Set them before the dialog is first shown, because onCreate runs only on first
 * creation.
 */
package com.pelnevo.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.com.app.R;

/**
 * A dialog without a title whose content is a layout, as wide as a share of the screen. Its
 * views can be looked up once it is created (the created listener, or a subclass's onCreate).
 */
public class BaseDialog extends Dialog {

    public interface OnCreatedListener {
        void onCreated(Dialog dialog);
    }

    /**
     * Zero until it is set; onCreate passes it to setContentView unchecked.
     */
    private int contentLayout;
    private double widthScale = 0.8;
    private OnCreatedListener onCreatedListener;

    public BaseDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    public void setContentLayout(int contentLayout) {
        this.contentLayout = contentLayout;
    }

    public void setWidthScale(double widthScale) {
        this.widthScale = widthScale;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentLayout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width times the scale, truncated: on a 1080-pixel-wide screen
        // the default 0.8 gives 864 pixels.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        window.setAttributes(params);
        if (onCreatedListener != null) {
            // This runs after setContentView, so findViewById on the passed dialog finds the
            // layout's views.
            onCreatedListener.onCreated(this);
        }
    }

    /**
     * Creates the dialog up front and configures that same instance; build() returns it without
     * showing it.
     */
    public static class Builder {
        private final BaseDialog dialog;

        public Builder(Context context) {
            dialog = new BaseDialog(context);
        }

        public Builder setContentLayout(int layout) {
            dialog.setContentLayout(layout);
            return this;
        }

        public Builder setWidthScale(double scale) {
            dialog.setWidthScale(scale);
            return this;
        }

        public Builder setOnCreatedListener(OnCreatedListener listener) {
            dialog.onCreatedListener = listener;
            return this;
        }

        public BaseDialog build() {
            return dialog;
        }
    }
}
