package com.pelnevo.cmd.bean.resp;

/**
 * The student leaves the stage.
 */
public class OnStageEndBean extends BaseCmdRespDataBean {
}
