/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served): the connection manager of one
 * address, as OkSocket.open hands it out.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

public interface IConnectionManager {
    IConnectionManager option(OkSocketOptions options);

    void registerReceiver(SocketActionAdapter adapter);

    void unRegisterReceiver(SocketActionAdapter adapter);

    PulseManager getPulseManager();

    void connect();

    void disconnect();

    void send(ISendable sendable);
}
