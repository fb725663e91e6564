/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served): the heartbeat frame.
 */
package com.xuhao.didi.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
