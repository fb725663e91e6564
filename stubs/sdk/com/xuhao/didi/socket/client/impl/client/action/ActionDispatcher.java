/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served): hands each event to the action
 * adapters; ActionRunnable is one such callback, handed to the options' thread-mode token.
 */
package com.xuhao.didi.socket.client.impl.client.action;

public class ActionDispatcher {
    public abstract static class ActionRunnable implements Runnable {
    }
}
