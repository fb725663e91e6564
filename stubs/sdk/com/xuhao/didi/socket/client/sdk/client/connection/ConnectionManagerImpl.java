/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served): the connection manager of one
 * address. connect() connects on a worker thread and reads frames (a header of the reader
 * protocol's length, then the body it announces); send writes a frame. Every event goes to the
 * registered action adapters through the options' thread-mode token.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class ConnectionManagerImpl implements IConnectionManager {
    private final ConnectionInfo info;
    OkSocketOptions options = new OkSocketOptions.Builder().build();
    private final List<SocketActionAdapter> adapters = new CopyOnWriteArrayList<>();
    private final PulseManager pulse = new PulseManager(this);
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "socket-writer");
        t.setDaemon(true);
        return t;
    });
    private volatile Socket socket;
    private volatile boolean connecting;
    private volatile boolean manual;

    public ConnectionManagerImpl(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public void registerReceiver(SocketActionAdapter adapter) {
        adapters.add(adapter);
    }

    @Override
    public void unRegisterReceiver(SocketActionAdapter adapter) {
        adapters.remove(adapter);
    }

    @Override
    public PulseManager getPulseManager() {
        return pulse;
    }

    @Override
    public synchronized void connect() {
        if (connecting || socket != null) {
            return;
        }
        manual = false;
        connecting = true;
        Thread thread = new Thread(this::run, "socket-reader");
        thread.setDaemon(true);
        thread.start();
    }

    void reconnect() {
        if (!manual) {
            connect();
        }
    }

    @Override
    public void disconnect() {
        manual = true;
        close(null, "action_disconnection");
    }

    void drop(IOException reason) {
        close(reason, "action_disconnection");
    }

    @Override
    public void send(ISendable sendable) {
        writer.execute(() -> {
            Socket current = socket;
            if (current == null) {
                return;
            }
            try {
                OutputStream out = current.getOutputStream();
                out.write(sendable.parse());
                out.flush();
                if (sendable instanceof IPulseSendable) {
                    dispatch(a -> a.onPulseSend(info, (IPulseSendable) sendable));
                } else {
                    dispatch(a -> a.onSocketWriteResponse(info, "action_write_complete", sendable));
                }
            } catch (IOException e) {
                drop(e);
            }
        });
    }

    private void run() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(info.getIp(), info.getPort()), options.connectTimeoutSeconds * 1000);
        } catch (IOException e) {
            connecting = false;
            dispatch(a -> a.onSocketConnectionFailed(info, "action_connection_failed", e));
            scheduleReconnect();
            return;
        }
        socket = s;
        connecting = false;
        dispatch(a -> a.onSocketConnectionSuccess(info, "action_connection_success"));
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] header = new byte[options.readerProtocol.getHeaderLength()];
                in.readFully(header);
                // The body length is always read big-endian here, while OkSocket takes the byte
                // order from the options' read byte order setting.
                byte[] body = new byte[options.readerProtocol.getBodyLength(header, ByteOrder.BIG_ENDIAN)];
                in.readFully(body);
                OriginalData data = new OriginalData(header, body);
                dispatch(a -> a.onSocketReadResponse(info, "action_read_response", data));
            }
        } catch (IOException e) {
            if (socket == s) {
                close(e, "action_disconnection");
            }
        }
    }

    private void close(IOException reason, String action) {
        Socket s;
        synchronized (this) {
            s = socket;
            socket = null;
        }
        pulse.stop();
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
        dispatch(a -> a.onSocketDisconnection(info, action, manual ? null : reason));
        scheduleReconnect();
    }

    private void scheduleReconnect() {
        if (!manual && options.reconnectManager != null) {
            options.reconnectManager.schedule(this);
        }
    }

    private void dispatch(Consumer<SocketActionAdapter> event) {
        ActionDispatcher.ActionRunnable callback = new ActionDispatcher.ActionRunnable() {
            @Override
            public void run() {
                for (SocketActionAdapter adapter : adapters) {
                    event.accept(adapter);
                }
            }
        };
        if (options.callbackToken != null) {
            options.callbackToken.handleCallbackEvent(callback);
        } else {
            callback.run();
        }
    }
}
