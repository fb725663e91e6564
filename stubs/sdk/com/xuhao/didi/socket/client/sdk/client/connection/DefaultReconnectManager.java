/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served): the reconnect manager: after a
 * drop that was not asked for, or a failed connect, it connects again after a pause.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DefaultReconnectManager {
    static final long DELAY_MS = 2000;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "socket-reconnect");
        t.setDaemon(true);
        return t;
    });

    void schedule(ConnectionManagerImpl manager) {
        timer.schedule(manager::reconnect, DELAY_MS, TimeUnit.MILLISECONDS);
    }
}
