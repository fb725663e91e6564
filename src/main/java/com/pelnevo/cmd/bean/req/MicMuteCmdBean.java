package com.pelnevo.cmd.bean.req;

/**
 * Tells the room the student's mic is muted. Shares its event with its counterpart; the instruct tells them apart.
 */
public class MicMuteCmdBean extends BaseCmdReqDataBean {
    private final int instruct = 10001;
}
