/*
 * A FrameLayout that adds one child view as tall as the status bar, giving a colored strip in the
 * status bar's place. The strip starts with the status_bar_bg color, and setBgColor recolors it
 * later.
 */
package cn.com.valsavel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.valsavel.R;
import cn.com.valsavel.util.ScreenUtils;

public class StatusBarView extends FrameLayout {


    private View statusBarView;

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    private void initView() {
        statusBarView = new View(getContext());
        statusBarView.setBackgroundColor(getResources().getColor(R.color.status_bar_bg));
        // The height comes from ScreenUtils.getStatusBarHeight(). FrameLayout converts these
        // LinearLayout params to its own params when the view is added, keeping width and height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight());
        statusBarView.setLayoutParams(layoutParams);

        Log.i("StatusBarView", "init: "+ ScreenUtils.getStatusBarHeight());
        addView(statusBarView);
    }

    /**
     * 设置背景颜色
     */
    public void setBgColor(int color) {
        // The strip is created in the constructor, so the check matters only if this is reached
        // before initView finishes.
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
    }



}
