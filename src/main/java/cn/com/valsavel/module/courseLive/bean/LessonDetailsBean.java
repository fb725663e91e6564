/*
 * Data holder for one lesson's details, such as schedule strings, cover and video URL, exam and
 * homework fields, and the student and teacher involved, with a getter and setter per field.
 * Besides the accessors, getTimeStatus derives a timing state from the start and end time strings,
 * measured against the device clock at the moment of the call. Its result therefore changes over
 * time and is never stored.
 */
package cn.com.valsavel.module.courseLive.bean;

import cn.com.valsavel.util.DateUtils;

import java.util.Date;

public class LessonDetailsBean {

    private String cover;
    /**
     * Kept as the raw string; getTimeStatus converts both it and startTime to milliseconds with
     * DateUtils.toMillis on every call.
     */
    private String endTime;
    private long examId;
    private String examScore;
    private int examStatus;
    private int finishHomework;
    /**
     * Its getter is named isHasExam, following the is prefix for boolean properties.
     */
    private boolean hasExam;
    private String homeworkScore;
    private String lessonDescription;
    private long lessonId;
    private String lessonName;
    private int lessonStatus;
    private int previewed;
    private String startTime;
    private String studentAvatar;
    private long studentId;
    private String studentName;
    private String teacherAvatar;
    private long teacherId;
    private String teacherName;
    private String videoUrl;
    private long workId;
    private int workPublishStatus;

    public String getCover() {
        return cover;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getExamId() {
        return examId;
    }

    public String getExamScore() {
        return examScore;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public int getFinishHomework() {
        return finishHomework;
    }

    public String getHomeworkScore() {
        return homeworkScore;
    }

    public String getLessonDescription() {
        return lessonDescription;
    }

    public long getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getLessonStatus() {
        return lessonStatus;
    }

    public int getPreviewed() {
        return previewed;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStudentAvatar() {
        return studentAvatar;
    }

    public long getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    /**
     * Returns 0 while the current time lies between start (inclusive) and end (exclusive), and 3
     * at or after the end. Before the start it returns 1 or 2, depending on whether the start is
     * at most 15 minutes (900000 ms) away.
     */
    public int getTimeStatus() {
        long startTime = DateUtils.toMillis(getStartTime());
        long endTime = DateUtils.toMillis(getEndTime());

        // This is the device clock in epoch milliseconds, so changing the device time changes the
        // result.
        long currentTime = new Date().getTime();
        // The ongoing check comes first. If end does not lie after start, this branch can never
        // match, and a time at or past the end gives 3 even when it is also before the start.
        if(currentTime >= startTime && currentTime < endTime) {
            return 0;
        } else if(currentTime >= endTime) {
            return 3; // 已结束
        } else {
            // Always positive here, since this branch is reached only when the current time is
            // before the start.
            long delta = startTime - currentTime;
            // The bound is inclusive: with the start 10 minutes away delta is 600000, at most
            // 900000, giving 1. Exactly 15 minutes away also gives 1, and 20 minutes away
            // (1200000) gives 2.
            if(delta <= 15 * 60 * 1000) {
                return 1; // 即将开始
            } else {
                return 2; // 还未开始
            }
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getWorkId() {
        return workId;
    }

    public int getWorkPublishStatus() {
        return workPublishStatus;
    }

    public boolean isHasExam() {
        return hasExam;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public void setExamScore(String examScore) {
        this.examScore = examScore;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public void setFinishHomework(int finishHomework) {
        this.finishHomework = finishHomework;
    }

    public void setHasExam(boolean hasExam) {
        this.hasExam = hasExam;
    }

    public void setHomeworkScore(String homeworkScore) {
        this.homeworkScore = homeworkScore;
    }

    public void setLessonDescription(String lessonDescription) {
        this.lessonDescription = lessonDescription;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLessonStatus(int lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public void setPreviewed(int previewed) {
        this.previewed = previewed;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStudentAvatar(String studentAvatar) {
        this.studentAvatar = studentAvatar;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public void setWorkPublishStatus(int workPublishStatus) {
        this.workPublishStatus = workPublishStatus;
    }
}
