/*
 * Posts each toast to a handler on the main looper, so show can be called from any thread. It uses
 * the application context, so no activity is needed.
 */
package com.pelnevo.common.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelnevo.common.application.BaseApplication;

/**
 * A short toast from any thread.
 */
public class ToastUtils {

    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void show(String message) {
        main.post(() -> Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_SHORT).show());
    }
}
