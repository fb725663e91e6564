/*
 * Stand-in for the com.wandroid.traceroute library (not served). Instead of ICMP hops it resolves
 * the host and probes it with a TCP connection (port 80): an answer, even a refusal, means the host
 * was reached. The lines it saw are the result; an unknown or silent host is a failure.
 */
package com.wandroid.traceroute;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class TraceRoute {

    private static final int PORT = 80;
    private static final int TIMEOUT_MS = 3000;

    public interface TraceRouteCallback {
        void onSuccess(TraceRouteResult result);

        void onUpdate(String info);

        void onFailed(int errorCode, String errorMessage);
    }

    public static class TraceRouteResult {
        public int code;
        public String message;

        @Override
        public String toString() {
            return message;
        }
    }

    private TraceRouteCallback callback;

    public void setCallback(TraceRouteCallback callback) {
        this.callback = callback;
    }

    public void traceRoute(String host, boolean async) {
        if (async) {
            new Thread(() -> run(host), "traceroute").start();
        } else {
            run(host);
        }
    }

    private void run(String host) {
        StringBuilder lines = new StringBuilder("traceroute to " + host + "\n");
        try {
            InetAddress address = InetAddress.getByName(host);
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, PORT), TIMEOUT_MS);
            } catch (ConnectException refused) {
                // the host answered with a refusal: it was reached
            }
            String line = String.format("1  %s (%s)  %.3f ms", host, address.getHostAddress(), (System.nanoTime() - start) / 1e6);
            lines.append(line).append('\n');
            callback.onUpdate(line);
            TraceRouteResult result = new TraceRouteResult();
            result.message = lines.toString();
            callback.onSuccess(result);
        } catch (UnknownHostException e) {
            callback.onFailed(1, "unknown host " + host);
        } catch (IOException e) {
            callback.onFailed(2, e.getMessage());
        }
    }
}
