package com.pelnevo.cmd.bean.req;

/**
 * Leaves the room.
 */
public class LeaveUserCmdBean extends BaseCmdReqDataBean {
}
