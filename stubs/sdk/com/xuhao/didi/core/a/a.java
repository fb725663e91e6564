/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served under the obfuscated names this
 * app calls; the names are kept): the reader protocol: how long a frame's header is, and its body from the header.
 */
package com.xuhao.didi.core.a;

import java.nio.ByteOrder;

public interface a {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
