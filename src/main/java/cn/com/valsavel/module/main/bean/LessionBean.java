/*
 * Read-only data for one reserved live lesson: its meeting number and password, its start and end
 * times, the teacher and the images.
 */
package cn.com.valsavel.module.main.bean;

import java.io.Serializable;

/**
 * A live lesson the user has reserved: its meeting, time, teacher and video service (liveType 1
 * Zego, otherwise XY).
 */
public class LessionBean implements Serializable {
    private long id;
    private String name;
    /**
     * 1 selects Zego; any other value selects XY.
     */
    private int liveType;
    private String meetNumber;
    private String pwd;
    /**
     * The times stay as the backend's strings; nothing here parses them.
     */
    private String startTime;
    private String endTime;
    private long teacherId;
    private String teacherName;
    private String mainImage;
    private String teacherMainImage;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getMeetNumber() {
        return meetNumber;
    }

    public String getPwd() {
        return pwd;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getTeacherMainImage() {
        return teacherMainImage;
    }
}
