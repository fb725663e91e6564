/*
 * Stand-in for the XY video-meeting SDK (com.valvirex, a hosted meeting service with a native
 * renderer; not served): one video stream of the meeting, by participant.
 */
package com.valvirex.sdk.otf;

public class VideoInfo {
    private int participantId;
    private String remoteName;
    private String layoutVideoState;
    private String dataSourceID;
    private boolean audioMute;
    private boolean videoMute;

    public int getParticipantId() {
        return participantId;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setLayoutVideoState(String layoutVideoState) {
        this.layoutVideoState = layoutVideoState;
    }

    public void setDataSourceID(String dataSourceID) {
        this.dataSourceID = dataSourceID;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    @Override
    public String toString() {
        return "VideoInfo{participantId=" + participantId + ", remoteName=" + remoteName + "}";
    }
}
