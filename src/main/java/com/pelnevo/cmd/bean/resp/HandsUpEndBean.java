package com.pelnevo.cmd.bean.resp;

/**
 * The hand-up window closes.
 */
public class HandsUpEndBean extends BaseCmdRespDataBean {
}
