/*
 * Stand-in for Bugly crash reporting (its work is sending reports to the vendor's servers, which
 * must not be contacted here): it logs, under the tag "Bugly", what would be set up.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context) {
        Log.i("Bugly", "crash reporting on for " + context.getPackageName());
    }

    public static void setAppVersion(Context context, String version) {
        Log.i("Bugly", "app version " + version);
    }
}
