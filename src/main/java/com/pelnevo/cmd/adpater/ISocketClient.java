package com.pelnevo.cmd.adpater;

/**
 * Lists the same methods as EasySocketClient's public API, but EasySocketClient does not declare
 * that it implements this interface.
 */
public interface ISocketClient {


    interface OnInitListener{
        void onSuccess(String msg);
        void onFailed(String msg);
    }

    interface OnEventListener {
        void onReceiveMsg(String msg);
        void onSocketConnect();
    }
    void connect();
    void destoryConnection();
    void init(OnInitListener listener);
    void sendMessage(ICustomSenable socketSend);
    void setOnEventListener(OnEventListener listener);
}
