/*
 * Carries the joined user's details as an event payload that is fixed once in the constructor.
 */
package com.pelnevo.cmd.bean.resp;

/**
 * A user joined the room.
 */
public class UserAddCmdBean extends BaseCmdRespDataBean {
    private final UserCmdBean userInfo;

    public UserAddCmdBean(UserCmdBean userInfo) {
        this.userInfo = userInfo;
    }

    public UserCmdBean getUserInfo() {
        return userInfo;
    }
}
