/*
 * Stand-in for the EasySocket library (renamed into com.pelnevo.easysocket, not served): connection events that do nothing unless overridden.
 */
package com.pelnevo.easysocket.interfaces.conn;

import com.pelnevo.easysocket.entity.EndPoint;
import com.pelnevo.easysocket.entity.OriginReadData;

public class SocketActionAdapter implements SocketActionListener {
    @Override
    public void onSocketConnSuccess(EndPoint info) {
    }

    @Override
    public void onSocketConnFail(EndPoint info, Boolean isNeedReconnect) {
    }

    @Override
    public void onSocketResponse(EndPoint info, OriginReadData data) {
    }

    @Override
    public void onSocketDisconnect(EndPoint info, Boolean isNeedReconnect) {
    }
}
