/*
 * Gson writes the nested field under the Heartbeat key. Implementing IPulseSendable lets the
 * socket library send this object as its periodic pulse.
 */
package com.pelnevo.oksocket;

import com.google.gson.annotations.SerializedName;
import com.pelnevo.cmd.adpater.DefaultSendBean;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

/**
 * The heartbeat the client sends: {"Heartbeat":{"ping":"ping"}}.
 */
public class CustomHeatBeatBean extends DefaultSendBean implements IPulseSendable {

    @SerializedName("Heartbeat")
    private final Ping heartbeat = new Ping();

    static class Ping {
        private final String ping = "ping";
    }
}
