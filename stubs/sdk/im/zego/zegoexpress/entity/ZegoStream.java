/*
 * Stand-in for the Zego Express video SDK (im.zego.zegoexpress, a hosted real-time video service
 * with a native engine; not served): a stream in the room.
 */
package im.zego.zegoexpress.entity;

public class ZegoStream {
    public ZegoUser user;
    public String streamID;
    public String extraInfo;

    public ZegoStream(ZegoUser user, String streamID, String extraInfo) {
        this.user = user;
        this.streamID = streamID;
        this.extraInfo = extraInfo;
    }
}
