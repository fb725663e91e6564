/*
 * Stand-in for the EasySocket library (renamed into com.pelnevo.easysocket, not served): something that can be written to the socket.
 */
package com.pelnevo.easysocket.entity.basemsg;

public interface ISender {
    byte[] parse();
}
