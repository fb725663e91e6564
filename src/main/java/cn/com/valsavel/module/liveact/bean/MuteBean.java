/*
 * Builds an order to mute or unmute meeting devices. It has only setters, so the app fills it in
 * and whatever sends it reads the fields. Each MuteDeviceBean repeats the device identity found in
 * ManagerDeviceBean.DeviceBean and adds an external user id.
 */
package cn.com.valsavel.module.liveact.bean;

import java.util.List;

/**
 * A mute or unmute order for devices of the meeting.
 */
public class MuteBean {
    private String callNumber;
    private boolean force;
    /**
     * The list is stored as passed, not copied, so changing it afterwards changes the order.
     */
    private List<MuteDeviceBean> xyDeviceDTOList;

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setXyDeviceDTOList(List<MuteDeviceBean> xyDeviceDTOList) {
        this.xyDeviceDTOList = xyDeviceDTOList;
    }

    public static class MuteDeviceBean {
        private String externalUserId;
        private long id;
        private String participantId;
        private String participantNumber;
        private int type;

        public void setExternalUserId(String externalUserId) {
            this.externalUserId = externalUserId;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setParticipantId(String participantId) {
            this.participantId = participantId;
        }

        public void setParticipantNumber(String participantNumber) {
            this.participantNumber = participantNumber;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
