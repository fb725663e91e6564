/*
 * Stand-in for the EasySocket library (renamed into com.pelnevo.easysocket, not served): tells the server's heartbeat answer from other frames.
 */
package com.pelnevo.easysocket.connection.heartbeat.check;

import com.pelnevo.easysocket.entity.OriginReadData;

public interface HeartbeatChecker {
    boolean isServerHeartbeat(OriginReadData originReadData);
}
