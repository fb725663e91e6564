/*
 * Collects the backend endpoint strings in static fields filled once, when the class first loads,
 * from string resources through AppContext.getContext() and from the environment object of
 * AppContext.getInstance(), so both must be usable before any field here is first touched. Two
 * static methods pick, on each call, one of three environment URLs by the current language type
 * from LanguageHelper.
 */
package cn.com.valsavel.network;

import cn.com.resource.R;
import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.util.LanguageHelper;

/**
 * 后台接口 API 统一配置类
 */
public class ApiUrls {


    public final static String loginUrl = AppContext.getContext().getResources().getString(R.string.login_url);
    public final static String appKeyUrl = AppContext.getContext().getResources().getString(R.string.app_key_url);
    public final static String homeUrl = AppContext.getContext().getResources().getString(R.string.home_url);

    public final static String courseUrl = AppContext.getContext().getResources().getString(R.string.course_url);
    public static final String feedbackUrl = AppContext.getContext().getResources().getString(R.string.feedback_url);
    public static final String aboutUrl = AppContext.getContext().getResources().getString(R.string.about_url);
    public static final String privacyUrl = AppContext.getContext().getResources().getString(R.string.privacy_url);


    /**
     * Built from appKeyUrl, which must stay declared above it: static fields initialize in textual
     * order, so moving it below would read null and give a path starting with "null".
     */
    public final static String versionUrl = appKeyUrl + "back/sysVersion/getVersion";

    public static final String prodBaseUrl = AppContext.getInstance().getEnvironment().getProdBaseUrl();
    public final static String testBaseUrl = AppContext.getInstance().getEnvironment().getTestBaseUrl();
    public final static String devBaseUrl = AppContext.getInstance().getEnvironment().getDevBaseUrl();
    /**
     * Decides by language type on every call: 1 gives cnRegionUrl, 4 gives usRegionUrl, and any
     * other value gives the default. The fields declared below are already set by then, because
     * class initialization finishes before any call.
     */
    public static String getRegionUrl() {
        String url =  defaultRegionUrl;

        int langType = LanguageHelper.getCurrentLanguageType();
        if (langType == 1) {
            url = cnRegionUrl;
        } else if (langType == 4) {
            url = usRegionUrl;
        }

        return url;
    }

    public final static String defaultRegionUrl = AppContext.getInstance().getEnvironment().getDefaultRegionUrl();
    public final static String cnRegionUrl = AppContext.getInstance().getEnvironment().getCnRegionUrl();
    public final static String usRegionUrl = AppContext.getInstance().getEnvironment().getUsRegionUrl();


    /**
     * Same selection as getRegionUrl over the base URLs: type 1 returns testBaseUrl, type 4
     * returns devBaseUrl, and anything else returns prodBaseUrl.
     */
    public static String getBaseUrl() {
        String url = prodBaseUrl;

        int langType = LanguageHelper.getCurrentLanguageType();
        if (langType == 1) {
            url = testBaseUrl;
        } else if (langType == 4) {
            url = devBaseUrl;
        }
        return url;
    }

    public final static String agreementUrl = AppContext.getContext().getResources().getString(R.string.agreement_url);

}
