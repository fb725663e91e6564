package com.pelnevo.cmd.bean.resp;

/**
 * A hand-up window opens.
 */
public class HandsUpStartBean extends BaseCmdRespDataBean {
}
