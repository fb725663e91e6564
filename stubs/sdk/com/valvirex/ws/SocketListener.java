/*
 * Stand-in for the XY SDK's websocket package (com.valvirex.ws, not served): raw socket events.
 */
package com.valvirex.ws;

import java.net.Socket;

public interface SocketListener {
    void onSocketCreated(Socket socket);

    void writeBytes(byte[] bytes);

    void closeSocket();
}
