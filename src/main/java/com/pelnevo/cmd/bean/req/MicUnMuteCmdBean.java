package com.pelnevo.cmd.bean.req;

/**
 * Tells the room the student's mic is on again. Shares its event with its counterpart; the instruct tells them apart.
 */
public class MicUnMuteCmdBean extends BaseCmdReqDataBean {
    private final int instruct = 10002;
}
