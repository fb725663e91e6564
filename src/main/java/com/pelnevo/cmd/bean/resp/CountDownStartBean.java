package com.pelnevo.cmd.bean.resp;

/**
 * A countdown of the given seconds starts.
 */
public class CountDownStartBean extends BaseCmdRespDataBean {
    private int time;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
