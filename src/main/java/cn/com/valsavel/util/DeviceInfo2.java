package cn.com.valsavel.util;

import android.os.Build;

/**
 * Returns raw Build fields, such as the release string rather than the API level.
 */
public class DeviceInfo2 {

    public static String getOsVersion(){
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel(){
        return Build.MODEL;
    }

    public static String getDeviceBrand(){
        return Build.BRAND;
    }
}
