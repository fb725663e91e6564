/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served): something that can be written to
 * the socket.
 */
package com.xuhao.didi.core.iocore.interfaces;

public interface ISendable {
    byte[] parse();
}
