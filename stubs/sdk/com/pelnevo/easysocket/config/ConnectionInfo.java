/*
 * Stand-in for the EasySocket library (renamed into com.pelnevo.easysocket, not served): where to connect, built with ConnectionInfo.Builder.
 */
package com.pelnevo.easysocket.config;

import com.pelnevo.easysocket.entity.EndPoint;

public class ConnectionInfo {
    private EndPoint address;

    public EndPoint getAddress() {
        return address;
    }

    public static class Builder {
        private final ConnectionInfo info = new ConnectionInfo();

        public Builder setAddress(EndPoint address) {
            info.address = address;
            return this;
        }

        public ConnectionInfo build() {
            return info;
        }
    }
}
