/*
 * Stand-in for the XY SDK's websocket package (com.valvirex.ws, not served): a websocket client on
 * okhttp's WebSocket. okhttp pings the server every 25 s itself and reports a missed pong as a
 * failure (onError); okhttp shows no pong, so sendPing() sends nothing of its own.
 */
package com.valvirex.ws;

import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketConnection {

    private final OkHttpClient client = new OkHttpClient.Builder().pingInterval(25, TimeUnit.SECONDS).build();
    private SocketListener listener;
    private volatile WebSocket socket;

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    public void connect(WebSocketHandler handler, URI uri, Object options) {
        socket = client.newWebSocket(new Request.Builder().url(uri.toString()).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                try {
                    handler.onOpen(InetAddress.getByName(uri.getHost()));
                } catch (java.net.UnknownHostException e) {
                    handler.onOpen(null);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handler.onTextMessage(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                handler.onCloseReceived(code, reason.getBytes(StandardCharsets.UTF_8));
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                socket = null;
                handler.onClose(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                socket = null;
                handler.onError(-1, String.valueOf(t.getMessage()));
            }
        });
    }

    public void sendText(String text) {
        if (socket != null) {
            socket.send(text);
        }
    }

    public void sendPing() {
    }

    public void disconnect() {
        if (socket != null) {
            socket.close(1000, "bye");
        }
    }
}
