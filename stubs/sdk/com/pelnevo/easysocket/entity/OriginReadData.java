/*
 * Stand-in for the EasySocket library (renamed into com.pelnevo.easysocket, not served): one frame read.
 */
package com.pelnevo.easysocket.entity;

import java.nio.charset.StandardCharsets;

public class OriginReadData {
    private final byte[] body;

    public OriginReadData(byte[] body) {
        this.body = body;
    }

    public String getBodyString() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
