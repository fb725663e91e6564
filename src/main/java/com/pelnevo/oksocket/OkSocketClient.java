/*
 * Singleton that owns one OkSocket TCP connection. init finds the host, by DNS on a background
 * thread when the domain flag resource is set and otherwise as a literal address. It then builds a
 * connection manager with the 2-byte length reader protocol, a 10 s heartbeat and a reconnect
 * manager. An adapter is registered whose callbacks all run on mSocketHandler's thread. connect
 * does nothing until init has built the manager. Messages sent while disconnected, heartbeats
 * excepted, are cached and flushed on the next successful connection, with expired ones dropped.
 * Incoming JSON whose event is HEARTBEAT feeds the pulse manager, and all other messages go to the
 * listener.
 */
package com.pelnevo.oksocket;

import android.os.Handler;

import com.google.gson.JsonParser;
import com.pelnevo.common.application.BaseApplication;
import com.pelnevo.common.utils.Logger;
import com.pelnevo.cmd.CachedMsgList;
import com.pelnevo.cmd.adpater.ICustomSenable;
import com.pelnevo.cmd.adpater.ISocketClient;
import com.pelnevo.cmd.bean.CachedReqMsgBean;
import com.pelnevo.resources.ResourceIds;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.DefaultReconnectManager;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.Iterator;

/**
 *
 * okSocket TCP长链接管理类
 */
public class OkSocketClient implements ISocketClient {
    public static final String TAG = "OkSocketClinet";
    /**
     * Cleared by destoryConnection, so the next getInstance builds a fresh client with an empty
     * cache.
     */
    public static OkSocketClient mSocketClient;
    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so getInstance
     * must first run on a thread that has one; every IO callback is posted there.
     */
    private Handler mSocketHandler = new Handler();

    /**
     * Read from app resources when the class initializes, so BaseApplication's context must exist
     * before the class is first used.
     */
    public static final String HOST = BaseApplication.getContext().getString(ResourceIds.TextIds.firstId);
    public static final String PORT = BaseApplication.getContext().getString(ResourceIds.TextIds.secondId);
    public static final boolean isDomain = BaseApplication.getContext().getResources().getBoolean(ResourceIds.SpareIds.spareId);

    private ConnectionInfo mInfo;
    private IConnectionManager mManager;
    private OkSocketOptions mOkOptions;

    private OnEventListener mListener;
    /**
     * Written only in adapter callbacks, which run on mSocketHandler's thread, and checked by
     * sendMessage.
     */
    private boolean mIsConnected;
    private CachedMsgList mCachedList;


    private OkSocketClient(){
        mCachedList = new CachedMsgList();
    }

    public static OkSocketClient getInstance() {
        // Created on the first call and reused until destoryConnection clears it.
        if (mSocketClient == null) {
            mSocketClient = new OkSocketClient();
        }
        return mSocketClient;
    }

    @Override
    public void init(OnInitListener listener) {
        initOkSocket(listener);
    }

    private void initOkSocket(OnInitListener listener) {
        if(isDomain) {
            initSocketByDomain(listener);
        }else{
            initSocketByIp(listener);
        }
    }

    private void initSocketByDomain(OnInitListener listener){
        // Created on the calling thread so listener results come back to it, while the blocking
        // DNS lookup and the manager setup run on a new thread, since Android rejects network work
        // on the main thread.
        Handler handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    InetAddress inetAddress = InetAddress.getByName(HOST);
                    // The resolved address text is used, so the connection targets the IP rather
                    // than the host name.
                    initSocketManager(inetAddress.getHostAddress(), PORT);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null)
                                listener.onSuccess(inetAddress.getHostAddress());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null)
                                listener.onFailed("域名解析失败");
                        }
                    });
                }
            }
        }.start();
    }

    private void initSocketByIp(OnInitListener listener) {
        try {
            // HOST is used as given; a failure here, such as a non-numeric PORT, is reported with
            // the same message as a failed DNS lookup.
            String ip = HOST;
            initSocketManager(ip, PORT);
            if(listener != null)
                listener.onSuccess(ip);
        } catch (Exception e) {
            e.printStackTrace();
            if(listener != null)
                listener.onFailed("域名解析失败");
        }
    }

    /**
     * 初始化oksocket管理类
     */
    private void initSocketManager( String host,String port) {
        Logger.debug(TAG,"initSocketManager==host:"+host+", port:"+port);
        // Integer.parseInt throws on a non-numeric port, and the exception reaches the caller's
        // catch.
        mInfo = new ConnectionInfo(host,  Integer.parseInt(port));
        // Pulses are sent every 10000 ms, with a feed loss limit of 3 that each HEARTBEAT reply
        // resets through feed; connecting times out after 10 s.
        mOkOptions = new OkSocketOptions.Builder()
                .setReconnectionManager(new DefaultReconnectManager()).setConnectTimeoutSecond(10)
                .setPulseFrequency(10000L).setPulseFeedLoseTimes(3)
                .setReaderProtocol(new CustomReaderProtocol())
                .setCallbackThreadModeToken(new OkSocketOptions.ThreadModeToken() {
                    @Override
                    public void handleCallbackEvent(ActionDispatcher.ActionRunnable runnable) {
                        //所有IO回调事件post到mSocketHandler所在线程处理
                        mSocketHandler.post(runnable);
                    }
                })
                .build();
        // Each init opens a manager for the new ConnectionInfo and registers the single shared
        // adapter on it.
        mManager = OkSocket.open(mInfo).option(mOkOptions);
        mManager.registerReceiver(mSocketActionAdapter);
    }

    @Override
    public void setOnEventListener(OnEventListener listener) {
        this.mListener = listener;
    }

    private SocketActionAdapter mSocketActionAdapter = new SocketActionAdapter() {

        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            Logger.warn(TAG,"onSocketConnectionSuccess===");
            // Set before the cache flush below, so the messages resent there go straight to the
            // manager instead of back into the list being iterated.
            mIsConnected = true;
            if(mListener != null)
                mListener.onSocketConnect();
            //连接成功后设置心跳包并启动心跳
            mManager.getPulseManager().setPulseSendable(new CustomHeatBeatBean()).pulse();
            sendCacheMessage();

        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            Logger.warn(TAG, e != null ? "异常断开(Disconnected with exception):" + e.getMessage() : "正常断开(Disconnect Manually)");
            mIsConnected = false;
        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            Logger.warn(TAG,"连接失败(Connecting Failed)");
            mIsConnected = false;
        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            // The body is decoded as UTF-8 with the length header already stripped by
            // CustomReaderProtocol.
            String str = new String(data.getBodyBytes(), Charset.forName("utf-8"));
            //解析Json数据
            String payload;
            try {
                // A missing event makes get return null, so getAsString throws a
                // NullPointerException, and a non-object or malformed body also throws a
                // RuntimeException; all of these end in the catch.
                payload = new JsonParser().parse(str).getAsJsonObject().get("event").getAsString();
            } catch (RuntimeException e) {
                // A message that is not a JSON object with an event is dropped, as CmdManager does.
                Logger.warn(TAG, "读取数据格式错误=====" + str);
                return;
            }
            // Matched without regard to case; feed counts as the server's reply, so the pulse loss
            // limit is not reached.
            if("HEARTBEAT".equalsIgnoreCase(payload)){
                Logger.debug(TAG,"读取心跳包=====" + str);
                mManager.getPulseManager().feed();
            }else{
                Logger.debug(TAG,"读取数据=====" + str);
                if (mListener != null)
                    mListener.onReceiveMsg(str);
            }
        }

        @Override
        public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
            Logger.verbose(TAG,"发送数据=====" + new String(data.parse(), Charset.forName("utf-8")));
        }

        @Override
        public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
            Logger.verbose(TAG,"发送心跳包=====" + new String(data.parse(), Charset.forName("utf-8")));
        }
    };


    @Override
    public void connect() {
        Logger.debug(TAG,"connect==="+ mManager);
        if(mManager != null)
            mManager.connect();
    }

    @Override
    public void destoryConnection() {
        Logger.warn(TAG,"destoryConnection=====");

        // Disconnects before unregistering; pending handler posts are dropped and the singleton is
        // cleared, so later calls need getInstance and init again.
        if(mManager != null) {
            mManager.disconnect();
            mManager.unRegisterReceiver(mSocketActionAdapter);
        }
        mCachedList.getCachedList().clear();
        mSocketHandler.removeCallbacksAndMessages(null);
        mSocketClient = null;
    }

    @Override
    public void sendMessage(ICustomSenable sender) {
        // The flag set by the adapter decides, not the manager's own state.
        if(mIsConnected) {
            mManager.send(sender);
        }else{
            Logger.warn(TAG,"sendMessage=====unconnect");
            // Heartbeats are not cached while offline; all other messages wait for the next
            // connection.
            if (!(sender instanceof CustomHeatBeatBean)){
                //先将常规消息加入缓存队列
                Logger.warn(TAG,"消息发送未成功，加入缓存队列==");
                mCachedList.add(sender);
            }
        }
    }

    private void sendCacheMessage() {
        // Every entry is removed whether sent or expired, so the list is empty afterwards.
        for (Iterator<CachedReqMsgBean> iterator = mCachedList.getCachedList().iterator();iterator.hasNext();) {
            CachedReqMsgBean bean = iterator.next();
            // Expiry is decided by CachedMsgList; expired entries are only logged before removal.
            if(!mCachedList.isTimeOut(bean)) {
                Logger.warn(TAG,"发送缓存数据=="+bean.getMsgBean());
                sendMessage(bean.getMsgBean());
            }else{
                Logger.warn(TAG,"移除过期缓存数据=="+bean.getMsgBean());
            }
            iterator.remove();
        }
    }
}
