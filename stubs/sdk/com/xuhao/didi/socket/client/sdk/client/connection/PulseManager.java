/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served): the heartbeat: setPulseSendable
 * sets the frame, pulse() starts sending it at the pulse interval, feed() when the server answers;
 * after the set number of unanswered pulses the link is dropped.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PulseManager {
    private final ConnectionManagerImpl manager;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "socket-pulse");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger unanswered = new AtomicInteger();
    private IPulseSendable sendable;
    private ScheduledFuture<?> task;

    PulseManager(ConnectionManagerImpl manager) {
        this.manager = manager;
    }

    public synchronized PulseManager setPulseSendable(IPulseSendable sendable) {
        this.sendable = sendable;
        return this;
    }

    public synchronized void pulse() {
        stop();
        unanswered.set(0);
        long every = manager.options.pulseFrequency;
        task = timer.scheduleAtFixedRate(this::beat, every, every, TimeUnit.MILLISECONDS);
    }

    public void feed() {
        unanswered.set(0);
    }

    private void beat() {
        if (unanswered.get() >= manager.options.pulseFeedLoseTimes) {
            stop();
            manager.drop(new java.io.IOException("no answer to " + unanswered.get() + " heartbeats"));
            return;
        }
        unanswered.incrementAndGet();
        if (sendable != null) {
            manager.send(sendable);
        }
    }

    synchronized void stop() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }
}
