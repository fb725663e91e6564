/*
 * Stand-in for the XY video-meeting SDK (not served): the roster summary handed to the layout
 * builder.
 */
package vulture.module.call.sdk;

import java.util.List;

public class CallSdkJniListener {

    public static class MiniRosterInfo {
        private final int participantId;
        private final String deviceName;

        public MiniRosterInfo(int participantId, String deviceName) {
            this.participantId = participantId;
            this.deviceName = deviceName;
        }

        public int getParticipantId() {
            return participantId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceAlias() {
            return deviceName;
        }
    }

    public static class PostRosterInfo {
        private final int contentSenderPid;
        private final int activeSpeakerPid;
        private final List<MiniRosterInfo> contentRosterElements;
        private final List<MiniRosterInfo> peopleRosterElements;

        public PostRosterInfo(int contentSenderPid, int activeSpeakerPid, List<MiniRosterInfo> content, List<MiniRosterInfo> people) {
            this.contentSenderPid = contentSenderPid;
            this.activeSpeakerPid = activeSpeakerPid;
            this.contentRosterElements = content;
            this.peopleRosterElements = people;
        }

        public int getContentSenderPid() {
            return contentSenderPid;
        }

        public int getActiveSpeakerPid() {
            return activeSpeakerPid;
        }

        public List<MiniRosterInfo> getContentRosterElements() {
            return contentRosterElements;
        }

        public List<MiniRosterInfo> getPeopleRosterElements() {
            return peopleRosterElements;
        }
    }
}
