/*
 * Maps the app's language setting to Android locales and reads the active language back. Languages
 * are int codes: 1 Chinese, 3 English, 4 Japanese, 5 Russian. The saved code lives in AppSettings,
 * and a negative value there means nothing is saved. setLanguageType saves a code and then applies
 * getLocale to both application contexts, and createLocaleContext applies it to a context it is
 * given. getLanguageType and its callers read a context's live configuration rather than the saved
 * code, and Japanese and Russian can be switched off by two boolean resources.
 */
package cn.com.valsavel.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import cn.com.app.res.ResIds;
import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.module.main.bean.LanguageBean;
import cn.com.valsavel.storage.AppSettings;
import com.pelnevo.common.application.BaseApplication;
import com.pelnevo.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageHelper {

    /**
     * Read once when the class loads, from the BaseApplication context, so that context must be
     * ready before first use and the values hold for the life of the process.
     */
    private static boolean isJapanDisabled = BaseApplication.getContext().getResources().getBoolean(ResIds.disableJapanese);
    private static boolean isRussiaDisabled = BaseApplication.getContext().getResources().getBoolean(ResIds.disableRussian);

    /**
     * Reads the first locale of the context's current configuration, not the saved setting.
     * Japanese gives 4 and Russian 5 only when they are not disabled. Any other language, or an
     * exception, gives 3.
     */
    public static int getLanguageType(Context context) {
        try {
            Configuration configuration = context.getResources().getConfiguration();
            int sdkInt = Build.VERSION.SDK_INT;
            // On API 24 and later the first entry of the configuration's locale list is used;
            // older releases only have the single locale field.
            Locale locale = sdkInt >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;

            String language = locale.getLanguage();
            // Only the language part is compared, so a Traditional Chinese locale such as zh_TW
            // also gives 1.
            if ("zh".equalsIgnoreCase(language)) {
                return 1;
            } else if ("en".equalsIgnoreCase(language)) {
                return 3;
            } else if ("ja".equalsIgnoreCase(language) && !isJapanDisabled) {
                return 4;
            } else if ("ru".equalsIgnoreCase(language) && !isRussiaDisabled) {
                return 5;
            } else {
                return 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 3;
    }

    /**
     * English and Simplified Chinese are always offered, in that order; Japanese and then Russian
     * follow only when their resource flag is false.
     */
    public static List<LanguageBean> getLanguageList(){
        List<LanguageBean> list = new ArrayList<>();
        list.add(new LanguageBean(3, "English"));
        list.add(new LanguageBean(1, "简体中文"));
        if(!isJapanDisabled) {
            list.add(new LanguageBean(4, "日本語"));
        }
        if(!isRussiaDisabled) {
            list.add(new LanguageBean(5, "Русский"));
        }

        return list;
    }

    private static void saveLanguageType(int languageType) {
        AppSettings.getInstance().setAppLanguage(languageType);
    }

    /**
     * The code is saved before the locale is applied, because updateLocale builds its Locale from
     * the saved setting through getLocale.
     */
    public static void setLanguageType(Context context, int languageType) {
        Logger.d("Helper", "setLanguageType=="+languageType);
        saveLanguageType(languageType);

        // Both application contexts are updated, so getCurrentLanguageType, which reads
        // AppContext, reflects the new choice.
        updateLocale(AppContext.getContext());

        updateLocale(BaseApplication.getContext());
    }

    public static int getCurrentLanguageType(){
        return getLanguageType(AppContext.getContext());
    }

    /**
     * The name follows the context's current configuration through getLanguageType, not the saved
     * code.
     */
    public static String getLanguageName(Context context) {
        int languageType = getLanguageType(context);

        switch (languageType) {
            case 1:
                return "简体中文";
            case 3:
                return "English";
            case 4:
                return "日本語";
            case 5:
                return "русский";
            default:
                return "Other";
        }
    }

    /**
     * On API 24 and later this returns a new context built from the changed configuration, so only
     * the returned value carries the locale. On older releases the given context's resources are
     * changed in place and the same context is returned. On an exception the original context is
     * returned.
     */
    public static Context createLocaleContext(Context context) {
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();

            Locale locale = getLocale();
            int sdkInt = Build.VERSION.SDK_INT;

            if (sdkInt >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                // Also replaces the process-wide default locale list, not only this context's.
                LocaleList.setDefault(localeList);

                configuration.setLocale(locale);
                configuration.setLocales(localeList);

                context = context.createConfigurationContext(configuration);

            } else {
                Locale.setDefault(locale);
                // 设置界面语言
                configuration.locale = locale;
                configuration.setLayoutDirection(locale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
     * 判断当前语言类型是否为中文
     */
    public static boolean isChinese(){
        return getCurrentLanguageType() == 1;
    }

    /**
     * Uses the saved code, or the current configuration's language when the saved value is
     * negative. For example, a saved 4 gives English while Japanese is disabled and Japan
     * otherwise, and any unlisted code such as 2 gives English.
     */
    private static Locale getLocale() {
        int languageType = AppSettings.getInstance().getAppLanguage();
        if(languageType < 0){
            languageType = getLanguageType(BaseApplication.getContext());
        }
        switch (languageType) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 3:
                return Locale.ENGLISH;
            case 4:
                return isJapanDisabled?Locale.ENGLISH:Locale.JAPAN;
            case 5:
                return new Locale("ru");
            default:
                return Locale.ENGLISH;
        }
    }

    /**
     * Sets the JVM default locale and then rewrites the given context's resource configuration in
     * place with updateConfiguration. This path is taken on every API level, unlike
     * createLocaleContext. Exceptions are printed and swallowed.
     */
    private static void updateLocale(Context context) {
        try {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();

            Locale locale = getLocale();
            Locale.setDefault(locale);

            int sdkInt = Build.VERSION.SDK_INT;

            if (sdkInt >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocale(locale);
                config.setLocales(localeList);

            } else {
                config.locale = locale;
                config.setLayoutDirection(locale);
            }
            resources.updateConfiguration(config, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
