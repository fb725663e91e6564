/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served): one frame read from the socket.
 */
package com.xuhao.didi.core.pojo;

public class OriginalData {
    private final byte[] header;
    private final byte[] body;

    public OriginalData(byte[] header, byte[] body) {
        this.header = header;
        this.body = body;
    }

    public byte[] getHeadBytes() {
        return header;
    }

    public byte[] getBodyBytes() {
        return body;
    }
}
