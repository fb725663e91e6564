package com.pelnevo.cmd.bean.resp;

/**
 * The web page is closed.
 */
public class H5EndCmdBean extends BaseCmdRespDataBean {
}
