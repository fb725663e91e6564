/*
 * Stand-in for the XY video-meeting SDK (com.valvirex, a hosted meeting service with a native
 * renderer; not served): one participant's place in the layout the app asks for.
 */
package com.valvirex.sdk.otf;

public class LayoutElement {
    private int participantId;
    private ResolutionRatio resolutionRatio;

    public int getParticipantId() {
        return participantId;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public void setResolutionRatio(ResolutionRatio resolutionRatio) {
        this.resolutionRatio = resolutionRatio;
    }
}
