package com.pelnevo.cmd.bean.req;

/**
 * Takes the hand down. Shares its event with its counterpart; the instruct tells them apart.
 */
public class CancelHandUpCmdBean extends BaseCmdReqDataBean {
    private final int instruct = 10002;
}
