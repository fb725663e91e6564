/*
 * Stand-in for the Zego Express video SDK (im.zego.zegoexpress, a hosted real-time video service
 * with a native engine; not served): whether streams were added or deleted.
 */
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD, DELETE
}
