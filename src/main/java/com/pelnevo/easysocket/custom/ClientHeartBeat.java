/*
 * Heartbeat message built on SuperSender: the constructor fills a PingPayload with "ping", while
 * toString returns fixed text that does not read the payload.
 */
package com.pelnevo.easysocket.custom;

import com.pelnevo.easysocket.entity.basemsg.SuperSender;

/**
 * 心跳包实体类
 */
public class ClientHeartBeat extends SuperSender {
    private PingPayload payload;

    /**
     * 构造函数中自定义心跳包内容
     */
    public ClientHeartBeat() {
        payload  = new PingPayload();
        payload.setValue("ping");
    }

    @Override
    public String toString() {
        return " {Heartbeat : {\"ping\":\"ping\"}}";
    }


    public static class PingPayload{
        private String value;

        public void setValue(String value) {
            this.value = value;
        }
    }

}
