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
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.c.c;

import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EasySocket {

    private static EasySocket instance;
    private final List<SocketActionListener> listeners = new CopyOnWriteArrayList<>();
    private ConnectionInfo info;
    private c manager;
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
        OkSocketOptions options = new OkSocketOptions.a().a(new com.xuhao.didi.socket.client.sdk.client.c.b()).a(10000L).a(3)
                .a(new com.xuhao.didi.core.a.a() {
                    @Override
                    public int getHeaderLength() {
                        return 2;
                    }

                    @Override
                    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                        return PacketCodec.bytesToInt(header);
                    }
                }).a();
        manager = com.xuhao.didi.socket.client.sdk.a.a(new com.xuhao.didi.socket.client.sdk.client.ConnectionInfo(point.getHost(), point.getPort())).a(options);
        manager.b(new com.xuhao.didi.socket.client.sdk.client.a.b() {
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
                OriginReadData read = new OriginReadData(data.b());
                if (checker != null && checker.isServerHeartbeat(read)) {
                    manager.f().c();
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
        manager.b();
    }

    public void destroy() {
        if (manager != null) {
            manager.c();
        }
        listeners.clear();
        instance = null;
    }

    public void setHeartbeat(SuperSender heartbeat, HeartbeatChecker checker) {
        this.checker = checker;
        manager.f().a((IPulseSendable) heartbeat::parse).a();
    }

    public void send(ISender sender) throws NoNullException {
        if (sender == null) {
            throw new NoNullException("nothing to send");
        }
        manager.b((com.xuhao.didi.core.iocore.interfaces.ISendable) sender::parse);
    }
}
