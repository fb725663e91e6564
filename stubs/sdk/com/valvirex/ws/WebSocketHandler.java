/*
 * Stand-in for the XY SDK's websocket package (com.valvirex.ws, not served): websocket events.
 */
package com.valvirex.ws;

import java.net.InetAddress;

public interface WebSocketHandler {
    void onOpen(InetAddress address);

    void onClose(int code, String reason);

    void onCloseReceived(int code, byte[] payload);

    void onError(int code, String error);

    void onTextMessage(String message);

    void onPingReceived(int code, String payload);

    void onPong();
}
