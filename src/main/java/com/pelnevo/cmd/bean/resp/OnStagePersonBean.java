package com.pelnevo.cmd.bean.resp;

/**
 * A student is put on stage.
 */
public class OnStagePersonBean extends BaseCmdRespDataBean {
}
