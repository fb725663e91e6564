/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served): the reader protocol: how long a
 * frame's header is, and its body from the header.
 */
package com.xuhao.didi.core.protocol;

import java.nio.ByteOrder;

public interface IReaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
