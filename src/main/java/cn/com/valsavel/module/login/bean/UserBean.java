/*
 * Read-only data holder for the logged-in user. UserStorage saves it after login, and
 * LoginActivity reads its id for sign-in.
 */
package cn.com.valsavel.module.login.bean;

import java.io.Serializable;

/**
 * The logged-in user as the backend returns it.
 */
public class UserBean implements Serializable {
    /**
     * Starts at -1 and keeps that value unless something sets the field. LoginActivity would then
     * pass "-1" on sign-in.
     */
    private long id = -1;
    private String username;
    private String nickname;
    private String name;
    private String avatar;
    private String birthday;
    private int sex;
    private RegionBean region;

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public RegionBean getRegion() {
        return region;
    }
}
