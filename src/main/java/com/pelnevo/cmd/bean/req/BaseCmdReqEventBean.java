package com.pelnevo.cmd.bean.req;

import com.google.gson.annotations.SerializedName;

/**
 * Event envelope. Gson writes data under the key "req", so the JSON looks like
 * {"event":"...","req":{...}}.
 */
public class BaseCmdReqEventBean<T extends BaseCmdReqDataBean> {
    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
    /**
     * 请求事件
     */
    private String event;
    /**
     * 请求实体
     */
    @SerializedName("req")
    private T data;

    @Override
    public String toString() {
        return "{" +
                "event='" + event + '\'' +
                ", data=" + data +
                '}';
    }
}
