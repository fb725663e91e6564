/*
 * Stand-in for the Aliyun OSS Android SDK (not served with the member names this app calls): connection settings (a: max concurrent requests, b: socket timeout ms, c: connection timeout ms, d: max error retries).
 */
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    int maxConcurrentRequest = 5;
    int socketTimeout = 15000;
    int connectionTimeout = 15000;
    int maxErrorRetry = 2;

    public void a(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public void b(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void c(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void d(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }
}
