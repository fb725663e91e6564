/*
 * Persists the signed-in user's profile, token and related fields in PrefsUtil preferences through
 * a lazily created singleton whose setters return this for chaining. saveUser copies fields from a
 * UserBean and also keeps the whole bean as JSON, which getUserBean rebuilds. clearUser resets
 * most of those fields to empty or -1. Login state is derived from the stored token and user ID,
 * and the organization ID falls back to the server API host when none is stored.
 */
package cn.com.valsavel.storage;

import android.text.TextUtils;

import cn.com.valsavel.network.ServerConfig;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.module.login.bean.UserBean;

import com.google.gson.Gson;
import com.pelnevo.common.util.prefs.PrefsUtil;

/**
 * 本地保存用户相关数据的类
 */
public class UserStorage {

    private static UserStorage instance;
    /**
     * Preference key names; renaming one loses any value stored under the old name.
     */
    private String savePwdKey = "savePwd";
    private String userNameKey = "userName";
    private String nameKey = "name";
    private String nickNameKey = "nickName";
    private String userIdKey = "userId";
    private String loginPwdKey = "loginPwd";
    private String accountKey = "account";
    private String loginTypeKey = "loginType";
    private String phoneAreaCodeKey = "phoneAreaCode";
    private String tokenIdKey = "tokenId";
    private String avatarUrlKey = "avatarUrl";
    private String userBeanKey = "userBean";
    /**
     * Same key string as AppSettings.taskDraftKey, and both classes go through PrefsUtil.
     */
    private String taskDraftKey = "taskDraft";
    private String organizationIdKey = "organizationId";
    private String institutionIdKey = "institutionId";
    private String noticeTipsEnabledKey = "noticeTipsEnabled";
    private String deviceCheckedKey = "isDeviceChecked";

    private UserStorage() {
    }

    /**
     * Created on first call and reused afterwards.
     */
    public static UserStorage getInstance() {
        if (instance == null) {
            instance = new UserStorage();
        }

        return instance;
    }

    /**
     * 解析保存用户相关数据
     *
     * @param bean 要保存用户实体对象
     */
    public static void saveUser(UserBean bean) {
        // bean must not be null, and fields are written one at a time, so an exception partway
        // leaves the earlier fields already stored.
        UserStorage storage = UserStorage.getInstance();
        storage.setUserId(bean.getId());
        storage.setUserName(bean.getUsername());
        storage.setNickName(bean.getNickname());
        storage.setAvatarUrl(bean.getAvatar());
        storage.setName(bean.getName());
        // Only the JSON copy is guarded: if serialization fails it is logged and the separately
        // saved fields above remain.
        try {
            Gson gson = new Gson();
            storage.setUserBeanJson(gson.toJson(bean));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static entry point to the private chained putOrganizationId.
     */
    public static void setOrganizationId(String id) {
        getInstance().putOrganizationId(id);
    }

    private UserStorage putOrganizationId(String organizationId) {
        PrefsUtil.put(this.organizationIdKey, organizationId);
        return this;
    }

    /**
     * 清楚用户相关数据
     */
    public static void clearUser() {
        // Resets login type and user ID to -1 and the text fields to empty; loginPwd, account,
        // taskDraft and the device-checked flag are not touched.
        UserStorage storage = UserStorage.getInstance();
        storage.setLoginType(-1);
        storage.setUserName("");
        storage.setName("");
        storage.setNickName("");
        storage.setPhoneAreaCode("");
        // -1 matches the getUserId default and fails the userId < 0 test in isLoggedIn.
        storage.setUserId(-1L);
        storage.setTokenId("");
        storage.setAvatarUrl("");
        storage.setUserBeanJson("");
        storage.putOrganizationId("");
    }

    /**
     * 是否登录成功 相关判断
     *
     * @return true：登录 false：未登录
     */
    public static boolean isLoggedIn() {
        // Example: token "abc" with user ID 5 counts as logged in, while an empty token or user ID
        // -1 does not.
        String tokenId = UserStorage.getInstance().getTokenId();
        long userId = UserStorage.getInstance().getUserId();
        if (TextUtils.isEmpty(tokenId))
            return false;
        if (userId < 0)
            return false;
        return true;
    }


    public static String getUserName() {
        String nickName = UserStorage.getInstance().getNickName();
        // Prefers the nickname; a null or empty nickname falls back to the stored real name, which
        // may itself be empty.
        return StringUtils.isNullOrEmpty(nickName) ? UserStorage.getInstance().getName() : nickName;
    }

    public static String resolveOrganizationId() {
        UserStorage storage = UserStorage.getInstance();
        // An empty stored ID yields ServerConfig.getApiHost() instead; a non-empty one is read and
        // returned as is.
        return StringUtils.isNullOrEmpty(storage.getStoredOrganizationId()) ? ServerConfig.getApiHost() : storage.getStoredOrganizationId();

    }

    public static String getOrganizationId() {
        // Same result as resolveOrganizationId, including the API-host fallback.
        return resolveOrganizationId();
    }


    public static UserBean getUserBean() {
        try {
            String json = getInstance().getUserBeanJson();
            // Empty JSON, as left by clearUser, gives a blank UserBean rather than null.
            if (StringUtils.isNullOrEmpty(json)) {
                return new UserBean();
            } else {
                Gson gson = new Gson();
                return gson.fromJson(json, UserBean.class);
            }
        } catch (Exception e) {
            // Parse failures are logged and also give a blank UserBean.
            e.printStackTrace();
            return new UserBean();
        }
    }

    private String getStoredOrganizationId() {
        return (String) PrefsUtil.get(this.organizationIdKey, "");
    }

    /**
     * Returns this so that setters can be chained.
     */
    public UserStorage setLoginType(int loginType) {
        PrefsUtil.put(this.loginTypeKey, loginType);
        return this;
    }


    public UserStorage setUserId(long userId) {
        PrefsUtil.put(this.userIdKey, userId);
        return this;
    }

    public UserStorage setUserName(String userName) {
        PrefsUtil.put(this.userNameKey, userName);
        return this;
    }

    public UserStorage setDeviceChecked(boolean deviceChecked) {
        PrefsUtil.put(this.deviceCheckedKey, deviceChecked);
        return this;
    }

    public UserStorage setName(String name) {
        PrefsUtil.put(this.nameKey, name);
        return this;
    }


    public String getName() {
        return (String) PrefsUtil.get(this.nameKey, "");
    }

    public UserStorage setNickName(String name) {
        PrefsUtil.put(this.nickNameKey, name);
        return this;
    }

    public String getNickName() {
        return (String) PrefsUtil.get(this.nickNameKey, "");
    }

    public UserStorage setAvatarUrl(String url) {
        PrefsUtil.put(this.avatarUrlKey, url);
        return this;
    }

    public String getAvatarUrl() {
        return (String) PrefsUtil.get(this.avatarUrlKey, "");
    }


    public UserStorage setLoginPwd(String loginPwd) {
        PrefsUtil.put(this.loginPwdKey, loginPwd);
        return this;
    }


    public Long getUserId() {
        // Returns a boxed Long that isLoggedIn unboxes; -1 is the default when no ID is stored.
        return (Long) PrefsUtil.get(this.userIdKey, -1L);
    }

    public UserStorage setAccount(String account) {
        PrefsUtil.put(this.accountKey, account);
        return this;
    }

    public String getLoginPwd() {
        return (String) PrefsUtil.get(this.loginPwdKey, "");
    }


    public UserStorage setPhoneAreaCode(String phoneAreaCode) {
        PrefsUtil.put(this.phoneAreaCodeKey, phoneAreaCode);
        return this;
    }


    public String getAccount() {
        return (String) PrefsUtil.get(this.accountKey, "");
    }


    public UserStorage setTokenId(String tokenId) {
        PrefsUtil.put(this.tokenIdKey, tokenId);
        return this;
    }

    public String getTokenId() {
        // Empty when never set or after clearUser, and isLoggedIn treats an empty token as logged
        // out.
        return (String) PrefsUtil.get(this.tokenIdKey, "");
    }

    public UserStorage setUserBeanJson(String userBeanJson) {
        PrefsUtil.put(this.userBeanKey, userBeanJson);
        return this;
    }

    public String getUserBeanJson() {
        return (String) PrefsUtil.get(this.userBeanKey, "");
    }

    public UserStorage setTaskDraft(String taskDraft) {
        PrefsUtil.put(this.taskDraftKey, taskDraft);
        return this;
    }

    public String getTaskDraft() {
        return (String) PrefsUtil.get(this.taskDraftKey, "");
    }

    public boolean isDeviceChecked() {
        // Defaults to false, and clearUser leaves it unchanged.
        return (Boolean) PrefsUtil.get(this.deviceCheckedKey, false);
    }


}
