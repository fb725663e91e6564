/*
 * Each overload builds a CommonDialog and shows it at once, returning nothing, so a caller cannot
 * keep the dialog or dismiss it later.
 */
package com.pelnevo.common.ui.dialog;

import android.content.Context;
import android.view.View;

import cn.com.app.R;

/**
 * Shortcuts for a confirm dialog: a tip with only "OK", or a question with "OK" and "Cancel".
 */
public class ConfirmDialogHelper {

    /**
     * With no listener passed, the OK button only closes the dialog.
     */
    public static void show(Context context, String title, String msg) {
        new CommonDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(context.getString(R.string.ok), null).create().show();
    }

    /**
     * Cancel gets a null listener, so it only closes the dialog, and the ok listener runs once the
     * dialog is dismissed.
     */
    public static void show(Context context, String title, String msg, View.OnClickListener ok) {
        new CommonDialog.Builder(context).setTitle(title).setMessage(msg)
                .setNegativeButton(context.getString(R.string.cancel), null)
                .setPositiveButton(context.getString(R.string.ok), ok).create().show();
    }

    /**
     * No title is set here, so the title view is hidden; either listener may be null.
     */
    public static void show(Context context, String msg, View.OnClickListener ok, View.OnClickListener cancel) {
        new CommonDialog.Builder(context).setMessage(msg)
                .setNegativeButton(context.getString(R.string.cancel), cancel)
                .setPositiveButton(context.getString(R.string.ok), ok).create().show();
    }
}
