/*
 * Stand-in for Umeng's configuration (its work is contacting the vendor's servers, which must not
 * be contacted here): each call logs, under the tag "Umeng", what would be set.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        Log.i("Umeng", "pre-init " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("Umeng", "init " + appKey + " " + channel + " device " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i("Umeng", "log " + enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        Log.i("Umeng", "process events " + enabled);
    }
}
