/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served): opens a connection manager for an
 * address.
 */
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.ConnectionManagerImpl;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

public class OkSocket {
    public static IConnectionManager open(ConnectionInfo info) {
        return new ConnectionManagerImpl(info);
    }
}
