package cn.com.valsavel.util;

import android.content.res.Resources;

import com.pelnevo.common.application.BaseApplication;

public class ScreenUtils {

    /** The system's status bar height in pixels, or 0 where the system defines none. */
    public static int getStatusBarHeight() {
        Resources res = BaseApplication.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
