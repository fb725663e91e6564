package cn.com.valsavel.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class DeviceInfo {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns raw Build fields, such as the release string rather than the API level.
     */
    public static String getOsVersion(){
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel(){
        return Build.MODEL;
    }

    public static String getDeviceBrand(){
        return Build.BRAND;
    }

    /** Whether a task of this app has the activity at its base or its top. */
    public static boolean isActivityRunning(Context context, Class<?> activity) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if ((info.baseActivity != null && info.baseActivity.getClassName().equals(activity.getName()))
                    || (info.topActivity != null && info.topActivity.getClassName().equals(activity.getName()))) {
                return true;
            }
        }
        return false;
    }

    /** Whether an installed app views files of this type. */
    public static boolean hasAppFor(Context context, String filePath) {
        return !context.getPackageManager().queryIntentActivities(viewIntent(context, filePath), 0).isEmpty();
    }

    /** The intent that shows the local file in an app that views its type. */
    public static Intent viewIntent(Context context, String filePath) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileNameHelper.getFileType(filePath));
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(filePath));
        return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
