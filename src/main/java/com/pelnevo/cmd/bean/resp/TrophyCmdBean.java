package com.pelnevo.cmd.bean.resp;

/**
 * A student is given a cup.
 */
public class TrophyCmdBean extends BaseCmdRespDataBean {
}
