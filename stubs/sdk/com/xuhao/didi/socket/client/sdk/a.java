/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served under the obfuscated names this
 * app calls; the names are kept): opens a connection manager for an address.
 */
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.c.c;

public class a {
    public static c a(ConnectionInfo info) {
        return new c(info);
    }
}
