/*
 * Holds the fields common to the commands the server sends: the instruct code that says whether a
 * command starts or ends something, and the room and player it concerns. Subclasses add the fields
 * of their own event.
 */
package com.pelnevo.cmd.bean.resp;

/**
 * What every command from the class-command server carries: 10001 starts, 10002 ends.
 */
public class BaseCmdRespDataBean {
    /**
     * An int, so it is 0 until set, which is neither the start nor the end code.
     */
    private int instruct;
    private String roomid;
    private String playerid;

    public int getInstruct() {
        return instruct;
    }

    public void setInstruct(int instruct) {
        this.instruct = instruct;
    }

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
