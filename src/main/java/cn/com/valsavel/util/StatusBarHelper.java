/*
 * Adjusts an Activity's window chrome: full screen, status bar colour and icon shade, and
 * navigation bar colour and shade. Each method catches and prints its own exceptions, so a bad
 * call leaves the window unchanged instead of crashing. setStatusBarDarkFont goes through the
 * ImmersionBar library, and the other methods set window flags and system UI visibility directly.
 */
package cn.com.valsavel.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarHelper {

    public static void setFullScreen(Activity activity){
        if(activity == null) return;

        try {
            Window window = activity.getWindow();
            // requestWindowFeature must come before the content view is set, or Android throws,
            // which the catch below absorbs.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Hides the navigation and status bars and lays the content out behind them.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null activity throws NullPointerException on getWindow, which is caught here.
     */
    public static void setStatusBar(Activity activity, int color, boolean darkMode) {
        try {
            applyStatusBar(activity.getWindow(), color, darkMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset drops any earlier ImmersionBar settings for this activity before the dark-font choice
     * is applied.
     */
    public static void setStatusBarDarkFont(Activity activity, boolean darkFont){
        try {
            if(darkFont){
                ImmersionBar.with(activity)
                        .reset()
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(true)
                        .init();
            }else {
                ImmersionBar.with(activity)
                        .reset()
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(false)
                        .init();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏
     *
     * @param color  背景色
     * @param darkMode 是否为深色模式（背景深色传false，背景浅色传true）
     */
    public static void applyStatusBar(Window window, int color, boolean darkMode) {
        if(window == null) return;

        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            if(darkMode){
                // setSystemUiVisibility replaces every flag rather than adding one, so earlier
                // flags such as full screen are cleared. Passing true gives a light status bar
                // with dark icons.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            // Setting the status bar colour needs translucency cleared and system-bar background
            // drawing on, and both calls exist only from API 21.
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setNavigationBar(Activity activity, int color, boolean lightMode){
        try {
            applyNavigationBar(activity.getWindow(), color, lightMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置底部导航栏
     * @param color 背景色
     * @param lightMode 是否为浅色导航栏
     */
    public static void applyNavigationBar(Window window, int color, boolean lightMode){
        if(window == null) return;

        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP){
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setNavigationBarColor(color);
            }

            // Unlike applyStatusBar, the current flags are kept and the light flag is added to
            // them. Passing false therefore does not clear a light flag that is already set.
            int flags = window.getDecorView().getSystemUiVisibility();
            // The light navigation bar flag exists only from API 26.
            if(sdkVersion >= Build.VERSION_CODES.O && lightMode){
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
