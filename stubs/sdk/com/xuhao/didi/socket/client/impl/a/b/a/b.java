/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served under the obfuscated names this
 * app calls; the names are kept): a callback to run (handed to the options' callback token).
 */
package com.xuhao.didi.socket.client.impl.a.b.a;

public abstract class b implements Runnable {
}
