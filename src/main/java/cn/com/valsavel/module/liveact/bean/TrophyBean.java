/*
 * Plain record of a user's cup count for a lesson, with creator, user name, player id and string
 * timestamps. The int and long overloads of setLessonId and setUserId both store into long fields,
 * so callers can pass either numeric type.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.util.StringUtils;

public class TrophyBean {

    private String createMan;

    private String createTime;

    /**
     * Number of cups (trophies) this record holds for the user.
     */
    private int cupCount;

    private long id;

    private long lessonId;

    private String updateTime;

    private long userId;

    private String userName;

    /**
     * Starts as "", and getPlayerId turns a later null or empty value back into "".
     */
    private String playerId = "";

    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCupCount() {
        return cupCount;
    }

    public long getId() {
        return id;
    }

    public long getLessonId() {
        return lessonId;
    }

    public String getPlayerId() {
        return StringUtils.isNullOrEmpty(playerId) ? "" : playerId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCupCount(int cupCount) {
        this.cupCount = cupCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * An int argument selects this overload and a long argument selects the next one. Both store
     * the same widened value.
     */
    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Same int and long overload pairing as setLessonId.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
