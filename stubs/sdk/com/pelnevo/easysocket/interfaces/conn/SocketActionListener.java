/*
 * Stand-in for the EasySocket library (renamed into com.pelnevo.easysocket, not served): connection events.
 */
package com.pelnevo.easysocket.interfaces.conn;

import com.pelnevo.easysocket.entity.EndPoint;
import com.pelnevo.easysocket.entity.OriginReadData;

public interface SocketActionListener {
    void onSocketConnSuccess(EndPoint info);

    void onSocketConnFail(EndPoint info, Boolean isNeedReconnect);

    void onSocketResponse(EndPoint info, OriginReadData data);

    void onSocketDisconnect(EndPoint info, Boolean isNeedReconnect);
}
