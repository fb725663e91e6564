/*
 * Carries only the departed user's id, fixed at construction; no other details of the user are
 * kept.
 */
package com.pelnevo.cmd.bean.resp;

/**
 * A user left the room.
 */
public class UserDeleteCmdBean extends BaseCmdRespDataBean {
    private final String userId;

    public UserDeleteCmdBean(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
