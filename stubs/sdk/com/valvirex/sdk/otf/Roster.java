/*
 * Stand-in for the XY video-meeting SDK (com.valvirex, a hosted meeting service with a native
 * renderer; not served): a participant of the meeting.
 */
package com.valvirex.sdk.otf;

public class Roster {
    private final int participantId;
    private final String deviceId;
    private final String deviceName;

    public Roster(int participantId, String deviceId, String deviceName) {
        this.participantId = participantId;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

    public int getParticipantId() {
        return participantId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceAlias() {
        return deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
