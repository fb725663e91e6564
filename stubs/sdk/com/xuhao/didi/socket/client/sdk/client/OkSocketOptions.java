/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served): connection options, built with
 * OkSocketOptions.Builder; the thread-mode token runs each callback where the client wants it.
 */
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.connection.DefaultReconnectManager;

public class OkSocketOptions {
    public DefaultReconnectManager reconnectManager;
    public int connectTimeoutSeconds = 5;
    public long pulseFrequency = 5000;
    public int pulseFeedLoseTimes = 5;
    /**
     * The reader protocol stays null unless one is set here, while OkSocket's default options
     * already carry a length-header reader protocol; with none set, the reader thread in
     * ConnectionManagerImpl fails on its first frame.
     */
    public IReaderProtocol readerProtocol;
    public ThreadModeToken callbackToken;

    public abstract static class ThreadModeToken {
        public abstract void handleCallbackEvent(ActionDispatcher.ActionRunnable runnable);
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder setReconnectionManager(DefaultReconnectManager reconnectManager) {
            options.reconnectManager = reconnectManager;
            return this;
        }

        public Builder setConnectTimeoutSecond(int connectTimeoutSeconds) {
            options.connectTimeoutSeconds = connectTimeoutSeconds;
            return this;
        }

        public Builder setPulseFrequency(long pulseFrequency) {
            options.pulseFrequency = pulseFrequency;
            return this;
        }

        public Builder setPulseFeedLoseTimes(int pulseFeedLoseTimes) {
            options.pulseFeedLoseTimes = pulseFeedLoseTimes;
            return this;
        }

        public Builder setReaderProtocol(IReaderProtocol readerProtocol) {
            options.readerProtocol = readerProtocol;
            return this;
        }

        public Builder setCallbackThreadModeToken(ThreadModeToken callbackToken) {
            options.callbackToken = callbackToken;
            return this;
        }

        public OkSocketOptions build() {
            return options;
        }
    }
}
