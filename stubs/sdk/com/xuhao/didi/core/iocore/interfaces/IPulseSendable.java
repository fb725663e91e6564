/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served under the obfuscated names this
 * app calls; the names are kept): the heartbeat frame.
 */
package com.xuhao.didi.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
