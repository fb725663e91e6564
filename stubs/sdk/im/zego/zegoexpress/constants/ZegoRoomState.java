/*
 * Stand-in for the Zego Express video SDK (im.zego.zegoexpress, a hosted real-time video service
 * with a native engine; not served): the state of the link to the room.
 */
package im.zego.zegoexpress.constants;

public enum ZegoRoomState {
    DISCONNECTED, CONNECTING, CONNECTED
}
