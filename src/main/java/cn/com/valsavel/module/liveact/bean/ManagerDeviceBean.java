/*
 * Lists the meeting's devices: each entry pairs a display name and a mute flag with the device's
 * identity. The identity fields id, participantId, participantNumber and type match those that
 * MuteBean.MuteDeviceBean takes, so an entry here can be copied into a mute order. Unlike the room
 * beans, these classes are not Serializable.
 */
package cn.com.valsavel.module.liveact.bean;

import java.util.List;

/**
 * The devices of the class's meeting with their mute state.
 */
public class ManagerDeviceBean {
    private List<DeviceStatusBean> deviceStatusList;

    public List<DeviceStatusBean> getDeviceStatusList() {
        return deviceStatusList;
    }

    public static class DeviceStatusBean {
        private String name;
        /** 1 when the device is muted. */
        private int muteStatus;
        private DeviceBean device;

        public String getName() {
            return name;
        }

        public int getMuteStatus() {
            return muteStatus;
        }

        public DeviceBean getDevice() {
            return device;
        }

        public static class DeviceBean {
            private long id;
            private String participantId;
            private String participantNumber;
            private int type;

            public long getId() {
                return id;
            }

            public String getParticipantId() {
                return participantId;
            }

            public String getParticipantNumber() {
                return participantNumber;
            }

            public int getType() {
                return type;
            }
        }
    }
}
