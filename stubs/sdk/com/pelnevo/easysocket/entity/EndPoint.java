/*
 * Stand-in for the EasySocket library (renamed into com.pelnevo.easysocket, not served): a host and port.
 */
package com.pelnevo.easysocket.entity;

public class EndPoint {
    private final String host;
    private final int port;

    public EndPoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
