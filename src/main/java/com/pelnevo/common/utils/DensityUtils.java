package com.pelnevo.common.utils;

import com.pelnevo.common.application.BaseApplication;

/**
 * dp to pixel conversion with the application's display density.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        float density = BaseApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
