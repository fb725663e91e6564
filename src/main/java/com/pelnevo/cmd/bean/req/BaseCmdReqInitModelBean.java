package com.pelnevo.cmd.bean.req;

import com.google.gson.annotations.SerializedName;
import com.pelnevo.cmd.adpater.DefaultSendBean;
import com.pelnevo.cmd.bean.CmdEvent;

/**
 * Init request. Gson wraps the envelope under "SignalInit", giving
 * {"SignalInit":{"event":"...","req":{...}}}. parse() sends this JSON.
 */
public class BaseCmdReqInitModelBean<T extends BaseCmdReqDataBean> extends DefaultSendBean {

    public BaseCmdReqEventBean getEventBean() {
        return eventBean;
    }

    public void setEventBean(BaseCmdReqEventBean eventBean) {
        this.eventBean = eventBean;
    }

    /**
     * 消息实体
     */
    @SerializedName("SignalInit")
    BaseCmdReqEventBean<T> eventBean;

    /**
     * The raw envelope accepts any data bean. The event string comes from CmdEvent.getValue().
     */
    public BaseCmdReqInitModelBean(CmdEvent event, BaseCmdReqDataBean dataBean) {
        BaseCmdReqEventBean eventBean = new BaseCmdReqEventBean();
        eventBean.setEvent(event.getValue());
        eventBean.setData(dataBean);
        this.eventBean = eventBean;
    }

    @Override
    public String toString() {
        return "{" +
                "SignalInit=" + eventBean +
                '}';
    }
}
