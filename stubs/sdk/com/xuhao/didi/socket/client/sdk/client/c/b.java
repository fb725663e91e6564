/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served under the obfuscated names this
 * app calls; the names are kept): the reconnect manager: after a drop that was not asked for, or a failed connect, it connects again after a pause.
 */
package com.xuhao.didi.socket.client.sdk.client.c;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class b {
    static final long DELAY_MS = 2000;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "socket-reconnect");
        t.setDaemon(true);
        return t;
    });

    void schedule(c manager) {
        timer.schedule(manager::reconnect, DELAY_MS, TimeUnit.MILLISECONDS);
    }
}
