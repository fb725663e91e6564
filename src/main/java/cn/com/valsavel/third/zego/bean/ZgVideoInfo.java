/*
 * Mutable holder for one room stream, with a getter and a setter for each field; nothing here
 * keeps the mute flags and videoState consistent with each other.
 */
package cn.com.valsavel.third.zego.bean;

/**
 * A stream of the Zego room: whose it is, its extra info (JSON with the publish type), its mute
 * states and how far playing it has come.
 */
public class ZgVideoInfo {
    private String streamID;
    private String userID;
    private String userName;
    /**
     * Kept as the raw JSON string; callers parse the publish type from it.
     */
    private String extraInfo;
    private boolean videoMute;
    private boolean audioMute;
    /**
     * Starts as REQUETING, the same value ZegoEngineHelper reports for any error-free state other
     * than PLAYING.
     */
    private ZgVideoState videoState = ZgVideoState.REQUETING;

    /**
     * Leaves every field null or false except videoState.
     */
    public ZgVideoInfo() {
    }

    /**
     * Mind the argument order: stream id, then user name, then user id.
     */
    public ZgVideoInfo(String streamID, String userName, String userID) {
        this.streamID = streamID;
        this.userName = userName;
        this.userID = userID;
    }

    public String getStreamID() {
        return streamID;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public ZgVideoState getVideoState() {
        return videoState;
    }

    public void setVideoState(ZgVideoState videoState) {
        this.videoState = videoState;
    }

    @Override
    public String toString() {
        // Leaves out userID, extraInfo and both mute flags.
        return "ZgVideoInfo{streamID=" + streamID + ", userName=" + userName + ", state=" + videoState + "}";
    }
}
