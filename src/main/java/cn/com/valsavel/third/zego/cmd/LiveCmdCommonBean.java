package cn.com.valsavel.third.zego.cmd;

/**
 * A custom command sent in the Zego room: {"cmd": ...}.
 */
public class LiveCmdCommonBean {
    private String cmd;
}
