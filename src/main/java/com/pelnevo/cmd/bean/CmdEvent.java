package com.pelnevo.cmd.bean;

/**
 * The events of the class-command protocol with their names on the wire.
 */
public enum CmdEvent {
    INIT("init"),
    HEARTBEAT("heartbeat"),
    CUP("cup"),
    HANDUP("handup"),
    ON_STAGE("onstage"),
    QUESTION("question"),
    COUNT_DOWN("countdown"),
    USER_LIST("userlist"),
    USER_ADD("useradd"),
    USER_DELETE("userdelete"),
    H5("h5"),
    ANSWER("answer"),
    FEEDBACK("feedback"),
    LEAVE_ROOM("leaveroom"),
    MIC_MUTE("micmute");

    private final String value;

    CmdEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
