package com.pelnevo.cmd.bean;

import com.pelnevo.cmd.adpater.ICustomSenable;

/**
 * Pairs a pending message with the time it was cached. That time decides whether the replay drops
 * the message as expired.
 */
public class CachedReqMsgBean {
    /**
     * 缓存时间
     */
    public long cachedTime;
    /**
     * 缓存消息数据
     */
    public ICustomSenable msgBean;

    public long getCachedTime() {
        return cachedTime;
    }

    public ICustomSenable getMsgBean() {
        return msgBean;
    }

    public void setCachedTime(long cachedTime) {
        this.cachedTime = cachedTime;
    }

    public void setMsgBean(ICustomSenable msgBean) {
        this.msgBean = msgBean;
    }
}
