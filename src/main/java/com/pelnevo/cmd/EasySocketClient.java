package com.pelnevo.cmd;

import android.os.Handler;

import com.pelnevo.cmd.adpater.ICustomSenable;
import com.pelnevo.cmd.bean.CachedReqMsgBean;
import com.pelnevo.cmd.bean.CmdEvent;
import com.pelnevo.common.application.BaseApplication;
import com.pelnevo.easysocket.EasySocket;
import com.pelnevo.easysocket.config.ConnectionInfo;
import com.pelnevo.easysocket.connection.heartbeat.check.HeartbeatChecker;
import com.pelnevo.easysocket.custom.ClientHeartBeat;
import com.pelnevo.easysocket.interfaces.conn.SocketActionAdapter;
import com.pelnevo.easysocket.interfaces.conn.SocketActionListener;
import com.pelnevo.easysocket.utils.SocketLog;
import com.pelnevo.easysocket.entity.EndPoint;
import com.pelnevo.easysocket.entity.OriginReadData;
import com.pelnevo.easysocket.entity.exception.NoNullException;
import com.pelnevo.resources.ResourceIds;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton wrapper around EasySocket. It sets the connection address, listens for socket events,
 * and caches messages sent while offline so they are sent again on the next connect.
 */
public class EasySocketClient {

    /**
     * Created lazily. destoryConnection clears this field, so the next call builds a new client
     * with an empty cache and no listener.
     */
    public static EasySocketClient getInstance() {
        if (mSocketClient == null) {
            mSocketClient = new EasySocketClient();
        }
        return mSocketClient;
    }

    private EasySocketClient() {

    }

    public static EasySocketClient mSocketClient;
    private boolean mIsConnected;
    private CachedMsgList mCachedList = new CachedMsgList();

    public interface OnInitListener{
        void onSuccess(String msg);
        void onFailed(String msg);
    }

    public interface OnEventListener {
        void onReceiveMsg(String msg);
        void onSocketConnect();
    }

    private OnEventListener mListener;
    /**
     * These are read once, when the class loads, through BaseApplication.getContext(). That
     * context is null until BaseApplication.onCreate runs, so touching this class earlier fails.
     */
    public static final String HOST = BaseApplication.getContext().getString(ResourceIds.TextIds.firstId);
    public static final String PORT = BaseApplication.getContext().getString(ResourceIds.TextIds.secondId);
    /**
     * When true, HOST is resolved through DNS on a worker thread. When false, HOST is used
     * directly as the address.
     */
    public static final boolean isDomain = BaseApplication.getContext().getResources().getBoolean(ResourceIds.SpareIds.spareId);

    /**
     * init must have set the connection info first. The heartbeat is installed again on every
     * connect.
     */
    public void connect() {
        EasySocket.getInstance().connect();
        startHeartbeat();
    }

    /**
     * Clearing the singleton also drops the message cache and the event listener.
     */
    public void destoryConnection() {
        EasySocket.getInstance().destroy();
        mSocketClient = null;
    }

    private void initEasySocket(OnInitListener listener) {
        if (isDomain) {
            initSocketByDomain(listener);
        } else {
            initSocketByIp(listener);
        }
    }

    private void initSocketByDomain(OnInitListener listener) {
        // The Handler is bound to the caller's Looper, so init results come back on the calling
        // thread. The calling thread must have a Looper.
        final Handler handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The DNS lookup blocks, which is why it runs off the calling thread.
                    InetAddress netAddress = InetAddress.getByName(HOST);
                    ConnectionInfo info = new ConnectionInfo.Builder().setAddress(
                            new EndPoint(netAddress.getHostAddress(), Integer.parseInt(PORT))).build();
                    EasySocket.getInstance().setConnectionInfo(info).open();
                    EasySocket.getInstance().addSocketActionListener(mSocketActionListener);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(netAddress.getHostAddress());
                            }
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed("域名解析失败");
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Runs on the caller's thread and calls the listener directly, before init returns.
     */
    private void initSocketByIp(OnInitListener listener) {
        try {
            ConnectionInfo info = new ConnectionInfo.Builder().setAddress(
                    new EndPoint(HOST, Integer.parseInt(PORT))).build();
            EasySocket.getInstance().setConnectionInfo(info).open();
            EasySocket.getInstance().addSocketActionListener(mSocketActionListener);
            if (listener != null) {
                listener.onSuccess(HOST);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed("域名解析失败");
            }
        }
    }

    public void init(OnInitListener listener) {
        initEasySocket(listener);
    }

    private SocketActionListener mSocketActionListener = new SocketActionAdapter() {

        @Override
        public void onSocketConnSuccess(EndPoint info) {
            super.onSocketConnSuccess(info);
            SocketLog.info("连接成功");
            // The flag is set before the replay so that sendMessage sends the cached messages
            // instead of caching them again.
            mIsConnected = true;
            sendCacheMessage();
            if (mListener != null) {
                mListener.onSocketConnect();
            }
        }

        @Override
        public void onSocketConnFail(EndPoint info, Boolean isNeedReconnect) {
            super.onSocketConnFail(info, isNeedReconnect);
            SocketLog.info("socket连接被断开，点击进行连接");
            mIsConnected = false;
        }

        @Override
        public void onSocketResponse(EndPoint info, OriginReadData data) {
            super.onSocketResponse(info, data);
            if (mListener != null) {
                mListener.onReceiveMsg(data.getBodyString());
            }
        }

        @Override
        public void onSocketDisconnect(EndPoint info, Boolean isNeedReconnect) {
            super.onSocketDisconnect(info, isNeedReconnect);
            SocketLog.info("socket断开连接，是否需要重连："+isNeedReconnect);
            mIsConnected = false;
        }
    };

    /**
     * Expired entries are dropped and the rest are sent again. Every entry visited is removed from
     * the list.
     */
    private void sendCacheMessage() {
        List<CachedReqMsgBean> msgList = mCachedList.getCachedList();
        for (CachedReqMsgBean msg : new ArrayList<>(msgList)) {
            if (mCachedList.isTimeOut(msg)) {
                SocketLog.debug("移除过期缓存数据=="+msg.getMsgBean());
            } else {
                SocketLog.debug("发送缓存数据=="+msg.getMsgBean());
                // If this resend fails, sendMessage puts the message back into the cache.
                sendMessage(msg.getMsgBean());
            }
            msgList.remove(msg);
        }
    }

    private void startHeartbeat() {
        ClientHeartBeat mClientHeartBeat = new ClientHeartBeat();
        EasySocket.getInstance().setHeartbeat(mClientHeartBeat, new HeartbeatChecker() {
            @Override
            public boolean isServerHeartbeat(OriginReadData originReadData) {
                String heartData = originReadData.getBodyString();
                try {
                    JSONObject jsonObject = new JSONObject(heartData);
                    return CmdEvent.HEARTBEAT.getValue().equals(jsonObject.getString("event"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Sends only while connected. Otherwise, or if send throws NoNullException, the message is
     * cached for replay. Heartbeats are dropped, never cached.
     */
    public void sendMessage(ICustomSenable socketSend) {
        if (mIsConnected) {
            try {
                EasySocket.getInstance().send(socketSend);
            } catch (NoNullException e) {
                e.printStackTrace();
                if (socketSend instanceof ClientHeartBeat) {
                    return;
                }
                SocketLog.debug("消息发送未成功，加入缓存队列==");
                mCachedList.add(socketSend);
            }
        } else {
            if (socketSend instanceof ClientHeartBeat) {
                return;
            }
            SocketLog.debug("消息发送未成功，加入缓存队列==");
            mCachedList.add(socketSend);
        }
    }

    public void setOnEventListener(OnEventListener listener) {
        mListener = listener;
    }
}
