/*
 * Supplies the language code and host names sent with requests. serverUrl is read once from the
 * environment at class load, while the three host getters query the environment of AppContext on
 * every call.
 */
package cn.com.valsavel.network;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.util.LanguageHelper;

public class ServerConfig {

    public static String urlTypeKey = "url_type";
    public static String learnKey = "learn";
    public static String accountKey = "account";
    public static String lessonKey = "lesson";

    public static String getLanguage() {
        int langType = LanguageHelper.getCurrentLanguageType();
        // Only language type 1 maps to "ZH"; every other value, including unknown ones, falls back
        // to "EN".
        if (langType == 1) {
            return "ZH";
        } else {
            return "EN";
        }
    }

    /**
     * Declared as Object, so these hold boxed Integer values 0 and 1.
     */
    public static final Object statusOff = 0;
    public static final Object statusOn = 1;

    public static final String serverUrl = AppContext.getInstance().getEnvironment().getServerUrl();

    public static String getApiHost() {
        return AppContext.getInstance().getEnvironment().getApiHost();
    }

    public static String getWebHost() {
        return AppContext.getInstance().getEnvironment().getWebHost();
    }

    public static String getCdnHost() {
        return AppContext.getInstance().getEnvironment().getCdnHost();
    }


}
