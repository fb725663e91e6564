/*
 * Static Android helpers for system UI and fullscreen, the soft keyboard, the network state, app
 * version info, screen metrics, finding the Activity behind a Context and checking for a
 * foreground process. The network and version helpers take the application context from
 * BaseApplication rather than an argument. enterFullScreen and exitFullScreen combine action bar
 * hiding or showing with window flags. They use getActivity and getAppCompatActivity to unwrap
 * wrapped contexts down to the activity.
 */
package com.pelnevo.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.pelnevo.common.application.BaseApplication;

import java.util.List;

/**
 * app相关工具
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * 设置沉浸式
     */
    public static void setImmersiveMode(Activity activity, boolean showNaviBar){
        int flag;
        // With the navigation bar shown, only stable layout and sticky immersive are set;
        // otherwise the flags also lay content out behind, and hide, both the status and
        // navigation bars.
        if(showNaviBar) {
           flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }else{
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flag);
    }


    /**
     * 重置软键盘
     */
    public static void resetSoftInput(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The forced show comes first and the hide from the field's window last, so the keyboard
        // always ends up hidden.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        // 两个参数分别是要隐藏软键盘的View的窗口token，标记
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 网络状态
     */
    public static boolean isNetworkConnected() {
        // Returns false when the application context is null or there is no active network.
        if (BaseApplication.getContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isConnected();
            }
        }
        return false;
    }

    public static String getAppVersionName() {
        Context context = BaseApplication.getContext();
        String versionName = "";
        // Any failure is printed and not rethrown, so the caller gets the initial value.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getAppVersionCode() {
        Context context = BaseApplication.getContext();
        int versionCode = 0;
        try {
            // Returns 0 when the package lookup throws.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Width uses getMetrics, while getScreenHeight uses getRealMetrics, which covers the whole
        // display including system bar areas, so the two values can come from different measures.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取activity，沿ContextWrapper的baseContext向上查找
     */
    public static Activity getActivity(Context context) {
        Activity activity = null;
        // Unwraps ContextWrapper base contexts recursively until an Activity or a non-wrapper is
        // reached; an application context ends at a non-wrapper base and gives null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return activity;
    }

    /**
     * 设置 进入 全屏
     */
    public static void enterFullScreen(Context context) {
        try {
            // Only an Activity context does anything; immersive flags are applied from KitKat on,
            // and any exception is printed and swallowed.
            if (context instanceof Activity) {
                //隐藏标题和状态栏
                hideActionBar(context);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setImmersiveMode((Activity) context, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置 退出 全屏
     */
    public static void exitFullScreen(Context context) {
        // Reverses enterFullScreen by showing the action bar and clearing FLAG_FULLSCREEN; either
        // step is skipped when no matching activity is found.
        AppCompatActivity appCompatActivity = getAppCompatActivity(context);
        if(appCompatActivity != null) {
            ActionBar actionBar = appCompatActivity.getSupportActionBar();

            if (actionBar != null) {
                actionBar.show();
            }
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private static AppCompatActivity getAppCompatActivity(Context context) {
       AppCompatActivity appCompatActivity = null;
        // Unwraps only the appcompat ContextThemeWrapper, so an AppCompatActivity behind any other
        // kind of wrapper gives null.
        if (context instanceof AppCompatActivity) {
            appCompatActivity = (AppCompatActivity)context;
        } else if (context instanceof ContextThemeWrapper) {
            return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return appCompatActivity;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽高比
     */
    public static float getScreenRatio(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Width over height from getMetrics, e.g. 1080 by 1920 gives 0.5625.
        float screenRatio = (float) outMetrics.widthPixels/(float)outMetrics.heightPixels;
        Logger.debug(TAG,"screen ration="+screenRatio);
        return screenRatio;
    }

    /**
     * 应用是否处于后台
     */
    public static boolean isAppInBackground(Context context) {
        // Starts as true and turns false only when some foreground process lists this package; any
        // exception, including a null process list, leaves it true.
        boolean isInBackground = true;

        try {
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(packageName)) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
        return isInBackground;
    }

    /**
     * Sets FLAG_FULLSCREEN on the activity found by getActivity; its only caller here passes an
     * Activity context, so that lookup finds it.
     */
    private static void hideActionBar(Context context) {
        AppCompatActivity appCompatActivity = getAppCompatActivity(context);
        if(appCompatActivity != null) {
            ActionBar actionBar = appCompatActivity.getSupportActionBar();

            if (actionBar != null) {
                actionBar.hide();
            }
        }
        Activity activity = getActivity(context);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
