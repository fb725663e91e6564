/*
 * Adds the user's id and name to the room and player ids every message carries. The id can only be
 * set here; the name can also be read back.
 */
package com.pelnevo.cmd.bean.req;

/**
 * Joins the room; sent on every (re)connect.
 */
public class LoginRoomCmdBean extends BaseCmdReqDataBean {
    private String userid;
    private String username;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
