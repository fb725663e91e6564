/*
 * Holds a room roster that starts empty; the getter returns the same list object, so callers fill
 * it in place.
 */
package com.pelnevo.cmd.bean.resp;

import java.util.ArrayList;
import java.util.List;

/**
 * Everyone in the room.
 */
public class UserListCmdBean extends BaseCmdRespDataBean {
    private final List<UserCmdBean> userList = new ArrayList<>();

    public List<UserCmdBean> getUserList() {
        return userList;
    }
}
