/*
 * Keeps the Environment built at start-up and answers the mode questions by reading boolean
 * resources on each call, so each build's resource values decide the modes. onCreate runs the
 * start-up steps in a fixed order after the base class's own onCreate. getInstance and the static
 * checks go through the instance and context inherited from BaseApplication.
 */
package cn.com.valsavel.app;

import cn.com.valsavel.R;
import cn.com.valsavel.config.AppConfig;
import cn.com.valsavel.config.Environment;
import cn.com.valsavel.storage.AppSettings;
import cn.com.valsavel.third.CrashReporter;
import cn.com.valsavel.third.jpush.JpushManager;
import cn.com.valsavel.third.umeng.UmengManager;
import cn.com.valsavel.util.LanguageHelper;

import com.pelnevo.common.application.BaseApplication;

/**
 * The app's Application base: the server environment, the app's modes and the start-up work
 * (saved language, crash reporting, analytics, push).
 */
public abstract class AppContext extends BaseApplication {

    private Environment environment;

    public static AppContext getInstance() {
        return (AppContext) instance;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public static boolean isInstitutionMode() {
        return getContext().getResources().getBoolean(R.bool.institution_mode);
    }

    public static boolean isSchoolMode() {
        return getContext().getResources().getBoolean(R.bool.school_mode);
    }

    public static boolean isAlternateLayout() {
        return getContext().getResources().getBoolean(R.bool.alternate_layout);
    }

    /**
     * A device counts as a pad when its smallest width is at least 600dp: a 600dp or 800dp tablet
     * is a pad, a 411dp phone is not.
     */
    public static boolean isPad() {
        return getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public abstract AppConfig getConfig();

    @Override
    public void onCreate() {
        super.onCreate();
        environment = new Environment(getResources());
        // A negative stored value skips the language step; zero or above is passed to
        // LanguageHelper before the crash, analytics and push set-up that follows.
        int language = AppSettings.getInstance().getAppLanguage();
        if (language >= 0) {
            LanguageHelper.setLanguageType(this, language);
        }
        CrashReporter.initCrashReport();
        UmengManager.preInit();
        UmengManager.init();
        JpushManager.init(this);
    }
}
