package com.pelnevo.cmd.bean.req;

/**
 * What every message to the class-command server carries: the room and the player.
 */
public class BaseCmdReqDataBean {
    private String roomid;
    private String playerid;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getPlayerid() {
        return playerid;
    }

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }
}
