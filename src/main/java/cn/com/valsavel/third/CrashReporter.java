/*
 * Starts Bugly crash reporting and attaches the app version name, but only when the device
 * manufacturer differs from the one string checked in isNotXiaomi.
 */
package cn.com.valsavel.third;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.util.DeviceInfo;

import com.pelnevo.common.utils.AppUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashReporter {
    public static boolean isNotXiaomi() {
        return !"XiaoMi".equals(DeviceInfo.getManufacturer());
    }
    public static void initCrashReport(){
        if (isNotXiaomi()){
            // Initialisation comes first, so the version is set on a reporter that is already
            // running.
            CrashReport.initCrashReport(AppContext.getContext()); //初始化为自动模式
            CrashReport.setAppVersion(AppContext.getContext(),AppUtils.getAppVersionName());
        }
    }
}
