/*
 * Stand-in for the EasySocket library (renamed into com.pelnevo.easysocket, not served): one socket connection, on the OkSocket stand-in's engine: open, connect, send, heartbeat, destroy.
 */
package com.pelnevo.easysocket;

import com.pelnevo.easysocket.codec.PacketCodec;
import com.pelnevo.easysocket.config.ConnectionInfo;
import com.pelnevo.easysocket.connection.heartbeat.check.HeartbeatChecker;
import com.pelnevo.easysocket.entity.EndPoint;
import com.pelnevo.easysocket.entity.OriginReadData;
import com.pelnevo.easysocket.entity.basemsg.ISender;
import com.pelnevo.easysocket.entity.basemsg.SuperSender;
import com.pelnevo.easysocket.entity.exception.NoNullException;
import com.pelnevo.easysocket.interfaces.conn.SocketActionListener;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.DefaultReconnectManager;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EasySocket {

    private static EasySocket instance;
    private final List<SocketActionListener> listeners = new CopyOnWriteArrayList<>();
    private ConnectionInfo info;
    private IConnectionManager manager;
    private HeartbeatChecker checker;

    public static synchronized EasySocket getInstance() {
        if (instance == null) {
            instance = new EasySocket();
        }
        return instance;
    }

    public EasySocket setConnectionInfo(ConnectionInfo info) {
        this.info = info;
        return this;
    }

    public void open() {
        EndPoint point = info.getAddress();
        OkSocketOptions options = new OkSocketOptions.Builder().setReconnectionManager(new DefaultReconnectManager())
                .setPulseFrequency(10000L).setPulseFeedLoseTimes(3)
                .setReaderProtocol(new IReaderProtocol() {
                    @Override
                    public int getHeaderLength() {
                        return 2;
                    }

                    @Override
                    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                        return PacketCodec.bytesToInt(header);
                    }
                }).build();
        manager = OkSocket.open(new com.xuhao.didi.socket.client.sdk.client.ConnectionInfo(point.getHost(), point.getPort())).option(options);
        manager.registerReceiver(new SocketActionAdapter() {
            @Override
            public void onSocketConnectionSuccess(com.xuhao.didi.socket.client.sdk.client.ConnectionInfo i, String action) {
                listeners.forEach(l -> l.onSocketConnSuccess(point));
            }

            @Override
            public void onSocketConnectionFailed(com.xuhao.didi.socket.client.sdk.client.ConnectionInfo i, String action, Exception e) {
                listeners.forEach(l -> l.onSocketConnFail(point, true));
            }

            @Override
            public void onSocketDisconnection(com.xuhao.didi.socket.client.sdk.client.ConnectionInfo i, String action, Exception e) {
                listeners.forEach(l -> l.onSocketDisconnect(point, e != null));
            }

            @Override
            public void onSocketReadResponse(com.xuhao.didi.socket.client.sdk.client.ConnectionInfo i, String action, OriginalData data) {
                OriginReadData read = new OriginReadData(data.getBodyBytes());
                if (checker != null && checker.isServerHeartbeat(read)) {
                    manager.getPulseManager().feed();
                    return;
                }
                listeners.forEach(l -> l.onSocketResponse(point, read));
            }
        });
    }

    public void addSocketActionListener(SocketActionListener listener) {
        listeners.add(listener);
    }

    public void connect() {
        manager.connect();
    }

    public void destroy() {
        if (manager != null) {
            manager.disconnect();
        }
        listeners.clear();
        instance = null;
    }

    public void setHeartbeat(SuperSender heartbeat, HeartbeatChecker checker) {
        this.checker = checker;
        manager.getPulseManager().setPulseSendable((IPulseSendable) heartbeat::parse).pulse();
    }

    public void send(ISender sender) throws NoNullException {
        if (sender == null) {
            throw new NoNullException("nothing to send");
        }
        manager.send((com.xuhao.didi.core.iocore.interfaces.ISendable) sender::parse);
    }
}
