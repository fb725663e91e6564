/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served under the obfuscated names this
 * app calls; the names are kept): connection options, built with OkSocketOptions.a (a(reconnect manager), b(connect timeout s), a(pulse ms), a(pulse lose times), a(reader protocol), a(callback token), a() build); b is the callback token that runs each callback where the client wants it.
 */
package com.xuhao.didi.socket.client.sdk.client;

public class OkSocketOptions {
    public com.xuhao.didi.socket.client.sdk.client.c.b reconnectManager;
    public int connectTimeoutSeconds = 5;
    public long pulseFrequency = 5000;
    public int pulseFeedLoseTimes = 5;
    public com.xuhao.didi.core.a.a readerProtocol;
    public b callbackToken;

    public abstract static class b {
        public abstract void handleCallbackEvent(com.xuhao.didi.socket.client.impl.a.b.a.b runnable);
    }

    public static class a {
        private final OkSocketOptions options = new OkSocketOptions();

        public a a(com.xuhao.didi.socket.client.sdk.client.c.b reconnectManager) {
            options.reconnectManager = reconnectManager;
            return this;
        }

        public a b(int connectTimeoutSeconds) {
            options.connectTimeoutSeconds = connectTimeoutSeconds;
            return this;
        }

        public a a(long pulseFrequency) {
            options.pulseFrequency = pulseFrequency;
            return this;
        }

        public a a(int pulseFeedLoseTimes) {
            options.pulseFeedLoseTimes = pulseFeedLoseTimes;
            return this;
        }

        public a a(com.xuhao.didi.core.a.a readerProtocol) {
            options.readerProtocol = readerProtocol;
            return this;
        }

        public a a(b callbackToken) {
            options.callbackToken = callbackToken;
            return this;
        }

        public OkSocketOptions a() {
            return options;
        }
    }
}
