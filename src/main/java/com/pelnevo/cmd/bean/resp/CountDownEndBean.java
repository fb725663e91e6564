package com.pelnevo.cmd.bean.resp;

/**
 * The countdown ends.
 */
public class CountDownEndBean extends BaseCmdRespDataBean {
}
