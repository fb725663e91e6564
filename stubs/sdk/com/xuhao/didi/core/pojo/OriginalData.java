/*
 * Stand-in for the OkSocket library (com.xuhao.didi, not served under the obfuscated names this
 * app calls; the names are kept): one frame read from the socket (b() is its body).
 */
package com.xuhao.didi.core.pojo;

public class OriginalData {
    private final byte[] header;
    private final byte[] body;

    public OriginalData(byte[] header, byte[] body) {
        this.header = header;
        this.body = body;
    }

    public byte[] a() {
        return header;
    }

    public byte[] b() {
        return body;
    }
}
