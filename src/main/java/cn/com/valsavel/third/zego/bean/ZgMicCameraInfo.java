/*
 * Type and stream id are fixed at construction, and only the mute flag changes afterwards, through
 * setMute, so one instance can follow a stream's mic or camera over time.
 */
package cn.com.valsavel.third.zego.bean;

/**
 * A remote mic (type 1) or camera (type 2) state of a stream.
 */
public class ZgMicCameraInfo {
    private final int type;
    private final String streamId;
    private boolean mute;

    public ZgMicCameraInfo(int type, String streamId, boolean mute) {
        this.type = type;
        this.streamId = streamId;
        this.mute = mute;
    }

    public int getType() {
        return type;
    }

    public String getStreamId() {
        return streamId;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
