package com.pelnevo.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.com.app.R;

/**
 * A small modal "loading" box shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }
}
