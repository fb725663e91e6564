package com.pelnevo.cmd.bean.resp;

/**
 * The question ends.
 */
public class QuestionEndCmdBean extends BaseCmdRespDataBean {
}
