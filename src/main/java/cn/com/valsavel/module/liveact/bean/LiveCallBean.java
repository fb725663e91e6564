/*
 * Serializable parameters for joining a live call: player, meeting number, password, lesson,
 * teacher id and main video images. isTeacher decides the role by comparing teacherId with the
 * current user's id from UserStorage.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.storage.UserStorage;

import java.io.Serializable;

public class LiveCallBean implements Serializable {

    public long playerId;
    public int liveType;
    public String meetNumber;
    public String pwd;
    public String lessionId;
    public String lessionName;
    private long teacherId;
    private MainVideoInfo mainVideoInfo;

    public MainVideoInfo getMainVideoInfo() {
        return mainVideoInfo;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public boolean isTeacher() {
        // A teacherId of 0 always gives false, even if the user id is also 0. Example: teacherId
        // 42 with user id 42 gives true, and user id 43 gives false.
        return teacherId != 0 && teacherId == UserStorage.getInstance().getUserId().longValue();
    }

    public void setMainVideoInfo(MainVideoInfo mainVideoInfo) {
        this.mainVideoInfo = mainVideoInfo;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }
}
