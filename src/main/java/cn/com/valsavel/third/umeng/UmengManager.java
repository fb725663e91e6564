/*
 * Wraps the Umeng analytics SDK. Every public method except isNotXiaomi returns early on devices
 * whose manufacturer matches the string checked there. preInit and init read the app key from
 * resources, and init sets page collection to manual. For that reason the activity hooks pair
 * onResume and onPause with explicit page start and end calls, while the fragment hooks report
 * only page start and end. signIn and signOff attach a user id to events or detach it.
 */
package cn.com.valsavel.third.umeng;

import android.content.Context;
import android.content.res.Resources;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.res.R;
import cn.com.valsavel.util.DeviceInfo;

import com.pelnevo.common.utils.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengManager {
    public static void resumeActivity(Context context, String pageName) {
        if (!isNotXiaomi()) return;
        MobclickAgent.onResume(context);
        onPageStart(pageName);
        Logger.debug("UmengManager","onActivityResume=====" + pageName);
    }

    public static void resumeFragment(String pageName) {
        if (!isNotXiaomi()) return;
        onPageStart(pageName);
        Logger.debug("UmengManager","onFragmentResume=====" + pageName);
    }

    public static boolean isNotXiaomi() {
        // The comparison is exact and case-sensitive, so a manufacturer string that differs only
        // in letter case does not match.
        return !"XiaoMi".equals(DeviceInfo.getManufacturer());
    }

    public static void preInit() {
        if (!isNotXiaomi()) return;
        Context context = AppContext.getContext();
        String umengAppKey = context.getResources().getString(R.string.umeng_appkey);
        Logger.debug("UmengManager","preInit=======appkey:"+umengAppKey);
        // preInit and init both use the same key and the channel name default.
        UMConfigure.preInit(context, umengAppKey,"default");
    }

    public static void pauseActivity(Context context, String pageName) {
        if (!isNotXiaomi()) return;
        MobclickAgent.onPause(context);
        onPageEnd(pageName);
        Logger.debug("UmengManager","onActivityPause=====" + pageName);
    }

    public static void pauseFragment(String pageName) {
        if (!isNotXiaomi()) return;
        onPageEnd(pageName);
        Logger.debug("UmengManager","onFragmentPause=====" + pageName);
    }

    public static void init() {
        if (!isNotXiaomi()) return;
        try {
            Context context = AppContext.getContext();
            String umengAppKey = context.getResources().getString(R.string.umeng_appkey);
            Logger.debug("UmengManager","init=======appkey:"+umengAppKey);
            // A missing app key resource throws NotFoundException, which is caught and printed;
            // the settings that follow in this block are then skipped.
            UMConfigure.init(context, umengAppKey,"default", UMConfigure.DEVICE_TYPE_PHONE,null);
            UMConfigure.setLogEnabled(false);
            // In manual mode only onPageStart and onPageEnd record pages, so each resume call
            // needs a matching pause call with the same page name.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
            UMConfigure.setProcessEvent(true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void signIn(String userId) {
        if (!isNotXiaomi()) return;
        MobclickAgent.onProfileSignIn(userId);
    }

    public static void signOff() {
        if (!isNotXiaomi()) return;
        MobclickAgent.onProfileSignOff();
    }

    /**
     * The private page helpers do no manufacturer check of their own; their callers have already
     * done it.
     */
    private static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void killProcess() {
        if (!isNotXiaomi()) return;
        MobclickAgent.onKillProcess(AppContext.getContext());
    }

    private static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
