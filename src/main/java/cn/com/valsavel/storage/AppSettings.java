/*
 * Stores app-wide settings in key-value preferences through PrefsUtil, with one fixed key per
 * setting, behind a lazily created singleton. Each getter passes a default to PrefsUtil.get: -1
 * for integers, false for flags and an empty string for text. Each getter then casts the result
 * back to the type its setter wrote. The cached-file map is held as a single JSON string and
 * converted with the static jsonToMap and mapToJson helpers.
 */
package cn.com.valsavel.storage;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnevo.common.util.prefs.PrefsUtil;

import java.util.HashMap;

/**
 * 应用配置信息的本地存储读取操作类
 */
public class AppSettings {
    /**
     * Created lazily by getInstance and then reused.
     */
    private static AppSettings instance;
    /**
     * Preference key names; renaming one loses any value already saved under the old name.
     */
    private String receivesMessageKey = "isReceivesMessage";
    private String rememberPwdKey = "rememberPwd";
    private String updateIgnoreVersionKey = "update_ignore_version";
    private String privacyAgreedKey = "isPrivacyAgreed";
    private String welcomeAgreedCheckedKey = "isWelcomeAgreedChecked";
    private String welcomeShowPermissionKey = "isWelcomeShowPermission";
    private String firstOpenAppKey = "isFirstOpenApp";
    private String lastAppVersionKey = "lastAppVersion";
    private String logFileKey = "logFile";
    private String serverAppVerKey = "serverAppVer";
    private String fileCachedMapKey = "fileCachedMap";
    private String appLanguageKey = "app_language";  //记住语言选项
    private String taskDraftKey = "taskDraft";
    private String pushRegisterIdKey = "PushRegisterId";

    private AppSettings() {
    }

    /**
     * All state lives in preferences, so the singleton only saves recreating this holder of key
     * names.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public static HashMap<String, Object> jsonToMap(String json) {
        Gson gson = new Gson();
        try {
            // The anonymous TypeToken subclass captures the generic HashMap<String, Object> type,
            // which a plain class literal cannot express.
            return gson.fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged and null is returned, so callers must handle a null map.
            e.printStackTrace();
        }
        return null;
    }

    public static String mapToJson(HashMap<String, Object> m) {
        Gson gson = new Gson();
        try {
            // Serializes the map to a JSON object string; the empty-string return below is reached
            // only if Gson throws JsonSyntaxException.
            return gson.toJson(m);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return "";
    }

    //region app语言
    public void setAppLanguage(int appLanguage) {
        // Stores the language choice as an int; getAppLanguage returns -1 when nothing was saved.
        PrefsUtil.put(this.appLanguageKey, appLanguage);
    }

    public int getAppLanguage() {
        // The cast unboxes to int; a non-Integer value stored under this key would throw
        // ClassCastException.
        return (Integer) PrefsUtil.get(this.appLanguageKey, -1);
    }
    //endregion

    public void setUpdateIgnoreVersion(Integer version) {
        // A boxed Integer is written as given; getUpdateIgnoreVersion reads it back with -1 as the
        // default.
        PrefsUtil.put(this.updateIgnoreVersionKey, version);
    }


    public void setFileCachedMap(HashMap<String, Object> map) {
        // The whole map is flattened to one JSON string under a single key and rebuilt by
        // getFileCachedMap.
        String json = mapToJson(map);
        PrefsUtil.put(this.fileCachedMapKey, json);
    }

    public void setRememberPwd(boolean isRemember) {
        PrefsUtil.put(this.rememberPwdKey, isRemember);
    }

    public boolean isRememberPwd() {
        return (Boolean) PrefsUtil.get(this.rememberPwdKey, false);
    }

    public int getUpdateIgnoreVersion() {
        return (Integer) PrefsUtil.get(this.updateIgnoreVersionKey, -1);
    }

    public HashMap<String, Object> getFileCachedMap() {
        String json = (String) PrefsUtil.get(this.fileCachedMapKey, "");
        // Gson reads JSON numbers into Object values as Double, so an int put into the map comes
        // back as, for example, 3.0.
        return jsonToMap(json);
    }

    public void setPushRegisterId(String id) {
        PrefsUtil.put(this.pushRegisterIdKey, id);
    }

    public String getPushRegisterId() {
        // Empty string when no push registration ID has been saved.
        return (String) PrefsUtil.get(this.pushRegisterIdKey, "");
    }



    public void setPrivacyAgreed(boolean isAgreed) {
        PrefsUtil.put(this.privacyAgreedKey, isAgreed);
    }

    public void setWelcomeAgreedChecked(boolean isAgreed) {
        PrefsUtil.put(this.welcomeAgreedCheckedKey, isAgreed);
    }

    public void setWelcomeShowPermission(boolean isAgreed) {
        PrefsUtil.put(this.welcomeShowPermissionKey, isAgreed);
    }

    public boolean isWelcomeAgreedChecked() {
        // Both welcome flags default to false until their setters have run.
        return (Boolean) PrefsUtil.get(this.welcomeAgreedCheckedKey, false);
    }

    public boolean isWelcomeShowPermission() {
        return (Boolean) PrefsUtil.get(this.welcomeShowPermissionKey, false);
    }


}
