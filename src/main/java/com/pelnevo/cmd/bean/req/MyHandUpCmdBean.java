package com.pelnevo.cmd.bean.req;

/**
 * Raises the hand. Shares its event with its counterpart; the instruct tells them apart.
 */
public class MyHandUpCmdBean extends BaseCmdReqDataBean {
    private final int instruct = 10001;
}
