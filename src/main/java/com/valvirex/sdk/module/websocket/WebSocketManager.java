/*
 * Keeps one WebSocket connection alive: tracks its state, sends pings, checks for pongs and
 * schedules reconnects with growing delays. Listener callbacks from WebSocketConnection become
 * handler messages (established, received text, error). onConnected, sendPing, onKeepAliveTimeout
 * and onDisconnected in turn post ping, timeout and reconnect messages to the same
 * ThreadedHandler. The connected, connecting and manual-disconnect flags are shared by these
 * paths, and a manual disconnect stops automatic reconnects until connect is called again. Raw
 * bytes can also be written to the socket the connection reports.
 */
package com.valvirex.sdk.module.websocket;

import android.log.L;
import android.os.Message;
import android.util.ThreadedHandler;

import com.valvirex.ws.SocketListener;
import com.valvirex.ws.WebSocketConnection;
import com.valvirex.ws.WebSocketHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebSocketManager implements WebSocketHandler,SocketListener {

    private static final String TAG = "b";

    // message codes posted to the handler
    private static final int WS_PING_TIMEOUT = 1;
    private static final int WS_SEND_PING_MSG = 2;
    private static final int WS_CONNECTION_ERROR = 3;
    private static final int WS_RECONNECT = 4;
    private static final int WS_MESSAGE_ESTABLISHED = 5;
    private static final int WS_MESSAGE_RECEIVED = 6;

    private WebSocketConnection client;
    private URI uri;
    private ThreadedHandler handler;


    /**
     * These atomic flags are read and written from listener and handler callbacks; both false
     * means idle.
     */
    private AtomicBoolean connected = new AtomicBoolean(false);
    private AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Starts true, so reconnect does nothing until connect has been called once.
     */
    private AtomicBoolean manualDisconnect = new AtomicBoolean(true);
    /**
     * Starts true, is set again by each sendPing, and is cleared only by onPong.
     */
    private boolean awaitingPong = true;
    private int retryCount = 0;
    private long lastPingTime = 0;

    private Socket socket = null;

    public WebSocketManager(ThreadedHandler handler) {
        this.handler = handler;
        this.client = new WebSocketConnection();
        this.client.setListener(this);
    }

    /**
     * Maps a retry number to milliseconds: 1 gives 2000, 2 gives 5000, 3 gives 10000, 4 gives
     * 20000, and any other number 10000.
     */
    private long getRetryDelay(int count) {
        long delay = 10;
        switch (count) {
            case 1:
                delay = 2;
                break;
            case 2:
                delay = 5;
                break;
            case 3:
                delay = 10;
                break;
            case 4:
                delay = 20;
                break;
            default:
                break;
        }
        return delay * 1000;
    }

    @Override
    public void onClose(int code, String reason) {

    }

    @Override
    public void onCloseReceived(int code, byte[] payload) {
    }

    @Override
    public void onOpen(final InetAddress address) {
        // Only posts a message; the connected flag changes in onConnected.
        android.os.Message msg = android.os.Message.obtain();
        msg.what = WS_MESSAGE_ESTABLISHED;
        handler.sendMessage(msg);
    }

    //  WhiteBoard
    public void sendText(String msg) {

        L.i(TAG, "sendText " + msg);
        // A newline is appended to every text frame.
        client.sendText(msg + "\n");
    }

    //  WhiteBoard
    @Override
    public void onSocketCreated(Socket newSocket) {
        // Keeps the raw socket for writeBytes and closeSocket; it stays set until closeSocket
        // clears it.
        socket = newSocket;
    }

    @Override
    public void writeBytes(byte[] cmd) {
        // Writes straight to the socket stream, outside the connection's WebSocket framing. With
        // no socket the bytes are dropped, and an IOException is only logged.
        if(socket != null){
            try {
                OutputStream out = socket.getOutputStream();
                out.write(cmd);
                out.flush();
            } catch (IOException e) {
                L.e(TAG, "write message failed!", e);
            }
        }
    }

    public boolean isConnected() {
        return connected.get();
    }

    public boolean connect(URI uri) {
        // Any non-null URI different from the saved one counts as new; the current state only
        // blocks a request for the same URI.
        boolean newUri = uri != null && !uri.equals(this.uri);
        boolean ignore = isConnected() || connecting.get();

        // This is cleared even when the request is then ignored, so connect(null) re-enables
        // automatic reconnects without starting anything.
        manualDisconnect.set(false);
        //save uri to connect
        if (newUri && !uri.equals(this.uri)) {
            this.uri = uri;
        }

        // E.g. while connecting to A, connect(B) starts a new attempt, but a second connect(A) is
        // ignored and returns false.
        if (uri != null && (!ignore || newUri)) {
            connecting.set(true);
            client.connect(this, uri, null);
            L.i(TAG, "trying to connect to websocket." + uri);
        } else {
            L.i(TAG, "ignore this connect request , isWSActive:" + connected.get() + ", isConnecting:"
                    + connecting.get() + ", uri : " + uri);
            return false;
        }
        return true;
    }

    public void reconnect() {
        // Reuses the saved URI, but only if there is one and the last disconnect was not manual.
        if (!(uri == null || manualDisconnect.get())) {
            connect(uri);
        }
    }

    @Override
    public void onError(int code, String error) {
        // The error code and text are dropped; only the message code reaches the handler.
        android.os.Message msg = android.os.Message.obtain();
        msg.what = WS_CONNECTION_ERROR;
        handler.sendMessage(msg);
    }

    @Override
    public void onTextMessage(String message) {
        // Null and empty frames are dropped; the others go to the handler with the text as
        // msg.obj.
        if (message != null && !message.isEmpty()) {
            L.i(TAG, "WhiteBoard--> recv text " + message);
            android.os.Message msg = android.os.Message.obtain();
            msg.what = WS_MESSAGE_RECEIVED;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }

    public void disconnect() {
        // Set first, so a later onDisconnected takes the manual branch and schedules no retry.
        manualDisconnect.set(true);
        handler.removeMessages(WS_RECONNECT);
        connected.set(false);
        connecting.set(false);
        if (client != null) {
            client.disconnect();
        }
    }

    @Override
    public void onPingReceived(int code, String payload) {

    }

    /**
     * Resets the retry sequence, cancels any pending reconnect and marks the connection up. It
     * then schedules a WS_PING_TIMEOUT message 10 s later, removing any older one first so at most
     * one is pending.
     */
    public void onConnected() {
        retryCount = 0;
        handler.removeMessages(WS_RECONNECT);
        connected.set(true);
        connecting.set(false);
        // schedule the first keep-alive check
        android.os.Message message = android.os.Message.obtain();
        message.what = WS_PING_TIMEOUT;
        handler.removeMessages(WS_PING_TIMEOUT);
        handler.sendMessageDelayed(message, 10000L);

    }

    /**
     * send ping
     */
    public void sendPing() {
        if (connected.get()) {
            lastPingTime = System.currentTimeMillis();
            awaitingPong = true;
            client.sendPing();
            // Each ping schedules the next ping 25 s later and a pong check 30 s later, replacing
            // earlier ones. A pong within 25 s clears awaitingPong, so the 30 s check finds
            // nothing to report.
            handler.removeMessages(WS_SEND_PING_MSG);
            android.os.Message message = android.os.Message.obtain();
            message.what = WS_SEND_PING_MSG;
            handler.sendMessageDelayed(message, 25000L);

            android.os.Message waitPongMessage = android.os.Message.obtain();
            waitPongMessage.what = WS_PING_TIMEOUT;
            handler.removeMessages(WS_PING_TIMEOUT);
            handler.sendMessageDelayed(waitPongMessage, 30000L);

        }

    }

    /**
     * notify ping timeout
     */
    public void onKeepAliveTimeout() {
        // Reports an error only if no accepted pong arrived since the last ping and the connection
        // is still marked connected; the reason text goes in msg.obj.
        if (awaitingPong && connected.get() && handler != null) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = WS_CONNECTION_ERROR;
            msg.obj = "websocket keep-alive timeout";
            handler.sendMessage(msg);
        }
    }

    public void onDisconnected() {
        // After a manual disconnect, only the state is cleared and pending reconnects removed.
        if (manualDisconnect.get()) {
            L.i(TAG, "disconnect succeed");
            handler.removeMessages(WS_RECONNECT);
            connected.set(false);
            connecting.set(false);
        } else {
            // A disconnect while already idle is only logged, so duplicate events do not schedule
            // extra retries.
            if (!isConnected() && !connecting.get()) {
                L.i(TAG, "DISCONNECTED is received when I am in DISCONNECTED");
            } else {
                L.i(TAG, "WEB_SOCKET_DISCONNECTED received!");
                connected.set(false);
                connecting.set(false);

                // The modulo keeps the counter cycling 1, 2, 3, 4, 1. E.g. retryCount 4 becomes 0
                // and then 1, which gives 2000 ms. Delays therefore run 2, 5, 10, 20, 2 s and so
                // on until onConnected resets the counter.
                retryCount %= 4;
                long delay = getRetryDelay(++retryCount);
                L.i(TAG, "delay " + delay + "s to retry connect websocket");
                handler.removeMessages(WS_RECONNECT);
                // The reconnect message is empty, and removing the old one first leaves only one
                // pending.
                handler.sendEmptyMessageDelayed(WS_RECONNECT, delay);
            }
        }
    }

    //  WhiteBoard
    @Override
    public void closeSocket() {
        if(socket != null){
            try {
                // A failure to close is ignored, and the field is cleared either way.
                socket.close();
            } catch (IOException e) {
            }

            socket = null;
        }
    }

    @Override
    public void onPong() {
        long now = System.currentTimeMillis();
        // A pong more than 25 s after the last ping is ignored: one 26 s late leaves awaitingPong
        // set, so the 30 s check reports a timeout.
        if (now - lastPingTime <= 25000L) {
            awaitingPong = false;
            L.i(TAG, "received Pong!");
        }
    }


}
