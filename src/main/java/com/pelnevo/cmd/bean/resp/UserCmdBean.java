package com.pelnevo.cmd.bean.resp;

/**
 * A user in the room: the user id, the player id and the name.
 */
public class UserCmdBean {
    private String userid;
    private String playerid;
    private String username;

    public String getUserId() {
        return userid;
    }

    public String getPlayId() {
        return playerid;
    }

    public String getUsername() {
        return username;
    }
}
